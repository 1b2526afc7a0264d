package unnamed;

import android.webkit.MimeTypeMap;

/**
 * Tells a file's media type from its extension, through the platform's MIME table.
 */
public class MediaFormatUtil {
	public static final int FORMAT_OTHER = 0;
	public static final int FORMAT_VIDEO = 1;

	public static class MediaFormatInfo {
		public final int formatType;

		MediaFormatInfo(int formatType) {
			this.formatType = formatType;
		}
	}

	/**
	 * Returns null when the name has no extension or the extension maps to no MIME type.
	 */
	public static MediaFormatInfo getFormatInfo(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		if (mimeType == null) {
			return null;
		}
		return new MediaFormatInfo(mimeType.startsWith("video/") ? FORMAT_VIDEO : FORMAT_OTHER);
	}

	public static boolean isSupported(int formatType) {
		return formatType == FORMAT_VIDEO;
	}
}
