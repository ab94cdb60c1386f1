package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the float scenarios on the older float, which the base setup shows once the app's metadata
 * asks for it. A tap fans its menu out in a separate window that replaces the icon. Clicking a
 * fanned view, by id or by child index, opens the overlay, and shrink closes the overlay before
 * the next entry. Sleeps keep taps apart, because taps close together count as one.
 */
public class FloatOldTest extends FloatTest {

    /** Fans the old float's menu out from its icon and taps one of its views. */
    private void openEntry(WindowFloatViewOld old, int id, int index) throws InterruptedException {
        Thread.sleep(500); // taps closer than that are taken for one
        tap(old.rootView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An id of 0 picks the fan's child at index; any other id is looked up inside the fan.
        ViewGroup fan = (ViewGroup) old.animationView.getChildAt(0);
        (id != 0 ? fan.findViewById(id) : fan.getChildAt(index)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void shrink() {
        find(R.id.small).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The settings ask for the older float before the SDK's init shows it. */
    @Before
    @Override
    public void startFloat() throws Exception {
        // The flag is written into the package info that the package manager returns, so the app
        // reads it from its own metadata.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("bloc_float_old", true);
        super.startFloat();
        Thread.sleep(500); // so a tap of the test before is not taken for this one's first
    }

    @Test
    public void oldFloatFansItsMenuAndFallsBackToPngScreenshots() throws Exception {
        final WindowFloatViewOld old = (WindowFloatViewOld) FloatService.getInstance(activity).getFloatView("window");
        assertTrue(windows().contains(old.rootView));

        // a tap fans the menu out in a window over the game; its background folds it back
        tap(old.rootView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The fan lives in its own window; that window's root view is also the background that
        // folds the menu.
        View menu = old.animationView.getRootView();
        assertTrue(windows().contains(menu));
        assertFalse(windows().contains(old.rootView));
        // The fan holds six views: the label at index 0 and the views that openEntry reaches by id
        // or by index.
        assertEquals(6, ((ViewGroup) old.animationView.getChildAt(0)).getChildCount());
        menu.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(windows().contains(menu));
        assertTrue(windows().contains(old.rootView));

        // the entries: main (home), publish, screenshot (a PNG where the window cannot be copied)
        openEntry(old, 2222222, 0);
        assertTrue(NaviWindowController.isVisible());
        shrink();
        openEntry(old, 0, 3);
        assertNotNull(find(R.id.post_content));
        shrink();
        // At SDK level 23 this float still takes a screenshot, falling back to a PNG file, while
        // the newer float refuses; the finally block restores 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            openEntry(old, 0, 4);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        final NaviWindowController overlay = NaviWindowController.getInstance(activity);
        waitFor(() -> overlay.getImageCount() == 1);
        // The first file listed in the screenshot directory ends in .png.
        assertTrue(new File(AppHolder.instance.screenshotDir).list()[0].endsWith(".png"));

        shrink();
        // Clicking this view removes the float, so afterwards neither the icon window nor the fan
        // window is on screen.
        openEntry(old, 1121212, 0);
        assertFalse(windows().contains(old.rootView));
        assertFalse(windows().contains(menu));
    }

    @Test
    public void aMenuFannedFromTheRightHidesItsDeleteButtonAndLabelAsItFolds() {
        final WindowFloatViewOld old = (WindowFloatViewOld) FloatService.getInstance(activity).getFloatView("window");
        // Dragging to x 500 puts the icon on the right, so the fan opens from that side.
        drag(old.rootView, 500, 100);
        tap(old.rootView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup fan = (ViewGroup) old.animationView.getChildAt(0);
        View label = fan.getChildAt(0);
        View delete = fan.findViewById(1121212);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The delete view and the label turn GONE as soon as the fold starts, before the looper
        // runs; the icon window comes back only after the idle.
        old.animationView.getRootView().performClick();
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows().contains(old.rootView));
    }
}
