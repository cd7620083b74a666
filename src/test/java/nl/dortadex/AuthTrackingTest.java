/*
 * Checks AuthHelper's login state and TrackingManager's hits directly, without screens. Login
 * needs both a token and a profile. clearToken drops the access token but keeps the refresh token
 * and profile, while logout drops all three. Tracking hits are read back from the log under tag
 * "Tracker", one line per tracker, as its id and then the hit.
 */
package nl.dortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import nl.dortadex.helper.AuthHelper;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.auth.Me;
import nl.dortadex.model.auth.Token;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AuthTrackingTest extends AppTestCase {

    @Test
    public void loginStateNeedsTokenAndProfileAndLogoutClearsAll() {
        Gson gson = new Gson();
        assertFalse(AuthHelper.isLoggedIn());
        AuthHelper.setToken(gson.fromJson("{access_token:'abc',token_type:'Bearer',refresh_token:'r1'}", Token.class));
        // The header is token_type and access_token joined by one space.
        assertEquals("Bearer abc", AuthHelper.getAuthorizationHeader());
        assertFalse(AuthHelper.isLoggedIn());
        AuthHelper.setMe(gson.fromJson("{firstName:'Anna',email:'fan@example.com'}", Me.class));
        assertTrue(AuthHelper.isLoggedIn());

        AuthHelper.clearToken();
        assertFalse(AuthHelper.isLoggedIn());
        assertNull(AuthHelper.getAuthorizationHeader());
        assertEquals("r1", AuthHelper.getRefreshToken());
        assertEquals("fan@example.com", AuthHelper.getMe().getEmail());

        AuthHelper.setToken(gson.fromJson("{access_token:'def',token_type:'Bearer',refresh_token:'r2'}", Token.class));
        AuthHelper.logout();
        assertNull(AuthHelper.getToken());
        assertNull(AuthHelper.getMe());
        assertNull(AuthHelper.getRefreshToken());
    }

    @Test
    public void viewsAndEventsReachEveryTrackerLowercased() {
        ShadowLog.clear();
        // The screen name is lowercased and stays set, so the later event hit repeats it.
        TrackingManager.sendView(TrackingManager.TRACKER_ALL, "Match/42");
        assertHits("screen=match/42 {type=screenview}");

        HashMap<String, String> events = new HashMap<>();
        events.put("A", "X");
        events.put("B", "Y");
        ShadowLog.clear();
        TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, "Video", "Start VOD", events);
        // Category, action and label are lowercased; the map {A=X, B=Y} becomes the label "a:x,
        // b:y", and value is 0.
        assertHits("screen=match/42 {action=start vod, category=video, label=a:x, b:y, type=event, value=0}");
    }

    /** Each tracker logged exactly this hit once. */
    private static void assertHits(String hit) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        Set<String> ids = new TreeSet<>();
        for (ShadowLog.LogItem item : logs) {
            // Split at the first space only, because the hit itself contains spaces.
            String[] idAndHit = item.msg.split(" ", 2);
            assertEquals(hit, idAndHit[1]);
            ids.add(idAndHit[0]);
        }
        // Two lines, one per tracker; the TreeSet sorts their distinct ids to compare with the
        // listed pair.
        assertEquals(2, logs.size());
        assertEquals("[" + TrackingManager.UA_CAPITALS + ", " + TrackingManager.UA_CUSTOMER + "]", ids.toString());
    }
}
