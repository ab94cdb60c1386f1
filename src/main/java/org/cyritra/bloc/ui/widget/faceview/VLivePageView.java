/*
 * A GridView showing one channel's faces, five per row, each as its code text in the
 * bloc_face_item layout. A tapped face goes to the OnFaceItemListener the page was built with.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * One page of faces, five to a row; a tap hands that face to the listener.
 */
public class VLivePageView extends GridView implements AdapterView.OnItemClickListener {
    private final List<VLiveFaceInfo> faces;
    private final OnFaceItemListener listener;

    public VLivePageView(Context context, VLiveFaceChannel channel, OnFaceItemListener listener) {
        super(context);
        // The channel's list is kept and read again on every tap, so it has to keep the order it
        // had when the codes were copied out.
        this.faces = channel.getFaceInfoList();
        this.listener = listener;
        setNumColumns(5);
        // A parallel list of plain code strings for ArrayAdapter: grid position i shows
        // faces.get(i).getCode(), which is what onItemClick relies on.
        List<String> codes = new ArrayList<String>();
        for (VLiveFaceInfo face : faces) {
            codes.add(face.getCode());
        }
        setAdapter(new ArrayAdapter<String>(context, ResUtils.id(context, R.layout.bloc_face_item), codes));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null listener is allowed; the tap is then ignored.
        if (listener != null) {
            listener.onFaceItemClick(faces.get(position));
        }
    }

    public interface OnFaceItemListener {
        void onFaceItemClick(VLiveFaceInfo faceInfo);
    }
}
