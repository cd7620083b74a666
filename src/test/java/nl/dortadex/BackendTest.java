/*
 * Calls the app's Retrofit web services against the backend that AppTestCase starts on port 8089,
 * and checks the parsed models and error statuses. Capture collects each callback's value or
 * RetrofitError, and get or error idles the main looper until the result arrives. Calls can
 * therefore be issued together and awaited afterwards. The second test expects user and video
 * calls to depend on the token set in AuthHelper.
 */
package nl.dortadex;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.Callable;

import nl.dortadex.backend.*;
import nl.dortadex.database.model.*;
import nl.dortadex.helper.AuthHelper;
import nl.dortadex.model.auth.*;
import nl.dortadex.model.video.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit.*;
import retrofit.client.Response;

public class BackendTest extends AppTestCase {

    private final Backend mBackend = Backend.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void clubCallsComeBackAsModels() throws Exception {
        Webservice ws = mBackend.getWebservice();
        Capture<Home> home = new Capture<Home>();
        Capture<ArrayList<Match>> matches = new Capture<ArrayList<Match>>(), round = new Capture<ArrayList<Match>>();
        Capture<Article> article = new Capture<Article>(), unknown = new Capture<Article>();
        ws.getClubHome(home);
        ws.getMatches(matches);
        ws.getRelevantRoundMatches(round);
        ws.getNewsDetails(2, article);
        ws.getNewsDetails(99, unknown);
        List<Article> videos = ReflectionHelpers.getField(home.get(), "videos");
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(home.get(), "news")).size());
        assertEquals(3, videos.size());
        for (Article v : videos) {
            // Every video of the home belongs to match 141, and its URL points at the local
            // server.
            assertEquals(141, v.matchId);
            assertTrue(v.getVideo().getVideoUrl().startsWith("http://localhost:8089/video/141-"));
        }
        assertEquals(Arrays.asList(141L, 151L, 161L), StoreTest.ids(matches.get()));
        assertEquals("Feyenoord", matches.get().get(1).getClubNameHome());
        Set<Long> clubs = new HashSet<Long>(); // in one round each club plays once
        for (Match m : round.get()) {
            // Set.add returns false on a repeat, so a club appearing in two matches of the round
            // fails the test.
            assertTrue(clubs.add(m.homeClubId) && clubs.add(m.awayClubId));
        }
        // The round has more than one match, and one of them involves club id 425.
        assertTrue(round.get().size() > 1 && clubs.contains(425L));
        assertEquals("Trainingstijden in januari", article.get().getTitle());
        // An unknown article id reaches failure as a RetrofitError whose response carries status
        // 404.
        assertEquals(404, unknown.error().getResponse().getStatus());
    }

    @Test
    public void tokenIsSentWithTheUserAndVideoCalls() throws Exception {
        Capture<Me> anonymous = new Capture<Me>();
        mBackend.getUserWebservice().getMe(anonymous);
        // With no token set yet in this test, getMe fails with 401.
        assertEquals(401, anonymous.error().getResponse().getStatus());

        token("gast@example.com", "welkom123"); // starts the e-mail's failures in a row from 0
        Capture<Token> wrong = new Capture<Token>();
        mBackend.getAuthWebservice().getToken(new TokenBody("gast@example.com", "fout"), wrong);
        // getBodyAs parses the error response into AuthError, whose error field holds the refusal
        // code.
        AuthError error = (AuthError) wrong.error().getBodyAs(AuthError.class);
        assertNotNull("no AuthError body", error);
        assertEquals(AuthError.Code.LoginPasswordCombinationIncorrect, error.error);
        // Once set, the token goes with later calls; for this account the video request is still
        // refused with 403.
        AuthHelper.setToken(token("gast@example.com", "welkom123"));
        Capture<VideoToken> refused = new Capture<VideoToken>();
        mBackend.getVideoWebservice().getVideo("151", new VideoBody("smooth"), refused);
        assertEquals(403, refused.error().getResponse().getStatus());

        AuthHelper.setToken(token("fan@example.com", "groen-wit"));
        Capture<Me> me = new Capture<Me>();
        Capture<VideoToken> video = new Capture<VideoToken>();
        mBackend.getUserWebservice().getMe(me);
        mBackend.getVideoWebservice().getVideo("151", new VideoBody("smooth"), video);
        // All four profile fields are joined into one string, so a single assertion shows every
        // mismatch.
        assertEquals("Anna de Vries fan@example.com true", me.get().getFirstName() + " " + me.get().getLastName()
                + " " + me.get().getEmail() + " " + me.get().hasRights());
        assertEquals("http://localhost:8089/live/151/manifest", video.get().getManifestUrl());
    }

    private Token token(String email, String password) throws Exception {
        Capture<Token> token = new Capture<Token>();
        mBackend.getAuthWebservice().getToken(new TokenBody(email, password), token);
        assertEquals("Bearer", token.get().token_type);
        // Both tokens must be non-empty; a null one throws on length, which also fails the test.
        assertTrue(token.get().access_token.length() > 0 && token.get().refresh_token.length() > 0);
        return token.get();
    }

    /** Captures the outcome of one call; get() and error() wait for it on the main looper. */
    static class Capture<T> implements Callback<T> {
        /**
         * Set by whichever callback runs; await stops as soon as either field is non-null.
         */
        T mValue;
        RetrofitError mError;

        public void success(T value, Response response) {
            mValue = value;
        }

        public void failure(RetrofitError error) {
            mError = error;
        }

        T get() throws Exception {
            // get fails with "call failed" when the call ended in failure, and error fails with
            // "call succeeded" otherwise.
            assertNull("call failed", await().mError);
            return mValue;
        }

        RetrofitError error() throws Exception {
            assertNotNull("call succeeded", await().mError);
            return mError;
        }

        private Capture<T> await() throws Exception {
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // A success with a null body never ends the wait, so idleUntil fails after 250
                    // tries of 20 ms, about five seconds.
                    return mValue != null || mError != null;
                }
            });
            return this;
        }
    }
}
