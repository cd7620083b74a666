package nl.dortadex.model.video;

/** A live stream's token: the manifest URL to play. */
public class VideoToken {
    private String manifestUrl;

    public String getManifestUrl() {
        return manifestUrl;
    }
}
