package org.cyritra.bloc.widget.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import org.cyritra.support.v7.widget.RecyclerView;

/**
 * Stand-in for the repackaged EasyRecyclerView list library: the stand-in RecyclerView, which the
 * layouts name under this class.
 */
public class EasyRecyclerView extends RecyclerView {

    public EasyRecyclerView(Context context) {
        super(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
