/*
 * Holds an article as Gson maps it from the backend and as it is stored. values writes the full
 * JSON plus the filter columns (id, type, match id and date) into table article.
 */
package nl.dortadex.database.model;

import android.content.ContentValues;
import android.net.Uri;

/** A news or video article (backend JSON and a row of table article); date in epoch ms, text is HTML. */
public class Article extends Model {

    /**
     * These public fields are what Gson fills and writes; the getters only read them.
     */
    public long id, date, matchId;
    public String title, type, thumbnailUrl, text, share_url;
    public VideoUrl video;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getText() {
        return text;
    }

    public String getShare_url() {
        return share_url;
    }

    public VideoUrl getVideo() {
        return video;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public static Article fromJson(String json) {
        return GSON.fromJson(json, Article.class);
    }

    @Override
    public Uri uri() {
        return ArticleColumns.CONTENT_URI;
    }

    @Override
    public ContentValues values() {
        // The JSON is taken first, from every field, and the indexed columns are then added beside
        // it.
        ContentValues v = json();
        v.put("_id", id);
        v.put(ArticleColumns.TYPE, type);
        v.put(ArticleColumns.MATCH_ID, matchId);
        // This key must match the date column created in DatabaseHelper.
        v.put("date", date);
        return v;
    }
}
