/*
 * Binds the generic loader to Article rows; the Result subclass only fixes the result type.
 */
package nl.dortadex.database.model;

import android.content.Context;
import android.net.Uri;

import nl.dortadex.database.model.base.AbstractLoader;

/** Loads articles. */
public class ArticleLoader extends AbstractLoader<Article, ArticleLoader.Result> {

    public static class Result extends AbstractLoader.Result<Article> {
    }

    public ArticleLoader(Context context, Uri uri, String[] projection, ArticleSelection selection, String sortOrder, int depth) {
        // depth reaches each article's fill, but Article keeps Model's empty fill, so depth has no
        // effect here.
        super(context, Article.class, uri, projection, selection, sortOrder, depth);
    }

    @Override
    protected Result result() {
        return new Result();
    }
}
