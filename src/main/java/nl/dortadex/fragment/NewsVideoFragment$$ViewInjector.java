package nl.dortadex.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import nl.dortadex.R;

/**
 * Binds the pager field on inject and clears it on reset. Inject fails if the layout has no
 * R.id.pager view.
 */
public class NewsVideoFragment$$ViewInjector<T extends nl.dortadex.fragment.NewsVideoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    // Clearing the field stops the fragment from holding on to a destroyed view.
    target.pager = null;
  }
}
