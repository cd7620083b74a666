/*
 * Stores a play-round entry as only a match id and a date. Its Match is kept out of the JSON and
 * rebuilt from table match when the entry is loaded with depth 1 or more.
 */
package nl.dortadex.database.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/** A match of the relevant play round (row of table play_round_match), tied to its Match. */
public class PlayRoundMatch extends Model {

    long matchId, date;
    /**
     * transient keeps Gson from writing or reading the match, so only matchId ties the two.
     */
    transient Match match;

    public void setMatch(Match match) {
        this.match = match;
        matchId = match.id;
    }

    public Match getMatch() {
        return match;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public void fill(ContentResolver cr, int depth) {
        if (depth >= 1) {
            // Depth 0 leaves match null, and each level of nesting uses one step of depth.
            match = Match.getById(cr, matchId, depth - 1);
        }
    }

    @Override
    public Uri uri() {
        return PlayRoundMatchColumns.CONTENT_URI;
    }

    @Override
    public ContentValues values() {
        ContentValues v = json();
        v.put("match_id", matchId);
        v.put("date", date);
        return v;
    }
}
