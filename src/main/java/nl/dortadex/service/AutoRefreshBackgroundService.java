/*
 * Hands itself out through LocalBinder so that a bound client can call start and stop. start
 * schedules mTick on a main-thread handler. Each tick posts a non-forced Refresh on the app bus
 * and reschedules itself after mIntervalMs, so ticks repeat until stop removes them.
 */
package nl.dortadex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import nl.dortadex.App;

/**
 * Bound service that posts a Refresh on the bus at a fixed interval while started.
 */
public class AutoRefreshBackgroundService extends Service {

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mIntervalMs;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            App.getBus().post(new Refresh(false));
            mHandler.postDelayed(this, mIntervalMs);
        }
    };

    public class LocalBinder extends Binder {
        public AutoRefreshBackgroundService getService() {
            return AutoRefreshBackgroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** (Re)starts the ticks, the first one after intervalMs. */
    public void start(long intervalMs) {
        // Stopping first means a repeated start never leaves two chains of ticks; start(1000)
        // called twice still posts one Refresh a second.
        stop();
        mIntervalMs = intervalMs;
        mHandler.postDelayed(mTick, intervalMs);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }
}
