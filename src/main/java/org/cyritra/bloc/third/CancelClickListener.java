/*
 * Cancels the share dialog it was built with when its view is clicked.
 */
package org.cyritra.bloc.third;

import android.view.View;

/**
 * The dialog's cancel button.
 */
class CancelClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
