/*
 * Runs the machine's ffmpeg through LoadJNI on a generated clip and checks that ProgressReader
 * turns the resulting log into a percentage of the input, and that reset brings it back to zero.
 */
package unnamed;

import com.netcompss.loader.LoadJNI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** The service's progress: ProgressReader reads the log that the clip steps (buildEncodeArgs) leave through LoadJNI. */
public class ProgressReaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void tearDown() {
        // Removes the shared log, so the next test does not read progress left over from this one.
        new File(AppPaths.getVkLogPath()).delete();
    }

    @Test public void aStepReadsAsThePartOfItsInputDoneAndAfterResetAsZeroUntilTheNextStep() throws Exception {
        File input = new File(tmp.getRoot(), "in.mp4");
        // Needs ffmpeg on the PATH; it writes a 4 s, 160x120 green video with a sine tone.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=green:s=160x120:d=4",
                "-f", "lavfi", "-i", "sine=d=4", "-c:v", "mpeg4", "-c:a", "aac", input.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // LoadJNI writes its log into this folder and cannot create it.
        new File(AppPaths.tempDir).mkdirs();
        ProgressReader reader = new ProgressReader(AppPaths.getVkLogPath());

        // a clip trimmed from 1000 to 2000 ms: 1 s of the 4 s input, so a quarter
        step(input, 1000, 1000);
        // A tolerance of 1 allows for rounding in the progress figure.
        assertEquals(25, reader.getProgress(), 1);
        reader.reset();
        assertEquals(0, reader.getProgress());
        // All 4000 ms of the 4 s input, so the step reads as 100.
        step(input, 0, 4000);
        assertEquals(100, reader.getProgress());
    }

    private void step(File input, long startMs, long durationMs) throws Exception {
        // LoadJNI returns only after ffmpeg exits, so the log is complete before the assertion
        // reads it.
        new LoadJNI().run(FfmpegCommands.buildEncodeArgs(input.getPath(), tmp.getRoot() + "/clip.ts", 160, 120, 4 / 3f, 4 / 3f,
                -1f, 25, 200000, startMs, durationMs, false).toArray(new String[0]), AppPaths.tempDir, null);
    }
}
