package org.cyritra.bloc.ui.widget;

import org.cyritra.bloc.ui.widget.faceview.VLiveFaceInfo;
import org.cyritra.bloc.ui.widget.faceview.VLivePageView;

/**
 * Hands a tapped face on to the listener set on the face view, when there is one.
 */
class DefaultFaceItemListener implements VLivePageView.OnFaceItemListener {
    final PostFaceView view;

    DefaultFaceItemListener(PostFaceView view) {
        this.view = view;
    }

    @Override
    public void onFaceItemClick(VLiveFaceInfo faceInfo) {
        if (view.faceItemListener != null) {
            view.faceItemListener.onFaceItemClick(faceInfo);
        }
    }
}
