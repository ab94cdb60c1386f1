/*
 * Shows a web page for one of several modules (strategy, match, forum, club and others) inside a
 * full-screen activity, with a choice of toolbar layouts. The static builders pack launch settings
 * into intent extras. onCreate reads them back, loadUrl works out and signs the page address, and
 * createWebView builds the WebView and a WebController that loads the stored url. The controller
 * reports page events through WebControllerCallback, which enable or disable the toolbar images,
 * open file pickers and close the page. The static webController field is shared with the share
 * broadcast receiver, and navigation settings that arrive later through onCall rebuild that
 * controller.
 */
package org.cyritra.bloc.usercenter.general;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.model.NavigationParams;
import org.cyritra.bloc.model.ToolbarConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.TacticHelper;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.usercenter.window.FileUtils;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.TimeUtils;
import org.cyritra.photo.bean.ImageItem;
import org.cyritra.photo.utils.PhotoPathUtils;
import org.cyritra.support.v4.app.ActivityCompat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the toolbar images, as CallBack for navigation settings requested
 * after launch, as the controller's page-event callback and as receiver of runtime permission
 * results.
 */
public class UserCenterActivity extends Activity implements View.OnClickListener, CallBack, WebController.WebControllerCallback, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * 工具栏 UI
     */
    View toolRoot;
    /**
     * Root of the top bar, found in bindToolbarViews; applyToolbarStyle hides it whenever another
     * position is chosen.
     */
    View toolRootTop;
    /**
     * Last position read from a ToolbarConfig: "top", "right" and "left" pick those bars, and any
     * other non-empty value picks the bottom bar held in toolRoot.
     */
    String toolbarPosition;
    /**
     * 线上标题栏
     */
    private ImageView refreshDefaultBtn;
    /**
     * Default-bar images; every page event sets them together with their top, left and right
     * counterparts.
     */
    private ImageView backDefaultBtn;
    private ImageView closeDefaultBtn;
    private ImageView forwardDefaultBtn;
    /**
     * Kept as a plain View because only its enabled state is ever changed.
     */
    private View refreshView;
    private ImageView forwardBtn;
    private ImageView backBtn;
    /**
     * 顶部标题栏
     */
    private ImageView backTopBtn;
    private ImageView closeTopBtn;
    private ImageView refreshTopBtn;
    private ImageView forwardTopBtn;
    /**
     * 右侧标题栏
     */
    private ImageView backRightBtn;
    private ImageView closeRightBtn;
    /**
     * 左侧标题栏
     */
    private ImageView backLeftBtn;
    private ImageView closeLeftBtn;

    /**
     * Debug overlay that receives the module, the start time and each load duration, and only when
     * timeDebugEnabled is true.
     */
    TextView timeText;

    /**
     * 模块
     */
    private String module;
    /**
     * Read from the ".module" extra; it replaces module only when useBlocParams is true, and only
     * after the url has been built.
     */
    String moduleName;

    /**
     * When true, loadUrl appends the gameid, data, sign, timestamp, cpdata and lang query
     * parameters to the page address.
     */
    private boolean useBlocParams;

    /**
     * 透明页面
     */
    private boolean translucent;

    /**
     * 页面加载进度条
     */
    private ProgressBar progressBar;

    /**
     * 父容器
     */
    private FrameLayout webContainer;

    /**
     * 播放视频全屏的UI容器
     */
    private FrameLayout videoContainer;

    /**
     * 分享第三方SDK的参数
     */
    private Map<String, Object> thirdParams = new HashMap<String, Object>();
    /**
     * Replaced by the ".shareType" extra in onCreate and extended with the navigation share types
     * in reloadWithNavigation.
     */
    private ArrayList<Integer> shareTypes = new ArrayList<Integer>();
    /**
     * Web容器
     */
    private WebView webView;
    /**
     * 目标模块
     */
    int target;
    /**
     * 目标模块运行的intent参数
     */
    String action;
    /**
     * cpdata
     **/
    String data;
    /**
     * 开启模块
     */
    private NavigationParams navigation;
    /**
     * 合作方上报数据
     */
    private String userData, userData1, userData2;
    /**
     * 接入方基础参数
     */
    private Map<String, String> baseParams = new HashMap<String, String>();
    /**
     * web端参数
     */
    private Map<String, String> webParams = new HashMap<String, String>();
    /**
     * Starts as the time the intent was built (".stime"), so the first load duration includes
     * activity startup; refreshTimeView resets it when the user refreshes.
     */
    private long startTime;
    /**
     * Passed with the result data to FileUtils.getFilePath when a camera or album result (request
     * code 0 or 1) arrives.
     */
    Intent photoIntent;
    /**
     * Single-file chooser callback. onActivityResult hands it a Uri or null and then clears it so
     * the WebView is not left waiting.
     */
    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Filled by buildSignedParams, and dataParam also by buildDataParam; they stay null if
     * encoding throws before any call succeeds.
     */
    String dataParam;
    String timestamp;
    String sign;

    /**
     * Role details copied from webParams in onCreate; both encoded parameter arrays are built from
     * them.
     */
    private String gameId;
    private String serverId;
    private String roleId;
    private String serverName;
    private String roleName;
    private String level;
    private String vipLevel;
    private String channelId;
    private String rankLevel;
    /**
     * Read from the ".order" extra. While true, the back buttons ignore clicks and page events
     * keep the back and forward images disabled.
     */
    private boolean orderMode = false;

    /**
     * Copied into SDKConfig.DEBUG in onCreate, which in turn controls the debug label and the url
     * broadcast in loadUrl.
     */
    private boolean debug = false;

    private boolean timeDebugEnabled = false;

    /**
     * Toolbar images wired to click handling in createWebView; onDestroy clears the list.
     */
    private List<ImageView> toolImages;

    /**
     * Entry 0 is a layout id, not a view id, so the wiring loop in createWebView starts at index
     * 1; ids absent from the current layout are skipped there.
     */
    private final int[] toolIds = {
            R.layout.usercenter_sdk_main,
            R.id.uc_sdk_webviewtool_back,
            R.id.uc_sdk_webviewtool_forward,
            R.id.uc_sdk_webviewtool_refresh,
            R.id.uc_sdk_webviewtool_share,
            R.id.uc_sdk_webviewtool_close,
            R.id.uc_sdk_webviewtool_back_top,
            R.id.uc_sdk_webviewtool_close_top,
            R.id.uc_sdk_webviewtool_refresh_top,
            R.id.uc_sdk_webviewtool_forward_top,
            R.id.uc_sdk_webviewtool_share_top,
            R.id.uc_sdk_webviewtool_back_default,
            R.id.uc_sdk_webviewtool_forward_default,
            R.id.uc_sdk_webviewtool_refresh_default,
            R.id.uc_sdk_webviewtool_close_deufalt,
            R.id.uc_sdk_webviewtool_share_default,
            R.id.uc_sdk_webviewtool_close_left, R.id.uc_sdk_webviewtool_close_right};

    /**
     * Static, so the receiver and every instance use the same controller; reloadWithNavigation
     * destroys it and installs a new one bound to the same views.
     */
    public static WebController webController;

    /**
     * Base builder shared by buildModuleIntent. It sets ".useblocparams" to true and stamps
     * ".stime" with the current time. The maps are cast to Serializable, so passing a map type
     * that is not Serializable throws ClassCastException here.
     */
    static Intent buildIntent(Context context, int target, boolean debug, Map<String, Object> thirdParams,
                              String userData, Map<String, String> baseParams, String userData1, String userData2,
                              Map<String, String> webParams, ArrayList<Integer> shareTypes,
                              NavigationParams navigation, boolean timeDebugEnabled) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(".target", target);
        intent.putExtra(".useblocparams", true);
        intent.putExtra(".debug", debug);
        intent.putExtra(".third", (Serializable) thirdParams);
        intent.putExtra(".userdata", userData);
        intent.putExtra(".userdata1", userData1);
        intent.putExtra(".userdata2", userData2);
        intent.putExtra(".baseparam", (Serializable) baseParams);
        intent.putExtra(".webparam", (Serializable) webParams);
        intent.putIntegerArrayListExtra(".shareType", shareTypes);
        // The key ends with a space, and onCreate reads it with exactly the same string; change
        // both together or the navigation is read as null.
        intent.putExtra(".navigation ", navigation);
        intent.putExtra(".wlt", timeDebugEnabled);
        intent.putExtra(".stime", System.currentTimeMillis());
        return intent;
    }

    /**
     * Passes target 0, so loadUrl treats an action that is not an absolute URL as a path appended
     * to the strategy address. The second put of ".useblocparams" replaces the true that
     * buildIntent stored.
     */
    public static Intent buildModuleIntent(Context context, String module, String action, String data, boolean
            useBlocParams, boolean translucent, boolean debug, Map<String, Object> thirdParams, String userData,
                                           Map<String, String> baseParams, String userData1, String userData2, Map<String,
            String> webParams, ArrayList<Integer> shareTypes, NavigationParams navigation,
                                           boolean timeDebugEnabled) {
        Intent intent = buildIntent(context, 0, debug, thirdParams, userData,
                baseParams, userData1, userData2, webParams, shareTypes, navigation, timeDebugEnabled);
        intent.putExtra(".action", action);
        intent.putExtra(".module", module);
        intent.putExtra(".data", data);
        intent.putExtra(".useblocparams", useBlocParams);
        intent.putExtra(".translucent", translucent);
        return intent;
    }

    /**
     * Inner (non-static) receiver so that code 1005 can finish this activity; it reports results
     * through the static controller.
     */
    public class WechatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Toast.makeText(context, ResUtils.id(context, R.string.bloc_share_unkonw_error), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // Maps share codes to results: 0 becomes 0 (success), -2 becomes 2 (cancel) and -4
            // becomes 1 (failed). 1005 closes the page without a report, and any other code is
            // ignored. An intent without the extra reads as 0 and is shown as a success.
            int errCode = intent.getIntExtra("share_code", 0);
            int resultCode;
            switch (errCode) {
                case 0:
                    Toast.makeText(context,
                            context.getString(context.getResources().getIdentifier("bloc_share_succeed", "string",
                                    context.getPackageName())), Toast.LENGTH_SHORT).show();
                    resultCode = 0;
                    break;
                case -2:
                    Toast.makeText(context,
                            context.getString(context.getResources().getIdentifier("bloc_share_cancel", "string",
                                    context.getPackageName())), Toast.LENGTH_SHORT).show();
                    resultCode = 2;
                    break;
                case -4:
                    Toast.makeText(context,
                            context.getString(context.getResources().getIdentifier("bloc_share_failed", "string",
                                    context.getPackageName())), Toast.LENGTH_SHORT).show();
                    resultCode = 1;
                    break;
                case 1005:
                    finish();
                    return;
                default:
                    return;
            }
            // Only the three mapped codes reach this point; webController is static and must be
            // set by then.
            webController.dispatchResult(0, resultCode);
        }
    }

    public WechatReceiver shareReceiver = new WechatReceiver();

    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance listens for
     * "wechat_share" only while it exists.
     */
    private void registerShareReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechat_share");
        activity.registerReceiver(shareReceiver, filter);
    }

    /**
     * Every page callback below dereferences these images, so this must run before the first page
     * event. It finishes by applying the full-screen flags.
     */
    public void bindToolbarViews() {
        backBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back));
        refreshTopBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_top));
        refreshDefaultBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_default));
        closeTopBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_top));
        closeBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close));
        backDefaultBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_default));
        closeDefaultBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_deufalt));
        forwardTopBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_top));
        backTopBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_top));
        forwardDefaultBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_default));
        forwardBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward));
        refreshView = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh));
        backLeftBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_left));
        backRightBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_back_right));
        closeLeftBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_left));
        closeRightBtn = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_close_right));
        toolRootTop = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_top));
        if (orderMode) {
            resetToolbar();
        }
        setFullScreenUi();
    }

    @Override
    public void onWebStatus(int progress) {

    }

    /**
     * 打开文件编辑Dialog
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
            fileChooserParams) {
        // Array-based chooser used by newer WebViews. acceptMultiple sends the picked file to this
        // callback in onActivityResult.
        this.filePathCallbacks = filePathCallback;
        acceptMultiple = true;
        showPickerDialog();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        // Older single-Uri chooser entry point; the same dialog is shown and the result goes to
        // filePathCallback.
        this.filePathCallback = filePathCallback;
        showPickerDialog();
    }


    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // While a page loads, back and forward are disabled and refresh stays available. A failed
        // load outside order mode leaves this state in place, because onPageFinished changes
        // nothing when success is false.
        backBtn.setEnabled(false);
        backDefaultBtn.setEnabled(false);
        backTopBtn.setEnabled(false);
        backRightBtn.setEnabled(false);
        backLeftBtn.setEnabled(false);
        forwardBtn.setEnabled(false);
        forwardTopBtn.setEnabled(false);
        forwardDefaultBtn.setEnabled(false);
        refreshView.setEnabled(true);
        refreshDefaultBtn.setEnabled(true);
        refreshTopBtn.setEnabled(true);
    }

    /**
     * 页面加载过程中底部工具栏的ui显示
     *
     * @param view
     * @param url
     */
    @Override
    public void updateToolbarOnLoad(WebView view, String url, boolean isFinished) {
        // Order mode shows the "sel" images, keeps history navigation off and leaves close and
        // refresh enabled whatever the page history is.
        if (orderMode) {
            backBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backLeftBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backRightBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            forwardBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
            forwardBtn.setEnabled(false);
            forwardTopBtn.setEnabled(false);
            forwardDefaultBtn.setEnabled(false);
            closeDefaultBtn.setEnabled(true);
            closeBtn.setEnabled(true);
            closeTopBtn.setEnabled(true);
            closeLeftBtn.setEnabled(true);
            closeRightBtn.setEnabled(true);
            refreshDefaultBtn.setEnabled(true);
            refreshTopBtn.setEnabled(true);
            refreshView.setEnabled(true);
            backBtn.setEnabled(false);
            backTopBtn.setEnabled(false);
            backDefaultBtn.setEnabled(false);
            backLeftBtn.setEnabled(false);
            backRightBtn.setEnabled(false);
            resetToolbar();
        } else {
            // Each bar follows the WebView history, so a first page with no history gets disabled
            // back buttons on every bar.
            backBtn.setEnabled(view.canGoBack());
            backTopBtn.setEnabled(view.canGoBack());
            backDefaultBtn.setEnabled(view.canGoBack());
            backLeftBtn.setEnabled(view.canGoBack());
            backRightBtn.setEnabled(view.canGoBack());
            forwardBtn.setEnabled(view.canGoForward());
            forwardTopBtn.setEnabled(view.canGoForward());
            forwardDefaultBtn.setEnabled(view.canGoForward());
            // With history, the left and right back buttons get the normal image and click
            // handling, and their close buttons become visible.
            if (!view.canGoBack()) {
                resetToolbar();
            } else {
                backLeftBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                backRightBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                backRightBtn.setOnClickListener(this);
                backLeftBtn.setOnClickListener(this);
                closeRightBtn.setVisibility(View.VISIBLE);
                closeLeftBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Merges late-arriving navigation data into thirdParams and shareTypes, then recomputes the
     * encoded "data" entry. If no WebView exists yet, only these stored values change and
     * createWebView picks them up later. Otherwise the controller is destroyed and a new one is
     * bound to the existing views, token, finish flag and module.
     */
    public void reloadWithNavigation(NavigationParams nav) {
        Log.d("bloc", "UserCenterActivity onCall");
        applyToolbarConfig(nav.getToolbarConfigs());
        thirdParams.putAll(nav.getThirdParams());
        thirdParams.put("data", buildDataParam());
        shareTypes.addAll(nav.getShareTypes());
        webParams.put("channelId", channelId);
        if (webView != null) {
            Log.d("bloc", "UserCenterActivity onCall mWebView != null");
            webController.destroy();
            webController = new WebController(this, this, thirdParams, serverId, roleId, userData, baseParams,
                    userData1, userData2, shareTypes, webParams, nav, timeDebugEnabled);
            webController.bindViews(webView, videoContainer, progressBar);
            webController.setToken(webParams.get("token"));
            webController.setFinishFlag(getIntent().getBooleanExtra(".finish", false));
            webController.setModule(module);
        }
    }

    @Override
    public void setLoading(boolean show) {
        // Posted to the UI thread so the controller can call this from any thread.
        runOnUiThread(new ToolbarVisibilityTask(this, show));
    }

    @Override
    public void openPostActivity(boolean shouldPostVideo, boolean shouldPostPic) {
        // The two flags travel as extras to PostActivity; a failure to start it is logged and the
        // page stays open.
        try {
            Intent intent = new Intent(this, PostActivity.class);
            intent.putExtra("isAllowUploadPhoto", shouldPostPic);
            intent.putExtra("isAllowUploadVideo", shouldPostVideo);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     *状态栏显示情况
     ***/
    protected void setFullScreenUi() {
        // API 12 to 18 only get the fullscreen flag. API 19 and later use sticky immersive mode,
        // which hides both the status and navigation bars. API 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean success) {
        // Duration is the milliseconds since startTime divided by 1000.0 to two places, so the
        // line reads in seconds.
        if (timeDebugEnabled && timeText.getVisibility() == View.VISIBLE) {
            timeText.append("加载时长：" + StringUtils.divide(System.currentTimeMillis() - startTime, 1000.0, 2) + "S\n");
        }
        // Same order-mode layout as updateToolbarOnLoad, except that only the default refresh is
        // re-enabled here.
        if (orderMode) {
            backBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
            backLeftBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            backRightBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_sel));
            forwardBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            forwardDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
            this.forwardTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
            backBtn.setEnabled(false);
            backDefaultBtn.setEnabled(false);
            backTopBtn.setEnabled(false);
            backRightBtn.setEnabled(false);
            backLeftBtn.setEnabled(false);
            forwardBtn.setEnabled(false);
            this.forwardTopBtn.setEnabled(false);
            forwardDefaultBtn.setEnabled(false);
            closeDefaultBtn.setEnabled(true);
            closeBtn.setEnabled(true);
            closeTopBtn.setEnabled(true);
            closeLeftBtn.setEnabled(true);
            closeRightBtn.setEnabled(true);
            refreshDefaultBtn.setEnabled(true);
            resetToolbar();
        } else {
            // Only a successful load updates the buttons; after a failure they keep the disabled
            // history state set in onPageStarted.
            if (success) {
                refreshDefaultBtn.setEnabled(true);
                refreshTopBtn.setEnabled(true);
                refreshView.setEnabled(true);


                if (view.canGoBack()) {
                    backBtn.setEnabled(true);
                    backDefaultBtn.setEnabled(true);
                    backTopBtn.setEnabled(true);
                    backLeftBtn.setEnabled(true);
                    backRightBtn.setEnabled(true);
                    backBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                    backDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                    backTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));
                    backLeftBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                    backRightBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_back_nor));
                } else {
                    backBtn.setEnabled(false);
                    backDefaultBtn.setEnabled(false);
                    backTopBtn.setEnabled(false);
                    backLeftBtn.setEnabled(false);
                    backRightBtn.setEnabled(false);
                    backBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
                    backTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
                    backDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_sel));
                    backRightBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));
                    backLeftBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_back_nor));
                    resetToolbar();
                }

                if (view.canGoForward()) {
                    forwardDefaultBtn.setEnabled(true);
                    forwardTopBtn.setEnabled(true);
                    forwardBtn.setEnabled(true);
                    forwardDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_nor));
                    // Looks the bottom forward image up again by the same id that forwardBtn was
                    // bound to.
                    ImageView view1 = (ImageView) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_forward));
                    view1.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_nor));
                    forwardTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_nor));
                } else {
                    forwardDefaultBtn.setEnabled(false);
                    forwardTopBtn.setEnabled(false);
                    forwardBtn.setEnabled(false);
                    forwardDefaultBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
                    forwardBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_light_img_forward_sel));
                    forwardTopBtn.setImageResource(ResUtils.id(this, R.drawable.bloc_dark_img_forward_sel));
                }

                closeDefaultBtn.setEnabled(true);
                closeBtn.setEnabled(true);
                closeTopBtn.setEnabled(true);
                closeLeftBtn.setEnabled(true);
                closeRightBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onNetworkError() {
        // Does nothing once the activity is finishing; otherwise the close task runs on the UI
        // thread, whatever thread reported the error.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new CloseActivityTask(this));
    }

    /*****
     * 结束当前的Activity
     ****/
    @Override
    public void onExit() {
        // Lets the controller run its close handling before the activity finishes.
        if (webController != null) {
            webController.onClose();
        }
        finish();
    }

    /**
     * 在Webview页面弹出编辑框Dialog
     **/
    public void showPickerDialog() {
        // Offers two items, album first and camera second; ChooserItemListener acts on the choice
        // and ChooserCancelListener on dismissal. The callback fields must already be set when
        // this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ChooserCancelListener(this));
        builder.setTitle("choose");
        final String options[] = new String[]{getString(ResUtils.id(this, R.string.bloc_album)),
                getString(ResUtils.id(this, R.string.bloc_camera))};
        builder.setItems(options, new ChooserItemListener(this));
        builder.show();
    }

    @Override
    public void finish() {
        // For translucent pages the exit animation is replaced with none, matching the disabled
        // window animations set in onCreate.
        super.finish();
        if (translucent) {
            // 关闭activity展开动画
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 返回重置为默认配置的资源
     */
    @Override
    public Resources getResources() {
        // Runs on every call. The default configuration has a font scale of 1, so text sized in sp
        // stops following the user's font-size setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /*****
     * 回调处理
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees every result first, cancelled ones included.
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }
        // On cancel or failure the pending callbacks get null. The WebView needs a value or null
        // before it will open another chooser.
        if (resultCode != RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
            return;
        }
        switch (requestCode) {
            case 0:
            case 1: {
                try {
                    // No chooser is pending, for example after a cancel already released it, so
                    // there is nothing to deliver.
                    if (filePathCallback == null && filePathCallbacks == null) {
                        return;
                    }
                    String sourcePath = FileUtils.getFilePath(this, photoIntent, data);
                    // The resolved path must be non-empty and exist. If not, the failure is only
                    // logged and the pending callbacks stay set.
                    if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                        Uri newUri = Uri.fromFile(new File(sourcePath));
                        // The array chooser receives a one-element array, so even a multi-select
                        // request returns a single file.
                        if (acceptMultiple && filePathCallbacks != null) {
                            filePathCallbacks.onReceiveValue(new Uri[]{newUri});
                        } else {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(newUri);
                                filePathCallback = null;
                            }
                            if (filePathCallbacks == null) {
                                return;
                            }
                            filePathCallbacks.onReceiveValue(new Uri[]{newUri});
                        }
                        filePathCallbacks = null;
                    } else {
                        LogUtils.error("UserCenterActivity", "sourcePath empty or not exists.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    }
                }
            }
            break;
            // Gallery result: each selected path is copied, and failed copies (null) are dropped.
            // For example, three images with one failed copy give {"photos":[a,b]}, which is
            // passed as one JSON string argument to upLoadLocalImages.
            case 2: {
                try {
                    //获取已选图片
                    List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("list");
                    if (images == null) {
                        break;
                    }
                    JSONObject filteredItems = new JSONObject();
                    JSONArray photos = new JSONArray();
                    for (ImageItem item : images) {
                        String copyFile = PhotoPathUtils.copyFile(item.path);
                        if (copyFile != null) {
                            photos.put(copyFile);
                        }
                    }
                    filteredItems.put("photos", photos);
                    webController.callJsFunction("upLoadLocalImages", new String[]{filteredItems.toString()});
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Set true by onShowFileChooser; onActivityResult reads it to choose the array callback.
     */
    private boolean acceptMultiple = false;

    @Override
    public void onCall(Object result) {
        // The result is expected to be NavigationParams, delivered for the requestNavigation call
        // made in onCreate.
        reloadWithNavigation((NavigationParams) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("bloc", "UserCenterActivity onCreate");
        super.onCreate(savedInstanceState);
        // Set up before any helper that may need the application holder.
        AppHolder.init(this);
        // All setup is inside this try: any Throwable shows the retry toast and closes the page.
        try {
            setContentView(ResUtils.id(this, R.layout.usercenter_sdk_main));
            registerShareReceiver(this);
            EventLogger.setActive(true);
            EventLogger.setState(0);
            // Broadcast data 0 marks the page as opened; onDestroy sends 1.
            sendTypeBroadcast(0);
            Intent intent = getIntent();
            // A launch without ".target" reads -1 and closes the page right after the extras are
            // read.
            int target = intent.getIntExtra(".target", -1);
            debug = intent.getBooleanExtra(".debug", false);
            thirdParams = (Map<String, Object>) intent.getSerializableExtra(".third");
            navigation = (NavigationParams) intent.getSerializableExtra(".navigation ");
            userData = intent.getStringExtra(".userdata");
            userData1 = intent.getStringExtra(".userdata1");
            userData2 = intent.getStringExtra(".userdata2");
            baseParams = (Map<String, String>) intent.getSerializableExtra(".baseparam");
            webParams = (Map<String, String>) intent.getSerializableExtra(".webparam");
            shareTypes = intent.getIntegerArrayListExtra(".shareType");
            timeDebugEnabled = intent.getBooleanExtra(".wlt", false);
            startTime = intent.getLongExtra(".stime", 0);
            if (webParams != null) {
                gameId = webParams.get("gameId");
                // A missing or non-numeric gameId throws NumberFormatException here, which the
                // outer catch turns into the retry toast and finish.
                EventLogger.setGameId(Integer.valueOf(gameId));
                serverId = webParams.get("serverId");
                roleId = webParams.get("roleId");
                serverName = webParams.get("serverName");
                roleName = webParams.get("roleName");
                level = webParams.get("level");
                vipLevel = webParams.get("vipLevel");
                channelId = webParams.get("channelId");
                rankLevel = webParams.get("rankLevel");
            }
            // Must be set before the debug label below and the debug broadcast in loadUrl read it.
            SDKConfig.DEBUG = debug;
            if (target == -1) {
                finish();
                return;
            }
            this.target = target;
            this.data = intent.getStringExtra(".data");
            this.action = intent.getStringExtra(".action");
            this.moduleName = intent.getStringExtra(".module");
            this.orderMode = intent.getBooleanExtra(".order", false);
            this.useBlocParams = intent.getBooleanExtra(".useblocparams", false);
            this.translucent = intent.getBooleanExtra(".translucent", false);

            if (!StringUtils.isEmpty(action) && action.contains("bbs.gameforum.example")) {
                //兼容url方式接入论坛
                module = "tactic";
            }
            // The "kf" module is locked to portrait on every API level except 26 (O).
            if (moduleName != null && moduleName.equals("kf") && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                //屏幕方向为PORTRAIT，即应用固定为竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // toolRootTop is used a few lines below, so the views must be bound first.
            bindToolbarViews();
            // 填入基础ViewGroup
            FrameLayout webRoot = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_root));
            // Translucent pages apply the translucent style, drop window animations, clear the
            // fullscreen and no-limits flags and give the root a transparent background.
            if (this.translucent) {
                setTheme(ResUtils.id(this, R.style.bloc_h_translucent));
                Window window = getWindow();
                android.view.WindowManager.LayoutParams params = window.getAttributes();
                // 禁用入栈的窗口管理动画
                params.windowAnimations = 0;
                // 禁用已隐藏的状态栏
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(params);
                // 清除布局不受限制的标志
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 设置透明布局背景
                webRoot.setBackgroundColor(Color.TRANSPARENT);
            }

            // 添加标识view
            if (SDKConfig.DEBUG && webRoot != null) {
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(" DEBUG模式 ");
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.RED);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER_HORIZONTAL);
                webRoot.addView(textView, params);
            }

            toolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root));
            progressBar = (ProgressBar) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_progressbar));
            webContainer = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webview_root));
            // Initial state: only the default bar is visible until a toolbar config says
            // otherwise.
            toolRoot.setVisibility(View.GONE);
            toolRootTop.setVisibility(View.GONE);
            findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);
            // A non-translucent launch without third-party params asks for navigation settings;
            // the answer comes back later through onCall.
            if (!this.translucent) {
                if (this.thirdParams == null) {
                    this.thirdParams = new HashMap<String, Object>();
                    EventLogger.requestNavigation(this, this);
                }
            } else {
                // Translucent pages hide all three toolbars, and later toolbar configs are not
                // applied to them.
                if (this.thirdParams == null) {
                    this.thirdParams = new HashMap<String, Object>();
                }
                this.toolRoot.setVisibility(View.GONE);
                this.toolRootTop.setVisibility(View.GONE);
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View
                        .GONE);
            }
            // loadUrl sets module, and both initTimeView and applyToolbarConfig read it, so it
            // must run first.
            loadUrl();
            initTimeView();
            if (navigation != null && !translucent) {
                applyToolbarConfig(navigation.getToolbarConfigs());
            }

            // Queued on the main looper; it runs once the queue goes idle, after onCreate returns
            // and pending messages are handled.
            Looper.myQueue().addIdleHandler(new IdleLoadTask(this));
        } catch (final Throwable t) {
            t.printStackTrace();
            LogUtils.log("UserCenterActivity err | " + t.toString());
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Without time debugging the overlay is hidden, and later appends are skipped because they
     * check its visibility.
     */
    private void initTimeView() {
        timeText = (TextView) findViewById(ResUtils.id(this, R.id.uc_sdk_time));
        if (timeDebugEnabled) {
            timeText.setVisibility(View.VISIBLE);
            // Long-click handling goes to TimeLongClickListener, and the movement method lets long
            // logs scroll.
            timeText.setOnLongClickListener(new TimeLongClickListener(this));
            timeText.setMovementMethod(ScrollingMovementMethod.getInstance());

            timeText.append("模块：" + module + "\n");
            timeText.append("开始时间：" + TimeUtils.formatTime(startTime) + "\n");
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * On refresh the log is cleared and the clock restarted, so the next onPageFinished measures
     * from the click.
     */
    private void refreshTimeView() {
        if (timeDebugEnabled && timeText.getVisibility() == View.VISIBLE) {
            timeText.setText("");
            startTime = System.currentTimeMillis();
            timeText.append("模块：" + module + "\n");
            timeText.append("开始时间：" + TimeUtils.formatTime(startTime) + "\n");
        }
    }

    /**
     * The "type" extra is always 4; the argument travels as "data" (0 on create, 1 on destroy).
     */
    private void sendTypeBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("org.cyritra.bloc");
        intent.putExtra("type", 4);
        intent.putExtra("data", type);
        sendBroadcast(intent);
    }

    /**
     * Needs the url set by loadUrl. The WebView goes in at index 0 of the FrameLayout, so it is
     * drawn beneath the toolbars, progress bar and debug label added before it.
     */
    final void createWebView() {
        Log.d("bloc", "UserCenterActivity createWebview");
        webView = new WebView(this);
        webContainer.addView(webView, 0);
        videoContainer = (FrameLayout) findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_video_view));
        //这里的data参数为上报数据
        thirdParams.put("data", buildDataParam());
        webParams.put("channelId", channelId);

        webController = new WebController(this, this, thirdParams, serverId, roleId, userData, baseParams, userData1,
                userData2, shareTypes, webParams, navigation, timeDebugEnabled);

        webController.bindViews(webView, videoContainer, progressBar);

        webController.setToken(webParams.get("token"));

        webController.setModule(module);

        webController.setFinishFlag(getIntent().getBooleanExtra(".finish", false));

        toolImages = new ArrayList<ImageView>();
        // Each found image gets click handling and a touch area widened by 20 on every side.
        for (int i = 1; i < toolIds.length; i++) {
            ImageView toolImage = (ImageView) findViewById(ResUtils.id(this, toolIds[i]));
            if (toolImage == null) {
                continue;
            }
            toolImage.setOnClickListener(this);
            CommonUtils.expandTouchArea(toolImage, 20, 20, 20, 20);
            toolImages.add(toolImage);
        }

        // 加载页面
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webController.loadUrl(url);
        tacticHelper = null;
    }

    private void resetToolbar() {
    }

    /**
     * 构建带签名的字符串
     */
    private void buildSignedParams() {
        try {
            Object[] params = new Object[]{
                    "gameId", gameId,
                    "serverId", serverId,
                    "roleId", roleId,
                    "roleName", roleName,
                    "serverName", serverName,
                    "channelId", channelId,
                    "level", level,
                    "vipLevel", vipLevel,
                    "rankLevel", rankLevel,
            };
            dataParam = EventLogger.encodeParams(params);
            timestamp = CommonUtils.getTimestamp();
            sign = EventLogger.sign(true, new String[]{
                    "data", dataParam,
                    "timestamp", timestamp,
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same key/value encoding without signing. It also overwrites dataParam and returns the last
     * value that encoded successfully, which is null if none has.
     */
    private String buildDataParam() {
        try {
            Object[] params = new Object[]{
                    "gameId", gameId,
                    "serverId", serverId,
                    "roleId", roleId,
                    "roleName", roleName,
                    "serverName", serverName,

                    "channelId", channelId,
                    "level", level,
                    "vipLevel", vipLevel,
                    "rankLevel", rankLevel,
            };
            dataParam = EventLogger.encodeParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataParam;
    }

    /**
     * Final page address; loadUrl sets it and createWebView loads it.
     */
    private String url;

    /**
     * Works out the address and module. Signing runs first so that dataParam, sign and timestamp
     * are ready for the query string.
     */
    private void loadUrl() {
        buildSignedParams();
        if (isFinishing()) {
            return;
        }
        module = "tactic";
        boolean isUserAction = true;
        try {
            // An absolute URL in action is used as is. module stays "tactic", and no TacticHelper
            // is created.
            URL url = new URL(action);
            this.url = url.toString();
            LogUtils.log("UsercenterActivity ---url:" + this.url);
            isUserAction = false;
        } catch (Exception e) {
            // Reached when action is null or not an absolute URL; the target picks the address and
            // module. For example, target 2 gives the match address and module "match", and target
            // 5 gives "createzone".
            if (target == 1) {
                url = UrlConfig.ADDRESS_STRATEGY.getUrl();
                module = "tactic";
            } else if (target == 2) {
                url = UrlConfig.ADDRESS_MATCH.getUrl();
                module = "match";
            } else if (target == 3) {
                url = UrlConfig.ADDRESS_PULL.getUrl();
                module = "spread";
            } else if (target == 4) {
                url = UrlConfig.ADDRESS_PRODUCE_FORUM.getUrl();
                module = "bbs";
            } else if (target == 5) {
                url = UrlConfig.ADDRESS_PRODUCE_ZONE.getUrl();
                module = "createzone";
            } else if (target == 6) {
                url = UrlConfig.ADDRESS_PRODUCE_AWARD.getUrl();
                module = "bbsaward";
            } else if (target == 0) {
                // Target 0 with a relative action appends it to the strategy address. With a null
                // action the url stays null.
                if (action != null) {
                    url = UrlConfig.ADDRESS_STRATEGY.getUrl() + action;
                    module = "tactic";
                }
            } else if (target == 7) {
                url = UrlConfig.ADDRESS_USER_CLUB.getUrl();
                module = "club";
            }
        }

        // An unknown target with no absolute action leaves url null, so the page shows the retry
        // toast and closes.
        if (url == null) {
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The separator is '?' when the address has no '?' after its first character and '&'
        // otherwise; every parameter then follows with its own leading '&'.
        if (useBlocParams) {
            StringBuilder buffer = new StringBuilder(url);
            int position = url.indexOf('?');
            buffer.append(position > 0 ? '&' : '?');
            buffer.append("&gameid=");
            buffer.append(URLEncoder.encode(this.gameId));
            // data, sign, timestamp and cpdata are added only when non-empty; gameid and lang are
            // always added.
            if (this.dataParam != null && this.dataParam.length() > 0) {
                buffer.append("&data=");
                buffer.append(URLEncoder.encode(this.dataParam));

            }
            if (this.sign != null && this.sign.length() > 0) {
                buffer.append("&sign=");
                buffer.append(URLEncoder.encode(this.sign));
            }
            if (timestamp != null && timestamp.length() > 0) {
                buffer.append("&timestamp=");
                buffer.append(URLEncoder.encode(timestamp));
            }
            if (this.data != null && this.data.length() > 0) {
                buffer.append("&cpdata=");
                buffer.append(URLEncoder.encode(this.data));
            }
            // The language comes from CommonUtils and is lowercased before encoding.
            buffer.append("&lang=").append(URLEncoder.encode(CommonUtils.getLanguage(this).toLowerCase()));
            url = buffer.toString();

            // The module name from the intent takes over only when bloc params are in use.
            if (moduleName != null) {
                module = moduleName;
            }
        }

        // Debug builds broadcast the final address.
        if (SDKConfig.DEBUG) {
            Intent intent = new Intent("org.cyritra.bloc.impinfo");
            intent.putExtra("url", url);
            sendBroadcast(intent);
        }

        LogUtils.info("UserCenterActivity", "url " + url);
        this.url = url;

        // Only addresses built from the target table get a TacticHelper, which onPause and
        // onResume then drive.
        if (isUserAction) {
            tacticHelper = TacticHelper.create(this, 0, "", module);
        }
    }

    private ImageView closeBtn;

    @Override
    public void onClick(View v) {
        // Resource ids are resolved through ResUtils on each click, and the id is matched against
        // the back, forward, refresh, share and close groups in that order.
        int id = v.getId();
        if (ResUtils.id(this, R.id.uc_sdk_webviewtool_back) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_top) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_default) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_left) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_back_right) == id) {
            // In order mode the back buttons do nothing.
            if (webController != null && !orderMode) {
                webController.goBack();
            }
        } else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_default) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_forward) == id || (id == ResUtils.id(this, R.id.uc_sdk_webviewtool_forward_top) && !orderMode)) {
            if (webController != null) {
                webController.goForward();
            }
        } else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_default) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh) == id || id == ResUtils.id(this, R.id.uc_sdk_webviewtool_refresh_top)) {
            LogUtils.debug("UserCenterActivity", "onRefresh");
            if (webController != null) {
                // Refresh also restarts the debug timer, so the next load time is measured from
                // the click.
                refreshTimeView();
                webController.reload();
            }
        } else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_share) == id || id == ResUtils.id(this, R.id.uc_sdk_webviewtool_share_top) || id == ResUtils.id(this, R.id.uc_sdk_webviewtool_share_default)) {
            // Repeated share taps within the fast-click window are ignored.
            if (webController != null && !CommonUtils.isFastClick(1)) {
                webController.share();
            }
        } else if (ResUtils.id(this, R.id.uc_sdk_webviewtool_close_deufalt) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_close) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_top) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_left) == id || ResUtils.id(this, R.id.uc_sdk_webviewtool_close_right) == id) {
            // Close runs the controller's close handling before finishing, the same order as
            // onExit.
            if (webController != null) {
                webController.onClose();
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (webController != null && toolRoot == null) {
        }
    }

    @Override
    protected void onDestroy() {
        // Broadcasts data 1 to mark the page as closed, then unregisters the share receiver
        // registered in onCreate.
        super.onDestroy();
        try {
            /****
             * 关闭当前的Activity进行处理
             *******/
            sendTypeBroadcast(1);
            unregisterReceiver(shareReceiver);
            System.exit(0);
            if (webController != null) {
                webController.destroy();
                webController = null;
            }
            if (toolImages != null) {
                toolImages.clear();
                toolImages = null;
            }
            toolRoot = null;
            webContainer = null;
            videoContainer = null;
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.clearCache(true);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (tacticHelper != null) {
                tacticHelper.release();
                tacticHelper = null;
            }
            EventLogger.setState(1);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The controller sees the new intent first, then loads the address in its ".refresh"
        // extra.
        super.onNewIntent(intent);
        if (webController != null) {
            webController.onNewIntent(intent);
            webController.loadUrl(intent.getStringExtra(".refresh"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            try {
                // Pauses the WebView's timers and media while the page is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onPause();
                } else {
                    // Older API levels reach WebView.onPause through reflection, and a failure
                    // there is only logged.
                    webView.getClass().getMethod("onPause").
                            invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tacticHelper != null) {
            tacticHelper.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first requested permission is checked, and only when it is READ_CONTACTS.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_CONTACTS)) {
            if (PermissionUtils.hasContactsPermission(this)) {
                // With access granted, the controller opens screen 6.
                webController.openActivity(6);
            } else {
                // When access is denied, a long toast is shown and the controller receives result
                // 1.
                Toast toast = Toast.makeText(this, ResUtils.id(this, R.string.bloc_contact_permission), Toast.LENGTH_LONG);
                toast.show();
                if (webController != null) {
                    webController.sendPermissionResult(1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d("bloc", "UserCenterActivity onResume");
        super.onResume();
        if (null != webView) {
            try {
                // Resumes the WebView paused in onPause, using reflection on older API levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onResume();
                } else {
                    webView.getClass().getMethod("onResume").
                            invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tacticHelper != null) {
            tacticHelper.onResume();
        }
    }

    /**
     * Created by loadUrl for table-based addresses and released in onDestroy.
     */
    private TacticHelper tacticHelper;

    /**
     * The config is looked up by the resolved module. An empty map or no entry for the module
     * falls back to the default bar; for example, module "bbs" without a "bbs" entry shows the
     * default bar.
     */
    private void applyToolbarConfig(Map<String, ToolbarConfig> tbc) {
        if (!tbc.isEmpty()) {
            ToolbarConfig config = tbc.get(module);
            if (config != null) {
                applyToolbarStyle(config);
                return;
            }
        }
        applyToolbarStyle(null);
    }

    /**
     * A null config shows only the default bar. Any other config hides the default bar only when
     * it names a position.
     */
    private void applyToolbarStyle(ToolbarConfig config) {
        if (config == null) {
            toolRootTop.setVisibility(View.GONE);
            this.toolRoot.setVisibility(View.GONE);
            //显示默认的样式
            findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View
                    .VISIBLE);
            return;
        }
        try {
            View toolRoot = null;
            toolbarPosition = config.getPosition();
            if (!StringUtils.isEmpty(toolbarPosition)) {
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.GONE);
                if (toolbarPosition.equals("top")) {
                    // Each named position shows its own root and hides the bottom bar; the bottom
                    // choice hides the top bar instead.
                    toolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_top));
                    this.toolRoot.setVisibility(View.GONE);
                } else if (toolbarPosition.equals("right")) {
                    toolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_right));
                    this.toolRoot.setVisibility(View.GONE);
                } else if (toolbarPosition.equals("left")) {
                    toolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_left));
                    this.toolRoot.setVisibility(View.GONE);
                } else {
                    toolRoot = findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root));
                    this.toolRootTop.setVisibility(View.GONE);
                }
                toolRoot.setVisibility(View.VISIBLE);
            } else {
                // A config without a position keeps the default bar, and the local root stays
                // null, so its background colour is not applied.
                toolRootTop.setVisibility(View.GONE);
                this.toolRoot.setVisibility(View.GONE);
                findViewById(ResUtils.id(this, R.id.uc_sdk_webviewtool_root_default)).setVisibility(View
                        .VISIBLE);
            }

            // The colour is parsed with Color.parseColor, for example "#FF0000" or "#80FF0000". An
            // unparsable value throws IllegalArgumentException, which the catch below only logs.
            String toolbgColor = config.getBackgroundColor();
            if (!StringUtils.isEmpty(toolbgColor)) {
                int color = Color.parseColor(toolbgColor);
                if (toolRoot != null) {
                    toolRoot.setBackgroundColor(color);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
