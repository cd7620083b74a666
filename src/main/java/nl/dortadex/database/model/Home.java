package nl.dortadex.database.model;

import android.content.ContentResolver;

import java.util.List;

import nl.dortadex.database.helpers.BatchJob;

/** The club home from the backend: its news and video articles. */
public class Home {

    List<Article> news, videos;

    /** Stores both lists of articles. */
    public void save(ContentResolver cr) {
        BatchJob.execute(cr, news, null);
        BatchJob.execute(cr, videos, null);
    }
}
