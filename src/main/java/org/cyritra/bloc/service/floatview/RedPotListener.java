/*
 * Red point callback that reacts only to the "gonglvspot" key and ignores null and any other key.
 * It asks BlocManager.isShowRedPot and mirrors the answer onto the owner's redPoint visibility and
 * its redPointVisible flag, which onFloatClick later hands to the expanded menu.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.IRedPotCallBack;

class RedPotListener implements IRedPotCallBack {
    final WindowFloatViewOld owner;

    RedPotListener(WindowFloatViewOld aOwner) {
        owner = aOwner;
    }

    @Override
    public void onReceiveMessage(String key) {
        if (key == null) {
            return;
        }
        if (key.equals("gonglvspot")) {
            if (BlocManager.isShowRedPot(owner.context, "gonglvspot")) {

                // redPoint is assigned in initViews. While it is null the message is dropped and
                // redPointVisible keeps its old value.
                if (owner.redPoint == null) {
                    return;
                }
                owner.redPoint.setVisibility(View.VISIBLE);
                owner.redPointVisible = true;

            } else {

                if (owner.redPoint == null) {
                    return;
                }
                owner.redPoint.setVisibility(View.INVISIBLE);
                owner.redPointVisible = false;

            }
        }

    }
}
