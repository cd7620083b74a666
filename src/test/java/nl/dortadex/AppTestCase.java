package nl.dortadex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.drawable.DrawableInflater;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.Map;

import java.util.concurrent.Callable;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import nl.dortadex.service.AutoRefreshBackgroundService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests: the backend stand-in listens where the endpoint points before Robolectric creates the App,
 * and binding the refresh service hands over the real service, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String ANIMATION_SCALE_LIST = "com.android.internal.graphics.drawable.AnimationScaleListDrawable";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start(8089);
    }

    @Before
    public void bindRefreshService() throws Exception {
        // App keeps the screen count and the binder in statics, which outlive a test's App
        ReflectionHelpers.setStaticField(App.class, "mUiCounter", 0);
        ReflectionHelpers.setStaticField(App.class, "mBinder", null);
        // ButterKnife ignores clicks until a posted runnable runs; an earlier test's looper can end before it does
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AutoRefreshBackgroundService.class),
                Robolectric.setupService(AutoRefreshBackgroundService.class).onBind(null));
        // The app's class loader finds the platform's uninstrumented drawable class on the test class path, which
        // breaks every ProgressBar; hand the inflater the sandbox's class
        Map<String, Constructor<?>> constructors = ReflectionHelpers.getStaticField(DrawableInflater.class, "CONSTRUCTOR_MAP");
        constructors.put(ANIMATION_SCALE_LIST, ReflectionHelpers.loadClass(getClass().getClassLoader(), ANIMATION_SCALE_LIST).getConstructor());
    }

    /** Runs the main looper until the condition holds: network and loader results come from other threads. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
