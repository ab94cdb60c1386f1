/*
 * Click handler that closes the expanded float menu and opens navigation page 0 with an empty
 * argument array, so no screenshot path is passed.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

class PublishClickListener implements View.OnClickListener {

    final WindowFloatViewOld owner;

    PublishClickListener(WindowFloatViewOld aOwner) {
        owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        owner.removeFloatView();
        NaviWindowController.getInstance(owner.context).openPage(0, new String[0]);
    }
}
