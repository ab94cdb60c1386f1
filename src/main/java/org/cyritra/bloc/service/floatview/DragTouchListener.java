/*
 * Turns raw touch events on one view into a tap, drag offsets or a release. A tap is a press of
 * 400 ms or less with no movement past 5 px, and it goes to the click listener. A press that moves
 * past that threshold instead gets onDrag on each move and onRelease on lift. The offsets go to
 * the TouchCallback. Per-gesture state (down point, clickable, moved, offsets) is reset on every
 * ACTION_DOWN and read by the later events of the same gesture.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    private View.OnClickListener clickListener;
    private TouchCallback touchCallback;
    private boolean pressed;
    private long pressTime;
    public boolean dragEnabled = false;
    /**
     * Touch point inside the view (getX/getY) at ACTION_DOWN. Each move subtracts it from the raw
     * screen position.
     */
    float[] downPosition = new float[]{0.0F, 0.0F};
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean clickable = true;
    boolean moved = false;
    private Handler handler = new Handler();
    /**
     * Posted 500 ms after each ACTION_DOWN through handler.
     */
    private Runnable longPressTask = new LongPressRunnable(this);

    public DragTouchListener() {
    }

    public DragTouchListener(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public DragTouchListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public DragTouchListener setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        return this;
    }

    public DragTouchListener setTouchCallback(TouchCallback l) {
        this.touchCallback = l;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.pressed = true;
            this.handler.postDelayed(this.longPressTask, 500L);
            this.moved = false;
            this.downPosition[0] = event.getX();
            this.downPosition[1] = event.getY();
            this.pressTime = System.currentTimeMillis();
            v.setFocusable(true);
            this.clickable = true;
            v.setPressed(true);
            break;
        case MotionEvent.ACTION_UP:
            this.pressed = false;
            this.moved = true;
            v.setPressed(false);
            v.setFocusable(false);
            long curTime = System.currentTimeMillis();
            long interval = curTime - this.pressTime;
            // A drag clears clickable, so either the click listener or onRelease runs, never both.
            // A press held longer than 400 ms without moving triggers neither.
            if (this.clickable) {
                if (interval <= 400L && this.clickListener != null) {
                    this.clickListener.onClick(v);
                }
            } else if (this.touchCallback != null) {
                this.touchCallback.onRelease(v, this.offsetX, this.offsetY);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            this.pressed = true;
            // The screen position minus the touch point inside the view gives where the view's
            // origin would sit with the finger at the same spot. Example: down at local (20,30),
            // raw (500,800) gives offset (480,770).
            this.offsetX = (int)(event.getRawX() - this.downPosition[0]);
            this.offsetY = (int)(event.getRawY() - this.downPosition[1]);
            // The 5 px threshold compares local coordinates with the down point. onDrag below
            // still fires on every move, even under the threshold.
            if (Math.abs(event.getX() - this.downPosition[0]) > 5.0F || Math.abs(event.getY() - this.downPosition[1]) > 5.0F) {
                this.moved = true;
                this.clickable = false;
            }

            if (this.touchCallback != null) {
                this.touchCallback.onDrag(v, this.offsetX, this.offsetY);
            }
            break;
        // Cancel resets the press state but calls neither the click listener nor onRelease.
        case MotionEvent.ACTION_CANCEL:
            this.pressed = false;
            this.moved = true;
            v.setPressed(false);
            v.setFocusable(false);
        }

        return true;
    }
    
    /**
     * onDrag gets the offsets of every ACTION_MOVE. onRelease gets the last ones, only on
     * ACTION_UP after a movement past 5 px.
     */
    interface TouchCallback {
        void onDrag(View view, int dx, int dy);

        void onRelease(View view, int dx, int dy);
    }
}
