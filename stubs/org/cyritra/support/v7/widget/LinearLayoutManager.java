package org.cyritra.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the repackaged support library's LinearLayoutManager: the items in one line,
 * vertical by default.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(1, orientation);
    }
}
