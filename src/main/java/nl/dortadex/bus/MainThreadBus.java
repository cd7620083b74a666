/*
 * Lets any thread post Otto events while subscribers always run on the main thread.
 */
package nl.dortadex.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Otto bus that delivers posts on the main thread, whichever thread posts.
 */
public class MainThreadBus extends Bus {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        // On the main thread the event is delivered at once. From any other thread it is queued,
        // so post returns before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches Otto's post directly instead of going back
                    // through this override.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
