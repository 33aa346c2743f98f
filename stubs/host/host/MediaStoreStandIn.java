/*
 * Keeps rows in memory per last path segment; unlike the platform MediaStore, it ignores sortOrder
 * and reads a selection only as one "column=?".
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's MediaStore provider (authority "media"): in-memory tables named by the
 * last path segment of the URI (albums, artists, media), filled through insert, queried with no
 * selection or with one "column=?" selection; the columns a row lacks read as null.
 */
public class MediaStoreStandIn extends ContentProvider {
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<Map<String, Object>> table(Uri uri) {
        List<Map<String, Object>> rows = tables.get(uri.getLastPathSegment());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(uri.getLastPathSegment(), rows);
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String column = selection == null ? null : selection.replace("=?", "").trim();
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : table(uri)) {
            if (column == null || String.valueOf(row.get(column)).equals(selectionArgs[0])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        table(uri).add(row);
        return Uri.withAppendedPath(uri, String.valueOf(row.get("_id")));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Here and in update below, nothing changes and 0 is returned, unlike the platform
        // provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
