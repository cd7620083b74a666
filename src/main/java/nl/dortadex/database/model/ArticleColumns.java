/*
 * Holds the article table's URI and the column names that selections use.
 */
package nl.dortadex.database.model;

import android.net.Uri;

import nl.dortadex.database.DataProvider;

/** Table article. */
public class ArticleColumns {
    public static final Uri CONTENT_URI = Uri.parse(DataProvider.CONTENT + "article");
    public static final String TYPE = "type";
    public static final String MATCH_ID = "match_id";
    /**
     * Every column of the table, in the order of creation.
     */
    public static final String[] FULL_PROJECTION = {"_id", TYPE, MATCH_ID, "date", "json"};
}
