package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.utils.ResUtils;

/**
 * A view floating over the game in a window of its own, built on the first show. A tap reaches
 * onFloatClick; a drag moves the window with the finger and ends in onRelease. Subclasses of two
 * generations use two names for the same steps (init/initViews, createView/createLittleView,
 * onDrag/onMoveStart, ...): each step calls both, so every override is reached.
 */
public class BaseFloat {
    final Activity activity;
    final Activity context;
    WindowManager windowManager;
    WindowManager.LayoutParams floatParams;
    WindowManager.LayoutParams layoutParams;
    View rootView;
    /** A second window that moves along with the float while followDrag is set. */
    View popupView;
    boolean followDrag;
    /** True while shown: a drag released after a hide is ignored. */
    boolean enabled;
    boolean dragEnabled;
    /** Set when the user dismissed the float: the next show puts it back at its start place. */
    boolean needsReset;
    /** The float's place: x from its edge, y from the top. */
    public final Point anchorPoint = new Point();
    private boolean moving;

    public BaseFloat(Activity activity) {
        this.activity = this.context = activity;
    }

    /**
     * Builds the window's view and params at the stored place, then the subclass's views.
     */
    protected void init() {
        windowManager = activity.getWindowManager();
        rootView = createView();
        floatParams = layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        updatePosition((AppHolder.floatRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, AppHolder.floatX, AppHolder.floatY);
        setDragTouch(rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatClick(v);
            }
        });
        initViews();
    }

    protected void initViews() {
    }

    View createView() {
        return createLittleView();
    }

    View createLittleView() {
        return null;
    }

    final <T extends View> T findView(int id) {
        return (T) rootView.findViewById(ResUtils.id(activity, id));
    }

    /**
     * Taps on the view reach the listener, drags move the float.
     */
    final void setDragTouch(View view, View.OnClickListener listener) {
        view.setOnTouchListener(new DragTouchListener(listener).setTouchCallback(new BaseFloatDragCallback(this)));
    }

    public void updatePosition(int gravity, int x, int y) {
        savePosition(gravity, x, y);
    }

    public void savePosition(int gravity, int x, int y) {
        floatParams.gravity = gravity;
        floatParams.x = x;
        floatParams.y = y;
        anchorPoint.set(x, y);
        if (rootView.getParent() != null) {
            windowManager.updateViewLayout(rootView, floatParams);
        }
    }

    /**
     * Moves a window of this float to (x, y) from the screen's top left.
     */
    final void moveView(View view, int x, int y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        windowManager.updateViewLayout(view, params);
    }

    final void onViewDrag(View view, int x, int y) {
        if (!moving) {
            moving = true;
            onMoveStart(view, x, y);
        }
        onDrag(view, x, y);
        moveView(rootView, x, y);
        anchorPoint.set(x, y);
    }

    final void onViewRelease(View view, int x, int y) {
        moving = false;
        onRelease(view, x, y);
        onMoveEnd(view, x, y);
    }

    protected void onFloatClick(View view) {
    }

    protected void onDrag(View view, int x, int y) {
    }

    protected void onMoveStart(View view, int x, int y) {
    }

    protected void onRelease(View view, int x, int y) {
    }

    protected void onMoveEnd(View view, int x, int y) {
    }

    public void show() {
        if (rootView == null) {
            init();
        }
        if (needsReset) {
            needsReset = false;
            AppHolder.floatX = AppHolder.floatY = 0;
            AppHolder.floatRight = false;
            updatePosition(Gravity.LEFT | Gravity.TOP, 0, 0);
        }
        enabled = dragEnabled = true;
        if (rootView.getParent() == null) {
            windowManager.addView(rootView, floatParams);
        }
        onShow();
    }

    public void onShow() {
    }

    public void hide() {
        enabled = dragEnabled = false;
        if (rootView == null) {
            return;
        }
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
        onHide();
    }

    public void onHide() {
    }

    public void destroy() {
        hide();
        onDestroy();
    }

    public void onDestroy() {
    }
}
