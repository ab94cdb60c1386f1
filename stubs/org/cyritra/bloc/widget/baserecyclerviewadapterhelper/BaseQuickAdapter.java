/*
 * Unlike the library, there are no header, footer, empty or load-more views here, so getItemCount
 * is just the data list's size.
 */
package org.cyritra.bloc.widget.baserecyclerviewadapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.support.v7.widget.RecyclerView;

/**
 * Stand-in for the repackaged BaseRecyclerViewAdapterHelper's adapter: one item layout inflated
 * per item of the data list, which the subclass binds in convert; mContext is the list's.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final int mLayoutResId;
    protected List<T> mData;
    public Context mContext;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
