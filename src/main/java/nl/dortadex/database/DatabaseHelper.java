/*
 * Creates version 1 of the SQLite file with three tables. Each table keeps the whole object as
 * JSON next to the columns used for filtering and sorting.
 */
package nl.dortadex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Creates the store's tables: the columns that selections and sort orders name, plus the row as JSON. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "store.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id holds the backend's match id, so saving the same match again replaces its row.
        db.execSQL("CREATE TABLE match (_id INTEGER PRIMARY KEY, home_club_id INTEGER, away_club_id INTEGER, start_time_epoch INTEGER, json TEXT)");
        // PlayRoundMatch never supplies _id, so each save adds a new autoincremented row rather
        // than replacing one.
        db.execSQL("CREATE TABLE play_round_match (_id INTEGER PRIMARY KEY AUTOINCREMENT, match_id INTEGER, date INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE article (_id INTEGER PRIMARY KEY, type TEXT, match_id INTEGER, date INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
