/*
 * Holds the URI of the play_round_match table, the only constant that its selection and loader
 * need.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.DataProvider;

/** Table play_round_match. */
public class PlayRoundMatchColumns {
    public static final Uri CONTENT_URI = Uri.parse(DataProvider.CONTENT + "play_round_match");
}
