/*
 * Turns a tap in a face grid into the face at that position and hands it to the FaceLayout's
 * insertFace.
 */
package org.cyritra.bloc.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A tapped face goes into the panel's input view.
 */
class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final FaceLayout faceLayout;
    final List<FaceInfo> faces;

    FaceItemClickListener(FaceLayout faceLayout, List<FaceInfo> faces) {
        this.faceLayout = faceLayout;
        this.faces = faces;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes faces directly, so this must be the same list, in the same order, that
        // the grid's adapter shows.
        faceLayout.insertFace(faces.get(position));
    }
}
