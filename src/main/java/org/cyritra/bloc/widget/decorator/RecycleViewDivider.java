/*
 * Adds a solid divider after every item of a RecyclerView. getItemOffsets reserves thickness
 * pixels on one side of each item, and onDraw paints that reserved strip with the color given at
 * construction.
 */
package org.cyritra.bloc.widget.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.cyritra.support.v7.widget.LinearLayoutManager;
import org.cyritra.support.v7.widget.RecyclerView;

/**
 * A divider line of the given thickness and color after each item: a HORIZONTAL line below it
 * (for a vertical list), a VERTICAL line right of it (for a horizontal one).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL takes the vertical case and reserves the space on
        // the right.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are painted, the last one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip fills the gap that getItemOffsets made: a child with bottom 100 and
                // thickness 2 gets a rect from 100 to 102.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom(), paint);
            }
        }
    }
}
