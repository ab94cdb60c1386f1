/*
 * Ends each item translation started by AnimationView. The animation only draws the view moved, so
 * onAnimationEnd gives the view real margins at the main button's left and top plus the offsets,
 * and calls the parent's callback. After a collapse it hides the view, and on the last item it
 * returns the main button to the screen position saved in AppHolder.
 */
package org.cyritra.bloc.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.cyritra.bloc.app.AppHolder;

class ViewAnimationListener implements Animation.AnimationListener {
    final AnimationView parent;
    final int offsetX;
    final int offsetY;
    final View view;

    ViewAnimationListener(AnimationView animationView, int x, int y, View v) {
        parent = animationView;
        offsetX = x;
        offsetY = y;
        view = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Extend passes the rounded offsets, such as 180 and 0 for two items, leaving the item 180
        // px right of the button; collapse passes 0, 0, stacking it on the button.
        parent.childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.childParams.setMargins(parent.items.get(0).getLeft() + offsetX,
                parent.items.get(0).getTop() + offsetY, 0, 0);

        view.setLayoutParams(parent.childParams);
        if (parent.listener != null)
            parent.listener.onExtendFinished();
        // Read after the toggle has returned, so false means this animation was a collapse.
        if (parent.isExtended.equals(false)) {
            view.setVisibility(View.GONE);
            if (view == parent.items.get(parent.items.size() - 1)) {
                RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mainParams.setMargins(AppHolder.screenX, AppHolder.screenY, 0, 0);
                parent.items.get(0).setLayoutParams(mainParams);
            }
        }
        // Cleared last so the view is drawn at its new margins without the finished translation.
        view.clearAnimation();
    }
}
