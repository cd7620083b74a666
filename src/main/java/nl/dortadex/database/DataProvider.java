/*
 * A content provider over the SQLite store. Every call takes its table name from the URI's first
 * path segment and passes selection, arguments and sort order straight to SQLite. Inserts replace
 * rows with a clashing key, and each write notifies observers of the URI, which is how loaders
 * watching a table learn to reload.
 */
package nl.dortadex.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The app's store: the uri's first path segment is the table; inserts replace on conflict. */
public class DataProvider extends ContentProvider {

    public static final String CONTENT = "content://nl.dortadex.fcgroningen.provider/";

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Registers the cursor for notifications on this URI, so holders of the cursor hear about
        // later writes.
        Cursor c = mHelper.getReadableDatabase().query(table(uri), projection, selection, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A clash on a unique key replaces the old row. The returned URI carries the new row id,
        // or -1 if SQLite reports a failure.
        long id = mHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // One transaction makes the batch all-or-nothing, and observers are notified once, after
        // the commit.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                db.insertWithOnConflict(table(uri), null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changed(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = mHelper.getWritableDatabase().delete(table(uri), selection, args);
        changed(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows change only through insert with replace, or through delete.
        throw new UnsupportedOperationException();
    }

    private static String table(Uri uri) {
        // Example: a URI whose path is article/5 maps to table article. Later segments are
        // ignored, so a query on that URI is not narrowed to row 5.
        return uri.getPathSegments().get(0);
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
