/*
 * Filters the match table by home or away club id, and each call returns the selection for
 * chaining.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.model.base.AbstractSelection;

/** Selection on table match. */
public class MatchSelection extends AbstractSelection<MatchSelection> {

    @Override
    public Uri uri() {
        return MatchColumns.CONTENT_URI;
    }

    public MatchSelection homeClubId(Long... value) {
        return add(MatchColumns.HOME_CLUB_ID, value);
    }

    public MatchSelection awayClubId(Long... value) {
        return add(MatchColumns.AWAY_CLUB_ID, value);
    }
}
