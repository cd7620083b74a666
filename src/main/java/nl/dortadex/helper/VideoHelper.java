/*
 * Starts playback in StreamActivity, for either a live stream or an on-demand video URL. For a
 * live stream it shows a progress dialog and asks the video webservice for a token for the stream
 * id, sending a "smooth" body. On success it logs a livestream event and opens the token's
 * manifest URL; on failure it shows a localised error message. An on-demand URL is opened at once
 * with a tracking event, and a null URL does nothing.
 */
package nl.dortadex.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import nl.dortadex.activity.StreamActivity;
import nl.dortadex.backend.Backend;
import nl.dortadex.database.model.LiveStream;
import nl.dortadex.database.model.Match;
import nl.dortadex.database.model.VideoUrl;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.video.VideoBody;
import nl.dortadex.model.video.VideoToken;
import nl.dortadex.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoHelper {
    public static void start(final Activity activity, LiveStream liveStream, final Match match) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
        Backend.getInstance(activity).getVideoWebservice().getVideo(String.valueOf(liveStream.getId()), new VideoBody("smooth"), new Callback<VideoToken>() {
            @Override
            public void success(VideoToken videoToken, Response response) {
                // The dialog is dismissed first in both callbacks, so the spinner is gone before
                // the stream screen or the error message appears.
                dialog.dismiss();
                // match must be non-null here because its id is read. The label is "match/"
                // followed by the "Home - Away" club names from getMatchLabel.
                TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.VIDEO, TrackingManager.Actions.START_LIVESTREAM, TrackingManager.Values.MATCH + TrackingManager.getMatchLabel(match.id, match));
                StreamActivity.startLive(activity, videoToken.getManifestUrl());
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                MessageUtils.show(TagHelper.getString("livestream_general_error_message"));
            }
        });
    }

    public static void start(Activity activity, VideoUrl videoUrl) {
        if (videoUrl != null) {
            TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.VIDEO, TrackingManager.Actions.START_VOD, videoUrl.getTitle());
            StreamActivity.startVod(activity, videoUrl.getVideoUrl());
        }
    }
}
