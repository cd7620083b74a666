/*
 * Inflates a fragment's layout without attaching it to the container and binds its annotated views
 * with ButterKnife.inject. Those bindings are cleared with ButterKnife.reset once the view is
 * destroyed, so subclasses get bound views by returning onCreateViewWithLayout from onCreateView.
 */
package nl.dortadex.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base for all fragments: inflates the layout and injects its views.
 */
public class BaseFragment extends Fragment {

    protected View onCreateViewWithLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, @LayoutRes int layoutRes) {
        View view = inflater.inflate(layoutRes, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
