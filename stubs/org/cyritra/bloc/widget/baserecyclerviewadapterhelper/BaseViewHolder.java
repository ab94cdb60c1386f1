package org.cyritra.bloc.widget.baserecyclerviewadapterhelper;

import android.view.View;

import org.cyritra.support.v7.widget.RecyclerView;

/**
 * Stand-in for the repackaged BaseRecyclerViewAdapterHelper's view holder: finds the item's
 * views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public View getConvertView() {
        return itemView;
    }
}
