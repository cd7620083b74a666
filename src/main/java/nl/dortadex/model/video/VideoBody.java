package nl.dortadex.model.video;

/** The body of a live stream token request. */
public class VideoBody {
    private final String format;

    public VideoBody(String format) {
        this.format = format;
    }
}
