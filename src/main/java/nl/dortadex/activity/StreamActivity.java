/*
 * Plays the URL from its intent in a full-screen VideoView. The live and on-demand starters differ
 * only in name: both put the URL in EXTRA_URL.
 */
package nl.dortadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the stream or video URL it is given in a VideoView.
 */
public class StreamActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    public static void startLive(Activity a, String manifestUrl) {
        a.startActivity(new Intent(a, StreamActivity.class).putExtra(EXTRA_URL, manifestUrl));
    }

    public static void startVod(Activity a, String url) {
        a.startActivity(new Intent(a, StreamActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used, so the view built here is the whole content of the screen.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        videoView.start();
    }
}
