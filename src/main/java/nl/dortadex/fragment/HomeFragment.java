/*
 * Records which home page type a fragment shows, then hands inflation to BaseFragment. The
 * fragment is registered on the app bus only between onResume and onPause, so a paused page
 * receives no bus events.
 */
package nl.dortadex.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.dortadex.App;
import nl.dortadex.model.MenuItemSkeleton;

/**
 * A page of the main screen; registered on the event bus while resumed.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Stays null until the five-argument onCreateViewWithLayout has run.
     */
    protected MenuItemSkeleton.Type mType;

    protected View onCreateViewWithLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, @LayoutRes int layoutRes, MenuItemSkeleton.Type type) {
        mType = type;
        return onCreateViewWithLayout(inflater, container, savedInstanceState, layoutRes);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getBus().unregister(this);
    }
}
