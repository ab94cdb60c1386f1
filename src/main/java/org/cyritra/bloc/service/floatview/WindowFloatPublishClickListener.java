/*
 * Closes the menu window, opens navigation page 0 with an empty argument array, and logs a publish
 * event. isFocused and the icon's visibility are left unchanged.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.cyritra.bloc.utils.EventLogger;

class WindowFloatPublishClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatPublishClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.isOpen = false;
        // Page 0 gets an empty array where the screenshot path uses page 1 with the image path.
        NaviWindowController.getInstance(this.floatView.context).openPage(0, new String[0]);
        EventLogger.logEvent("float_publish", "1");
    }
}
