package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Follows the red dots for the "gonglvspot" message on the window float: the icon's dot while the
 * menu is closed, and the dot on whichever side the menu opens. Opening the home entry marks the
 * message as seen, after which no dot shows and BlocManager reports none.
 */
public class FloatRedDotTest extends FloatTest {

    @Test
    public void gonglvspotMessageShowsOrHidesTheDots() throws Exception {
        final WindowFloatView view = floatView();
        // the server has message 3 of "gonglvspot"; none was seen yet
        waitFor(() -> view.redPoint.getVisibility() == View.VISIBLE);
        // Opening the menu moves the dot from the icon to the menu on the side where it opened,
        // and closing the menu moves it back.
        tap(view.iconLayout);
        assertEquals(View.INVISIBLE, view.redPoint.getVisibility());
        assertEquals(View.VISIBLE, view.leftRedPoint.getVisibility());
        view.bigBgView.performClick();
        assertEquals(View.VISIBLE, view.redPoint.getVisibility());
        assertEquals(View.INVISIBLE, view.leftRedPoint.getVisibility());
        drag(view.iconLayout, 500, 100);
        tap(view.iconLayout);
        assertEquals(View.VISIBLE, view.rightRedPoint.getVisibility());
        assertEquals(View.INVISIBLE, view.leftRedPoint.getVisibility());

        // home opens the entrance: its message counts as seen, so neither dot shows again
        ((ViewGroup) ((ViewGroup) view.bigBgView.findViewById(R.id.bloc_window_float_menu_view_parent_right)).getChildAt(0)).getChildAt(0).performClick();
        // In the right menu, the first entry group's first child is home, clicked the same way as
        // on the left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find(R.id.small).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(view.iconLayout);
        view.bigBgView.performClick();
        // The icon dot stays invisible after the menu closes, and the right menu's dot stays
        // invisible after it reopens.
        assertEquals(View.INVISIBLE, view.redPoint.getVisibility());
        tap(view.iconLayout);
        assertEquals(View.INVISIBLE, view.rightRedPoint.getVisibility());
        assertEquals(false, BlocManager.isShowRedPot(activity, "gonglvspot"));
    }
}
