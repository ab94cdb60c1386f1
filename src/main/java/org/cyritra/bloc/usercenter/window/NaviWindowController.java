/*
 * Manages an in-app overlay made of two windows added to the activity's WindowManager: a top
 * navigation bar (naviView) and a container below it holding a BrowserView. The show method builds
 * both windows on its first call. Later calls re-attach them and scale the browser in from the
 * floating ball's side, while the small button scales it out and close tears everything down
 * through removeViews. Each open method sets tacticMode and the current type, calls show, then
 * passes its arguments to the matching BrowserView method. The seek bar sets the overlay's
 * transparency and switches the container's window flags at 80. The static browserView and
 * gameVoiceMode are shared with the static helpers and the browser callback, and gameVoiceMode
 * decides whether animations pause or resume game voice.
 */
package org.cyritra.bloc.usercenter.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.model.NavigationParams;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.service.floatview.WindowFloatView;
import org.cyritra.bloc.usercenter.view.BrowserView;
import org.cyritra.bloc.usercenter.view.WindowNaviView;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;

public class NaviWindowController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Created lazily by getInstance and cleared by release; it keeps the Activity passed when it
     * was first created, and later arguments are ignored.
     */
    private static NaviWindowController instance;
    Activity activity;
    WindowManager windowManager;
    WindowNaviView naviView;
    FrameLayout containerLayout;
    SeekBar seekBar;
    private WindowManager.LayoutParams naviParams;
    private WindowManager.LayoutParams containerParams;
    private FrameLayout.LayoutParams browserParams;

    /**
     * Measured height of naviView in pixels, set when show first builds the views; it is the
     * container's top offset and is subtracted from the animation pivot's y.
     */
    private int naviHeight = 0;

    private Handler handler = new Handler();
    private ImageView smallButton;
    private ImageView backButton;
    private ImageView forwardButton;
    /**
     * Set true by show and openPage and set false only by close; release leaves it unchanged.
     */
    static boolean visible;

    /**
     * A value of 1 makes show animations pause game voice and hide animations resume it. It is set
     * from onProgressChanged and reset to 0 by close, back and forward.
     */
    private static int gameVoiceMode;
    /**
     * Read by show: when true the small button is VISIBLE, otherwise INVISIBLE, which still keeps
     * its layout space. openTactic sets it, openCategory sets it only for module "tactic", and the
     * other open methods clear it.
     */
    private boolean tacticMode = false;
    private ImageView closeButton;
    /**
     * Static so forwardActivityResult, forwardActivityResultData and refresh can reach it without
     * an instance; null before the first show and after removeViews.
     */
    static BrowserView browserView;

    /**
     * 获取实例。
     * @param activity app activity
     * @return NaviWindow Controller instance
     */
    public static NaviWindowController getInstance(Activity activity) {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null)
            synchronized (NaviWindowController.class) {
                if (instance == null)
                    instance = new NaviWindowController(activity);
            }
        return instance;
    }

    private NaviWindowController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 供其它类主动分发onactivityresult。
     * @param requestCode request code
     * @param resultCode result code
     * @param data result data
     */
    public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while no browser exists are dropped.
        if (browserView != null)
            browserView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 供其它类主动分发onFilePicked。
     * @param request request intent
     * @param requestCode request code
     * @param resultCode result code
     * @param data result data
     */
    public static void forwardActivityResultData(Intent request, int requestCode, int resultCode, Intent data) {
        // Same rule as forwardActivityResult: with no browser the picked file result is dropped.
        if (browserView != null)
            browserView.onFilePicked(request, requestCode, resultCode, data);
    }

    /**
     * Scales target from 0 to 1 over 250 ms, linearly, around a pivot on the floating ball's side
     * and height, and attaches the given listener to the animator set.
     */
    private void startShowAnimation(final View target, final Animator.AnimatorListener listener) {

        if(gameVoiceMode == 1){
            pauseGameVoice();
        }

        // The voice step above runs before this check, so game voice is paused even when there is
        // no target.
        if (target == null) return;
        // Position and side come from FloatService's "window" entry. With no position the pivot y
        // falls back to mid-screen, and a missing entry or one that is not a WindowFloatView
        // counts as the left side.
        FloatService.FloatPosition floatPosition = FloatService.getInstance(activity).getFloatPosition("window");
        BaseFloat view = FloatService.getInstance(activity).getFloatView("window");
        boolean onRight = false;
        if (view != null && view instanceof WindowFloatView) {
            onRight = ((WindowFloatView) view).isOnRight();
        }
        // Pivot x is the longer screen side when the ball is on the right, otherwise 0; for
        // example, on a 2400x1080 screen with the ball on the right the pivot x is 2400.
        int horizontal = onRight ? Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) : 0;
        // Default pivot y is half the shorter side minus the bar height: with 1080 and naviHeight
        // 150 it is 540 - 150 = 390. Subtracting naviHeight accounts for the container window
        // being placed naviHeight below the top.
        int vertical = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) / 2 - naviHeight;
        if (null != floatPosition) {
            // 以悬浮球的位置作为缩放中心
            vertical = floatPosition.y - naviHeight;
        }
        // On KitKat only, no animation runs: the listener gets start and end calls with a null
        // Animator and the browser is set straight to full scale, so listeners must accept null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            if (null != listener) {
                listener.onAnimationStart(null);
            }
            browserView.setScaleX(1);
            browserView.setScaleY(1);
            if (null != listener) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        target.setPivotX(horizontal);
        target.setPivotY(vertical);
        AnimatorSet as = new AnimatorSet();
        as.play(scaleX).with(scaleY);
        as.setInterpolator(new LinearInterpolator());
        as.setDuration(250);
        as.addListener(listener);
        as.start();
    }

    /**
     * Mirror of startShowAnimation, scaling from 1 to 0 around the same pivot. It resumes game
     * voice when gameVoiceMode is 1, has no KitKat shortcut and always attaches
     * HideAnimationListener.
     */
    private void startHideAnimation(final View target) {

        if(gameVoiceMode == 1){
            resumeGameVoice();
        }

        if (target == null) return;
        FloatService.FloatPosition floatPosition = FloatService.getInstance(activity).getFloatPosition("window");
        BaseFloat view = FloatService.getInstance(activity).getFloatView("window");
        boolean onRight = false;
        if (view != null && view instanceof WindowFloatView) {
            onRight = ((WindowFloatView) view).isOnRight();
        }
        int horizontal = onRight ? Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) : 0;
        int vertical = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) / 2 - naviHeight;
        if (null != floatPosition) {
            // 以悬浮球的位置作为缩放中心
            vertical = floatPosition.y - naviHeight;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        target.setPivotX(horizontal);
        target.setPivotY(vertical);
        AnimatorSet as = new AnimatorSet();
        as.play(scaleX).with(scaleY);
        as.setInterpolator(new LinearInterpolator());
        as.setDuration(250);
        as.addListener(new HideAnimationListener(NaviWindowController.this));
        as.start();
    }

    /**
     * Removes the current instance's views and drops it, so the next getInstance builds a new
     * controller with the activity it is given; the static visible and gameVoiceMode values are
     * left as they are.
     */
    public static void release() {
        if (instance != null) instance.removeViews();
        instance = null;
    }

    public static boolean isVisible() {
        return visible;
    }

    /**
     * Reloads the overlay's page, when there is one, so it shows what changed outside it (the
     * voice room's sound).
     */
    public static void refresh() {
        if (browserView != null && browserView.webController != null) {
            browserView.webController.reload();
        }
    }

    /**
     * Needs windowManager, containerLayout and containerParams from show's build path. Full-screen
     * flags and the visibility listener are set before the window is added. The flags are then
     * switched at once to the same value onProgressChanged uses above 80.
     */
    private void addContainerView() {
        containerParams.flags = 0x1000428;
        setFullScreenFlags(containerLayout);
        containerLayout.setOnSystemUiVisibilityChangeListener(new NaviVisibilityListener(this));
        windowManager.addView(containerLayout, containerParams);

        containerParams.flags = 0x1000420;
        windowManager.updateViewLayout(containerLayout, containerParams);
    }

    /**
     * 显示浮层。
     */
    public void show() {

        // Two paths. When both views exist, it detaches or hides them, makes the container
        // transparent and the browser zero-scale, then re-attaches and animates in through
        // showNaviWindow. Otherwise it builds everything once, with no animation.
        visible = true;
        if (naviView != null && containerLayout != null) {
            if (tacticMode)
                smallButton.setVisibility(View.VISIBLE);
            else
                smallButton.setVisibility(View.INVISIBLE);

            // From KitKat on, attached windows are removed so that showNaviWindow adds them again.
            // Below KitKat they stay attached and are only set GONE. Any exception is printed and
            // the reset continues.
            if (naviView.getParent() != null || containerLayout.getParent() != null) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        naviView.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.GONE);
                    } else {
                        windowManager.removeView(naviView);
                        windowManager.removeView(containerLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The dark backdrop is cleared and the browser collapsed, so the show animation
                // starts from an empty, transparent overlay.
                containerLayout.setBackgroundColor(Color.parseColor("#00000000"));

                browserView.setScaleX(0);
                browserView.setScaleY(0);
                browserView.invalidate();
            }
            showNaviWindow();
        } else {
            // The build path logs window state 0; close logs 1.
            EventLogger.logWindowState(0);
            windowManager = activity.getWindowManager();

            // Ratio of the longer screen side to the shorter one. Above 1.78 the side margins grow
            // from 40 to 90 dp: 2400x1080 gives about 2.22 and 90 dp, while 1920x1080 gives about
            // 1.778 and stays at 40 dp.
            float screenRatio = Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) * 1f / Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            int margins = 40;
            if (screenRatio > 1.78) {
                margins = 90;
            }

			/*
			 * 生成NaviView.
			 */
            naviView = new WindowNaviView(activity);
            LinearLayout naviRoot = (LinearLayout) naviView.findViewById(ResUtils.id(activity, R.id.navi_root));
            LinearLayout.LayoutParams naviParam = (LinearLayout.LayoutParams) naviRoot.getLayoutParams();
            naviParam.setMargins(DisplayUtils.dip2px(activity, margins), 0, DisplayUtils.dip2px(activity, margins), 0);
            naviRoot.setLayoutParams(naviParam);

            // measure(0, 0) passes UNSPECIFIED specs, so the result is the bar's natural height,
            // taken before any window exists.
            naviView.measure(0, 0);
            naviHeight = naviView.getMeasuredHeight();
            // A full-width, content-height application window at the top that does not take focus
            // and lets touches outside it pass to the windows behind.
            naviParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            naviParams.gravity = Gravity.TOP;
            setFullScreenFlags(naviView);
            windowManager.addView(naviView, naviParams);

			/*
			 * 生成browser View.
			 */
            int browserViewHeight = ScreenUtils.getScreenHeight(activity) - naviHeight;

            containerLayout = new FrameLayout(activity);
            // Semi-transparent dark backdrop. Both show's re-show path and the small button
            // replace it with full transparency.
            containerLayout.setBackgroundColor(Color.parseColor("#55000000"));
            // With TOP gravity, x 0 and y naviHeight place the container directly below the bar.
            containerParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    browserViewHeight,
                    0,
                    naviHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            containerParams.gravity = Gravity.TOP;

            addContainerView();

            // The browser is created after the container window is attached. It fills the
            // container, inset by the side margins, 5 dp at the top and 30 dp at the bottom.
            browserView = new BrowserView(activity);
            browserView.setBrowserCallback(new NaviBrowserCallback());
            browserParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            browserParams.setMargins(DisplayUtils.dip2px(activity, margins),
                    DisplayUtils.dip2px(activity, 5),
                    DisplayUtils.dip2px(activity, margins),
                    DisplayUtils.dip2px(activity, 30));
            containerLayout.addView(browserView, browserParams);

            // Controls are looked up in naviView, and each gets this controller as its listener.
            // CommonUtils.expandTouchArea is then called with 20 for each side.
            seekBar = (SeekBar) naviView.findViewById(ResUtils.id(activity, R.id.seekbar));
            seekBar.setOnSeekBarChangeListener(this);
            smallButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.small));
            smallButton.setOnClickListener(this);
            if (tacticMode) {
                smallButton.setVisibility(View.VISIBLE);
            } else {
                smallButton.setVisibility(View.INVISIBLE);
            }
            CommonUtils.expandTouchArea(smallButton, 20, 20, 20, 20);
            closeButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.close));
            closeButton.setOnClickListener(this);
            CommonUtils.expandTouchArea(closeButton, 20, 20, 20, 20);
            backButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.back));
            backButton.setOnClickListener(this);
            CommonUtils.expandTouchArea(backButton, 20, 20, 20, 20);
            forwardButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.forward));
            forwardButton.setOnClickListener(this);
            CommonUtils.expandTouchArea(forwardButton, 20, 20, 20, 20);
        }
    }

    /**
     * Hides the floating ball and re-attaches any detached window. Below KitKat it makes the
     * container visible, then starts the show animation with NaviShowListener. Add failures are
     * printed and the animation still starts.
     */
    private void showNaviWindow() {
        //隐藏悬浮球，动态加载显示naviView和containerLayout
        BlocManager.hideFloatView(activity, "window");
        try {
            if (naviView.getParent() == null) {
                // The bar is attached as GONE, and nothing in this method makes it visible again.
                naviView.setVisibility(View.GONE);
                windowManager.addView(naviView, naviParams);
            }
            if (containerLayout.getParent() == null) {
                addContainerView();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                containerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startShowAnimation(browserView, new NaviShowListener(this));
    }

    /**
     * Asks BlocManager to close game voice; resumeGameVoice passes false to undo it.
     */
    private void pauseGameVoice() {
        BlocManager.notifyCloseGameVoice(true);
    }

    private void resumeGameVoice() {
        BlocManager.notifyCloseGameVoice(false);
    }

    /**
     * 打开某个网页。
     * @param page page type
     */
    public void openPage(int page, String... paths) {
        // Builds the views through show() when none are built yet (a fresh start or after close),
        // then re-attaches detached windows and animates in, with the page and paths handed
        // to OpenPageListener.
        if (naviView == null || containerLayout == null)
            show();
        // visible is set here as well because show is skipped when the views already exist.
        visible = true;
        BlocManager.hideFloatView(activity, "window");
        try {
            if (naviView.getParent() == null) {
                naviView.setVisibility(View.GONE);
                windowManager.addView(naviView, naviParams);
            }
            if (containerLayout.getParent() == null) {
                addContainerView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startShowAnimation(browserView, new OpenPageListener(this, page, paths));
    }

    /**
     * 按action打开对应页面。
     */
    public void openCategory(
            Context context, String module, String action, String cpdata,
            boolean useBlocParams, boolean translucent, boolean debug,
            Map<String, Object> thirdParam, String userData, Map<String, String> baseParam,
            String userData1, String userData2, Map<String, String> webParam,
            ArrayList<Integer> shareTypes, NavigationParams navigationParams, boolean showLoadTime) {

        // Only the exact module "tactic" turns the small button on; any other value, including
        // null, turns it off.
        tacticMode = "tactic".equals(module);

        // Every open method uses the same order: set tacticMode, record the type, call show, then
        // load the page. tacticMode must come before show because show reads it to set up the
        // small button.
        CommonUtils.setCurrentType(activity, module);

        show();
        // The arguments are passed through unchanged, and the load is skipped when there is no
        // browser.
        if (browserView != null) {
            browserView.openWithAction(context, module, action, cpdata, useBlocParams, translucent,
                    debug, thirdParam, userData, baseParam, userData1,
                    userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开论坛。
     */
    public void openBbs(Context context, String url, boolean debug, Map<String, Object> thirdParam, String userData,
                        Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                        ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                        boolean showLoadTime) {

        // Loads a URL under type "bbs" with the small button hidden.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "bbs");

        show();
        if (browserView != null) {
            browserView.openUrl(context, url, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开战术。
     */
    public void openTactic(Context context, boolean debug, Map<String, Object> thirdParam, String userData,
                           Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                           ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                           boolean showLoadTime) {

        // Unlike openCategory, this always turns the small button on and loads through
        // openStrategy.
        tacticMode = true;

        CommonUtils.setCurrentType(activity, "tactic");

        show();
        if (browserView != null) {
            browserView.openStrategy(context, debug, thirdParam, userData,
                    baseParam, userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开推广页面。
     */
    public void openSpread(Context context, boolean order, boolean debug, Map<String, Object> thirdParam, String userData,
                           Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                           ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                           boolean showLoadTime) {

        // The order flag is passed to openOrdered along with the shared arguments.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "spread");

        show();
        if (browserView != null) {
            browserView.openOrdered(context, order, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开公会列表。
     */
    public void openClub(Context context, boolean debug, Map<String, Object> thirdParam, String userData,
                         Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                         ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                         boolean showLoadTime) {

        // Same pattern under type "club", loading through BrowserView.openClub.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "club");

        show();
        if (browserView != null) {
            browserView.openClub(context, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开赛事列表。
     */
    public void openMatch(Context context, boolean debug, Map<String, Object> thirdParam, String userData,
                          Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                          ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                          boolean showLoadTime) {
        // Same pattern under type "match", loading through BrowserView.openMatch.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "match");

        show();
        if (browserView != null) {
            browserView.openMatch(context, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开创建专区。
     */
    public void openCreateZone(Context context, boolean debug, Map<String, Object> thirdParam, String userData,
                               Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                               ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                               boolean showLoadTime) {
        // Same pattern under type "createzone", loading through BrowserView.openZone.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "createzone");

        show();
        if (browserView != null) {
            browserView.openZone(context, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 打开论坛悬赏。
     */
    public void openBbsAward(Context context, boolean debug, Map<String, Object> thirdParam, String userData,
                             Map<String, String> baseParam, String userData1, String userData2, Map<String, String> webParam,
                             ArrayList<Integer> shareTypes, NavigationParams navigationParams,
                             boolean showLoadTime) {
        // Same pattern under type "bbsaward", loading through BrowserView.openAward.
        tacticMode = false;

        CommonUtils.setCurrentType(activity, "bbsaward");

        show();
        if (browserView != null) {
            browserView.openAward(context, debug, thirdParam, userData, baseParam,
                    userData1, userData2, webParam, shareTypes, navigationParams, showLoadTime);
        }
    }

    /**
     * 彻底关闭浮层。
     */
    public void close() {
        // gameVoiceMode is cleared first so later animations leave game voice alone, and voice is
        // resumed whether or not it was paused.
        gameVoiceMode = 0;

        resumeGameVoice();

        EventLogger.logWindowState(1);
        removeViews();
        BlocManager.hideFloatView(activity, "window");
        visible = false;
    }

    /**
     * 移除所有视图。
     */
    public void removeViews() {
        // Releases and drops the shared browser, then detaches and nulls each window. Removal
        // errors are ignored so that a window already detached, such as the bar after the small
        // button, does not stop cleanup. Afterwards show takes its build path again.
        if (browserView != null) {
            browserView.release();
            browserView = null;
        }
        if (windowManager != null && naviView != null) {
            naviView.removeAllViews();
            try {
                windowManager.removeView(naviView);
            } catch (Exception ignored) {

            }
            naviView = null;
        }
        if (windowManager != null && containerLayout != null) {
            containerLayout.removeAllViews();
            try {
                windowManager.removeView(containerLayout);
            } catch (Exception ignored) {

            }
            containerLayout = null;
        }
    }

    @Override
    public void onClick(View button) {
        // Buttons are matched by the resource id that ResUtils resolves.
        if (button.getId() == ResUtils.id(activity, R.id.close)) {
            // close runs only when handleBackPress returns true; otherwise the overlay stays open,
            // and CloseConfirmListener has been given this controller.
            if (browserView.handleBackPress(new CloseConfirmListener(this))) {
                close();
            }
        } else if (button.getId() == ResUtils.id(activity, R.id.small)) {
            // Shrink detaches only the bar window and clears the container's dim, then scales the
            // browser out; the container window stays attached.
            EventLogger.logEvent("float_shrink", "1");
            try {
                windowManager.removeView(naviView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            containerLayout.setBackgroundColor(Color.parseColor("#00000000"));
            startHideAnimation(browserView);
        } else if (button.getId() == ResUtils.id(activity, R.id.back)) {
            // Back and forward act only when the history allows it, and they clear gameVoiceMode
            // so the next animation leaves game voice alone.
            if (browserView.canGoBack()) {
                gameVoiceMode = 0;
                browserView.goBack();
            }
        } else if (button.getId() == ResUtils.id(activity, R.id.forward)) {
            if (browserView.canGoForward()) {
                gameVoiceMode = 0;
                browserView.goForward();
            }
        }
    }

    /**
     * 设置全屏标识。
     * @param target the target view to set system ui visibility
     */
    protected void setFullScreenFlags(View target) {
        // Above HONEYCOMB and below KITKAT a single numeric value is set. From KITKAT on, hidden
        // navigation, fullscreen and sticky immersive are requested. At HONEYCOMB and earlier the
        // view is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            target.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            target.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Below 5, progress gives a floor: alpha 0.05 and background alpha 12. Otherwise alpha is
        // progress / 100 and background alpha is 255 times that, so 60 gives 0.6 and 153. The
        // container and the browser both get the alpha.
        naviView.setNaviAlpha(progress);
        Drawable background;
        float transparencyChange;
        int alphaValue;
        if (progress < 5) {
            transparencyChange = 1 / 20f;
            containerLayout.setAlpha(transparencyChange);
            background = containerLayout.getBackground();
            alphaValue = 12;
        } else {
            transparencyChange = progress / 100f;
            containerLayout.setAlpha(transparencyChange);
            background = containerLayout.getBackground();
            alphaValue = (int) (255 * transparencyChange);
        }
        background.setAlpha(alphaValue);
        browserView.setAlpha(transparencyChange);

        // 不透明度不高于80时浮层不接收触摸
        if (progress <= 80) {
            // The threshold includes 80: progress 80 takes the first flag value and 81 the second,
            // which is the value addContainerView leaves in place.
            containerParams.flags = 0x1000410;
        } else {
            containerParams.flags = 0x1000420;
        }
        // Runs on every progress change and needs the container window to be attached.
        windowManager.updateViewLayout(containerLayout, containerParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Returns 0 when there is no browser.
     */
    public int getImageCount() {
        int count = 0;
        if (browserView != null)
            count = browserView.getImageCount();

        return count;
    }

    /**
     * BrowserView callback.
     */
    public class NaviBrowserCallback implements BrowserView.BrowserCallback {

        @Override
        public void onLoadStarted() {
            // Any load-started report closes the whole overlay, which releases the browser that
            // sent it.
            close();
        }

        @Override
        public void onProgressChanged(int progress) {
            // The raw progress is stored, so later show and hide animations pause or resume only
            // while it is exactly 1. A value of 1 pauses voice now and any other value resumes it.
            gameVoiceMode = progress;
            if (progress == 1) {
                pauseGameVoice();
            } else {
                resumeGameVoice();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Both buttons stay disabled while a page loads. onPageFinished sets them again from
            // the browser's history, whether or not the load succeeded.
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView webView, String url, boolean success) {
            backButton.setEnabled(browserView.canGoBack());
            forwardButton.setEnabled(browserView.canGoForward());
        }
    }
}
