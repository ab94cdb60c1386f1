/*
 * Re-applies the controller's full-screen flags to its container layout each time system UI
 * visibility changes, ignoring the reported visibility value.
 */
package org.cyritra.bloc.usercenter.window;

import android.view.View;

class NaviVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private final NaviWindowController controller;

    NaviVisibilityListener(NaviWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        controller.setFullScreenFlags(controller.containerLayout);
    }
}
