/*
 * Floating button over an Activity that, when tapped, opens a full-screen menu window of entries
 * and, when left alone, fades itself to half opacity. A drag ends by snapping the button to the
 * nearer side edge and bounding its height, sliding the window there with a ValueAnimator and
 * saving the spot in AppHolder. A one-shot Timer started by onShow and onMoveEnd posts to handler,
 * which applies the fade; taps, drag starts and onShow undo it. The package's click and callback
 * classes use the shared fields plus the inherited context and windowManager, and call
 * removeFloatView and takeScreenshot.
 */
package org.cyritra.bloc.service.floatview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.ui.widget.AnimationView;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.usercenter.window.ScreenShotHelper;
import org.cyritra.bloc.usercenter.window.ScreenUtils;
import org.cyritra.bloc.usercenter.window.ScreenshotUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;

public class WindowFloatViewOld extends BaseFloat {

	/**
	 * Views handed to animationView in order. addButtons refills it on each open and
	 * removeFloatView clears it. The delete button is passed separately and is never added here.
	 */
	private List<View> buttons = new ArrayList<>();
	/**
	 * True when the button sits on the right edge. It starts from AppHolder.floatRight, is updated
	 * by onMoveEnd and is passed to toggleExtend.
	 */
	boolean alignRight = AppHolder.floatRight;
	/**
	 * Whether the button was touched recently. HideTimerTask uses it to choose its branch and may
	 * clear it, and handler resets it to opened after fading.
	 */
	private Boolean isFocused = true;
	/**
	 * True while the icon is faded to 0.5 alpha. handler sets it; onFloatClick, onMoveStart and
	 * onShow clear it.
	 */
	Boolean transparent = false;
	private Boolean opened = false;
	Boolean redPointVisible = false;
	/**
	 * False from the moment onFloatClick adds the menu window until toggleExtend reports the
	 * extend finished; onFloatClick ignores taps while it is false.
	 */
	boolean isIdle = true;
	/**
	 * hideTimer and hideTimerTask are non-null together only while a fade is pending. They are
	 * changed under this object's monitor.
	 */
	private Timer hideTimer;
	private HideTimerTask hideTimerTask;

	private int posX;// view的位置
	/**
	 * posX and posY come from savePosition or onMoveEnd and tell the menu where to place its
	 * items.
	 */
	private int posY;
	AnimationView animationView;
	private View floatRootView;
	private ImageView mainButton;
	private ImageView postButton;
	private ImageView screenshotButton;
	private ImageView deleteButton;
	private ImageView downIcon;
	ImageView iconView;
	FrameLayout iconLayout;
	View redPoint;

	/**
	 * Read once in initViews from a system feature flag. It switches onMoveEnd to its extra
	 * snapping rules.
	 */
	private boolean hasCutoutScreen = false;

	public WindowFloatViewOld(Activity context) {
		super(context);
	}

