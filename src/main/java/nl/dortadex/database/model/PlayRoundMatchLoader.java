/*
 * Binds the generic loader to play-round rows. With depth 1 or more, each row's fill runs a second
 * query for its Match, one per row, inside the background load.
 */
package nl.dortadex.database.model;

import android.content.Context;
import android.net.Uri;

import nl.dortadex.database.model.base.AbstractLoader;

/** Loads play-round matches; depth 1 fills their Match. */
public class PlayRoundMatchLoader extends AbstractLoader<PlayRoundMatch, PlayRoundMatchLoader.Result> {

    public static class Result extends AbstractLoader.Result<PlayRoundMatch> {
    }

    public PlayRoundMatchLoader(Context context, Uri uri, String[] projection, PlayRoundMatchSelection selection, String sortOrder, int depth) {
        super(context, PlayRoundMatch.class, uri, projection, selection, sortOrder, depth);
    }

    @Override
    protected Result result() {
        return new Result();
    }
}
