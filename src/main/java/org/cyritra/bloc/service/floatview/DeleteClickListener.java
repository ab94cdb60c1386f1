/*
 * Click handler that closes the expanded float menu, tells the navigation window controller to
 * remove its views, and asks BlocManager to hide the "window" float view.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.window.NaviWindowController;

class DeleteClickListener implements View.OnClickListener {
    final WindowFloatViewOld owner;

    DeleteClickListener(WindowFloatViewOld aOwner) {
        owner = aOwner;
    }

    @Override
    public void onClick(View view) {
        owner.removeFloatView();
        NaviWindowController.getInstance(owner.context).removeViews();
        BlocManager.hideFloatView(owner.context, "window");
    }
}