	/**
	 * Interpolates each coordinate linearly. With fraction 0.25 from (0, 100) to (200, 300) it
	 * gives (50, 150).
	 */
	public class PointEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			Point startPoint = (Point) startValue;
			Point endPoint = (Point) endValue;
			float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
			float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
			Point point = new Point(x, y);
			return point;
		}
	}

	/**
	 * Float coordinate pair used as the start, end and per-frame values of animatePoint. The
	 * evaluator makes a new one each frame.
	 */
	class Point {
		public Point(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}

		public float x;
		public float y;
	}

	/**
	 * Turns a view from 45 degrees (or -45 when clockwise) back to 0 about its centre in 300 ms
	 * and keeps the final state; the listener hears when it ends.
	 */
	void rotateView(View view, boolean isClockwise, Animation.AnimationListener animationListener) {
		float startDegree = 45;
		if (isClockwise) {
			startDegree = -45;
		}
		RotateAnimation rotateAnimation = new RotateAnimation(startDegree, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setAnimationListener(animationListener);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillBefore(false);
		view.startAnimation(rotateAnimation);
	}

	/**
	 * Slides the window over ValueAnimator's default duration, truncating each frame's coordinates
	 * into layoutParams and pushing them to windowManager. rootView must be attached, or
	 * updateViewLayout throws.
	 */
	private void animatePoint(Point start, Point end) {

		final ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Point point = (Point) animation.getAnimatedValue();
				layoutParams.x = (int) point.x;
				layoutParams.y = (int) point.y;
				windowManager.updateViewLayout(rootView, layoutParams);
			}
		});
		valueAnimator.start();
	}

	/**
	 * Runs once on the Timer's own thread 3 s after startHideTimer. It changes no views itself but
	 * posts message 1 so handler fades the icon on its thread.
	 */
	private class HideTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message;

			// Nothing fades while the icon layout is hidden.
			if (iconLayout.getVisibility() == View.VISIBLE) {
				if (!isFocused) {

					LogUtils.debug("WindowFloatView", "按钮近期未被点击，isfoucse==" + String.valueOf(isFocused) + "即将检测按钮是否被透明化");

					if (transparent) {
						LogUtils.debug("WindowFloatView", "按钮已经透明化，isAlpha==" + String.valueOf(transparent) + "无需进行操作");
					} else {
						LogUtils.debug("WindowFloatView", "按钮还未被透明化，isAlpha==" + String.valueOf(transparent) + "即将透明化按钮");
						message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

				} else {
					LogUtils.debug("WindowFloatView", "按钮近期被点击，isfoucse==" + String.valueOf(isFocused) + "即将检测按钮是否被透明化");

					// A recent touch on a closed button clears the focus flag and fades now.
					if (!transparent) {
						LogUtils.debug("WindowFloatView", "按钮还未被透明化，isAlpha==" + String.valueOf(transparent) + "即将检测按钮是否展开");
						if (!opened) {
							LogUtils.debug("WindowFloatView", "按钮关闭，isopen==" + String.valueOf(opened) + "即将设置isfoucse的值");
							isFocused = false;
							LogUtils.debug("WindowFloatView", "设置isfoucse的值，isfoucse==" + String.valueOf(opened));
							message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}

			}
			// The task cancels its own timer, so each startHideTimer gives at most one fade; a
			// timer and task started since this one was cancelled are left running.
			synchronized (WindowFloatViewOld.this) {
				if (hideTimerTask == this) cancelHideTimer();
			}
		}

	}

	/**
	 * Created without a Looper, so it runs on the thread that constructed this object. Message 1
	 * zeroes the icon margins, sets alpha 0.5, sets isFocused back to opened and marks
	 * transparent.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
				params.setMargins(0, 0, 0, 0);

				iconLayout.setLayoutParams(params);

				iconLayout.setAlpha(0.5f);
				isFocused = opened;
				transparent = true;
				break;
			default:
				break;
			}
		}

	};

	/**
	 * hideTimer启动
	 */
	private synchronized void startHideTimer() {
		// A pending task means a fade is already scheduled, so repeated calls from onShow and
		// onMoveEnd do not stack.
		if (hideTimerTask != null) {
			return;
		}
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTimerTask == null) {
			hideTimerTask = new HideTimerTask();
		}
		if (hideTimer != null && hideTimerTask != null) {
			// One-shot delay of 3000 ms; no repeat period is given.
			hideTimer.schedule(hideTimerTask, 3000);
		}

		LogUtils.debug("WindowFloatView", "定时器已经打开");
	}

	/**
	 * hideTimer关闭
	 */
	private synchronized void cancelHideTimer() {
		// A cancelled Timer ends its thread and cannot be reused, so both fields are nulled and
		// the next startHideTimer builds a fresh pair.
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
			LogUtils.debug("WindowFloatView", "timerTask==" + hideTimerTask);
		}
		LogUtils.debug("WindowFloatView", "定时器已经关闭");

	}

	/**
	 * Builds the menu entries on each open. The collapse icon and main button are always added;
	 * publish and screenshot are added only when BlocManager enables the "publish" and "cutview"
	 * entrances; the delete button is passed apart. animationView must be set first, as
	 * onFloatClick does.
	 */
	private void addButtons() {
		downIcon = new ImageView(context);
		downIcon.setImageResource(ResUtils.id(context, R.drawable.bloc_window_float_icondown));
		buttons.add(downIcon);

		mainButton = new ImageView(context);
		mainButton.setId(2222222);
		mainButton.setImageResource(ResUtils.id(context, R.drawable.bloc_window_float_main));
		mainButton.setOnClickListener(new EntranceTacticClickListener(this));
		buttons.add(mainButton);

		postButton = new ImageView(context);
		postButton.setImageResource(ResUtils.id(context, R.drawable.bloc_window_float_post));
		postButton.setOnClickListener(new PublishClickListener(this));

		if (BlocManager.isShowEntrance(context, "publish")) {
			buttons.add(postButton);
		}

		screenshotButton = new ImageView(context);
		screenshotButton.setImageResource(ResUtils.id(context, R.drawable.bloc_window_float_screenshot));
		screenshotButton.setOnClickListener(new ScreenshotClickListener(this));

		if (BlocManager.isShowEntrance(context, "cutview")) {
			buttons.add(screenshotButton);
		}

		deleteButton = new ImageView(context);
		deleteButton.setImageResource(ResUtils.id(context, R.drawable.bloc_window_float_del));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		animationView.setupViews(buttons, deleteButton, animationView);
	}

	/**
	 * Tears down the expanded menu window, so floatRootView must be attached, since removeView
	 * throws otherwise. The small float view is not shown again here; each caller decides what
	 * follows.
	 */
	final void removeFloatView() {
		windowManager.removeView(floatRootView);
		animationView.removeAllViews();
		buttons.clear();
	}

	/**
	 * With ScreenShotHelper supported, a JPG capture reports back through ScreenshotSavedCallBack.
	 * Otherwise ScreenshotUtils writes a PNG here, and the same scan, check and overlay steps run
	 * inline with ScreenshotPreviewCallback.
	 */
	final void takeScreenshot() {
		if (ScreenShotHelper.isSupported()) {
			final String filePath = AppHolder.instance.screenshotDir + "/Screenshot_" + System.currentTimeMillis() + ".jpg";
			final File saveFile = new File(filePath);

			// Creates the screenshot directory and any missing parents before the capture writes
			// into it.
			if (!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
			final ScreenShotHelper captureHelper = ScreenShotHelper.getInstance(context);
			captureHelper.capture(context, filePath, new ScreenshotSavedCallBack(this, saveFile, filePath));
		} else {
			final String filePath = AppHolder.instance.screenshotDir + "/Screenshot_" + System.currentTimeMillis() + ".png";
			final File saveFile = new File(filePath);
			// The file is written before the scan and existence check below, which both read it.
			ScreenshotUtils.saveScreenshot(context, saveFile);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
			if (!saveFile.exists()) {
				LogUtils.error("bloc", "Screenshot fail!");
				BlocManager.showFloatView(context, "window");
				return;
			}
			FrameLayout container = new FrameLayout(context);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
			params.gravity = Gravity.TOP;
			windowManager.addView(container, params);

			ImageView imageView = new ImageView(context);
			container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			Picasso.with(context).load(saveFile).into(imageView, new ScreenshotPreviewCallback(this, container, filePath, imageView));

		}

	}

	@Override
	protected void initViews() {
		super.initViews();
		hasCutoutScreen = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		iconLayout = findView(R.id.bloc_window_float_icon_layout);
		iconView = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.bloc_window_float_icon));
		redPoint = rootView.findViewById(ResUtils.id(context, R.id.bloc_window_float_redpoint));
		// listen for red point updates
		EventLogger.setRedPotCallBack(new RedPotListener(this));
	}

	@Override
	public void savePosition(int gravity, int x, int y) {
		super.savePosition(gravity, x, y);
		posX = x;
		posY = y;
	}

	@Override
	protected void onFloatClick(View v) {
		LogUtils.debug("TonDeBug", "onFloatClick");
		cancelHideTimer();
		if (CommonUtils.isFastClick(2)) {
			return;
		}
		if (!isIdle) {
			return;
		}

		if (transparent) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);

			iconLayout.setLayoutParams(params);

			iconLayout.setAlpha(1);
			isFocused = true;
			transparent = false;
			return;
		}

		BlocManager.hideFloatView(context, "window");
		// A fresh menu view is inflated on every open; removeFloatView later detaches it and
		// clears buttons.
		floatRootView = View.inflate(context, ResUtils.id(context, R.layout.bloc_sdk_window_float_view), null);
		floatRootView.setOnClickListener(new OldFloatBackgroundClickListener(this));
		animationView = (AnimationView) floatRootView.findViewById(ResUtils.id(context, R.id.animation_view));
		animationView.setActivity(context);
		addButtons();
		// posX and posY from the last drag or savePosition place the items beside the button.
		animationView.setItemMargins(posX, posY);
		animationView.setRedPointStatus(redPointVisible);
		downIcon.setOnClickListener(new OldFloatViewCollapseListener(this));
		WindowManager.LayoutParams params = new WindowManager.LayoutParams( //
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, //
				WindowManager.LayoutParams.TYPE_APPLICATION, //
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, //
				PixelFormat.TRANSPARENT//
		);
		// On API 19 and up the navigation bar is also made translucent. These flags replace the
		// constructor's value, and both sets keep FLAG_NOT_FOCUSABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION//
					| WindowManager.LayoutParams.FLAG_FULLSCREEN//
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN //
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		// Set before addView, so taps that arrive during the extend animation are ignored.
		isIdle = false;

		windowManager.addView(floatRootView, params);
		animationView.toggleExtend(new AnimationView.AnimationCallback() {
			@Override
			public void onExtendFinished() {
				// The fan is open: taps on its background or collapse icon may close it now.
				isIdle = true;
			}
		}, alignRight);

	}

	@Override
	protected void onMoveStart(View v, int x, int y) {
		cancelHideTimer();

		if (transparent) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			iconLayout.setLayoutParams(params);

			iconLayout.setAlpha(1);

			isFocused = true;
			transparent = false;

		}

	}

	@Override
	View createLittleView() {
		return View.inflate(context, ResUtils.id(context, R.layout.bloc_sdk_window_float_view_little_old), null);
	}

	@Override
	protected void onMoveEnd(View v, int x, int y) {

		if (!dragEnabled) {
			return;
		}

		LogUtils.debug("onMove", "tartfunction----onMoveEnd");

		// The screen's width in its present orientation is split. On 1920x1080, a drop with x < 960
		// snaps left.
		int width = ScreenUtils.getScreenWidth(context);

		if (x < width / 2) {
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = 0;
			alignRight = false;
		} else {
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.x = 0;
			alignRight = true;
		}

		// The screen's height gives the vertical bounds. On 1080 this is fifthHeight 216: y below
		// 216 becomes 216, and y above 864 becomes 216*11/3 = 792.
		int screenHeight = ScreenUtils.getScreenHeight(context);
		int fifthHeight = screenHeight / 5;

		// With a cutout, middle positions snap too. With screenHeight 1080, y in 321..539 goes to
		// 216 and y in 541..701 goes to 792. Any other y leaves layoutParams.y as it was.
		if (hasCutoutScreen) {
			if (y < fifthHeight) {
				layoutParams.y = fifthHeight;
			} else {

				if (y > fifthHeight * 4) {
					layoutParams.y = fifthHeight * 11 / 3;
				} else {
					if (y > screenHeight / 2 - 220 && y < screenHeight / 2) {
						layoutParams.y = fifthHeight;
					} else if (y > screenHeight / 2) {
						if (y < screenHeight / 2 + 162) {
							layoutParams.y = fifthHeight * 11 / 3;
						}
					}
				}
			}
		} else {
			if (y < fifthHeight) {
				layoutParams.y = fifthHeight;
			} else if (y > fifthHeight * 4) {
				layoutParams.y = fifthHeight * 11 / 3;
			} else {
				// Without the flag, any drop between the two bounds keeps its own height.
				layoutParams.y = y;
			}
		}
		// Saved after snapping, so the menu and AppHolder get the final spot rather than the drop
		// point.
		posX = layoutParams.x;
		posY = layoutParams.y;
		// With RIGHT gravity, x is measured from the right edge, so the drop point is mirrored. On
		// a 1920 width, x = 1700 starts the slide 220 from the right and ends it at 0.
		if (alignRight) {
			animatePoint(new Point(width - x, y), new Point(layoutParams.x, layoutParams.y));
		} else {
			animatePoint(new Point(x, y), new Point(layoutParams.x, layoutParams.y));
		}
		// Schedules a fade 3 s later unless one is already pending.
		startHideTimer();

		//  存储显示位置
		AppHolder.floatX = posX;
		AppHolder.floatY = posY;
		AppHolder.floatRight = alignRight;

	}

	@Override
	public void onShow() {
		super.onShow();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
		params.setMargins(0, 0, 0, 0);

		iconLayout.setLayoutParams(params);

		iconLayout.setAlpha(1);
		isFocused = true;
		transparent = false;

		startHideTimer();
	}

	@Override
	public void onHide() {
		super.onHide();
		cancelHideTimer();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventLogger.setRedPotCallBack(null);
	}

}
