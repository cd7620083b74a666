/*
 * A match as the backend sends it and as stored in table match. The row is keyed by the backend
 * id, with the two club ids and the kick-off as filter columns. getById reads one match back
 * through the shared loader query.
 */
package nl.dortadex.database.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

import nl.dortadex.database.model.base.AbstractLoader;

/** A match (backend JSON and a row of table match). */
public class Match extends Model {

    public long id, homeClubId, awayClubId;
    public String homeClubName, awayClubName;
    /** Kick-off, epoch ms. */
    public long startTime;

    public long getId() {
        return id;
    }

    public long getStartingTime() {
        return startTime;
    }

    public String getClubNameHome() {
        return homeClubName;
    }

    public String getClubNameAway() {
        return awayClubName;
    }

    /** The stored match with this id, or null. */
    public static Match getById(ContentResolver cr, long id, int depth) {
        // The id goes in as a bound argument, and since _id is the key, at most one row matches.
        // Match keeps Model's empty fill, so depth changes nothing here.
        List<Match> l = AbstractLoader.query(cr, Match.class, MatchColumns.CONTENT_URI, null, "_id=?",
                new String[]{String.valueOf(id)}, null, depth);
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Uri uri() {
        return MatchColumns.CONTENT_URI;
    }

    @Override
    public ContentValues values() {
        ContentValues v = json();
        v.put("_id", id);
        v.put(MatchColumns.HOME_CLUB_ID, homeClubId);
        v.put(MatchColumns.AWAY_CLUB_ID, awayClubId);
        // The kick-off is stored under start_time_epoch, the name DatabaseHelper gives that
        // column.
        v.put("start_time_epoch", startTime);
        return v;
    }
}
