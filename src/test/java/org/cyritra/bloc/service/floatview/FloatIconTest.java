package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.HeroUsdkController;
import org.cyritra.bloc.app.AppHolder;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drags the window float's icon across the base class's screen and checks where the window lands:
 * the gravity and y in its layout params, plus the place saved in AppHolder. A drop snaps to the
 * nearer side edge and is pushed out of the top and bottom bands. After a few seconds untouched,
 * the icon fades and tucks part-way past the edge. A new game activity shows the float again at
 * its saved place.
 */
public class FloatIconTest extends FloatTest {

    /**
     * The window stays at x 0 under Gravity.TOP, and its side comes only from the LEFT or RIGHT
     * gravity bit, so y is the only number that varies.
     */
    private static void assertPlace(WindowFloatView view, int gravity, int y) {
        assertEquals(gravity | Gravity.TOP, view.floatParams.gravity);
        assertEquals(0, view.floatParams.x);
        assertEquals(y, view.floatParams.y);
    }

    @Test
    public void iconSnapsToTheNearerEdgeAndFadesWhenUntouched() throws Exception {
        WindowFloatView view = floatView();
        assertTrue(windows().contains(view.rootView));
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());

        // 640 x 360: the right half, above the top band (360 / 5 = 72); the slide ends there.
        drag(view.iconLayout, 500, 20);
        // The place is also saved to AppHolder as x 0 and y 72, and the last test relies on that
        // saved value to restore the float.
        assertPlace(view, Gravity.RIGHT, 72);
        assertEquals(0, AppHolder.floatX);
        assertEquals(72, AppHolder.floatY);

        // Over three seconds of wall time and then a looper idle let the untouched delay run, so
        // the icon drops to 0.2 alpha and a -24 right margin pushes it past the edge.
        Thread.sleep(3300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) view.iconLayout.getLayoutParams();
        assertEquals(0.2f, view.iconLayout.getAlpha(), 0.001f);
        assertEquals(-24, margins.rightMargin);
        // Any touch brings back full alpha and the zero margin before the drag even ends.
        touch(view.iconLayout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view.iconLayout, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals(1f, view.iconLayout.getAlpha(), 0.001f);
        assertEquals(0, margins.rightMargin);
        touch(view.iconLayout, MotionEvent.ACTION_UP, 30, 30);

        drag(view.iconLayout, 100, 200);
        assertPlace(view, Gravity.LEFT, 200);
        // A drop at y 330 is below 288 (four fifths of 360), inside the bottom band, so the icon
        // ends up at 264 instead.
        drag(view.iconLayout, 100, 330);
        assertPlace(view, Gravity.LEFT, 264);

        // With a notch only two spans near the middle move the icon up or down; elsewhere in the
        // middle band it stays where it was dropped.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // This float is built and shown only after the feature is set, so it follows the notched
        // rules.
        WindowFloatView notched = new WindowFloatView(activity);
        notched.show();
        // On the notched screen, 150 is moved up to 72 and 200 down to 264, while 180, lying
        // between those spans, stays where it was dropped.
        drag(notched.iconLayout, 100, 150);
        assertPlace(notched, Gravity.LEFT, 72);
        drag(notched.iconLayout, 100, 200);
        assertPlace(notched, Gravity.LEFT, 264);
        drag(notched.iconLayout, 100, 180);
        assertPlace(notched, Gravity.LEFT, 180);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void inPortraitTheIconSnapsToTheNearerEdgeOfTheScreenAsItStands() {
        // 360 x 640: the right half, in the middle band (640 / 5 = 128 to 512)
        drag(floatView().iconLayout, 250, 400);
        // 250 plus 10 is past half of 360, so the icon goes right; 400 lies between 128 and 512,
        // so y is kept.
        assertPlace(floatView(), Gravity.RIGHT, 400);
    }

    @Test
    public void aNewGameActivityShowsTheFloatWhereItWasLeft() {
        // This drag saves the right edge and y 100 in AppHolder before a new AppActivity is built.
        drag(floatView().iconLayout, 500, 100);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Both init flags are cleared so that init runs again for the new activity instead of
        // being skipped.
        HeroUsdkController._hasInited = HeroUsdkController._isTryingInit = false;
        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
        assertPlace(floatView(), Gravity.RIGHT, 100);
        assertTrue(floatView().onRight);
    }
}
