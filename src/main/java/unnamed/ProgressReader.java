package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the progress of the running ffmpeg step from its log: the first "Duration:" after the
 * last "ffmpeg version" banner is the input length, and the last "time=" is how far the output
 * has got. After reset() the log as it stands counts as finished, so it reads 0 until the next
 * step writes to it.
 */
public class ProgressReader {
    private static final Pattern bannerPattern = Pattern.compile("ffmpeg version");
    private static final Pattern durationPattern = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern timePattern = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private String logPath;
    private long finishedLength = -1;
    private long finishedModified = -1;

    public ProgressReader(String logPath) {
        this.logPath = logPath;
    }

    /**
     * Percent of the current step, 0 to 100; 0 while there is no log, no duration or no time yet.
     */
    public int getProgress() {
        File log = new File(logPath);
        if (!log.exists() || (log.length() == finishedLength && log.lastModified() == finishedModified)) {
            return 0;
        }
        String text = readLog(log);
        Matcher banner = bannerPattern.matcher(text);
        int start = 0;
        while (banner.find()) {
            start = banner.start();
        }
        text = text.substring(start);
        Matcher duration = durationPattern.matcher(text);
        if (!duration.find()) {
            return 0;
        }
        double total = toSeconds(duration);
        Matcher time = timePattern.matcher(text);
        double done = -1;
        while (time.find()) {
            done = toSeconds(time);
        }
        if (total <= 0 || done < 0) {
            return 0;
        }
        return (int) Math.min(100, done * 100 / total);
    }

    /**
     * Forgets the finished step: the log as it is now reads as 0 from here on.
     */
    public void reset() {
        File log = new File(logPath);
        finishedLength = log.length();
        finishedModified = log.lastModified();
    }

    private static double toSeconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private static String readLog(File log) {
        byte[] data = new byte[(int) log.length()];
        int read = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(log);
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            AdLog.logError(AppPaths.logTag, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                AdLog.logError(AppPaths.logTag, e.getMessage());
            }
        }
        return new String(data, 0, read);
    }
}
