/*
 * Base for the app's screens: it wraps the context with the Calligraphy font wrapper and offers
 * onCreateWithLayout, which subclasses call in place of super.onCreate. That method sets the
 * orientation, records the activity as active in App, inflates the layout, injects views and sets
 * up the toolbar, in that order. While resumed, the activity is registered on the app's event bus
 * and is unregistered again on pause.
 */
package nl.dortadex.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import nl.dortadex.App;
import nl.dortadex.R;
import nl.dortadex.util.ImageUtils;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Optional injection leaves this null in layouts with no toolbar, which is why every toolbar
     * method checks for null.
     */
    @InjectView(R.id.toolbar) @Optional
    Toolbar mToolbar;


    protected void onCreateWithLayout(Bundle savedInstanceState, @LayoutRes int contentViewId) {
        onCreateWithLayout(savedInstanceState, contentViewId, true);
    }

    /**
     * With useOrientationMode false the orientation is left unchanged.
     */
    protected void onCreateWithLayout(Bundle savedInstanceState, @LayoutRes int contentViewId, boolean useOrientationMode) {
        if (useOrientationMode) {
            // A small screen is locked to portrait, and a large one to landscape, either way
            // round.
            boolean isLargeScreen = getResources().getBoolean(R.bool.is_large_screen);
            if (!isLargeScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // Called here, after the orientation request, so subclasses must not call super.onCreate
        // themselves.
        super.onCreate(savedInstanceState);
        App.setActiveActivity(this);
        // Views must be inflated before injection, and injection must come before setupToolbar,
        // which reads mToolbar.
        setContentView(contentViewId);
        // Inject the views
        ButterKnife.inject(this);
        // Setup the toolbar
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that the screen returning to the front becomes the active
        // activity once more.
        App.setActiveActivity(this);
        // Paired with the unregister in onPause, so the activity only gets bus events while it is
        // in the foreground.
        App.getBus().register(this);
        Timber.i("Register for otto: " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getBus().unregister(this);
        Timber.i("Remove registration for otto: " + this);
    }


    /**
     * Internal methods
     */

    public void setupToolbar() {
        if (mToolbar != null) {
            // Make sure parent activities have a back button or burger button
            if(this instanceof MainActivity){
                mToolbar.setNavigationIcon(ImageUtils.getTintedDrawable(this, R.drawable.btn_menu, R.color.text_toolbar));
                mToolbar.setTitleTextAppearance(this, R.style.TextAppearance_Bar);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuActivity.start(BaseActivity.this);
                    }
                });
            } else {

                mToolbar.setNavigationIcon(ImageUtils.getTintedDrawable(this, R.drawable.btn_back, R.color.text_toolbar));
                mToolbar.setTitleTextAppearance(this, R.style.TextAppearance_Bar);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtils.navigateUpFromSameTask(BaseActivity.this);
                    }
                });
            }

            // Setup the progressbar color
            ProgressBar progressBar = (ProgressBar) mToolbar.findViewById(R.id.progress);
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
            // By default, do not show the progressbar
            setToolbarProgressVisible(false);
        }
    }

    public void setToolbarProgressVisible(boolean visible) {
        if (mToolbar != null) {
            ProgressBar progressBar = (ProgressBar) mToolbar.findViewById(R.id.progress);
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the toolbar title changes, and without a toolbar the call does nothing.
     */
    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * Available getters for API subclasses
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
