package org.cyritra.bloc.usercenter.window;

import android.content.DialogInterface;

/**
 * The discard dialog's confirm button: the overlay closes, the unsent post with it.
 */
class CloseConfirmListener implements DialogInterface.OnClickListener {
    final NaviWindowController controller;

    CloseConfirmListener(NaviWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.close();
    }
}
