/*
 * Provides a content provider for Robolectric tests that serves media rows kept in memory. install
 * clears the rows and registers the provider under the authority "media", and add appends rows to
 * a table. query copies a table's rows, can filter them by one LIKE clause, and returns them
 * newest first in the projection asked for. The returned cursor's notification Uri is the table
 * Uri, so changed(table) reaches observers of any open cursor.
 */
package testutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's MediaStore for tests: rows added per table Uri, answered with the projection asked for. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so add and the provider instance Robolectric creates share the rows; keys are
     * Uri.toString(), so a query must use exactly the same Uri string as add.
     */
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();

    /**
     * Call this before each test, because the static rows would otherwise carry over from the last
     * test.
     */
    public static void install() {
        TABLES.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Tells the observers of a table, as MediaStore does when a file is scanned. */
    public static void changed(Uri table) {
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().notifyChange(table, null);
    }

    /** Adds a row with _id, _data, _display_name and date_added; returns its id. */
    public static long add(Uri table, String path, long dateAdded) {
        List<Map<String, Object>> rows = TABLES.computeIfAbsent(table.toString(), k -> new ArrayList<>());
        Map<String, Object> row = new HashMap<>();
        // Ids run 1, 2, 3 per table in the order rows are added, since rows are never removed.
        long id = rows.size() + 1;
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        // The path needs a '.' after its last '/'; for example, "/m/a.mp4" gives the title "a",
        // but a path with no dot makes substring throw.
        row.put("title", path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        row.put("date_added", dateAdded);
        rows.add(row);
        return id;
    }

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Copied, so the filter below never removes stored rows.
        List<Map<String, Object>> rows = new ArrayList<>(TABLES.getOrDefault(uri.toString(), new ArrayList<>()));
        if (selection != null && selection.endsWith(" LIKE ?")) {
            // "<column> LIKE ?" with "%word%": rows whose column holds the word, any case, as SQLite does
            String column = selection.substring(0, selection.indexOf(' ')), word = args[0].replace("%", "").toLowerCase();
            // A row lacking the column compares as the text "null".
            rows.removeIf(row -> !String.valueOf(row.get(column)).toLowerCase().contains(word));
        }
        // Without a projection these four columns are used, and title is left out.
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "date_added"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Rows go in reverse order of adding, so ids 1, 2, 3 come back as 3, 2, 1; the sort
        // argument is ignored.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) values[c] = rows.get(i).get(columns[c]);
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
