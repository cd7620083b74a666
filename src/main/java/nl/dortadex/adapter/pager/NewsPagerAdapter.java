/*
 * Feeds a swipe pager with one article-detail fragment per article. The state adapter can drop
 * off-screen fragments and keep only their saved state.
 */
package nl.dortadex.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.dortadex.database.model.Article;
import nl.dortadex.fragment.NewsDetailFragment;

/**
 * Pager of articles, one NewsDetailFragment a page.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Article> mItems = new ArrayList<Article>();

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list need
     * another setItems call to show.
     */
    public void setItems(List<Article> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public Article getObject(int position) {
        return mItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Called whenever the pager needs a fresh page, so each call builds a new fragment.
        return NewsDetailFragment.getInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
