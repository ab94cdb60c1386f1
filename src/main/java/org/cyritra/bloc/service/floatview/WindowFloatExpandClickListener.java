/*
 * Opens the menu from the float icon. It first undoes any edge hiding, then moves a pending red
 * dot onto the dot of the menu for the icon's side. It shows that side's menu at the icon's height
 * and hides the other one, and hides the icon. Then it adds bigBgView as a window, sets isFocused
 * and isOpen, and stops the timer. The close, dismiss, cut, publish and social listeners each
 * remove bigBgView once, which reverses this add.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.FrameLayout;

class WindowFloatExpandClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatExpandClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // isAlpha is set only by the edge handler. Resetting the margins and opacity here undoes
        // both of its steps.
        if (this.floatView.isAlpha) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.iconLayout
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.floatView.iconLayout.setLayoutParams(layoutParams);
            this.floatView.iconLayout.setAlpha(1f);
            this.floatView.isAlpha = false;
        }
        // A pending dot moves to the menu dot for the current side. With no pending dot, every dot
        // that exists is hidden.
        if (this.floatView.redPointVisible) {
            this.floatView.redPoint.setVisibility(View.INVISIBLE);
            if (this.floatView.onRight) {
                if (this.floatView.rightRedPoint != null) {
                    this.floatView.rightRedPoint.setVisibility(View.VISIBLE);
                }
            } else if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(View.VISIBLE);
            }
        } else {
            this.floatView.redPoint.setVisibility(View.INVISIBLE);
            if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(View.INVISIBLE);
            }
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(View.INVISIBLE);
            }
        }
        FrameLayout.LayoutParams params;
        if (this.floatView.onRight) {
            this.floatView.rightMenuRoot.setVisibility(View.VISIBLE);
            params = (FrameLayout.LayoutParams) this.floatView.rightMenuRoot.getLayoutParams();
            // anchorPoint.y sets the top margin, so the opened menu lines up vertically with the
            // icon.
            params.topMargin = this.floatView.anchorPoint.y;
            this.floatView.rightMenuRoot.setLayoutParams(params);
            this.floatView.leftMenuRoot.setVisibility(View.GONE);
        } else {
            this.floatView.leftMenuRoot.setVisibility(View.VISIBLE);
            params = (FrameLayout.LayoutParams) this.floatView.leftMenuRoot.getLayoutParams();
            params.topMargin = this.floatView.anchorPoint.y;
            this.floatView.leftMenuRoot.setLayoutParams(params);
            this.floatView.rightMenuRoot.setVisibility(View.GONE);
        }
        this.floatView.iconLayout.setVisibility(View.GONE);
        // Adding a view that is already attached throws, so this must not run again until a
        // listener has removed bigBgView.
        this.floatView.windowManager.addView(this.floatView.bigBgView, this.floatView.windowParams);
        this.floatView.isFocused = this.floatView.isOpen = true;
        // The timer stays stopped while the menu is open, so the edge handler's hiding steps do
        // not start during that time.
        this.floatView.stopTimer();
    }
}
