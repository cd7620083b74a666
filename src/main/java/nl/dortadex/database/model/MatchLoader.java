/*
 * Binds the generic loader to Match rows, with the Result subclass fixing the type handed back.
 * depth has no effect, because Match keeps Model's empty fill.
 */
package nl.dortadex.database.model;

import android.content.Context;
import android.net.Uri;

import nl.dortadex.database.model.base.AbstractLoader;

/** Loads matches. */
public class MatchLoader extends AbstractLoader<Match, MatchLoader.Result> {

    public static class Result extends AbstractLoader.Result<Match> {
    }

    public MatchLoader(Context context, Uri uri, String[] projection, MatchSelection selection, String sortOrder, int depth) {
        super(context, Match.class, uri, projection, selection, sortOrder, depth);
    }

    @Override
    protected Result result() {
        return new Result();
    }
}
