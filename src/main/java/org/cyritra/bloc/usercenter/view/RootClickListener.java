/*
 * Forwards a tap on the overlay's root to the classify listener as onDismiss; with no listener
 * set, the tap does nothing.
 */
package org.cyritra.bloc.usercenter.view;

import android.view.View;

/**
 * A tap beside the list dismisses the category overlay.
 */
class RootClickListener implements View.OnClickListener {
    final PostClassifyView classifyView;

    RootClickListener(PostClassifyView classifyView) {
        this.classifyView = classifyView;
    }

    @Override
    public void onClick(View v) {
        if (classifyView.classifyListener != null) {
            classifyView.classifyListener.onDismiss();
        }
    }
}
