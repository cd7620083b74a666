/*
 * Builds filters on the article table. The generic type keeps chained calls typed as
 * ArticleSelection.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.model.base.AbstractSelection;

/** Selection on table article. */
public class ArticleSelection extends AbstractSelection<ArticleSelection> {

    @Override
    public Uri uri() {
        return ArticleColumns.CONTENT_URI;
    }

    /**
     * Filters by one or more type values through the base class's add.
     */
    public ArticleSelection type(String... value) {
        return add(ArticleColumns.TYPE, value);
    }

    public ArticleSelection matchId(Long... value) {
        return add(ArticleColumns.MATCH_ID, value);
    }
}
