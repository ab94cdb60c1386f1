package org.cyritra.bloc.service.floatview;

/**
 * Runs 500 ms after a touch goes down: a finger that has not moved or lifted by then is a long
 * press, which enables dragging.
 */
class LongPressRunnable implements Runnable {
    final DragTouchListener listener;

    LongPressRunnable(DragTouchListener dragTouchListener) {
        this.listener = dragTouchListener;
    }

    @Override
    public void run() {
        if (!this.listener.moved) {
            this.listener.dragEnabled = true;
        }
    }
}
