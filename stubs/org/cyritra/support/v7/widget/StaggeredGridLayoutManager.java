package org.cyritra.support.v7.widget;

/**
 * Stand-in for the repackaged support library's StaggeredGridLayoutManager: spanCount columns
 * (or rows), each item going to the shortest one.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
