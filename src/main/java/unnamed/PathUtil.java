package unnamed;

import java.io.File;

public class PathUtil {

	/**
	 * True for files a media listing skips: hidden names (a leading dot) and files too small to
	 * hold any media, as FileUtils2.hasContent judges them.
	 */
	public static boolean isExcluded(String path) {
		return new File(path).getName().startsWith(".") || !FileUtils2.hasContent(path);
	}
}
