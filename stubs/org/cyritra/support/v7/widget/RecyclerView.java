/*
 * Stands in for the library widget: setAdapter builds and binds one new holder per item, onMeasure
 * sums every decoration's offsets per child and places it in the least-filled span, and onLayout
 * only applies the places stored by the latest measure pass.
 */
package org.cyritra.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the repackaged support library's RecyclerView (not to be had here): a plain
 * ViewGroup that builds and binds one view per adapter item, lets its layout manager place them
 * in lines or columns, and applies the item decorations' offsets and drawing. It does not scroll
 * or recycle.
 */
public class RecyclerView extends ViewGroup {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private Rect[] places = new Rect[0];

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, whereas the library's setAdapter accepts null to detach the
        // current adapter.
        adapter.recyclerView = this;
        rebind();
    }

    public int getChildAdapterPosition(View child) {
        // The child index equals the adapter position only because rebind adds views in item
        // order; the library reads the position from the view's holder instead.
        return indexOfChild(child);
    }

    void rebind() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a fresh holder with view type 0, unlike the library, which asks the
            // adapter's getItemViewType and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int count = getChildCount();
        places = new Rect[count];
        boolean vertical = layoutManager == null || layoutManager.orientation == LayoutManager.VERTICAL;
        int spans = layoutManager == null ? 1 : layoutManager.spanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int spanSize = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int spanSpec = MeasureSpec.makeMeasureSpec(spanSize, MeasureSpec.getMode(crossSpec));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int[] ends = new int[spans];
        int crossUsed = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, child, this, state);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            LayoutParams lp = child.getLayoutParams();
            int span = 0;
            for (int s = 1; s < spans; s++) {
                if (ends[s] < ends[span]) {
                    span = s;
                }
            }
            int main;
            int cross;
            if (vertical) {
                child.measure(getChildMeasureSpec(spanSpec, offsets.left + offsets.right, lp.width),
                        getChildMeasureSpec(unspecified, offsets.top + offsets.bottom, lp.height));
                int x = getPaddingLeft() + span * spanSize + offsets.left;
                int y = getPaddingTop() + ends[span] + offsets.top;
                places[i] = new Rect(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                main = offsets.top + child.getMeasuredHeight() + offsets.bottom;
                cross = span * spanSize + offsets.left + child.getMeasuredWidth() + offsets.right;
            } else {
                child.measure(getChildMeasureSpec(unspecified, offsets.left + offsets.right, lp.width),
                        getChildMeasureSpec(spanSpec, offsets.top + offsets.bottom, lp.height));
                int x = getPaddingLeft() + ends[span] + offsets.left;
                int y = getPaddingTop() + span * spanSize + offsets.top;
                places[i] = new Rect(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                main = offsets.left + child.getMeasuredWidth() + offsets.right;
                cross = span * spanSize + offsets.top + child.getMeasuredHeight() + offsets.bottom;
            }
            ends[span] += main;
            crossUsed = Math.max(crossUsed, cross);
        }
        int mainUsed = 0;
        for (int end : ends) {
            mainUsed = Math.max(mainUsed, end);
        }
        int width = vertical ? crossUsed + crossPadding : mainUsed + getPaddingLeft() + getPaddingRight();
        int height = vertical ? mainUsed + getPaddingTop() + getPaddingBottom() : crossUsed + crossPadding;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < places.length; i++) {
            Rect place = places[i];
            getChildAt(i).layout(place.left, place.top, place.right, place.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    /** Builds and binds the item views; notifyDataSetChanged rebuilds them all. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebind();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Places the items: one line (spanCount 1) or several columns, along the orientation. */
    public abstract static class LayoutManager {
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        final int spanCount;
        final int orientation;

        LayoutManager(int spanCount, int orientation) {
            this.spanCount = Math.max(1, spanCount);
            this.orientation = orientation;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
