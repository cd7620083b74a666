/*
 * Holds the URI of the match table and the two club-id column names that MatchSelection filters
 * on.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.DataProvider;

/** Table match. */
public class MatchColumns {
    public static final Uri CONTENT_URI = Uri.parse(DataProvider.CONTENT + "match");
    public static final String HOME_CLUB_ID = "home_club_id";
    public static final String AWAY_CLUB_ID = "away_club_id";
}
