package testutil;

import java.io.File;

/** Audio files for tests, made with Debian's ffmpeg. */
public class Audio {
    /** Writes a sine tone of the given seconds to file (the format follows its extension) and returns it. */
    public static File tone(File file, int seconds) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, file.getPath())
                .redirectInput(new File("/dev/null")).redirectErrorStream(true).start();
        if (p.waitFor() != 0 || file.length() == 0) throw new AssertionError("ffmpeg could not make " + file);
        return file;
    }

    /** The length in seconds, as ffprobe reads it. */
    public static double seconds(File file) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).redirectInput(new File("/dev/null")).start();
        double seconds = new java.util.Scanner(p.getInputStream()).nextDouble();
        p.waitFor();
        return seconds;
    }
}
