package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.ui.widget.AnimationView;

/**
 * Told as each fan item is back under the main button: the first closes the menu window and
 * lets the float take taps again.
 */
class OldFloatBackgroundAnimCallback implements AnimationView.AnimationCallback {
    final OldFloatBackgroundClickListener listener;

    OldFloatBackgroundAnimCallback(OldFloatBackgroundClickListener backgroundListener) {
        this.listener = backgroundListener;
    }

    @Override
    public void onExtendFinished() {
        if (!this.listener.floatView.isIdle) {
            this.listener.floatView.removeFloatView();
            this.listener.floatView.isIdle = true;
        }
    }
}
