package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.HeroUsdkController;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the game with the bloc server stand-in on a 640 x 360 landscape screen, then the SDK's
 * init, which shows the float window; touches reach the views as the screen hands them on.
 */
@Config(qualifiers = "w640dp-h360dp-mdpi")
public abstract class FloatTest extends GameTest {

    @Before
    public void startFloat() throws Exception {
        BlocServer.start(0);
        NaviWindowController.release();
        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
    }

    protected WindowFloatView floatView() {
        return (WindowFloatView) FloatService.getInstance(activity).getFloatView("window");
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The view with this id in any of the screen's windows, the last added first. */
    protected View find(int id) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper();
    }

    /** A drag that leaves the view's top left at (x, y) on the screen. */
    protected static void drag(View view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, x + 10, y + 10);
        touch(view, MotionEvent.ACTION_UP, x + 10, y + 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
