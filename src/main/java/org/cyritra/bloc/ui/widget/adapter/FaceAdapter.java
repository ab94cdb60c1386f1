/*
 * Feeds a grid with one TextView per face, showing that face's code. Positions map one to one onto
 * the list passed to the constructor, which is kept by reference.
 */
package org.cyritra.bloc.ui.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.cyritra.bloc.ui.widget.FaceInfo;

/**
 * The emoji panel's grid: each face's text in a cell.
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<FaceInfo> faces;

    public FaceAdapter(Context context, List<FaceInfo> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a face only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a TextView this method made earlier, so its gravity and
        // size are already set.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Gravity and the 24 sp size are applied only to new views; recycled ones keep them
            // and get only their text replaced.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        textView.setText(faces.get(position).getCode());
        return textView;
    }
}
