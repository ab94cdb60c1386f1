package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens the window float's menu and follows each entry into the navigation overlay and back out.
 * openEntry taps the icon, clicks an entry and idles so the overlay opens; shrink closes the
 * overlay and checks that the icon window has returned before the next entry. The tests cover the
 * menu's layout on the left edge, the home page address, the publish and screenshot entries, and
 * the screenshot being refused both at SDK level 23 and at six images. They also cover each way
 * the menu closes, including delete, which removes the float and logs a state event.
 */
public class FloatMenuTest extends FloatTest {

    /** Opens the menu from the icon and taps its entry: 0 home, 1 publish, 2 screenshot. */
    private void openEntry(WindowFloatView view, int entry) {
        tap(view.iconLayout);
        // The menu parent's children are the entries in order; the home entry is a group whose
        // first child takes the click, while the others take it themselves.
        View item = ((ViewGroup) view.bigBgView.findViewById(R.id.bloc_window_float_menu_view_parent)).getChildAt(entry);
        (entry == 0 ? ((ViewGroup) item).getChildAt(0) : item).performClick();
        // One second of idle lets the menu close and the overlay open before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The overlay's shrink button: the overlay goes, the float comes back. */
    private void shrink(WindowFloatView view) {
        find(R.id.small).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(NaviWindowController.isVisible());
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());
        assertTrue(windows().contains(view.rootView));
    }

    @Test
    public void menuEntriesOpenTheOverlay() throws Exception {
        WindowFloatView view = floatView();
        tap(view.iconLayout);
        assertTrue(windows().contains(view.bigBgView));
        assertEquals(View.GONE, view.iconLayout.getVisibility());
        assertEquals(View.VISIBLE, view.leftMenuRoot.getVisibility());
        assertEquals(View.GONE, view.rightMenuRoot.getVisibility());
        // The icon starts on the left here, so only the left menu shows, and its top margin
        // follows the icon's anchor y.
        assertEquals(view.anchorPoint.y, ((FrameLayout.LayoutParams) view.leftMenuRoot.getLayoutParams()).topMargin);
        assertEquals(3, ((ViewGroup) view.bigBgView.findViewById(R.id.bloc_window_float_menu_view_parent)).getChildCount());
        // Clicking the background closes the menu, so openEntry can start again from the icon.
        view.bigBgView.performClick();

        openEntry(view, 0);
        assertFalse(windows().contains(view.bigBgView));
        assertTrue(NaviWindowController.isVisible());
        String url = shadowOf((WebView) find(R.id.browser_webview)).getLastLoadedUrl();
        // The home page loads the strategy address with gameid 101 and a data parameter appended.
        assertTrue(url, url.startsWith(UrlConfig.ADDRESS_STRATEGY.getUrl() + "?&gameid=101&data="));

        shrink(view);
        openEntry(view, 1);
        assertTrue(NaviWindowController.isVisible());
        assertNotNull(find(R.id.post_content));

        shrink(view);
        openEntry(view, 2);
        final NaviWindowController overlay = NaviWindowController.getInstance(activity);
        // waitFor polls and idles until the capture has added one image to the overlay.
        waitFor(() -> overlay.getImageCount() == 1);
        assertTrue(NaviWindowController.isVisible());

        shrink(view);
        // With SDK_INT set to 23, the screenshot entry shows a toast and leaves the icon visible;
        // the finally block restores 35 even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            openEntry(view, 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("当前系统不支持截图", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());

        // Five more openPage calls add five images, making six with the first screenshot, so the
        // next screenshot is refused at the limit.
        for (int i = 0; i < 5; i++) {
            overlay.openPage(1, activity.getFilesDir().getPath());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        shrink(view);
        openEntry(view, 2);
        assertEquals(6, overlay.getImageCount());
        assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());
    }

    @Test
    public void publishAndScreenshotOpenTheOverlayFromAFreshStart() throws Exception {
        openEntry(floatView(), 1);
        assertTrue(NaviWindowController.isVisible());
        assertNotNull(find(R.id.post_content));
        // closed, the overlay is built again by the next entry
        find(R.id.close).performClick();
        // showFloatView with the "window" type shows the float again so the screenshot entry can
        // be reached.
        BlocManager.showFloatView(activity, "window");
        openEntry(floatView(), 2);
        final NaviWindowController overlay = NaviWindowController.getInstance(activity);
        waitFor(() -> overlay.getImageCount() == 1);
        assertTrue(NaviWindowController.isVisible());
    }

    @Test
    public void menuClosesFromItsBackgroundCollapseButtonsAndDelete() {
        WindowFloatView view = floatView();
        // Both the background and the left collapse image close the menu and bring the icon back.
        for (View close : new View[]{view.bigBgView, view.bigBgView.findViewById(R.id.bloc_window_float_left_menu_img)}) {
            tap(view.iconLayout);
            close.performClick();
            assertFalse(windows().contains(view.bigBgView));
            assertEquals(View.VISIBLE, view.iconLayout.getVisibility());
        }
        // Once the icon is dragged to the right edge, the menu opens on the right side, and that
        // side's collapse image closes it the same way.
        drag(view.iconLayout, 500, 100);
        tap(view.iconLayout);
        assertEquals(View.VISIBLE, view.rightMenuRoot.getVisibility());
        view.bigBgView.findViewById(R.id.bloc_window_float_right_menu_img).performClick();
        assertFalse(windows().contains(view.bigBgView));
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());

        // The entrance is opened and then shrunk so the overlay exists when delete is pressed;
        // delete then takes away the menu, the float and the overlay together.
        BlocManager.showEntranceTactic(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find(R.id.small).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(view.iconLayout);
        view.bigBgView.findViewById(R.id.bloc_window_float_menu_delet_img_right).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(windows().contains(view.bigBgView));
        assertFalse(windows().contains(view.rootView));
        assertFalse(NaviWindowController.isVisible());
        // The last EventLogger line is the window state event that delete sends.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventLogger");
        assertEquals("event window_state=1", events.get(events.size() - 1).msg);
    }
}
