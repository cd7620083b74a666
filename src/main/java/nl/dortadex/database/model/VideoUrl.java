package nl.dortadex.database.model;

/** The video of a video article (part of the article's JSON). */
public class VideoUrl {

    String title, videoUrl;

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
