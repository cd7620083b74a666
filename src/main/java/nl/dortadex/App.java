package nl.dortadex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tagmanager.TagManager;

import io.fabric.sdk.android.Fabric;

import nl.dortadex.activity.BaseActivity;
import nl.dortadex.backend.Backend;
import nl.dortadex.bus.MainThreadBus;
import nl.dortadex.database.model.Home;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.service.AutoRefreshBackgroundService;
import nl.thecapitals.datalayerlib.DataLayerLib;
import nl.thecapitals.util.PrefUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Process-wide state kept in statics: the count of resumed activities, the event bus, the tag
 * manager and the binder to the auto refresh service.
 */
public class App extends Application {

    private final static String TAG = "APP";
    
    // Number of resumed activities and the interval of the auto refresh service
    private static int mUiCounter = 0;
    /**
     * Interval handed to the service on every start call: 40000 ms is 40 seconds. It is not final,
     * so a changed value applies from the next start.
     */
    public static long REFRESH_TIME_MS = 40000;

    // The currently active activity
    private static BaseActivity sActiveActivity;


    /**
     * Backend holder
     */
    private static TagManager sTagManager;
    private static MainThreadBus sBus;

    /**
     * Service holders
     */
    private static Intent mRefreshService;
    private static AutoRefreshBackgroundService.LocalBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        DataLayerLib.setDebug(BuildConfig.DEBUG);

        // Default font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_exo))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Preferences
        PrefUtils.init(this);

        TrackingManager.initialise(this);

        // Setup the event bus and the tag manager
        sBus = new MainThreadBus();
        sTagManager = TagManager.getInstance(this);
        sTagManager.setVerboseLoggingEnabled(BuildConfig.DEBUG);

        // Setup the LifeCycleCallback to update the running service
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // Android pauses the old activity before resuming the new one. On every screen
                // switch the count therefore goes 1 to 0 to 1, which stops the service and then
                // starts it again.
                mUiCounter++;
                updateRefreshService(activity, mUiCounter);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                mUiCounter--;
                updateRefreshService(activity, mUiCounter);
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // Fetches the club home once per process start. A failure is ignored, so whatever home was
        // saved before is kept.
        Backend.getInstance(this).getWebservice().getClubHome(new Callback<Home>() {
            @Override
            public void success(Home home, Response response) {
                home.save(getContentResolver());
            }

            @Override
            public void failure(RetrofitError error) {}
        });


    }

    /**
     * Check if the App is running in the background or not. Handy when to query the webservice.
     *
     * @return true when app is running in the background
     */
    public static boolean isInBackground(){
        // Also true before the first activity has resumed, when the count is still 0.
        return mUiCounter < 1;
    }


    /**
     * SET/GETTERS
     */

    public static BaseActivity getActiveActivity() {
        return sActiveActivity;
    }

    public static void setActiveActivity(BaseActivity activity) {
        sActiveActivity = activity;
    }

    public static TagManager getTagManager() {
        return sTagManager;
    }

    public static MainThreadBus getBus() {
        return sBus;
    }

    /**
     * Start the auto refresh service and keep a local reference to it to issue commands.
     *
     * @param c  The Context. Can be any application context as ServiceConnection resides in
     *           application Context.
     */
    public static void start(Context c) {
        Log.i(TAG, "startLive");
        // A non-null binder means the service is already bound, so it is restarted directly
        // instead of being bound again.
        if (mBinder != null) {
            mBinder.getService().start(REFRESH_TIME_MS);
        } else {
            mRefreshService = new Intent(c, AutoRefreshBackgroundService.class);
            // Binding is asynchronous; the service only starts in onServiceConnected.
            c.getApplicationContext().bindService(mRefreshService, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stop the auto refresh service
     *
     * @param c  The Context. Please provide an application context.
     */
    public static void stop(Context c) {
        Log.i(TAG, "stop");
        // Stopping does not unbind, so the binder stays set and the next start reuses it.
        mRefreshService = null;
        if (mBinder != null) {
            mBinder.getService().stop();
            mBinder.getService().stopSelf();
        }
    }

    /**
     * Update the refresh service: when activities are visible it will start the
     * service, when none are visible the service will stop.
     *
     * @param context     The context
     * @param uiCounted   The amount of Activities that are visible at some time.
     */
    public static void updateRefreshService(Context context, int uiCounted) {
        // Only an exact zero stops the service; any other count starts it.
        if (uiCounted == 0) {
            // No UI is visible, stop the service
            App.stop(context);
        } else {
            // UI is visible again, start the service
            App.start(context);
        }
    }


    /**
     * Service connection with helper methods
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            // The cast requires the service to run in this process and return its LocalBinder.
            mBinder = (AutoRefreshBackgroundService.LocalBinder) service;
            // A stop before the bind completed cleared the intent: the service waits for the next start.
            if (mRefreshService != null) {
                mBinder.getService().start(REFRESH_TIME_MS);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Clearing the binder makes the next start bind anew.
            mBinder = null;
            Log.e(TAG, "Service disconnec");
        }
    };







}
