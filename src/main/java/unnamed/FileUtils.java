/*
 * Static helpers for the video editor, in two parts. The first is a set of string constants: file
 * names and extensions, intent extra and preference keys, content-server URLs, request parameters
 * and group names. The second is small helpers for folders, writing files to disk, version and
 * package checks, a Wi-Fi dialog, sharing and size formatting. The folder getters create their
 * folder when it is missing, and getTimestampedPath, getOutputFilePath and getOutputDir all build
 * on getAppDir, so they resolve to one folder. saveBitmap and copyStreamToFile create parent
 * folders first and report an IOException as a false return instead of throwing it. Every constant
 * is built at class initialization through String.valueOf, so none of them is a compile-time
 * constant, and a field that aliases or extends another depends on the order the fields are
 * declared in.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelravo.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

public class FileUtils {

	/**
	 * Declaration order sets ordinal() and the order of values(), so inserting or reordering
	 * constants changes both for any code that stores or compares them. Nothing in this class maps
	 * a constant to a GROUP_ name.
	 */
	public static enum EffectType {
    	BABYDISPLAY, BABYSCHOOL, BABYOTHER, BLUR, BORDER, CAPTION, MARGIN, EFFECTS, TEXT, PAINT_TOOL,
    	HAT, HAIR, GLASSESS, BEARD,
    	VALENTINE, LOVE, LOVE_TEXT, FLOWER, TROLL_FACE, SMILEYS_O, SMILEYS_B, SMILEYS_C_O, SMILEYS_C_W, SNOWMAN,
    	SMAXS_BALL, XMAS_TREE, XMAS_MAN,
    	ANIMAL, PANDA, VEHICLE, MONSTER, TREE, CHIBI, HALLOWEN,
        TRACE, ADD_PHOTO, RATING, MORE_FRAMES, BACKGROUND, FRAMES
    }
	
	/**
	 * ordinal() follows this declared order, so comparing steps by ordinal stays correct only
	 * while the order is kept.
	 */
	public static enum EditorStep {
		DURATION, MUSIC, ADD_MEDIA, EDIT_IMAGE, VIDEO_FRAME, VIDEO_FILTER, VIDEO_THEME, VIDEO_EFFECT, EXPORT
	}
	
	/**
	 * The constants BACKGROUND and FRAMES have the same names as constants in EffectType, but they
	 * belong to a different enum type and are never equal to them.
	 */
	public static enum MenuTab {
		
		BACKGROUND, FRAMES, TOOLS, STYLES, STICKER, OTHER
	}

    /**
     * Used as the tag for the Log.e calls in copyStreamToFile. It is not final, so reassigning it
     * changes the tag for all later logging through this class.
     */
    public static String logTag = String.valueOf(new char[]{});

    public static final String textB = String.valueOf(new char[]{});
    public static final String KEY_WALLPAPER_MODE = String.valueOf(new char[]{});
    public static final String textD = String.valueOf(new char[]{});
    public static final String textE = String.valueOf(new char[]{});
    public static final String textF = String.valueOf(new char[]{});
    public static final String textG = String.valueOf(new char[]{});
    public static final String textH = String.valueOf(new char[]{});
    public static final String textI = String.valueOf(new char[]{});
    public static final String textJ = String.valueOf(new char[]{});
    public static final String textK = String.valueOf(new char[]{});
    public static final String textL = String.valueOf(new char[]{});
    public static final String KEY_FULL_SCREEN = String.valueOf(new char[]{});
    public static final String textN = String.valueOf(new char[]{});
    public static final String textO = String.valueOf(new char[]{});
    public static final String textP = String.valueOf(new char[]{});

    /**
     * Returned by getVersionName when the package manager cannot find this app's own package.
     */
    private static final String unknownVersion = String.valueOf(new char[]{});

    /**
     * Read once at class initialization by firstString and secondString. String.valueOf copies the
     * chars, so changing these arrays afterwards leaves those strings as they are.
     */
    private static final char[] firstChars = {};
    private static final char[] secondChars = {};

    public static final String textQ = String.valueOf(new char[]{});
    public static final String textR = String.valueOf(new char[]{});
    public static final String textS = String.valueOf(new char[]{});
    public static final String textT = String.valueOf(new char[]{});
    public static final String textU = String.valueOf(new char[]{});

    public static String textV = String.valueOf(new char[]{});

    public static String textW = String.valueOf(new char[]{});
    public static String textX = String.valueOf(new char[]{});
    public static String textZ = String.valueOf(new char[]{});

    /**
     * Not final. basePath captures this value at class initialization, so reassigning it later
     * does not change basePath.
     */
    public static String pathSeparator = String.valueOf(new char[]{'/'});

    public static String textUpperA = String.valueOf(new char[]{});
    public static String textUpperB = String.valueOf(new char[]{});
    public static String textUpperC = String.valueOf(new char[]{});
    public static String textUpperD = String.valueOf(new char[]{});
    public static String textUpperE = String.valueOf(new char[]{});

    /**
     * Kept as text rather than a number, so it must be parsed before any arithmetic.
     */
    public static String frameRateText = String.valueOf(new char[]{'3', '0'});

    /**
     * Mutable and shared by every caller in the process, so a value set in one place is seen by
     * all later readers.
     */
    public static int maxWidth = 480;

    /**
     * Static fields initialize in textual order, so pathSeparator is already set here. Moving this
     * line above pathSeparator would be an illegal forward reference and would not compile.
     */
    public static String basePath = pathSeparator + String.valueOf(new char[]{});
    public static String textUpperI = String.valueOf(new char[]{});
    public static String textUpperJ = String.valueOf(new char[]{});
    public static String textUpperK = String.valueOf(new char[]{});
    public static String textUpperL = String.valueOf(new char[]{});
    public static String textUpperM = String.valueOf(new char[]{});
    public static String textUpperN = String.valueOf(new char[]{});
    public static String textUpperO = String.valueOf(new char[]{});
    public static String textUpperP = String.valueOf(new char[]{});
    public static String textUpperQ = String.valueOf(new char[]{});
    public static String textUpperR = String.valueOf(new char[]{});
    public static String textUpperS = String.valueOf(new char[]{});
    public static String textUpperT = String.valueOf(new char[]{});
    public static String textUpperU = String.valueOf(new char[]{});
    public static String imageExtension = String.valueOf(new char[]{});
    public static String textUpperW = String.valueOf(new char[]{});
    public static String textUpperX = String.valueOf(new char[]{});
    public static final String textUpperY = String.valueOf(new char[]{});
    public static final String textUpperZ = String.valueOf(new char[]{});

    public static String firstString = String.valueOf(firstChars);
    public static String secondString = String.valueOf(secondChars);

    public static String textAh = String.valueOf(new char[]{});
    public static String textAi = String.valueOf(new char[]{});
    public static String textAj = String.valueOf(new char[]{});

    public static String textAc = String.valueOf(new char[]{});
    public static String textAd = String.valueOf(new char[]{});
    public static String textAe = String.valueOf(new char[]{});
    public static String textAf = String.valueOf(new char[]{});
    public static String textAg = String.valueOf(new char[]{});
    public static String textAk = String.valueOf(new char[]{});
    public static String textAl = String.valueOf(new char[]{});
    public static String textAm = String.valueOf(new char[]{});
    public static String textAn = String.valueOf(new char[]{});
    public static String textAo = String.valueOf(new char[]{});
    public static String textAp = String.valueOf(new char[]{});
    public static String textAq = String.valueOf(new char[]{});
    public static String textAr = String.valueOf(new char[]{});
    public static String textAs = String.valueOf(new char[]{});
    public static String textAt = String.valueOf(new char[]{});
    public static String textAu = String.valueOf(new char[]{});
    public static String textAv = String.valueOf(new char[]{});
    public static String textAw = String.valueOf(new char[]{});
    public static String textAx = String.valueOf(new char[]{});
    public static String textAy = String.valueOf(new char[]{});
    public static String textAz = String.valueOf(new char[]{});
    public static String textAupperA = String.valueOf(new char[]{});
    public static String textAupperB = String.valueOf(new char[]{});
    public static String textAupperC = String.valueOf(new char[]{});
    public static String textAupperD = String.valueOf(new char[]{});
    public static String textAupperE = String.valueOf(new char[]{});
    public static String textAupperF = String.valueOf(new char[]{});
    public static String textAupperG = String.valueOf(new char[]{});
    public static String textAupperH = String.valueOf(new char[]{});
    public static String textAupperI = String.valueOf(new char[]{});
    public static String textAupperJ = String.valueOf(new char[]{});
    public static String textAupperK = String.valueOf(new char[]{});
    public static String textAupperL = String.valueOf(new char[]{});
    public static String textAupperM = String.valueOf(new char[]{});
    public static String textAupperN = String.valueOf(new char[]{});
    public static String textAupperO = String.valueOf(new char[]{});

    // URI scheme of local files, as the image loader and VideoEditorMImageUri expect it.
    public static final String filePrefix = String.valueOf(new char[]{'f', 'i', 'l', 'e', ':', '/', '/'});
    /**
     * Both aliases hold the same String object as filePrefix. They must stay below it, because a
     * forward reference in a static initializer does not compile.
     */
    public static final String localPrefix = filePrefix;
    public static final String FILE_URI_PREFIX = filePrefix;

    // Export files. Clip segments end with rawVideoExtension (MPEG-TS), which the engine
    // service collects by segmentSuffix; image stills carry imageExtension, which FfmpegCommands reads.
    public static final String videoExtension = String.valueOf(new char[]{'.', 'm', 'p', '4'});
    public static final String rawVideoExtension = String.valueOf(new char[]{'.', 't', 's'});
    public static final String segmentSuffix = rawVideoExtension;
    public static final String thumbExtension = String.valueOf(new char[]{'.', 'j', 'p', 'g'});
    /**
     * Each extension carries its leading dot, so it can be appended to a base name or tested with
     * endsWith directly.
     */
    public static final String secondFormat = String.valueOf(new char[]{'.', 'a', 'v', 'i'});
    public static final String thirdFormat = String.valueOf(new char[]{'.', 'm', 'k', 'v'});
    public static final String fourthFormat = String.valueOf(new char[]{'.', 'm', 'o', 'v'});
    public static final String fifthFormat = String.valueOf(new char[]{'.', '3', 'g', 'p'});
    public static final String clipPrefix = String.valueOf(new char[]{'c', 'l', 'i', 'p'});
    public static final String imageDirPrefix = String.valueOf(new char[]{'i', 'm', 'a', 'g', 'e', 's'});
    public static final String effectVideoName = String.valueOf(new char[]{'e', 'f', 'f', 'e', 'c', 't'});
    public static final String concatListName = String.valueOf(new char[]{'m', 'u', 's', 'i', 'c', '_', 'l', 'i', 's', 't', '.', 't', 'x', 't'});
    public static final String frameImageName = String.valueOf(new char[]{'f', 'r', 'a', 'm', 'e', '.', 'p', 'n', 'g'});
    // Ends with the dot that getFileExtension leaves off.
    public static final String loopedAudioName = String.valueOf(new char[]{'l', 'o', 'o', 'p', 'e', 'd', '_', 'm', 'u', 's', 'i', 'c', '.'});
    // Opens a line of an ffmpeg concat list; the line closes with a quote.
    public static final String concatFilePrefix = String.valueOf(new char[]{'f', 'i', 'l', 'e', ' ', '\''});
    /**
     * Held as a decimal string, so it has to be parsed before it is used as a number.
     */
    public static final String defaultBitrate = String.valueOf(new char[]{'1', '8', '4', '3', '2', '0', '0'});
    public static final String outputPrefix = String.valueOf(new char[]{'M', 'o', 'v', 'i', 'e', '_'});
    public static final String audioStepPrefix = String.valueOf(new char[]{'a', 'u', 'd', 'i', 'o', '_'});
    public static final String logoStepPrefix = String.valueOf(new char[]{'l', 'o', 'g', 'o', '_'});
    public static final String finalStepPrefix = String.valueOf(new char[]{'f', 'i', 'n', 'a', 'l', '_'});
    /**
     * A fixed name, so each file written under it into the same folder replaces the previous one.
     */
    public static final String CAMERA_PHOTO_NAME = String.valueOf(new char[]{'c', 'a', 'm', 'e', 'r', 'a', '_', 'p', 'h', 'o', 't', 'o', '.', 'j', 'p', 'g'});
    // Name prefixes of the border thumbnail and border frame drawables.
    public static final String BORDER_THUMB_PREFIX = String.valueOf(new char[]{'b', 'o', 'r', 'd', 'e', 'r', '_', 't', 'h', 'u', 'm', 'b', '_'});
    public static final String BORDER_FRAME_PREFIX = String.valueOf(new char[]{'b', 'o', 'r', 'd', 'e', 'r', '_', 'f', 'r', 'a', 'm', 'e', '_'});
    /**
     * A package name, the kind of value isPackageInstalled takes.
     */
    public static final String EDITOR_PACKAGE = String.valueOf(new char[]{'c', 'o', 'm', '.', 'p', 'e', 'l', 'r', 'a', 'v', 'o', '.', 'p', 'h', 'o', 't', 'o', 'e', 'd', 'i', 't', 'o', 'r'});

    // Intent extras
    public static final String EXTRA_VIDEO_ITEMS = String.valueOf(new char[]{'v', 'i', 'd', 'e', 'o', '_', 'i', 't', 'e', 'm', 's'});
    /**
     * This is the same key as EXTRA_VIDEO_ITEMS, so an extra put under either name is read back
     * under the other.
     */
    public static final String extraImages = EXTRA_VIDEO_ITEMS;
    public static final String extraFromProgress = String.valueOf(new char[]{'f', 'r', 'o', 'm', '_', 'p', 'r', 'o', 'g', 'r', 'e', 's', 's'});

    // Preference keys
    public static final String KEY_LANGUAGE = String.valueOf(new char[]{'l', 'a', 'n', 'g', 'u', 'a', 'g', 'e'});
    public static final String KEY_LAYER_EDITING_MODE = String.valueOf(new char[]{'l', 'a', 'y', 'e', 'r', '_', 'e', 'd', 'i', 't', 'i', 'n', 'g', '_', 'm', 'o', 'd', 'e'});
    public static final String KEY_AUTO_BLUR = String.valueOf(new char[]{'a', 'u', 't', 'o', '_', 'b', 'l', 'u', 'r'});
    public static final String KEY_TEXT_CONTENT = String.valueOf(new char[]{'t', 'e', 'x', 't', '_', 'c', 'o', 'n', 't', 'e', 'n', 't'});
    public static final String KEY_TEXT_COLOR = String.valueOf(new char[]{'t', 'e', 'x', 't', '_', 'c', 'o', 'l', 'o', 'r'});
    public static final String KEY_TEXT_FONT = String.valueOf(new char[]{'t', 'e', 'x', 't', '_', 'f', 'o', 'n', 't'});
    public static final String KEY_TEXT_FONT_SIZE = String.valueOf(new char[]{'t', 'e', 'x', 't', '_', 'f', 'o', 'n', 't', '_', 's', 'i', 'z', 'e'});
    public static final String KEY_CAPTION_TEXT = String.valueOf(new char[]{'c', 'a', 'p', 't', 'i', 'o', 'n', '_', 't', 'e', 'x', 't'});
    public static final String KEY_CAPTION_TEXT_COLOR = String.valueOf(new char[]{'c', 'a', 'p', 't', 'i', 'o', 'n', '_', 't', 'e', 'x', 't', '_', 'c', 'o', 'l', 'o', 'r'});
    public static final String KEY_CAPTION_FONT = String.valueOf(new char[]{'c', 'a', 'p', 't', 'i', 'o', 'n', '_', 'f', 'o', 'n', 't'});
    public static final String KEY_CAPTION_FONT_SIZE = String.valueOf(new char[]{'c', 'a', 'p', 't', 'i', 'o', 'n', '_', 'f', 'o', 'n', 't', '_', 's', 'i', 'z', 'e'});

    // The content server's base URL: the system property content.server, by default this machine.
    public static final String serverUrl = System.getProperty(
    		String.valueOf(new char[]{'c', 'o', 'n', 't', 'e', 'n', 't', '.', 's', 'e', 'r', 'v', 'e', 'r'}), String.valueOf(new char[]{'h', 't', 't', 'p', ':', '/', '/', '1', '2', '7', '.', '0', '.', '0', '.', '1', ':', '8', '7', '6', '5', '/'}));
    /**
     * serverUrl is read once at class initialization, so setting the system property later has no
     * effect. The default value ends with a slash, so these paths are appended without one. A
     * property value with no trailing slash would join straight onto the path segment.
     */
    public static final String URL_GROUP_IMAGES = serverUrl + String.valueOf(new char[]{'g', 'r', 'o', 'u', 'p', 's'});
    public static final String effectListUrl = URL_GROUP_IMAGES;
    public static final String musicListUrl = serverUrl + String.valueOf(new char[]{'m', 'u', 's', 'i', 'c'});
    /**
     * Ends with a slash, so a music file name can be appended directly.
     */
    public static final String musicBaseUrl = serverUrl + String.valueOf(new char[]{'f', 'i', 'l', 'e', 's', '/', 'm', 'u', 's', 'i', 'c', '/'});

    // Parameters and group names of the content server's list requests. The editor's effect list
    // asks in the same shape as the photo editor's group list.
    public static final String PARAM_GROUP_ID = String.valueOf(new char[]{'g', 'r', 'o', 'u', 'p', '_', 'i', 'd'});
    public static final String PARAM_GROUP_NAME = String.valueOf(new char[]{'g', 'r', 'o', 'u', 'p', '_', 'n', 'a', 'm', 'e'});
    /**
     * These are the same objects as PARAM_GROUP_ID and PARAM_GROUP_NAME. Changing a key means
     * changing the PARAM_ field, and the aliases follow it.
     */
    public static final String typeParam = PARAM_GROUP_ID;
    public static final String resultTypeParam = PARAM_GROUP_NAME;
    public static final String categoryKey = String.valueOf(new char[]{'c', 'a', 't', 'e', 'g', 'o', 'r', 'y'});
    public static final String deviceKey = String.valueOf(new char[]{'d', 'e', 'v', 'i', 'c', 'e'});
    public static final String deviceType = String.valueOf(new char[]{'a', 'n', 'd', 'r', 'o', 'i', 'd'});
    // Effect URLs contain effectType; frame and filter thumbnail URLs contain their markers.
    public static final String frameType = String.valueOf(new char[]{'V', 'i', 'd', 'e', 'o', 'F', 'r', 'a', 'm', 'e'});
    public static final String filterType = String.valueOf(new char[]{'V', 'i', 'd', 'e', 'o', 'F', 'i', 'l', 't', 'e', 'r'});
    public static final String effectType = String.valueOf(new char[]{'V', 'i', 'd', 'e', 'o', 'E', 'f', 'f', 'e', 'c', 't'});
    /**
     * These are the same objects as frameType and filterType, so a type name and its thumbnail
     * marker cannot drift apart.
     */
    public static final String frameUrlMarker = frameType;
    public static final String filterUrlMarker = filterType;
    /**
     * The group names are mixed-case, and String.equals compares case-sensitively, so a value
     * spelled in another case does not match them.
     */
    public static final String GROUP_BACKGROUND = String.valueOf(new char[]{'B', 'a', 'c', 'k', 'g', 'r', 'o', 'u', 'n', 'd'});
    public static final String GROUP_TEXT = String.valueOf(new char[]{'T', 'e', 'x', 't'});
    public static final String GROUP_EFFECTS = String.valueOf(new char[]{'E', 'f', 'f', 'e', 'c', 't', 's'});
    public static final String GROUP_BABY_DISPLAY = String.valueOf(new char[]{'B', 'a', 'b', 'y', 'D', 'i', 's', 'p', 'l', 'a', 'y'});
    public static final String GROUP_BABY_SCHOOL = String.valueOf(new char[]{'B', 'a', 'b', 'y', 'S', 'c', 'h', 'o', 'o', 'l'});
    public static final String GROUP_BABY_OTHER = String.valueOf(new char[]{'B', 'a', 'b', 'y', 'O', 't', 'h', 'e', 'r'});
    public static final String GROUP_HAT = String.valueOf(new char[]{'H', 'a', 't'});
    public static final String GROUP_HAIR = String.valueOf(new char[]{'H', 'a', 'i', 'r'});
    public static final String GROUP_GLASSES = String.valueOf(new char[]{'G', 'l', 'a', 's', 's', 'e', 's'});
    public static final String GROUP_BEARD = String.valueOf(new char[]{'B', 'e', 'a', 'r', 'd'});
    public static final String GROUP_VALENTINE = String.valueOf(new char[]{'V', 'a', 'l', 'e', 'n', 't', 'i', 'n', 'e'});
    public static final String GROUP_LOVE = String.valueOf(new char[]{'L', 'o', 'v', 'e'});
    public static final String GROUP_LOVE_TEXT = String.valueOf(new char[]{'L', 'o', 'v', 'e', 'T', 'e', 'x', 't'});
    public static final String GROUP_FLOWER = String.valueOf(new char[]{'F', 'l', 'o', 'w', 'e', 'r'});
    public static final String GROUP_TROLL_FACE = String.valueOf(new char[]{'T', 'r', 'o', 'l', 'l', 'F', 'a', 'c', 'e'});
    public static final String GROUP_SMILEYS_O = String.valueOf(new char[]{'S', 'm', 'i', 'l', 'e', 'y', 's', 'O'});
    public static final String GROUP_SMILEYS_B = String.valueOf(new char[]{'S', 'm', 'i', 'l', 'e', 'y', 's', 'B'});
    public static final String GROUP_SMILEYS_C_O = String.valueOf(new char[]{'S', 'm', 'i', 'l', 'e', 'y', 's', 'C', 'O'});
    public static final String GROUP_SMILEYS_C_W = String.valueOf(new char[]{'S', 'm', 'i', 'l', 'e', 'y', 's', 'C', 'W'});
    public static final String GROUP_SNOWMAN = String.valueOf(new char[]{'S', 'n', 'o', 'w', 'm', 'a', 'n'});
    public static final String GROUP_XMAS_BALL = String.valueOf(new char[]{'X', 'm', 'a', 's', 'B', 'a', 'l', 'l'});
    public static final String GROUP_XMAS_TREE = String.valueOf(new char[]{'X', 'm', 'a', 's', 'T', 'r', 'e', 'e'});
    public static final String GROUP_XMAS_MAN = String.valueOf(new char[]{'X', 'm', 'a', 's', 'M', 'a', 'n'});
    public static final String GROUP_ANIMAL = String.valueOf(new char[]{'A', 'n', 'i', 'm', 'a', 'l'});
    public static final String GROUP_PANDA = String.valueOf(new char[]{'P', 'a', 'n', 'd', 'a'});
    public static final String GROUP_VEHICLE = String.valueOf(new char[]{'V', 'e', 'h', 'i', 'c', 'l', 'e'});
    public static final String GROUP_MONSTER = String.valueOf(new char[]{'M', 'o', 'n', 's', 't', 'e', 'r'});
    public static final String GROUP_TREE = String.valueOf(new char[]{'T', 'r', 'e', 'e'});
    public static final String GROUP_CHIBI = String.valueOf(new char[]{'C', 'h', 'i', 'b', 'i'});
    public static final String GROUP_HALLOWEEN = String.valueOf(new char[]{'H', 'a', 'l', 'l', 'o', 'w', 'e', 'e', 'n'});
    public static final String GROUP_TRACE = String.valueOf(new char[]{'T', 'r', 'a', 'c', 'e'});
    public static final String GROUP_WALLPAPER = String.valueOf(new char[]{'W', 'a', 'l', 'l', 'p', 'a', 'p', 'e', 'r'});

    /**
     * Creates the folder under AppPaths.imageEditedCacheDir together with any missing parents. The
     * result of mkdirs is not checked, so the File is returned even when creation fails, and the
     * failure only shows at the next write into it.
     */
    public static File getAppDir() {
    	File pathDir = new File(AppPaths.imageEditedCacheDir + String.valueOf(new char[]{}));

    	if(!pathDir.exists()) {
    		pathDir.mkdirs();
    	}
    	
    	return pathDir;
    }
    
    public static File getCacheDir() {
    	
    	// Same create-on-demand pattern as getAppDir, applied to AppPaths.moviesDir.
    	File cacheDir = new File(AppPaths.moviesDir);
    	if(!cacheDir.exists()) {
    		cacheDir.mkdirs();
    	}
    	
    	return cacheDir;
    }

    public static File getPicturesDir() {

    	// Resolves the standard Pictures folder on primary external storage and creates it if it
    	// is missing. getPictureFolder builds the same path in the same way.
    	String sdCardPath = Environment.getExternalStorageDirectory().toString();
    	File dir = new File(sdCardPath , Environment.DIRECTORY_PICTURES + String.valueOf(new char[]{}));
    	if(!dir.exists()) {
    		dir.mkdirs();
    	}
    	
    	return dir;
    	
    }
    
    public static File getPictureFolder() {
    	
    	String sdCardPath = Environment.getExternalStorageDirectory().toString();
    	File dir = new File(sdCardPath , Environment.DIRECTORY_PICTURES + String.valueOf(new char[]{}));
    	if(!dir.exists()) {
    		dir.mkdirs();
    	}
    	
    	return dir;
    }

    /**
     * Names the file from getTimeStamp inside getAppDir, so two calls within the same time unit of
     * that pattern return the same absolute path.
     */
    public static String getTimestampedPath(boolean useSameTime) {

    	File destPath = null;
    	if(useSameTime) {
    		
    		destPath = new File(getAppDir(), String.valueOf(new char[]{}) + getTimeStamp() + String.valueOf(new char[]{}));
    	} else {
    		
    		destPath = new File(getAppDir(), String.valueOf(new char[]{}) + getTimeStamp() + String.valueOf(new char[]{}));
    	}
    	return destPath.getAbsolutePath();
    }

    // A new .jpg in the edited-images folder for each saved photo.
    public static String getOutputFilePath(boolean useSameTime) {
    	// The name comes from System.currentTimeMillis, so two calls within the same millisecond
    	// return the same path. getAppDir creates the folder first.
    	return new File(getAppDir(), String.valueOf(new char[]{'p', 'h', 'o', 't', 'o', '_'}) + System.currentTimeMillis()
    			+ String.valueOf(new char[]{'.', 'j', 'p', 'g'})).getAbsolutePath();
    }

    public static File getOutputDir() {
    	// Returns getAppDir, so the output folder and the edited-images folder are one folder,
    	// created on demand.
    	return getAppDir();
    }

    //判断Android系统版本是否高于3.0
    public static boolean hasHoneycomb() {
        // Inclusive check: true on API level 11 and on every later level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    //判断Android系统版本是否高于4.1
    public static boolean hasJellyBean() {
        // Inclusive check: true from API level 16 onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    //判断Android系统版本是否高于4.0
    public static boolean hasIceCreamSandwich() {
        // Inclusive check: true from API level 14 onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    public static String getVersionName(Context context)
    {
    	// Looks up this app's own package with flags 0 and reads versionName.
    	// NameNotFoundException falls back to unknownVersion instead of propagating.
    	PackageManager pm = context.getPackageManager();
    	String packageName = context.getPackageName();
    	String versionName;
    	try {
			versionName = pm.getPackageInfo(packageName, 0).versionName;
		} 
    	catch(PackageManager.NameNotFoundException e) {
			versionName = unknownVersion;
		}
    	
    	return versionName;
    }
    
    public static void showWifiDialog(final Context context)
    {
    	// The dialog is cancelable and has only a positive button, so pressing back dismisses it
    	// with no action. AlertDialog needs an Activity context to show a window.
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(context.getResources().getString(R.string.videoeditor_check_wifi_title));
    	builder.setMessage(context.getResources().getString(R.string.videoeditor_check_wifi_content));
    	builder.setCancelable(true);
    	builder.setPositiveButton(context.getResources().getString(R.string.videoeditor_check_wifi_button_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Opens the system Wi-Fi picker by action. If no activity handles that action,
				// startActivity throws ActivityNotFoundException out of the click handler.
				context.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK")); 
			}
		});
    	builder.create().show();
    }
    
    public static String getTimeStamp() {
    
    	// A new SimpleDateFormat is made on each call because that class is not thread-safe. It
    	// formats the current time in the default locale and time zone.
    	return new SimpleDateFormat(String.valueOf(new char[]{})).format(new Date());
    }
    
	public static String formatDateTime(Context context, long timeInMilliseconds) {
    	
    	// android.text.format.DateFormat follows the device's date order and 12/24-hour setting.
    	// timeInMilliseconds is epoch milliseconds, and the date and time parts are joined by one
    	// space.
    	java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(timeInMilliseconds);
        
        return (dateFormat.format(date) + " " + timeFormat.format(date));
    }
    
    public static void openUrl(Context context, String url) {
    	
    	// Passes url through a format pattern, parses the result into a Uri and starts an activity
    	// with the intent action. If no app handles it, startActivity throws
    	// ActivityNotFoundException to the caller.
    	url = String.format(String.valueOf(new char[]{}), url);
		Intent intent = new Intent(String.valueOf(new char[]{}));
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
    }
    
    //判断某个软件包是否已安装到设备上
    public static boolean isPackageInstalled(Context context, String packageName) {
    	
    	// Any package the manager returns counts as installed. Only NameNotFoundException maps to
    	// false, and any other exception propagates.
    	PackageManager pm = context.getPackageManager();
    	boolean isInstalled = true;
    	try {
    		
    		pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
    	} catch(PackageManager.NameNotFoundException e) {
    		
    		isInstalled = false;
    	}
    	
    	return isInstalled;
    }
    
    //保存图片
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file, boolean isScanPic) {
    	
    	try {
    		
    		// file must have a parent path, because getParentFile is dereferenced, and the
    		// resulting NullPointerException is not caught. Parent folders are created even when
    		// bitmap is null; in that case nothing is written and the method returns false.
    		if(!file.getParentFile().exists()) {
    			
    			file.getParentFile().mkdirs();
    		}
    		
    		if(bitmap!= null) {
    			
    			FileOutputStream fileOutputStream = new FileOutputStream (file);
    			
    			// Only the four spellings .jpg, .JPG, .jpeg and .JPEG select JPEG. For example,
    			// photo.Jpg, or a .webp name, is written as PNG. Quality 100 is the top JPEG
    			// quality; PNG is lossless and ignores it.
    			if(file.getName().endsWith(".jpg")
    					|| file.getName().endsWith(".JPG")
    					|| file.getName().endsWith(".jpeg")
    					|| file.getName().endsWith(".JPEG")) {
    				
    				bitmap.compress(Bitmap. CompressFormat.JPEG, 100, fileOutputStream);	
    			} else {
    				
    				bitmap.compress(Bitmap. CompressFormat.PNG, 100, fileOutputStream);
    			}
    			
    			fileOutputStream.flush();
    			fileOutputStream.close ();
    			
    			// The broadcast is sent only after the stream is closed, so the media scanner
    			// reads the complete file and galleries can list it.
    			Uri uri = Uri.fromFile(file);
    			if(isScanPic) {
    			
    				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    			}
    			
    			return true;
    		}
    	} catch(IOException e) {
			
			// Any IOException, including FileNotFoundException when the file cannot be opened, is
			// printed and ends in a false return.
			e.printStackTrace();
		}
    	
    	return false;
    }
    
    //将流写入缓存
    public static boolean copyStreamToFile(ResponseBody streamSource, String destPath) {
    	
    	// destPath must have a parent directory part. A null parent raises NullPointerException,
    	// which the IOException handler does not catch.
    	File destFile = new File(destPath);
        InputStream inputStream = null;
        boolean returnValue = false;
        FileOutputStream outStream = null;
        try {
        	
        	if(!destFile.getParentFile().exists()) {
        		
        		destFile.getParentFile().mkdirs();
        	}
        	
            // Copies in 4096-byte chunks until read returns -1. An empty body leaves an empty file
            // and still returns true.
            byte[] buffer = new byte[4096];
            inputStream = streamSource.byteStream();
            outStream = new FileOutputStream(destPath);

            for (;;) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) break;
                outStream.write(buffer, 0, bytesRead);
            }
            outStream.flush();
            returnValue = true;
        } catch (IOException e) {
            // Logs the failure under logTag and marks the copy as failed, so the file is deleted
            // below.
            Log.e(logTag, String.valueOf(new char[]{}) + e.getMessage());
            returnValue = false;
        } finally {
            try {
            	
                // the destination first, so that it is closed before a failed copy is deleted
                if(outStream != null) {
                	
                	outStream.close();
                }
                
                if (inputStream != null) {
                	
                    inputStream.close();
                }
            } catch (IOException e) {
            	
                Log.e(logTag, String.valueOf(new char[]{}) + e.getMessage());
                // A failed close also counts as failure, even when the copy loop had finished.
                returnValue = false;
            }
        }
        // drop the incomplete file
        if(!returnValue) {
        	
        	// Runs after both streams are closed and deletes through FileUtils2.deleteFile using
        	// the absolute path.
        	FileUtils2.deleteFile(destFile.getAbsolutePath());
        }
        
        return returnValue;
    }

	public static void shareVideo(Activity activity, Uri uri) {
		
    	// Sends the video uri as EXTRA_STREAM, with the MIME type taken from a string resource.
    	// The subject ends with a quote after the app name. createChooser asks the user to pick a
    	// target each time.
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(new char[]{}) + activity.getString(R.string.videoeditor_app_name) + "\"");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.setType(activity.getString(R.string.mine_type_video));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.videoeditor_choice)));
	}
	
    public static String formatFileSize(long size) {
        // Binary units: a megabyte is 1,048,576 bytes and a gigabyte is 1,073,741,824 bytes. Sizes
        // are divided as float, so the fraction is kept.
        long megabyte = 1024L * 1024L;
        long gigabyte = megabyte * 1024L;
        String result;

        if (size >= gigabyte) {
            // Sizes of a gigabyte or more use one pattern whatever the value; for example,
            // 2,147,483,648 bytes gives 2.0.
            result = String.format(String.valueOf(new char[]{}), Float.valueOf((float) size / gigabyte));
        } else if (size >= megabyte) {
            float fileSize = (float) size / megabyte;
            // Values over 100 take the first pattern and the rest take the second. For example,
            // 157,286,400 bytes is 150.0 MB and takes the first, while 5,242,880 bytes is 5.0 MB
            // and takes the second.
            result = String.format(fileSize > 100.0F ? String.valueOf(new char[]{})
                    : String.valueOf(new char[]{}), Float.valueOf(fileSize));
        } else if (size >= 1024L) {
            // Same split at 100 in kilobytes: 2,048 bytes gives 2.0 and takes the second pattern,
            // and 204,800 bytes gives 200.0 and takes the first.
            float fileSize = (float) size / 1024L;
            result = String.format(fileSize > 100.0F ? String.valueOf(new char[]{})
                    : String.valueOf(new char[]{}), Float.valueOf(fileSize));
        } else {
        	
            // Below 1024 bytes, negative sizes included, the raw count is formatted as a Long.
            result = String.format(String.valueOf(new char[]{}), Long.valueOf(size));
        }

        return result;
    }
}
