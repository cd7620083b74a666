/*
 * Opens a detail screen from an intent that carries a type code and an id. Only TYPE_MATCH adds
 * content, a NewsVideoFragment for that id.
 */
package nl.dortadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nl.dortadex.R;
import nl.dortadex.fragment.NewsVideoFragment;

/**
 * Detail screen; type TYPE_MATCH shows the video pager of the match with the given id.
 */
public class DetailActivity extends BaseActivity {

    public static final int TYPE_MATCH = 8;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";

    public static void start(Activity a, int type, long id) {
        a.startActivity(new Intent(a, DetailActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_detail);
        // The check on savedInstanceState matters because on recreation the fragment manager
        // restores the fragment it already holds, and adding again would stack a second copy. Any
        // other type leaves the container empty, and a missing id reads as 0.
        if (savedInstanceState == null && getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_MATCH) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewsVideoFragment.getInstance(getIntent().getLongExtra(EXTRA_ID, 0), 0))
                    .commit();
        }
    }
}
