/*
 * Checks the face picker view laid out 1000 pixels wide: a pager of face grids with one dot per
 * page. The current page's dot is dark and the others are light. A tap on a grid cell hands that
 * face's code to the registered listener. The pager's measured height is that of its first page.
 */
package org.cyritra.bloc.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.faceview.VLiveFaceInfo;
import org.cyritra.bloc.ui.widget.faceview.VLivePageView;
import org.cyritra.support.v4.view.ViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostFaceViewTest {

    private static int color(View dot) {
        // Each dot's background is a GradientDrawable inside an InsetDrawable, and its fill color
        // tells the selected dot from the others.
        return ((GradientDrawable) ((InsetDrawable) dot.getBackground()).getDrawable()).getColor().getDefaultColor();
    }

    private static PostFaceView laidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostFaceView view = new PostFaceView(activity, null);
        // The height is AT_MOST 2000, so the view picks its own height, which the second test
        // checks.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Test
    public void pagesDotsAndTaps() {
        PostFaceView view = laidOut();
        ViewPager pager = view.findViewById(R.id.businessView);
        ViewGroup dots = view.getDotLayout();
        assertEquals(4, pager.getChildCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(15, ((GridView) pager.getChildAt(3)).getCount());
        assertEquals(0xFF333333, color(dots.getChildAt(0)));
        assertEquals(0xFFCCCCCC, color(dots.getChildAt(2)));

        // Moving the pager moves the dark dot to the new page.
        pager.setCurrentItem(2);
        assertEquals(0xFFCCCCCC, color(dots.getChildAt(0)));
        assertEquals(0xFF333333, color(dots.getChildAt(2)));

        final List<String> tapped = new ArrayList<>();
        view.setFaceItemListener(new VLivePageView.OnFaceItemListener() {
            @Override
            public void onFaceItemClick(VLiveFaceInfo faceInfo) {
                tapped.add(faceInfo.getCode());
            }
        });
        GridView page = (GridView) pager.getChildAt(2);
        View face = page.getChildAt(4);
        // Faces are consecutive code points from U+1F601. Cell 4 of page 2 is face 34, that is 2 ×
        // 15 + 4 with 15 faces a page.
        assertEquals(new String(Character.toChars(0x1F601 + 34)), ((TextView) face).getText().toString());
        // The tap reports the face's code, the same string that is shown in the cell.
        page.performItemClick(face, 4, 4);
        assertEquals(1, tapped.size());
        assertEquals(new String(Character.toChars(0x1F601 + 34)), tapped.get(0));
    }

    @Test
    public void pagerTakesFirstPageHeight() {
        PostFaceView view = laidOut();
        ViewPager pager = view.findViewById(R.id.businessView);
        int pageHeight = pager.getChildAt(0).getMeasuredHeight();
        // The first page is measured to a real height below the 2000 limit, and the pager takes
        // exactly that height.
        assertTrue(pageHeight > 0 && pageHeight < 2000);
        assertEquals(pageHeight, pager.getMeasuredHeight());
    }
}
