/*
 * Holds the app's fixed storage layout as absolute path strings, each grown by concatenation from
 * sdcardRoot, plus log file names resolved against a current directory. Static fields initialise
 * in textual order, and the compiler rejects a path that names one declared below it, so each base
 * must stay above the paths that extend it. Every directory string ends in '/', so child paths and
 * callers append names with no separator. currentDir is private with no setter in this class, so
 * the three log getters resolve inside tempDir.
 */
package unnamed;

public class AppPaths {
    public static final String logTag = new String(new char[]{'f', 'f', 'm', 'p', 'e', 'g', 'T', 'A', 'G'}); // TAG for debug purpose
    private static final String expirationDateKey = new String(new char[]{'e', 'x', 'p', 'i', 'r', 'a', 't', 'i', 'o', 'n', '_', 'd', 'a', 't', 'e', '2', '2', '3'});
    public static final String buildCode = new String(new char[]{'2', '5', '.', '2', '4', '.', '0', '8'});
    public static final String sdcardRoot = new String(new char[]{'/', 's', 'd', 'c', 'a', 'r', 'd', '/'}); // root of storage path
    /**
     * Hidden data folder directly under sdcardRoot; every directory below except moviesDir hangs
     * off it.
     */
    public static final String androidDataDir = sdcardRoot + new String(new char[]{'.', 'a', 'n', 'd', 'r', 'o', 'i', 'd', '/'});
    public static final String moviesDir = sdcardRoot + new String(new char[]{'M', 'o', 'v', 'i', 'e', 's', '/', 'V', 'i', 'd', 'e', 'o', 'E', 'd', 'i', 't', 'o', 'r', 'P', 'r', 'o', '/'});
    /**
     * Working area for the cache folders and, through currentDir, the log files;
     * FileUtils2.ensureDirectory creates it and FileUtils2.deleteTempFiles does nothing when it is
     * absent.
     */
    public static final String tempDir = androidDataDir + new String(new char[]{'.', 'V', 'i', 'd', 'e', 'o', 'E', 'd', 'i', 't', 'o', 'r', 'P', 'r', 'o', '/', 'T', 'e', 'm', 'p', '/'});
    public static final String resourceDir = androidDataDir + new String(new char[]{'.', 'V', 'i', 'd', 'e', 'o', 'E', 'd', 'i', 't', 'o', 'r', 'P', 'r', 'o', '/', 'R', 'e', 's', 'o', 'u', 'r', 'c', 'e', '/'});
    /**
     * Thumbnail tree that mirrors resource folders by last segment, e.g. filterDir and
     * thumbFilterDir, effectDir and thumbEffectDir.
     */
    public static final String thumbDir = resourceDir + new String(new char[]{'T', 'h', 'u', 'm', 'b', '/'});
    public static final String loaderCacheDir = androidDataDir + new String(new char[]{'.', 'V', 'i', 'd', 'e', 'o', 'E', 'd', 'i', 't', 'o', 'r', 'P', 'r', 'o', '/', 'L', 'o', 'a', 'd', 'e', 'r', 'C', 'a', 'c', 'h', 'e', '/'});
    public static final String imageCacheDir = tempDir + new String(new char[]{'I', 'm', 'a', 'g', 'e', 'C', 'a', 'c', 'h', 'e', '/'});
    public static final String imageEditedCacheDir = tempDir + new String(new char[]{'I', 'm', 'a', 'g', 'e', 'E', 'd', 'i', 't', 'e', 'd', 'C', 'a', 'c', 'h', 'e', '/'});
    public static final String videoCacheDir = tempDir + new String(new char[]{'V', 'i', 'd', 'e', 'o', 'C', 'a', 'c', 'h', 'e', '/'});
    public static final String musicCacheDir = tempDir + new String(new char[]{'M', 'u', 's', 'i', 'c', 'C', 'a', 'c', 'h', 'e', '/'});
    public static final String effectDir = resourceDir + new String(new char[]{'E', 'f', 'f', 'e', 'c', 't', '/'});
    public static final String thumbEffectDir = thumbDir + new String(new char[]{'E', 'f', 'f', 'e', 'c', 't', '/'});
    public static final String musicDir = resourceDir + new String(new char[]{'M', 'u', 's', 'i', 'c', '/'});
    public static final String filterDir = resourceDir + new String(new char[]{'F', 'i', 'l', '/'});
    public static final String thumbFilterDir = thumbDir + new String(new char[]{'F', 'i', 'l', '/'});
    public static final String videoFrameDir = resourceDir + new String(new char[]{'V', 'F', '/'});
    public static final String thumbVideoFrameDir = thumbDir + new String(new char[]{'V', 'F', '/'});
    public static final String logoDir = resourceDir + new String(new char[]{'L', 'o', 'g', 'o', '/'});
    public static final String themeDir = resourceDir + new String(new char[]{'T', 'h', 'e', 'm', 'e', '/'});
    public static final String thumbThemeDir = thumbDir + new String(new char[]{'T', 'h', 'e', 'm', 'e', '/'});

    public static final String blackSoundTempPath = resourceDir + new String(new char[]{'M', 'u', 's', 'i', 'c', 'B', '/', '_', 'b', 'l', 'a', 'c', 'k', '_', 's', 'o', 'u', 'n', 'd', '.', 'a', 'a', 'c'});
    /**
     * Copy target of FileUtils2.copyAssetIfMissing and the second input of
     * FfmpegCommands.buildImageSequenceArgs, so that file must exist before such a clip is built.
     */
    public static final String blackSoundPath = resourceDir + new String(new char[]{'M', 'u', 's', 'i', 'c', 'B', '/', 'b', 'l', 'a', 'c', 'k', '_', 's', 'o', 'u', 'n', 'd', '.', 'a', 'a', 'c'});
    /**
     * Relative path inside the app's assets rather than under sdcardRoot; unlike the other public
     * paths it is neither final nor absolute.
     */
    public static String blackSoundAssetPath = new String(new char[]{'s', 'o', 'u', 'n', 'd', '/', 'b', 'l', 'a', 'c', 'k', '_', 's', 'o', 'u', 'n', 'd', '.', 'a', 'a', 'c'});

    private static String currentDir = tempDir;
    private static String vkLogName = new String(new char[]{'v', 'k', '.', 'l', 'o', 'g'});
    private static String videokitLogName = new String(new char[]{'v', 'i', 'd', 'e', 'o', 'k', 'i', 't', '.', 'l', 'o', 'g'});
    /**
     * Bare file names with no directory; the getters below prefix them with currentDir.
     */
    private static String ffmpegLogName = new String(new char[]{'f', 'f', 'm', 'p', 'e', 'g','4','a','n','d','r','o','i','d','.', 'l','o','g'});


    public static boolean debugEnabled = false;

    public static String getCurrentDir() {
        return currentDir;
    }

    /**
     * The result is tempDir followed directly by the file name, relying on the trailing '/';
     * FileUtils2.deleteTempFiles removes the files these three getters name.
     */
    public static String getFfmpegLogPath() {
        return getCurrentDir() + ffmpegLogName;
    }

    public static String getVideokitLogPath() {
        return getCurrentDir() + videokitLogName;
    }

    public static String getVkLogPath() {
        return getCurrentDir() + vkLogName;
    }
}
