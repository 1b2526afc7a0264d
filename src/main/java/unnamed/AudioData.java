package unnamed;

import android.content.Context;

import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;

/**
 * An audio file decoded to interleaved 16-bit PCM, the form SamplePlayer plays. The samples stay
 * in a file in the music cache and are mapped, not read onto the heap.
 */
public class AudioData {
    private static final int decodeRate = 44100;
    private static final int decodeChannels = 2;

    private ShortBuffer buffer;
    private int sampleRate;
    private int channelCount;

    public AudioData(String pcmPath, int sampleRate, int channelCount) throws IOException {
        RandomAccessFile file = new RandomAccessFile(pcmPath, "r");
        try {
            FileChannel channel = file.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                    .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        } finally {
            file.close();
        }
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /**
     * Decodes audioPath with ffmpeg into the music cache and maps the result.
     */
    public static AudioData decode(Context context, String audioPath) throws Exception {
        new File(AppPaths.musicCacheDir).mkdirs();
        String pcmPath = AppPaths.musicCacheDir + "decoded.pcm";
        new File(pcmPath).delete();
        new LoadJNI().run(new String[]{"ffmpeg", "-y", "-i", audioPath, "-vn", "-acodec", "pcm_s16le", "-f", "s16le",
                "-ac", String.valueOf(decodeChannels), "-ar", String.valueOf(decodeRate), pcmPath}, AppPaths.musicCacheDir, context);
        return new AudioData(pcmPath, decodeRate, decodeChannels);
    }

    public ShortBuffer getBuffer() {
        return buffer;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * The number of frames, one sample per channel each.
     */
    public int getEndFrame() {
        return buffer.capacity() / channelCount;
    }
}
