package nl.dortadex.database.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.google.gson.Gson;

/** Base of the stored models: a row holds its indexed columns plus the object as JSON. */
public abstract class Model {

    public static final Gson GSON = new Gson();

    public abstract Uri uri();

    /** The row's indexed columns and "json". */
    public abstract ContentValues values();

    /** Inserts the row; the provider replaces a row with the same key. */
    public void save(ContentResolver cr) {
        cr.insert(uri(), values());
    }

    /** Fills the relations, depth levels deep. */
    public void fill(ContentResolver cr, int depth) {
    }

    /** New values holding only "json". */
    protected ContentValues json() {
        ContentValues v = new ContentValues();
        v.put("json", GSON.toJson(this));
        return v;
    }
}
