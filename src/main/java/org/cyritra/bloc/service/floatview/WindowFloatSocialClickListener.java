/*
 * Closes the menu window, clears isOpen, calls BlocManager.showEntranceTactic and logs an event.
 * isFocused and the icon's visibility are left unchanged.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.utils.EventLogger;

class WindowFloatSocialClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatSocialClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Removal expects bigBgView to be attached by the expand listener.
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.isOpen = false;
        BlocManager.showEntranceTactic(this.floatView.context);
        EventLogger.logEvent("float_scoial", "1");
    }
}
