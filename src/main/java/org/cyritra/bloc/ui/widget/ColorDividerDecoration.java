/*
 * Draws grid dividers: every item gets size pixels of space on its right and below it, and onDraw
 * paints that space in the one color. Left and top offsets stay 0, so the first row and column
 * have no outer gap.
 */
package org.cyritra.bloc.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.cyritra.support.v7.widget.RecyclerView;

/**
 * Leaves size pixels right of and below each item, filled with the color.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public ColorDividerDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + size, so it also fills the corner square; with
            // size 2 and a child whose right is 100 and bottom 50, it covers x 100 to 102 and y
            // from top to 52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // The bottom strip stops at the child's right edge because the right strip already
            // painted the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
