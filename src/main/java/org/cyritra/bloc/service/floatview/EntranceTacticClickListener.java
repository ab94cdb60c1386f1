/*
 * Click handler that closes the expanded float menu, then asks BlocManager to show the entrance
 * tactic screen for the owner's context.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

class EntranceTacticClickListener implements View.OnClickListener {

    final WindowFloatViewOld owner;

    EntranceTacticClickListener(WindowFloatViewOld aOwner) {
        owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        owner.removeFloatView();
        BlocManager.showEntranceTactic(owner.context);
    }
}
