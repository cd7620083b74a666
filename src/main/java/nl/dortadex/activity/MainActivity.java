/*
 * Hosts a swipe pager whose pages follow the declaration order of MenuItemSkeleton.Type, and turns
 * the type in a launching or re-delivered intent into the page shown. Page position and the type's
 * ordinal are the same number, so reordering the enum reorders the pages and the pages the menu
 * opens.
 */
package nl.dortadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import nl.dortadex.R;
import nl.dortadex.fragment.MatchListFragment;
import nl.dortadex.fragment.PlayRoundFragment;
import nl.dortadex.model.MenuItemSkeleton;

/**
 * Launcher screen: a pager with one home page per MenuItemSkeleton.Type.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_main);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // PLAY_ROUND gets the play-round page, and every other type gets a match list.
                switch (MenuItemSkeleton.Type.values()[position]) {
                    case PLAY_ROUND:
                        return new PlayRoundFragment();
                    default:
                        return new MatchListFragment();
                }
            }

            @Override
            public int getCount() {
                return MenuItemSkeleton.Type.values().length;
            }
        });
        showType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new type rather than
        // the one the activity was first started with.
        setIntent(intent);
        showType(intent);
    }

    private void showType(Intent intent) {
        MenuItemSkeleton.Type type = (MenuItemSkeleton.Type) intent.getSerializableExtra(EXTRA_TYPE);
        // An intent without the extra, such as a plain launch, leaves the pager on its current
        // page.
        if (type != null) {
            mPager.setCurrentItem(type.ordinal());
        }
    }
}
