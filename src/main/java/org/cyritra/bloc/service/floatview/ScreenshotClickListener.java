/*
 * Click handler for the screenshot button. It closes the expanded menu, then starts a capture
 * through takeScreenshot. If the navigation controller already holds six or more images, it
 * instead shows the "window" float view again and a short toast from the bloc_pic_num_limit
 * string.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.cyritra.bloc.utils.ResUtils;

class ScreenshotClickListener implements View.OnClickListener {
    final WindowFloatViewOld owner;

    ScreenshotClickListener(WindowFloatViewOld aOwner) {
        owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        owner.removeFloatView();

        if (NaviWindowController.getInstance(owner.context).getImageCount() >= 6) {
            BlocManager.showFloatView(owner.context, "window");
            Toast.makeText(owner.context,
                    owner.context.getResources().getString(ResUtils.id(owner.context, R.string.bloc_pic_num_limit)),
                    Toast.LENGTH_SHORT).show();
        } else {
            owner.takeScreenshot();
        }

    }
}
