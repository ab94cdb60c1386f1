/*
 * Shows a draggable floating icon that, on release, slides to the left or right screen edge and
 * stores its side and snapped position in AppHolder. It also builds a full-screen menu layer
 * (bigBgView with windowParams) that has a left and a right row, each offering home, publish and
 * screenshot entries as BlocManager.isShowEntrance allows. After show() or a release, a one-shot
 * three-second timer task reads the isFocused, isAlpha and isOpen flags and may post message 1 to
 * handler. Dragging and hide() stop that timer, and dragging a translucent icon resets the flags.
 * init() must run before anything else: it finds the menu containers before filling them, wires
 * the sibling listener classes that all receive this view, and registers a red-dot callback that
 * destroy() clears.
 */
package org.cyritra.bloc.service.floatview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.usercenter.window.ScreenShotHelper;
import org.cyritra.bloc.usercenter.window.ScreenUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;

public class WindowFloatView extends BaseFloat {
    private ImageView iconView;
    View bigBgView;
    FrameLayout iconLayout;
    View redPoint;
    View rightRedPoint;
    View leftRedPoint;
    WindowManager.LayoutParams windowParams;
    /**
     * Last position applied, written by updatePosition() and by onRelease() with the snapped
     * values.
     */
    private int lastX;
    private int lastY;
    LinearLayout leftMenuRoot;
    LinearLayout rightMenuRoot;
    private ImageView postLeftImg;
    private ImageView screenshotLeftImg;
    private ImageView deleteLeftImg;
    private ImageView leftMenuImg;
    private ImageView rightMenuImg;
    private ImageView postRightImg;
    private ImageView screenshotRightImg;
    private ImageView deleteRightImg;
    private ImageView leftMainImg;
    private ImageView rightMainImg;
    private LinearLayout menuViewParent;
    private LinearLayout menuViewParentRight;
    private FrameLayout leftRedPointLayout;
    private FrameLayout rightRedPointLayout;
    private Timer timer;
    private AutoHideTask autoHideTask;
    /**
     * Which edge the icon sits on: restored from AppHolder.floatRight in the constructor,
     * recomputed in each onRelease(), and saved back to AppHolder there.
     */
    boolean onRight;
    /**
     * The three flags below are read on the timer thread by AutoHideTask and written on the UI
     * thread by onDrag() and show(). isOpen is consulted only while isFocused is true.
     */
    Boolean isFocused = true;
    Boolean isAlpha = false;//透明状态，默认不透明
    Boolean isOpen = false;//开启状态，默认关闭
    Boolean redPointVisible = false;

    /**
     * Set once in init() from a package-manager feature check; it selects which vertical snapping
     * rule onRelease() uses.
     */
    private boolean hasNotch = false;

    public WindowFloatView(Activity activity) {
        super(activity);
        onRight = AppHolder.floatRight;
    }

    float position[] = new float[]{0, 0};
    /**
     * Interpolates both coordinates linearly: with fraction 0.25, start (100, 400) and end (0,
     * 216), x = 100 + 0.25 * -100 = 75 and y = 400 + 0.25 * -184 = 354.
     */
    public class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {

            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;

            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);

