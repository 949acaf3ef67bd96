// Stand-in for Android's media store, which Robolectric doesn't have: a ContentProvider for
// authority "media" over an in-memory H2 database (SQLite doesn't load under Robolectric on Arm),
// with one table for images and one for videos. Tests register it and enter each file they write.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private Connection db;

    private static String table(Uri uri) {
        return uri.getPath().contains("/video/") ? "video" : "images";
    }

    @Override
    public boolean onCreate() {
        try {
            db = DriverManager.getConnection("jdbc:h2:mem:");
            try (Statement statement = db.createStatement()) {
                for (String table : new String[]{"images", "video"}) {
                    statement.execute("CREATE TABLE " + table + " (_id BIGINT AUTO_INCREMENT PRIMARY KEY,"
                            + " _data VARCHAR, _display_name VARCHAR, title VARCHAR, bucket_display_name VARCHAR,"
                            + " mime_type VARCHAR, duration BIGINT, datetaken BIGINT)");
                }
            }
            return true;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> columns = new ArrayList<>(values.keySet());
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        String sql = "INSERT INTO " + table(uri) + " (" + String.join(",", columns) + ") VALUES (" + marks + ")";
        try (PreparedStatement statement = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < columns.size(); i++) {
                statement.setObject(i + 1, values.get(columns.get(i)));
            }
            statement.executeUpdate();
            ResultSet keys = statement.getGeneratedKeys();
            keys.next();
            return ContentUris.withAppendedId(uri, keys.getLong(1));
        } catch (SQLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection throws here, where the real media store returns all columns.
        String sql = "SELECT " + String.join(",", projection) + " FROM " + table(uri)
                + (selection == null ? "" : " WHERE " + selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
                statement.setString(i + 1, selectionArgs[i]);
            }
            ResultSet rows = statement.executeQuery();
            MatrixCursor cursor = new MatrixCursor(projection);
            while (rows.next()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rows.getObject(i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        } catch (SQLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the real media store gives the MIME type of an item or
        // collection.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows; the real media store removes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, unlike the real store, which updates the matching
        // rows.
        return 0;
    }
}
