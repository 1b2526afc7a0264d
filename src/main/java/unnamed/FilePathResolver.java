/*
 * Tries, in order, a plain file Uri, then a document Uri (API 19 and up) handled by its provider
 * authority, then any other content Uri. Every lookup that needs the media store goes through
 * queryData, which reads the DATA column of the first row.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri handed back by a picker into a path on the file system, or null when none is found.
 */
public class FilePathResolver {

	public static String resolve(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			// The id is split at its first colon only: "primary:DCIM/a.mp4" gives "primary" and
			// "DCIM/a.mp4", while an id without a colon gives a single part.
			String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume maps to a path here; any other volume id gives null.
				return "primary".equalsIgnoreCase(parts[0]) && parts.length > 1
						? Environment.getExternalStorageDirectory() + "/" + parts[1] : null;
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				if ("raw".equals(parts[0]) && parts.length > 1) {
					return parts[1];
				}
				return queryData(context, ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(parts[parts.length - 1])), null, null);
			}
			if ("com.android.providers.media.documents".equals(authority) && parts.length > 1) {
				// Any type other than video or audio falls through to the images table.
				Uri table = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return queryData(context, table, "_id=?", new String[]{parts[1]});
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return of the found path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
