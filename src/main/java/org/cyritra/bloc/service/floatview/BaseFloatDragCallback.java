/*
 * Forwards drag and release events from a DragTouchListener to a BaseFloat. When followDrag is
 * set, it also moves popupView along with the dragged view. The popup keeps the screen offset it
 * had from that view.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class BaseFloatDragCallback implements DragTouchListener.TouchCallback {
    final BaseFloat baseFloat;

    BaseFloatDragCallback(BaseFloat baseFloat) {
        this.baseFloat = baseFloat;
    }

    @Override
    public void onDrag(View v, int dx, int dy) {
        this.baseFloat.onViewDrag(v, dx, dy);
        if (this.baseFloat.followDrag) {
            int[] locationTrigger = new int[2];
            v.getLocationOnScreen(locationTrigger);
            int[] locationPopupAnchor = new int[2];
            this.baseFloat.popupView.getLocationOnScreen(locationPopupAnchor);
            // The popup's screen position minus the trigger's, plus the drag offset. Example:
            // trigger (100,200), popup (100,260), offset (480,770) gives moveView(popup, 480,
            // 830).
            this.baseFloat.moveView(this.baseFloat.popupView, (locationPopupAnchor[0] - locationTrigger[0]) + dx, (locationPopupAnchor[1] - locationTrigger[1]) + dy);
        }
    }

    @Override
    public void onRelease(View v, int dx, int dy) {
        this.baseFloat.onViewRelease(v, dx, dy);
    }
}
