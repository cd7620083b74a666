/*
 * Selection on play_round_match that adds no filters of its own, only the table URI.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.model.base.AbstractSelection;

/** Selection on table play_round_match. */
public class PlayRoundMatchSelection extends AbstractSelection<PlayRoundMatchSelection> {

    @Override
    public Uri uri() {
        return PlayRoundMatchColumns.CONTENT_URI;
    }
}
