/*
 * Shows the matches of the club set in BuildConfig.CLUB_ID as a list, filled from the local
 * database and refreshed from the web service. Each refresh, on resume or on an Otto Refresh
 * event, starts the database loader and a network request. A successful response is written to the
 * database by BatchJob, and the list itself is filled only by the loader. Both the loader result
 * and the network success try to scroll once to the adapter's most relevant position, and they
 * share the autoPosition flag for this.
 */
package nl.dortadex.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import nl.dortadex.adapter.recycler.MatchListRecyclerAdapter;
import nl.dortadex.backend.Backend;
import nl.dortadex.database.helpers.BatchJob;
import nl.dortadex.database.model.Match;
import nl.dortadex.database.model.MatchColumns;
import nl.dortadex.database.model.MatchLoader;
import nl.dortadex.database.model.MatchSelection;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.MenuItemSkeleton;
import nl.dortadex.service.Refresh;
import nl.dortadex.view.EmptyRecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchListFragment extends HomeFragment
        implements Callback<ArrayList<Match>>, // Retrofit
        LoaderManager.LoaderCallbacks<MatchLoader.Result>, // SQLite (loader)
        BaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "MatchListFragment";

    @InjectView(R.id.recyclerview)
    EmptyRecyclerView mRecyclerView;

    private MatchListRecyclerAdapter mAdapter;
    /**
     * Stays true until one scroll to the most relevant position has happened. success and
     * onLoadFinished both check it, so whichever first gets a non-null position scrolls, and later
     * results leave the user's position alone.
     */
    private boolean autoPosition = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = MenuItemSkeleton.Type.MATCH_LIST;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewWithLayout(inflater, container, savedInstanceState, R.layout.fragment_match_list,
                MenuItemSkeleton.Type.MATCH_LIST);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new MatchListRecyclerAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(ButterKnife.findById(view, android.R.id.empty));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader id 2 matches the id used in onRefresh, and destroying it with the view stops
        // results being delivered to a recycler view that no longer exists.
        getLoaderManager().destroyLoader(2);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The refresh is forced, so data reloads and the loading indicator shows on every resume,
        // even when getUserVisibleHint is false.
        onRefresh(new Refresh(true));
    }

    @Subscribe
    public void onRefresh(Refresh refresh) {
        // Events from the bus are ignored while the page is hidden, unless forced. initLoader
        // creates loader 2 on the first call and reuses the existing one afterwards, delivering
        // its latest data again if it has any.
        if (getUserVisibleHint() || refresh.isForced()) { // only refresh when visible (or when forced)

            // (re)-start the loader
            getLoaderManager().initLoader(2, null, this);

            // Downloading
            Backend.getInstance(getActivity()).getWebservice().getMatches(this);

            // Show loading
            if (refresh.isForced()) {
                // Only forced refreshes show the indicator; success, failure or a non-empty loader
                // result hide it.
                mRecyclerView.setLoadingVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The response is not handed to the adapter: it is saved to the database, and the list changes
     * only through the loader's result.
     */
    @Override
    public void success(ArrayList<Match> matches, Response response) {

        // Save in db
        BatchJob.execute(App.getActiveActivity().getContentResolver(), matches, null);

        // Hide loading
        mRecyclerView.setLoadingVisibility(View.GONE);

        // Handle auto scroll
        Log.d(TAG, "autoPosition: " + autoPosition);
        // The position comes from whatever the adapter holds now, so it can be null before the
        // loader has delivered items; autoPosition then stays true for the next attempt.
        if (autoPosition) {
            Integer position = mAdapter.getMostRelevantPosition();
            if (position != null) {
                Log.d(TAG, "Scrolling to position [" + position + "] of [" + mAdapter.getItemCount() + "].");
                mRecyclerView.scrollToPosition(position);
                autoPosition = false;
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Hide loading
        mRecyclerView.setLoadingVisibility(View.GONE);

        // Show error if failed
        if (getActivity() != null) {
            // Stays empty when there is no HTTP response, such as a connection failure, so the
            // toast reads "Networkerror "; a 500 response gives "Networkerror 500".
            String cause = "";
            if (error != null && error.getResponse() != null) {
                cause = String.valueOf(error.getResponse().getStatus());
            }
            Toast.makeText(getActivity(), "Networkerror " + cause, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Loader<MatchLoader.Result> onCreateLoader(int i, Bundle bundle) {
        // Matches where this club is either the home or the away side, newest start time first.
        return new MatchLoader(getActivity(), MatchColumns.CONTENT_URI, null,
                new MatchSelection().homeClubId((long) BuildConfig.CLUB_ID).or().awayClubId((long) BuildConfig.CLUB_ID),
                "start_time_epoch" + " DESC", 0);
    }

    @Override
    public void onLoadFinished(Loader<MatchLoader.Result> loader, MatchLoader.Result data) {
        // Set data
        mAdapter.setData(data.getItems());

        // Hide loading once there are items
        if (data.getItems().size() > 0) {
            // With an empty database the indicator stays up until the network request ends.
            mRecyclerView.setLoadingVisibility(View.GONE);
        }
        // Handle auto scroll
        Log.d(TAG, "autoPosition: " + autoPosition);
        if (autoPosition) {
            Integer position = mAdapter.getMostRelevantPosition();
            if (position != null) {
                Log.d(TAG, "Scrolling to position [" + position + "] of [" + mAdapter.getItemCount() + "].");
                mRecyclerView.scrollToPosition(position);
                autoPosition = false;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<MatchLoader.Result> loader) {
        mAdapter.clearData();
    }

    @Override
    public void onItemClick(View v, int position, Object item) {
        // The item is cast to Match, so the adapter must pass Match objects, and the detail screen
        // opens by the match id.
        DetailActivity.start(getActivity(), DetailActivity.TYPE_MATCH, ((Match) item).getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A screen view is sent each time the hint turns true.
        if (isVisibleToUser) track();
    }

    public void track() {
        TrackingManager.sendView(TrackingManager.TRACKER_ALL, TrackingManager.Screens.MATCHES);
    }

}
