/*
 * Closes the menu and starts a screenshot, unless the navigation window already holds the image
 * limit. At 6 or more images it calls showFloatView with "window" and shows the limit toast. For
 * example, 5 images still lead to takeScreenshot. The event is logged whichever branch runs, and
 * isFocused is left unchanged.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;

class WindowFloatCutClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatCutClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.isOpen = false;
        int imageCount = NaviWindowController.getInstance(this.floatView.context).getImageCount();
        EventLogger.logEvent("float_cutView", "1");
        // The check is >= 6, so the sixth stored image is the last one a screenshot can add.
        if (imageCount >= 6) {
            BlocManager.showFloatView(this.floatView.context, "window");
            Toast.makeText(
                    this.floatView.context,
                    this.floatView.context.getResources().getString(
                            ResUtils.id(this.floatView.context, R.string.bloc_pic_num_limit)),
                    Toast.LENGTH_SHORT).show();
        } else {
            this.floatView.takeScreenshot();
        }
    }
}
