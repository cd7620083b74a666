/*
 * Pages through the video articles of one match. getInstance puts the match id and a start page in
 * the arguments; onCreate reads them and creates the pager adapter, and onViewCreated attaches it.
 * The loader started in onActivityCreated queries articles of type "video" with that match id. Its
 * result fills the adapter, and the start page is applied on the first result only.
 */
package nl.dortadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import hugo.weaving.DebugLog;

import nl.dortadex.R;
import nl.dortadex.adapter.pager.NewsPagerAdapter;
import nl.dortadex.database.model.Article;
import nl.dortadex.database.model.ArticleColumns;
import nl.dortadex.database.model.ArticleLoader;
import nl.dortadex.database.model.ArticleSelection;

public class NewsVideoFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ArticleLoader.Result>, ViewPager.OnPageChangeListener {

    public static final String ARG_POSITION = "ARG_POS";
    public static final String ARG_ID = "ARG_ID";
    @InjectView(R.id.pager)
    ViewPager pager;

    // Data
    private NewsPagerAdapter mAdapter;
    /**
     * The page to open when the first result arrives; it is set to -1 afterwards so later results
     * keep the user's page.
     */
    private int mInitialSelection;
    private long mMatchId;

    @DebugLog
    public static NewsVideoFragment getInstance(long matchId, int initPosition) {
        NewsVideoFragment fragment = new NewsVideoFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, matchId);
        bundle.putInt(ARG_POSITION, initPosition);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        mInitialSelection = getArguments().getInt(ARG_POSITION, 0);
        // Missing arguments default to match id 0 and page 0.
        mMatchId = getArguments().getLong(ARG_ID, 0);
        // The adapter gets the child fragment manager, which ties its pages to this fragment.
        mAdapter = new NewsPagerAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewWithLayout(inflater, container, null, R.layout.fragment_pager_news);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader id 0 matches the one started in onActivityCreated.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pager
        pager.addOnPageChangeListener(this);
        pager.setAdapter(mAdapter);
    }

    @Override
    public Loader<ArticleLoader.Result> onCreateLoader(int i, Bundle bundle) {
        // A null sort order leaves the row order to the content provider.
        return new ArticleLoader(getActivity(), ArticleColumns.CONTENT_URI, ArticleColumns.FULL_PROJECTION,
                new ArticleSelection().type("video").and().matchId(mMatchId), null, 0);
    }

    @Override
    public void onLoadFinished(Loader<ArticleLoader.Result> articleLoaderResultLoader, ArticleLoader.Result result) {
        // Set data
        mAdapter.setItems(result.getItems());

        // Current item?
        if (mInitialSelection >= 0) {
            // Passing false jumps to the page without the scroll animation.
            pager.setCurrentItem(mInitialSelection, false);
            mInitialSelection = -1;
        }
    }

    @Override
    public void onLoaderReset(      Loader<ArticleLoader.Result> articleLoaderResultLoader) {
    }

    public Article getArticle() {
        // Returns the article of the page on screen, using the pager's current index into the
        // adapter.
        return mAdapter.getObject(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
