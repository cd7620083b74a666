/*
 * Shows the matches of the current round in a list. The list is fed from a local content provider
 * table and refreshed from the backend. On resume, or on a Refresh event, the fragment starts
 * loader 8 over the play-round table and asks the webservice for the round's matches. The Retrofit
 * success callback stores those matches and rebuilds the play-round rows. onLoadFinished turns the
 * loader's rows into Match objects for the adapter. The loading indicator is shown only on forced
 * refreshes, and it is hidden on network success, on failure, or when the loader returns at least
 * one row.
 */
package nl.dortadex.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import nl.dortadex.App;
import nl.dortadex.BuildConfig;
import nl.dortadex.R;
import nl.dortadex.activity.DetailActivity;
import nl.dortadex.adapter.recycler.BaseRecyclerAdapter;
import nl.dortadex.adapter.recycler.PlayRoundRecyclerAdapter;
import nl.dortadex.backend.Backend;
import nl.dortadex.database.helpers.BatchJob;
import nl.dortadex.database.model.Match;
import nl.dortadex.database.model.PlayRoundMatch;
import nl.dortadex.database.model.PlayRoundMatchColumns;
import nl.dortadex.database.model.PlayRoundMatchLoader;
import nl.dortadex.database.model.PlayRoundMatchSelection;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.MenuItemSkeleton;
import nl.dortadex.service.Refresh;
import nl.dortadex.view.EmptyRecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayRoundFragment extends HomeFragment implements Callback<ArrayList<Match>>, LoaderManager.LoaderCallbacks<PlayRoundMatchLoader.Result>, BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = PlayRoundFragment.class.getSimpleName();
    @InjectView(R.id.recyclerview)
    EmptyRecyclerView mRecyclerView;

    private PlayRoundRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this fragment as the play-round menu entry for the HomeFragment base class before
        // any view is built.
        mType = MenuItemSkeleton.Type.PLAY_ROUND;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewWithLayout(inflater, container, savedInstanceState, R.layout.fragment_playround, MenuItemSkeleton.Type.PLAY_ROUND);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new PlayRoundRecyclerAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(ButterKnife.findById(view, android.R.id.empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume passes a forced refresh, so the loader and the network request run even
        // while the user-visible hint is false, and the loading indicator is shown.
        onRefresh(new Refresh(true));
    }

    @Subscribe
    public void onRefresh(Refresh refresh) {
        // Refreshes that are not forced only act while this page is visible to the user, so pages
        // that are off screen do not start a request.
        if (getUserVisibleHint() || refresh.isForced()) {
            // initLoader reuses loader 8 if it already exists, so repeated refreshes do not
            // recreate it; the id has to match the one destroyed in onDestroyView.
            getLoaderManager().initLoader(8, null, this);
            Backend.getInstance(getActivity()).getWebservice().getRelevantRoundMatches(this);
            if (refresh.isForced()) {
                mRecyclerView.setLoadingVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops loader 8 together with the view, so a later load does not deliver rows to the
        // adapter and recycler view of a destroyed view.
        getLoaderManager().destroyLoader(8);
    }

    public void success(ArrayList<Match> matches, Response response) {
        // Matches are written to their own table through BatchJob first. The play-round table is
        // then cleared and rebuilt with one row per match, dated by its starting time. The
        // resolver comes from App.getActiveActivity() rather than getActivity().
        BatchJob.execute(App.getActiveActivity().getContentResolver(), matches, null);
        // Clears the play-round rows before the new ones are saved, so matches from an earlier
        // response do not stay in the list.
        new PlayRoundMatchSelection().delete(App.getActiveActivity().getContentResolver());
        for (Match m : matches) {
            PlayRoundMatch roundMatch = new PlayRoundMatch();
            roundMatch.setMatch(m);
            roundMatch.setDate(m.getStartingTime());
            roundMatch.save(App.getActiveActivity().getContentResolver());
        }
        mRecyclerView.setLoadingVisibility(View.GONE);
    }

    public void failure(RetrofitError retrofitError) {
        mRecyclerView.setLoadingVisibility(View.GONE);
        if(getActivity() != null) {
            // The HTTP status is appended only when the error carries a response, e.g.
            // "Networkerror 500". A failure without a response shows just "Networkerror ".
            Toast.makeText(getActivity(), "Networkerror " + ((retrofitError != null && retrofitError.getResponse() != null) ? retrofitError.getResponse().getStatus() + "" : ""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Loader<PlayRoundMatchLoader.Result> onCreateLoader(int id, Bundle args) {
        // Reads all play-round rows, sorted by date ascending; the trailing 1 is passed to
        // PlayRoundMatchLoader as it stands.
        return new PlayRoundMatchLoader(getActivity(), PlayRoundMatchColumns.CONTENT_URI, null, new PlayRoundMatchSelection(), "date ASC", 1);
    }

    @Override
    public void onLoadFinished(Loader<PlayRoundMatchLoader.Result> loader, PlayRoundMatchLoader.Result result) {
        ArrayList<Match> matches = new ArrayList<Match>();
        for (PlayRoundMatch roundMatch : result.getItems()) {
            matches.add(roundMatch.getMatch());
        }
        mAdapter.setData(matches);
        // After each load, jumps to the position the adapter reports for the app's own club.
        mRecyclerView.scrollToPosition(mAdapter.getPositionForTeam(BuildConfig.CLUB_ID));
        // An empty result keeps the indicator up, because the network request may still be filling
        // the table.
        if (matches.size() > 0) {
            mRecyclerView.setLoadingVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<PlayRoundMatchLoader.Result> loader) {
        // Empties the list when the loader's data is reset.
        mAdapter.setData(new ArrayList<Match>());
    }

    @Override
    public void onItemClick(View itemView, int position, Object m) {
        // Only matches that this club plays, home or away, open details. Taps on other rows are
        // ignored.
        if (((Match)m).homeClubId == BuildConfig.CLUB_ID || ((Match)m).awayClubId == BuildConfig.CLUB_ID) {
            DetailActivity.start(getActivity(), DetailActivity.TYPE_MATCH, ((Match)m).getId());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a "game rounds" screen view is sent.
        if (isVisibleToUser) {
            track();
        }
    }

    public void track() {
        // With TRACKER_ALL the view goes only to trackers already created by TrackingManager.
        TrackingManager.sendView(TrackingManager.TRACKER_ALL, TrackingManager.Screens.GAME_ROUNDS);
    }

}
