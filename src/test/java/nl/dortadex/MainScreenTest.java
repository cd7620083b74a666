package nl.dortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.util.concurrent.Callable;

import nl.dortadex.activity.DetailActivity;
import nl.dortadex.activity.MainActivity;
import nl.dortadex.database.model.Match;
import nl.dortadex.fragment.MatchListFragment;
import nl.dortadex.adapter.recycler.MatchListRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestCase {

    @Test
    public void showsClubMatchesNewestFirstAndOpensTheMatchVideos() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = list(activity, MatchListFragment.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        MatchListRecyclerAdapter adapter = (MatchListRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < 3; i++) {
            Match m = adapter.getItem(i);
            assertTrue(m.homeClubId == 425 || m.awayClubId == 425);
            assertTrue(i == 0 || adapter.getItem(i - 1).getStartingTime() > m.getStartingTime());
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra(DetailActivity.EXTRA_TYPE, 0));
        assertEquals(adapter.getItem(2).getId(), next.getLongExtra(DetailActivity.EXTRA_ID, 0));
    }

    /** The list of the home page of this class. */
    static RecyclerView list(MainActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(page + " not shown");
    }
}