            FloatPoint point = new FloatPoint(x, y);
            return point;
        }
    }

    class FloatPoint {

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x, y;
    }

    /**
     * Starts an unreferenced ValueAnimator with its default duration and no way to cancel it, so a
     * new release while one is running starts a second animator alongside the first.
     */
    private void animateToPoint(final FloatPoint from, final FloatPoint to) {
        ValueAnimator animator = ValueAnimator.ofObject
            (new PointEvaluator(), from, to);
        // Each animated FloatPoint is handed to PositionUpdateListener along with this view.
        animator.addUpdateListener(new PositionUpdateListener(this));
        animator.start();
    }

    Handler handler = new WindowFloatEdgeHandler(this);

    /**
     * Scheduled once per startTimer(). When the icon is visible, it posts message 1 in either of
     * two cases: isFocused is false and the icon is not yet translucent, or isFocused is true and
     * the icon is neither translucent nor open. In the second case it also clears isFocused, so
     * the next run falls into the first case.
     */
    private class AutoHideTask extends TimerTask {

        @Override
        public void run() {
            if (iconLayout.getVisibility() == View.VISIBLE) {
                Message message;

                if (!isFocused) {//不屏蔽事件
                    LogUtils.log("WindowFloatView", "按钮近期未被点击，isfoucse==" + String.valueOf(isFocused) + "即将检测按钮是否被透明化");
                    if (isAlpha) {//已经透明化
                        LogUtils.log("WindowFloatView", "按钮已经透明化，isAlpha==" + String.valueOf(isAlpha) + "无需进行操作");
                    } else {//未被透明化
                        LogUtils.log("WindowFloatView", "按钮还未被透明化，isAlpha==" + String.valueOf(isAlpha) + "即将透明化按钮");
                        message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } else {//屏蔽事件转换为响应事件，为响应事件时，利用isAlpha进行不同操作
                    LogUtils.log("WindowFloatView", "按钮近期被点击，isfoucse==" + String.valueOf(isFocused) + "即将检测按钮是否被透明化");
                    if (!isAlpha) {//未透明化
                        LogUtils.log("WindowFloatView", "按钮还未被透明化，isAlpha==" + String.valueOf(isAlpha) + "即将检测按钮是否展开");
                        if (!isOpen) {//关闭事件，屏蔽事件再次为响应事件
                            LogUtils.log("WindowFloatView", "按钮关闭，isopen==" + String.valueOf(isOpen) + "即将设置isfoucse的值");
                            isFocused = false;//使屏蔽事件,定时器再次被调用时才会有响应事件，完成定时器的循环
                            LogUtils.log("WindowFloatView", "设置isfoucse的值，isfoucse==" + String.valueOf(isOpen));
                            message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
            // The task runs once. Stopping the timer here, on the timer thread, nulls autoHideTask
            // so the next startTimer() can schedule a fresh task; a timer and task started since
            // this one was stopped are left running.
            synchronized (WindowFloatView.this) {
                if (autoHideTask == this) stopTimer();
            }
        }
    }

    /**
     * Scheduling is skipped while a task is still pending, so repeated calls never stack up
     * delays. After stopTimer(), both the timer and the task are null and get recreated, because a
     * cancelled java.util.Timer cannot be reused.
     */
    final synchronized void startTimer() {
        if (autoHideTask != null) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }

        if (autoHideTask == null) {
            autoHideTask = new AutoHideTask();
        }

        if (timer != null && autoHideTask != null) {
            // A single run after 3000 ms, with no repeat period. Each later run needs another
            // startTimer().
            timer.schedule(autoHideTask, 3000);
        }
        LogUtils.log("WindowFloatView", "定时器已经打开");
    }

    /**
     * Synchronized on the same monitor that AutoHideTask locks. Calling it from inside the task's
     * own run() is allowed, and Timer.cancel() then lets that run finish.
     */
    final synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (autoHideTask != null) {
            autoHideTask.cancel();
            autoHideTask = null;
            LogUtils.log("WindowFloatView", "timerTask==" + autoHideTask);
        }
        LogUtils.log("WindowFloatView", "定时器已经关闭");
    }

    /**
     * Requires menuViewParent and menuViewParentRight to be set, because init() looks them up
     * first. Every entry is built twice, once with a 10dp left margin for the left row and once
     * with a 10dp right margin for the right row. An entry is added to its rows only when its
     * entrance is enabled, and entries are appended in the order home, publish, screenshot.
     */
    private void initMenuViews() {
        WindowFloatSocialClickListener mainClickListener = new WindowFloatSocialClickListener(this);
        leftMainImg = new ImageView(activity);
        rightMainImg = new ImageView(activity);
        leftMainImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_main));
        rightMainImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_main));
        leftMainImg.setOnClickListener(mainClickListener);
        rightMainImg.setOnClickListener(mainClickListener);

        // When the home entrance is off, leftRedPoint, rightRedPoint and both red-point layouts
        // stay null; only the main images are created.
        if (BlocManager.isShowEntrance(activity, "home")) {

            leftRedPointLayout = new FrameLayout(activity);
            rightRedPointLayout = new FrameLayout(activity);
            leftRedPoint = new View(activity);
            rightRedPoint = new View(activity);

            leftRedPoint.setBackgroundResource(ResUtils.id(activity, R.drawable.bloc_window_float_redpoint));
            leftRedPoint.setVisibility(View.VISIBLE);
            rightRedPoint.setBackgroundResource(ResUtils.id(activity, R.drawable.bloc_window_float_redpoint));
            rightRedPoint.setVisibility(View.VISIBLE);

            // One 5dp-square LayoutParams instance is shared by both dots. The 5dp top and right
            // margins with RIGHT gravity place each dot at the top-right corner of its main image.
            FrameLayout.LayoutParams redPointParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(activity, 5), DisplayUtils.dip2px(activity
                , 5));

            // 右上角的位置
            redPointParams.setMargins(0, DisplayUtils.dip2px(activity, 5), DisplayUtils.dip2px(activity, 5), 0);

            redPointParams.gravity = Gravity.RIGHT;

            leftRedPoint.setLayoutParams(redPointParams);
            rightRedPoint.setLayoutParams(redPointParams);

            LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            homeParams.setMargins(DisplayUtils.dip2px(activity, 10), 0, 0, 0);
            leftRedPointLayout.setLayoutParams(homeParams);
            //设置主控按钮
            leftRedPointLayout.addView(leftMainImg);
            leftRedPointLayout.addView(leftRedPoint);
            menuViewParent.addView(leftRedPointLayout);

            LinearLayout.LayoutParams homeParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            homeParamsRight.setMargins(0, 0, DisplayUtils.dip2px(activity, 10), 0);
            rightRedPointLayout.setLayoutParams(homeParamsRight);
            rightRedPointLayout.addView(rightMainImg);
            rightRedPointLayout.addView(rightRedPoint);
            menuViewParentRight.addView(rightRedPointLayout);
        }

        // The publish images are created and given listeners even when the entrance is off; they
        // are simply never added to a row.
        WindowFloatPublishClickListener postClickListener = new WindowFloatPublishClickListener(this);
        postLeftImg = new ImageView(activity);
        postRightImg = new ImageView(activity);

        postLeftImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_post));
        postLeftImg.setOnClickListener(postClickListener);

        postRightImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_post));
        postRightImg.setOnClickListener(postClickListener);
        if (BlocManager.isShowEntrance(activity, "publish")) {

            LinearLayout.LayoutParams tweetParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tweetParams.setMargins(DisplayUtils.dip2px(activity, 10), 0, 0, 0);
            postLeftImg.setLayoutParams(tweetParams);
            menuViewParent.addView(postLeftImg);

            LinearLayout.LayoutParams tweetParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tweetParamsRight.setMargins(0, 0, DisplayUtils.dip2px(activity, 10), 0);
            postRightImg.setLayoutParams(tweetParamsRight);
            menuViewParentRight.addView(postRightImg);
        }

        //截图
        WindowFloatCutClickListener screenshotListener = new WindowFloatCutClickListener(this);
        // One listener instance serves both screenshot images, as with the publish and main images
        // above.
        screenshotLeftImg = new ImageView(activity);
        screenshotLeftImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_screenshot));
        screenshotLeftImg.setOnClickListener(screenshotListener);

        screenshotRightImg = new ImageView(activity);
        screenshotRightImg.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_screenshot));
        screenshotRightImg.setOnClickListener(screenshotListener);
        if (BlocManager.isShowEntrance(activity, "cutview")) {

            LinearLayout.LayoutParams screenshotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            screenshotParams.setMargins(DisplayUtils.dip2px(activity, 10), 0, 0, 0);
            screenshotLeftImg.setLayoutParams(screenshotParams);
            menuViewParent.addView(screenshotLeftImg);

            LinearLayout.LayoutParams screenshotParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            screenshotParamsRight.setMargins(0, 0, DisplayUtils.dip2px(activity, 10), 0);
            screenshotRightImg.setLayoutParams(screenshotParamsRight);
            menuViewParentRight.addView(screenshotRightImg);
        }
    }

    /**
     * 截图
     */
    final void takeScreenshot() {
        // When capture is unsupported, a toast explains the limit and BlocManager.showFloatView is
        // called with "window".
        if (ScreenShotHelper.isSupported()) {
            // The millisecond timestamp makes each file name distinct, so captures taken at
            // different times never overwrite each other.
            final String path = AppHolder.instance.rootPath + "/Screenshot_" + System.currentTimeMillis() + ".jpg";
            final File file = new File(path);
            // mkdirs() creates any missing parent directories; its result is not checked, so a
            // failed creation only shows up later in the capture.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // The callback receives both the File and its path string for whatever follows the
            // capture.
            ScreenShotHelper.getInstance(activity).capture(activity, path, new ScreenshotCallback(this, file, path));
        } else {
            Toast.makeText(activity, activity.getResources().getString(ResUtils.id(activity, R.string.bloc_shot_system_limit)), Toast.LENGTH_SHORT).show();
            BlocManager.showFloatView(activity, "window");
        }
    }

    /**
     * The order matters: super.init() runs first, then the menu layer, then initMenuViews(), which
     * relies on both menu parents already having been found. The icon, drag handling and red dot
     * are looked up in rootView afterwards.
     */
    @Override
    protected void init() {
        super.init();

        bigBgView = View.inflate(activity, ResUtils.id(activity, R.layout.bloc_window_float_bigbg), null);
        // Tapping anywhere on the full-screen background triggers WindowFloatDismissClickListener.
        bigBgView.setOnClickListener(new WindowFloatDismissClickListener(this));

        // The flags given to this constructor are replaced just below, so the window's final flags
        // come only from the version branch.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
            .TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);

        // KitKat 及以上额外加上半透明导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_NOT_TOUCH_MODAL sends touches outside the window to the windows behind it, and
            // FLAG_NOT_FOCUSABLE keeps key focus away from the window.
            windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        } else {
            windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager
                .LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        leftMenuRoot = (LinearLayout) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_left_root));
        rightMenuRoot = (LinearLayout) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_right_root));
        menuViewParent = (LinearLayout) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_view_parent));

        leftMenuImg = (ImageView) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_left_menu_img));
        rightMenuImg = (ImageView) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_right_menu_img));

        /**
         * 收起。。。
         */
        leftMenuImg.setOnClickListener(new WindowFloatLeftMenuClickListener(this));
        rightMenuImg.setOnClickListener(new WindowFloatRightMenuClickListener(this));

        menuViewParentRight = (LinearLayout) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_view_parent_right));
        deleteLeftImg = (ImageView) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_delet_img));
        deleteRightImg = (ImageView) bigBgView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_menu_delet_img_right));

        WindowFloatCloseClickListener deleteListener = new WindowFloatCloseClickListener(this);
        deleteLeftImg.setOnClickListener(deleteListener);
        deleteRightImg.setOnClickListener(deleteListener);
        initMenuViews();

        // Feature check by name; true switches onRelease() to the notch snapping rule.
        hasNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

        iconLayout = findView(R.id.bloc_window_float_icon_layout);

        iconView = (ImageView) rootView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_icon));

        // BaseFloat's drag helper takes the icon container together with the click listener that
        // expands the menu, and it drives onDrag() and onRelease().
        setDragTouch(iconLayout, new WindowFloatExpandClickListener(this));

        redPoint = rootView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_redpoint));
        // The callback holds this view and stays registered until destroy() replaces it with null.
        EventLogger.setRedPotCallBack(new RedPotMessageCallback(this));
    }

    /**
     * Keeps lastX and lastY in step with every position pushed through BaseFloat.
     */
    @Override
    public void updatePosition(int gravity, int x, int y) {
        super.updatePosition(gravity, x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * The timer is stopped for the whole drag; onRelease() starts it again.
     */
    @Override
    protected void onDrag(View view, int x, int y) {
        stopTimer();
        Log.e("onMove----------->", "isopen===" + isOpen);
        // When the icon is translucent, it is restored by zeroing its margins, setting alpha to 1
        // and resetting the flags, just as show() does.
        if (isAlpha) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            iconLayout.setLayoutParams(params);
            iconLayout.setAlpha(1);
            isFocused = true;//屏蔽事件
            isAlpha = false;//显示事件
        }
    }

    @Override
    View createView() {
        return View.inflate(activity, ResUtils.id(activity, R.layout.bloc_sdk_window_float_view_little), null);
    }

    /**
     * Picks the side by comparing x with half the screen width, then sets floatParams.x to 0 so
     * the icon touches that edge. Next it snaps y, animates from the release point to the snapped
     * point, restarts the timer and stores the result. Example: width 1080 gives 540 as the split,
     * so x = 600 lands on the right and x = 400 on the left.
     */
    @Override
    protected void onRelease(View view, int x, int y) {
        // While disabled, a release changes nothing, so the timer stopped in onDrag() is not
        // restarted.
        if (!enabled) return;
        LogUtils.log("onMove", "tartfunction----onMoveEnd");

        // Only lastOnRight is compared below; the start point depends solely on the new side.
        boolean lastOnRight = onRight;

        // The screen's width in its present orientation, both for the left/right split and for
        // mirroring the start point.
        int width = ScreenUtils.getScreenWidth(activity);

        // 滑动后缩放至屏幕边缘
        if (x < (width / 2)) {
            floatParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatParams.x = 0;
            onRight = false;
        } else {
            floatParams.gravity = Gravity.RIGHT | Gravity.TOP;
            floatParams.x = 0;
            onRight = true;
        }

        // Screen height in the current orientation, which sets the snapping bands.
        int screenHeight = ScreenUtils.getScreenHeight(activity);

        if(hasNotch) {
            // The screen's height is split into fifths. With 1080 px, fifthHeight is 216: y
            // below 216 snaps to 216, y above 864 snaps to 216 * 11 / 3 = 792, and the
            // multiplication runs first so the division truncates only once.
            int fifthHeight = screenHeight / 5;
            if (y < fifthHeight) {
                floatParams.y = fifthHeight;
            } else if (y <= fifthHeight * 4) {
                // When the device reports the notch feature, only y in (screenHeight/2 - 220,
                // screenHeight/2) or (screenHeight/2, screenHeight/2 + 162) is moved. Any other y
                // in the middle band, including exactly screenHeight/2, leaves floatParams.y as it
                // was.
                if (y > (screenHeight / 2) - 220 && y < (screenHeight / 2)) {
                    floatParams.y = fifthHeight;
                } else if (y > (screenHeight / 2) && y < (screenHeight / 2) + 162) {
                    floatParams.y = fifthHeight * 11 / 3;
                }
            } else {
                floatParams.y = fifthHeight * 11 / 3;
            }
        }else{
            // Example with height 1920 (fifthHeight 384): y = 100 snaps to 384, y = 1000 stays
            // 1000, and y = 1700, being above 1536, snaps to 384 * 11 / 3 = 1408.
            int fifthHeight = screenHeight / 5;
            if (y < fifthHeight) {
                floatParams.y = fifthHeight;
            } else if (y <= fifthHeight * 4) {
                floatParams.y = y;
            } else {
                floatParams.y = fifthHeight * 11 / 3;
            }
        }
        lastX = floatParams.x;
        lastY = floatParams.y;

        FloatPoint start;
        FloatPoint end;

        // All four branches reduce to one rule: the start point is mirrored exactly when onRight
        // is now true. RIGHT gravity measures x from the right edge, so the formula converts an x
        // counted from the left. Example: width 1080, icon width 120 and x = 900 give start x =
        // 60, which then animates to 0. The start keeps the raw y, so the icon also moves
        // vertically toward the snapped y.
        if (lastOnRight == onRight) {
            if (!lastOnRight) {
                start = new FloatPoint(x, y);
                end = new FloatPoint(floatParams.x, floatParams.y);
            } else {
                start = new FloatPoint(width - x - iconLayout.getMeasuredWidth(), y);
                end = new FloatPoint(floatParams.x, floatParams.y);
            }
        } else {
            if (!lastOnRight) {
                start = new FloatPoint(width - x - iconLayout.getMeasuredWidth(), y);
                end = new FloatPoint(floatParams.x, floatParams.y);
            } else {
                start = new FloatPoint(x, y);
                end = new FloatPoint(floatParams.x, floatParams.y);
            }
        }
        animateToPoint(start, end);

        // Restarted after the drag so the three-second countdown measures from the release.
        startTimer();

        // The snapped position is stored in AppHolder after the animation starts, from its end
        // point: the first frame has already moved floatParams to the drag point.
        AppHolder.floatX = (int) end.x;
        AppHolder.floatY = (int) end.y;
        AppHolder.floatRight = onRight;
    }

    /**
     * Reflects the last release, or the stored AppHolder.floatRight before any release.
     */
    public boolean isOnRight() {
        return onRight;
    }

    /**
     * Each show makes the icon visible and fully opaque with zero margins. It also sets isFocused
     * true and isAlpha false, so the first timer run takes the "recently touched" branch.
     */
    @Override
    public void show() {
        super.show();
        iconLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        iconLayout.setLayoutParams(params);
        iconLayout.setAlpha(1);
        isFocused = true;//屏蔽事件
        isAlpha = false;//显示事件
        startTimer();
    }

    @Override
    public void hide() {
        super.hide();
        // No pending task stays scheduled while hidden; the task's own visibility check would
        // otherwise be the only guard.
        stopTimer();
    }

    @Override
    public void destroy() {
        // The base class is torn down first, and then the red-dot callback registered in init() is
        // cleared so it no longer refers to this view.
        super.destroy();
        // 清除红点回调
        EventLogger.setRedPotCallBack(null);
    }
}
