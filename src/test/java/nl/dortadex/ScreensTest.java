/*
 * Drives whole screens under Robolectric against the local backend: the main pager's two list
 * pages, the menu, a match detail with its videos, a live stream start and the periodic refresh.
 * Each test builds an activity with setup and idles the main looper until downloaded data reach
 * the adapters. It then clicks items and reads the next started intent from the activity's shadow.
 * list finds a page's RecyclerView among the fragments the activity's manager holds.
 */
package nl.dortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.time.Duration;

import nl.dortadex.activity.AccountActivity;
import nl.dortadex.activity.DetailActivity;
import nl.dortadex.activity.MainActivity;
import nl.dortadex.activity.MenuActivity;
import nl.dortadex.activity.StreamActivity;
import nl.dortadex.adapter.pager.NewsPagerAdapter;
import nl.dortadex.adapter.recycler.MatchListRecyclerAdapter;
import nl.dortadex.backend.Backend;
import nl.dortadex.database.model.Article;
import nl.dortadex.database.model.LiveStream;
import nl.dortadex.database.model.Match;
import nl.dortadex.database.model.Model;
import nl.dortadex.fragment.MatchListFragment;
import nl.dortadex.fragment.NewsDetailFragment;
import nl.dortadex.fragment.PlayRoundFragment;
import nl.dortadex.helper.AuthHelper;
import nl.dortadex.helper.TagHelper;
import nl.dortadex.helper.VideoHelper;
import nl.dortadex.model.MenuItemSkeleton;
import nl.dortadex.model.auth.Token;
import nl.dortadex.model.auth.TokenBody;
import nl.dortadex.service.Refresh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestCase {

    @Test
    public void showsClubMatchesNewestFirstAndOpensTheMatchVideos() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity, MatchListFragment.class);
        // Three matches are expected on the club's list, the same count the backend's match list
        // returns.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        MatchListRecyclerAdapter adapter = (MatchListRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < 3; i++) {
            Match m = adapter.getItem(i);
            // Each item involves club id 425, and starting times strictly fall from one item to
            // the next.
            assertTrue(m.homeClubId == 425 || m.awayClubId == 425);
            assertTrue(i == 0 || adapter.getItem(i - 1).getStartingTime() > m.getStartingTime());
        }
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity consumes the intent, so each click's intent is read once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra(DetailActivity.EXTRA_TYPE, 0));
        assertEquals(adapter.getItem(2).getId(), next.getLongExtra(DetailActivity.EXTRA_ID, 0));
    }

    @Test
    public void playRoundByKickOffOpensOnlyTheClubsMatch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity, PlayRoundFragment.class);
        // More than one match must arrive so the ordering check has neighbours to compare.
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        MatchListRecyclerAdapter adapter = (MatchListRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Match m = adapter.getItem(i);
            // The play round is ordered by kick-off ascending, with ties allowed, unlike the club
            // list.
            assertTrue(i == 0 || adapter.getItem(i - 1).getStartingTime() <= m.getStartingTime());
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only matches with club id 425 open a detail; clicking any other starts nothing, so
            // the next intent is null.
            if (m.homeClubId == 425 || m.awayClubId == 425) {
                assertEquals(m.getId(), next.getLongExtra(DetailActivity.EXTRA_ID, 0));
            } else {
                assertNull(next);
            }
        }
    }

    @Test
    public void menuBringsBackAHomePageOrOpensTheAccount() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.list);
        // Position 2 opens the account. Position 1 returns to the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP, which brings an existing MainActivity to the top rather than
        // stacking a new one.
        list.performItemClick(null, 2, 2);
        assertEquals(AccountActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // newIntent delivers the menu's intent to a running MainActivity, which is expected to
        // select the pager page at PLAY_ROUND's ordinal, 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(home).get();
        assertEquals(MenuItemSkeleton.Type.PLAY_ROUND.ordinal(), ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void matchDetailShowsItsVideosToShareAndPlay() throws Exception {
        // Type 8 and id 141 are the extras the club list passes to DetailActivity.
        Intent intent = new Intent().putExtra(DetailActivity.EXTRA_TYPE, 8).putExtra(DetailActivity.EXTRA_ID, 141L);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // the videos come from the club home that App fetched and stored at start
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        NewsPagerAdapter adapter = (NewsPagerAdapter) pager.getAdapter();
        Article article = adapter.getObject(0);
        View page = ((Fragment) adapter.instantiateItem(pager, 0)).getView();
        assertEquals("video", article.getType());
        assertEquals(article.getTitle(), ((TextView) page.findViewById(R.id.title)).getText().toString());

        // The play button starts StreamActivity with the video's URL, and the stream screen is
        // then built from that same intent.
        page.findViewById(R.id.play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(article.getVideo().getVideoUrl(), play.getStringExtra(StreamActivity.EXTRA_URL));
        Robolectric.buildActivity(StreamActivity.class, play).setup();

        // the share item shares the article of the page that was filled last
        Toolbar toolbar = activity.getToolbar();
        // performIdentifierAction runs the share item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String readMore = TagHelper.getString("news_share_read_full_article_text");
        boolean found = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            Article a = adapter.getObject(i);
            // The shared text is the title, a blank line, the read-more text, a space and the
            // share URL. Which page was filled last is not fixed, so any page's article is
            // accepted.
            found |= text.equals(a.getTitle() + "\n\n" + readMore + " " + a.getShare_url());
        }
        assertTrue(text, found);

        // fresh copies that arrive after the bodies of both pages have loaded: the progress ends, the share item stays one
        for (int i = 0; i < 2; i++) {
            WebView body = (WebView) ((Fragment) adapter.instantiateItem(pager, i)).getView().findViewById(R.id.body);
            // Calls each body's page-finished handling directly, since no page really loads here.
            shadowOf(body).getWebViewClient().onPageFinished(body, null);
        }
        // Advances 100 ms so that work delayed by those callbacks runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 2; i++) {
            ((NewsDetailFragment) adapter.instantiateItem(pager, i)).success(adapter.getObject(i), null);
        }
        assertEquals(View.GONE, toolbar.findViewById(R.id.progress).getVisibility());
        int shares = 0;
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            shares += toolbar.getMenu().getItem(i).getItemId() == R.id.action_share ? 1 : 0;
        }
        assertEquals(1, shares);

        // Clicks every ImageButton in the toolbar, among them the up arrow, and then checks only
        // the parent named for the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // the back arrow goes up with NavUtils, to the parent that the manifest names
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));
    }

    @Test
    public void liveStreamPlaysOnlyForAnEntitledLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built from JSON with just the ids and club names that the start is given.
        LiveStream stream = Model.GSON.fromJson("{id: 151}", LiveStream.class);
        Match match = Model.GSON.fromJson("{id: 151, homeClubName: 'Feyenoord', awayClubName: 'FC Groningen'}", Match.class);
        VideoHelper.start(activity, stream, match);
        // Without a login the start ends in a toast with the general error text.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(TagHelper.getString("livestream_general_error_message"), ShadowToast.getTextOfLatestToast());

        BackendTest.Capture<Token> token = new BackendTest.Capture<Token>();
        // A token for a login expected to be entitled is fetched and set in AuthHelper before the
        // second start.
        Backend.getInstance(activity).getAuthWebservice().getToken(new TokenBody("fan@example.com", "groen-wit"), token);
        AuthHelper.setToken(token.get());
        VideoHelper.start(activity, stream, match);
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it consumed, since getNextStartedActivity
        // returns each intent only once.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(StreamActivity.class.getName(), next[0].getComponent().getClassName());
        // The URL ends with the manifest path for stream 151, the same one BackendTest expects.
        assertTrue(next[0].getStringExtra(StreamActivity.EXTRA_URL).endsWith("/live/151/manifest"));
    }

    @Test
    public void visiblePageReloadsOnEachTickWhileAScreenIsResumed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = list(controller.get(), MatchListFragment.class);
        int[] ticks = {0};
        // An extra bus subscriber counts every Refresh posted while the test runs.
        App.getBus().register(new Object() {
            @Subscribe
            public void onRefresh(Refresh refresh) {
                ticks[0]++;
            }
        });
        RecyclerView round = list(controller.get(), PlayRoundFragment.class);
        // both pages' first downloads are saved
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && round.getAdapter().getItemCount() > 0);
        MatchListRecyclerAdapter adapter = (MatchListRecyclerAdapter) list.getAdapter();
        Match stored = adapter.getItem(0);
        String name = stored.getClubNameHome();
        // Saving a changed match through the content resolver must reach the list, showing that
        // the adapter follows the stored data.
        stored.homeClubName = "changed";
        stored.save(controller.get().getContentResolver());
        idleUntil(() -> adapter.getItem(0).getClubNameHome().equals("changed"));
        // Advancing the clock by one REFRESH_TIME_MS must bring exactly one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(App.REFRESH_TIME_MS));
        assertEquals(1, ticks[0]);
        // the tick's download is saved, and the list shows it
        idleUntil(() -> adapter.getItem(0).getClubNameHome().equals(name));

        controller.pause();
        // Once the screen is paused, three more intervals must bring no further tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * App.REFRESH_TIME_MS));
        assertEquals(1, ticks[0]);
    }

    /** The list of the home page of this class. */
    private static RecyclerView list(MainActivity activity, Class<? extends Fragment> page) {
        // Searches only the fragments the support manager holds, so the page must already be
        // created; a missing page fails the test with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(page + " not shown");
    }
}
