/*
 * Checks the content-provider loaders against rows written through the app's own models. Each test
 * saves matches, articles or play-round rows through the resolver, starts a loader as a
 * LoaderManager would, waits for its deliveries and compares the ids it loaded. start() and
 * await() work as a pair: start() hands back the list that a listener fills, and await() waits on
 * that same list.
 */
package nl.dortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.Loader;

import java.util.*;
import java.util.concurrent.Callable;

import nl.dortadex.database.helpers.BatchJob;
import nl.dortadex.database.model.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoreTest extends AppTestCase {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ContentResolver mCr = mContext.getContentResolver();

    @Test
    public void selectsClubMatchesHomeOrAwayNewestFirst() throws Exception {
        // Club 425 is at home in 1 and 4 and away in 3, and 2 doesn't involve it; by start time
        // descending that gives 3 (3000), 4 (2000), 1 (1000).
        save(match(1, 425, 410, 1000), match(2, 411, 412, 4000), match(3, 412, 425, 3000), match(4, 425, 413, 2000));
        assertEquals(Arrays.asList(3L, 4L, 1L), ids(await(start(new MatchLoader(mContext, MatchColumns.CONTENT_URI, null,
                new MatchSelection().homeClubId(425L).or().awayClubId(425L), "start_time_epoch DESC", 0)), 1).get(0).getItems()));
    }

    @Test
    public void replacesThePlayRoundAndLoadsItWithItsMatchesByDate() throws Exception {
        save(match(1, 425, 410, 1000), match(2, 411, 412, 3000), match(3, 413, 414, 2000));
        // The second call deletes the row for match 1 before it saves 2 and 3, so only those two
        // remain; dated at kick-offs 3000 and 2000, "date ASC" orders them 3 then 2.
        playRound(1);
        playRound(2, 3);
        List<Match> matches = new ArrayList<Match>();
        for (PlayRoundMatch p : await(start(new PlayRoundMatchLoader(mContext, PlayRoundMatchColumns.CONTENT_URI, null,
                new PlayRoundMatchSelection(), "date ASC", 1)), 1).get(0).getItems()) {
            matches.add(p.getMatch());
        }
        assertEquals(Arrays.asList(3L, 2L), ids(matches));
        // Match 3 has home club 413, and match() names each home club "club " plus its id.
        assertEquals("club 413", matches.get(0).getClubNameHome());
    }

    @Test
    public void loadsTheVideosOfOneMatchOnly() throws Exception {
        // Only 901 and 904 are both of type video and on match 7001; 902 is news and 903 belongs
        // to match 7002.
        save(article(901, "video", 7001), article(902, "news", 7001), article(903, "video", 7002), article(904, "video", 7001));
        List<Article> videos = await(start(new ArticleLoader(mContext, ArticleColumns.CONTENT_URI, ArticleColumns.FULL_PROJECTION,
                new ArticleSelection().type("video").and().matchId(7001L), null, 0)), 1).get(0).getItems();
        assertEquals(2, videos.size());
        for (Article a : videos) {
            assertTrue(a.getId() == 901 || a.getId() == 904);
        }
    }

    @Test
    public void startedLoaderDeliversAgainAfterASave() throws Exception {
        List<MatchLoader.Result> results = await(start(new MatchLoader(mContext, MatchColumns.CONTENT_URI, null,
                new MatchSelection().homeClubId(425L), null, 0)), 1);
        // The first delivery comes before any match is saved, so it is empty.
        assertEquals(0, results.get(0).getItems().size());
        save(match(5, 425, 410, 1000));
        // Waiting for a second delivery on the same list passes only if the started loader loads
        // again after the save.
        assertEquals(Arrays.asList(5L), ids(await(results, 2).get(1).getItems()));
    }

    private void save(Model... models) {
        BatchJob.execute(mCr, Arrays.asList(models), null);
    }

    /** Replaces the play round as PlayRoundFragment does: deletes the old rows, saves one per match, dated at kick-off. */
    private void playRound(long... matchIds) {
        new PlayRoundMatchSelection().delete(mCr);
        for (long id : matchIds) {
            PlayRoundMatch p = new PlayRoundMatch();
            // The match has to be saved beforehand, because it is read back through the resolver;
            // its stored start time then becomes the row's date.
            p.setMatch(Match.getById(mCr, id, 0));
            p.setDate(p.getMatch().getStartingTime());
            p.save(mCr);
        }
    }

    static Match match(long id, long home, long away, long start) {
        return Model.GSON.fromJson("{id:" + id + ",homeClubId:" + home + ",awayClubId:" + away + ",homeClubName:'club "
                + home + "',startTime:" + start + "}", Match.class);
    }

    static Article article(long id, String type, long matchId) {
        return Article.fromJson("{id:" + id + ",type:" + type + ",matchId:" + matchId + "}");
    }

    static List<Long> ids(List<Match> matches) {
        List<Long> ids = new ArrayList<Long>();
        for (Match m : matches) {
            ids.add(m.getId());
        }
        return ids;
    }

    /** Starts the loader as a LoaderManager does; the list collects its deliveries. */
    static <R> List<R> start(Loader<R> loader) {
        final List<R> results = new ArrayList<R>();
        // Registered before startLoading so that a result delivered while starting is not lost;
        // deliveries are appended in order, so index 0 is the first load.
        loader.registerListener(0, new Loader.OnLoadCompleteListener<R>() {
            public void onLoadComplete(Loader<R> l, R data) {
                results.add(data);
            }
        });
        loader.startLoading();
        return results;
    }

    static <R> List<R> await(final List<R> results, final int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The check is for at least count deliveries rather than exactly count, so an
                // extra early delivery doesn't keep the wait from ending.
                return results.size() >= count;
            }
        });
        return results;
    }
}
