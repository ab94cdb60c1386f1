/*
 * Hosts a web page for the user center inside a FrameLayout, with an optional post-editing overlay
 * (PostLandView) layered above it. Each public open method builds an Intent through buildIntent
 * with a target code and extras, then hands it to openIntent. openIntent closes any overlay, after
 * a discard prompt if it has content, and then readArguments unpacks the extras into fields and
 * calls loadUrl. loadUrl gathers and signs player parameters, picks an address from the action or
 * from the target, sets up the WebView and WebController, and loads the page.
 * WebControllerListener relays page, progress and file-chooser events to BrowserCallback and to
 * the image picker, whose results come back through onFilePicked and onActivityResult. The
 * Activity constructor is the one that stores the activity and inflates the layout, and every
 * other method relies on both.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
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

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.model.NavigationParams;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.data.PlayerInfo;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.usercenter.window.FileUtils;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.TimeUtils;
import org.cyritra.photo.bean.ImageItem;
import org.cyritra.photo.utils.PhotoPathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserView extends FrameLayout {
    private WebView         webView;
    private TextView        timeView;
    private FrameLayout     videoView;
    /**
     * Non-null while the post overlay is showing; the back, forward and image-count methods check
     * it before the WebView.
     */
    private PostLandView    postLandView;
    /**
     * Created once by initWebView and reused by later loads; release sets it to null.
     */
    public WebController    webController;
    /**
     * Module label passed to WebController.setModule and printed in the timing panel; loadUrl
     * resets it on every load.
     */
    private String tabName;
    Activity                activity;
    BrowserCallback         browserCallback;
    // 打开地址
    private String          action;
    // 打开位置
    private String          module;
    private String          cpData;
    private String          timestamp;
    private String          signedData;
    private String          sign;
    /**
     * Page code from the ".target" extra that loadUrl's switch maps to a default address; it
     * changes only when an intent carries the extra.
     */
    private int             target;
    private boolean         order             = false;
    private boolean         translucent;
    private int             counter           = 0;
    private String          gameId;
    private String          serverId;
    private String          roleId;
    private String          serverName;
    private String          roleName;
    private String          userData;
    private String          userData1;
    private String          userData2;
    private String          channelId;
    private String          level;
    private String          vipLevel;
    private String          rankLevel;
    /**
     * readArguments replaces these three maps with whatever the intent holds, so they become null
     * when the matching extra is absent.
     */
    private Map<String, String> baseParams = new HashMap<>();
    private Map<String, String> webParams = new HashMap<>();
    private Map<String, Object> thirdParams = new HashMap<>();
    /**
     * Pending single-URI chooser callback, filled by openFileChooser and answered in onFilePicked
     * or on dialog cancel.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-URI chooser callback, filled by onShowFileChooser and answered in onFilePicked
     * or on dialog cancel.
     */
    ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Set by onShowFileChooser; onFilePicked checks it to decide whether the array callback
     * receives the picked file.
     */
    boolean                 acceptMultiple  = false;
    private boolean         showLoadTime    = false;
    private boolean         debug           = false;
    private boolean         useBlocParams;
    /**
     * Base time in milliseconds for the load-duration lines; loadUrl replaces the intent's
     * ".stime" value with loadStartMillis.
     */
    private long            startTime;
    /**
     * Captured by openIntent, so load timing counts from the open request and includes any wait on
     * the discard dialog.
     */
    private long            loadStartMillis;
    private String          currentUrl;
    /**
     * Address of the last load before query parameters are added; loadUrl skips a request that
     * resolves to the same address.
     */
    private String          lastUrl;
    private NavigationParams navigation;

    private ArrayList<Integer> shareTypes = new ArrayList<>();

    public BrowserView(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports true while the overlay shows, so the host sends the back press to goBack, which
     * closes the overlay.
     */
    public boolean canGoBack() {
        if (postLandView != null) {
            return true;
        } else if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * The overlay has no forward step, so forward is disabled while it shows.
     */
    public boolean canGoForward() {
        if (postLandView != null) {
            return false;
        } else if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    public void goBack() {
        // The overlay first gets the chance to close its own category picker; only when it reports
        // nothing to dismiss is the whole overlay closed.
        if (postLandView != null) {
            if (postLandView.dismissClassify()) {
                return;
            }
            closeView(null);
        } else {
            if (webView != null) {
                webView.goBack();
            }
        }
    }

    /**
     * 关闭界面
     */
    private void closeView(CallBack<Boolean> callback) {
        // Content triggers a confirmation, and DiscardConfirmListener does the clearing and the callback on
        // confirm. An empty post view is removed at once.
        if (postLandView != null && postLandView.hasContent()) {
            showDiscardDialog(new DiscardConfirmListener(callback));
        } else {
            clearPostLand();
            // openIntent relies on this callback to go on to readArguments; with a null callback
            // the overlay is simply cleared.
            if (callback != null) {
                callback.onCall(true);
            }
        }
    }


    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    /**
     * 初始化数据
     * @param intent
     */
    private void readArguments(Intent intent) {
        // -1 means the intent carries no target; the shared extras below are still read, but no
        // page is loaded.
        int target_ = intent.getIntExtra(".target", -1);
        debug = intent.getBooleanExtra(".debug", false);
        // The cast is unchecked, and a missing extra yields null, which replaces the field's
        // initial empty map.
        thirdParams = (Map<String, Object>) intent.getSerializableExtra(".third");
        // The key includes a trailing space and matches the one buildIntent writes, so both must
        // change together.
        navigation = (NavigationParams) intent.getSerializableExtra(".navigation ");
        userData = intent.getStringExtra(".userdata");
        userData1 = intent.getStringExtra(".userdata1");
        userData2 = intent.getStringExtra(".userdata2");

        baseParams = (Map<String, String>) intent.getSerializableExtra(".baseparam");
        webParams = (Map<String, String>) intent.getSerializableExtra(".webparam");

        shareTypes = intent.getIntegerArrayListExtra(".shareType");

        showLoadTime = intent.getBooleanExtra(".wlt", false);
        startTime = intent.getLongExtra(".stime", 0);

        // When webParams is present its gameId must be numeric, since Integer.valueOf throws on
        // null or non-digit text; for example "1001" becomes 1001 for EventLogger.
        if (webParams != null) {
            gameId = webParams.get("gameId");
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

        // Without a target the method stops here, and fields set by an earlier open keep their
        // values.
        if (target_ == -1) {
            return;
        }
        target = target_;
        cpData = intent.getStringExtra(".data");
        action = intent.getStringExtra(".action");
        module = intent.getStringExtra(".module");
        order = intent.getBooleanExtra(".order", false);
        useBlocParams = intent.getBooleanExtra(".useblocparams", false);
        translucent = intent.getBooleanExtra(".translucent", false);
        if (!StringUtils.isEmpty(action) && action.contains("bbs.vendor.example")) {
            tabName = "tactic";
        }
        // loadUrl reads target, action, module, cpData and useBlocParams, so it must run after
        // they are assigned above.
        loadUrl();
    }

    /**
     * 初始化view相关
     */
    private void initView() {
        // Inflated with no parent and then added to this FrameLayout; ResUtils.id resolves the
        // resource id against the activity.
        View view = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_browser_view), null); // 加载xml布局文件
        super.addView(view); // 加载视图到当前视图中
        FrameLayout root = (FrameLayout) findViewById(ResUtils.id(activity, R.id.root)); // 找到根布局并转为FrameLayout
		// In debug builds a red "DEBUG mode" label is centred horizontally over the root layout.
		if (SDKConfig.DEBUG && root != null) {
			TextView debug = new TextView(activity);
			debug.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			debug.setText(" " + "DEBUG模式" + " ");
			debug.setTextColor(Color.BLACK);
			debug.setBackgroundColor(Color.RED);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
			root.addView(debug, params);
		}
    }

    /**
     * Packs the arguments under the keys that readArguments reads back, and ".useblocparams"
     * defaults to true. The open methods in this class pass the result to openIntent, which reads
     * the extras in place rather than starting UserCenterActivity. ".stime" records the build time
     * in milliseconds.
     */
    public Intent buildIntent(Context context, int target, boolean debug, Map<String, Object> thirdParam,
                              String userData, Map<String, String> baseParam, String userData1, String userData2,
                              Map<String, String> webParam, ArrayList<Integer> shareTypes, NavigationParams navigation,boolean showLoadTime) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(".target", target);
        intent.putExtra(".useblocparams", true);
        intent.putExtra(".debug", debug);
        intent.putExtra(".third", (Serializable) thirdParam);
        intent.putExtra(".userdata", userData);
        intent.putExtra(".userdata1", userData1);
        intent.putExtra(".userdata2", userData2);

        intent.putExtra(".baseparam", (Serializable) baseParam);
        intent.putExtra(".webparam", (Serializable) webParam);

        intent.putIntegerArrayListExtra(".shareType", shareTypes);
        intent.putExtra(".navigation ",navigation);

        intent.putExtra(".wlt", showLoadTime);
        intent.putExtra(".stime", System.currentTimeMillis());
        return intent;
    }

    /**
     * Collects game, server, role and level values from EventLogger, UserBase and PlayerInfo and
     * encodes them as name/value pairs into signedData. It then signs that data together with a
     * fresh timestamp. If encoding throws, signedData, timestamp and sign keep their previous
     * values, or stay null on the first call, and loadUrl leaves out the null or empty ones.
     */
    private void initParams() {
        UserBase userBase = (UserBase) BlocManager.userBase(activity);
        gameId = EventLogger.getGameId() + "";
        serverId = userBase.getServerId() + "";
        roleId = userBase.getRoleId() + "";
        roleName = userBase.getRoleName() + "";
        serverName = userBase.getServerName() + "";
        String channel = EventLogger.getChannelId();
        // Falls back to the configured channel when EventLogger has none; the result goes only
        // into the signed data, not into the channelId field.
        if (StringUtils.isEmpty(channel)) {
            channel = BlocManager.getBlocConfig().getChannelId();
        }
        level = PlayerInfo.getInstance().getLevel() + "";
        vipLevel = PlayerInfo.getInstance().getVipLevel() + "";
        rankLevel = PlayerInfo.getInstance().getRankLevel() + "";
        try {
            signedData = EventLogger.encodeParams(new Object[]{"gameId", gameId, "serverId", serverId, "roleId", roleId,
                    "roleName", roleName, "serverName", serverName, "channelId", channel,
                    "level", level, "vipLevel", vipLevel,
                    "rankLevel", rankLevel});
            timestamp = CommonUtils.getTimestamp();
            sign = EventLogger.sign(true, new String[]{"data", signedData, "timestamp", timestamp});

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridges WebController events to this view: file choosers go to the image picker, and page
     * and progress events go to BrowserCallback.
     */
    private class WebControllerListener implements WebController.WebControllerCallback {


        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Marks the request as multi-URI so that onFilePicked answers it with an array.
            filePathCallbacks = filePathCallback;
            acceptMultiple = true;
            showImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            BrowserView.this.filePathCallback = filePathCallback;
            showImageChooser();
        }

        @Override
        public void onWebStatus(final int newProgress) {
            if (browserCallback != null) {
                // Posted through runOnUiThread so the callback runs on the main thread whatever
                // thread reports the progress.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        browserCallback.onProgressChanged(newProgress);
                    }
                });
            }
        }

        @Override
        public void openPostActivity(boolean shouldPostVideo, boolean shouldPostPic) {
            // Logs only; no post activity is opened from here.
            activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.info("onHeaderStateChanged");
                    }
                });
        }

        @Override
        public void setLoading(boolean show) {
        }

        @Override
        public void updateToolbarOnLoad(WebView webView, String url, boolean isFinished) {
            // Appends the time elapsed since startTime in seconds while the panel is visible; for
            // example, 2345 ms becomes 2345 / 1000.00 before it is formatted.
            if (showLoadTime && timeView.getVisibility() == VISIBLE) {
                timeView.append("加载时长：" + StringUtils.divide(((System.currentTimeMillis() - startTime)), 1000.00, 2) + "S\n");
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (browserCallback != null) {
                browserCallback.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url, boolean success) {
            if (browserCallback != null) {
                browserCallback.onPageFinished(webView, url, success);
            }
        }

        @Override
        public void onExit() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onNetworkError() {
            // Shows the network-error toast on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, ResUtils.id(activity, org.cyritra.bloc.R.string.bloc_web_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(ResUtils.id(activity, R.id.browser_webview));
        // A fixed 100% text zoom keeps the system font scale from resizing page text; setTextZoom
        // exists only from API level 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setTextZoom(100);
        }
        videoView = (FrameLayout) findViewById(ResUtils.id(activity, R.id.browser_videoview));
        // The controller is built only on the first load, so the parameters passed here come from
        // that first open; later opens change only its module. webParams must be non-null then,
        // since its token is read directly.
        if (webController == null) {
            webController = new WebController(activity, new WebControllerListener(), thirdParams, serverId, roleId, userData,
                    baseParams, userData1, userData2,shareTypes, webParams,navigation,showLoadTime);
            webController.bindViews(webView, videoView, null);
            webController.setToken(webParams.get("token"));
        }
        webController.setModule(tabName);

    }

    /**
     * The panel is visible only when showLoadTime is set; it then lists the module and start time
     * and appends a duration on each page load.
     */
    private void initTimeView() {
        timeView = (TextView) findViewById(ResUtils.id(activity, R.id.browser_time));
        timeView.setText("");
        if (showLoadTime) {
            timeView.setVisibility(VISIBLE);
            timeView.setOnLongClickListener(new TimeLongClickListener(this));
            timeView.setMovementMethod(ScrollingMovementMethod.getInstance());
            timeView.append("模块：" + tabName + "\n");
            timeView.append("开始时间：" + TimeUtils.formatTime(startTime) + "\n");
        } else {
            timeView.setVisibility(GONE);
        }
    }

    /**
     * 将对应模块标签加入url
     */
    private void loadUrl() {
        // 实例化参数(游戏ID,区服ID,玩家ID,玩家名字,服务器名字,渠道ID,玩家等级,vip等级,玩家排名,)
        initParams();
        // Resets the module before the address is chosen, so an absolute action address opens as
        // "tactic" unless a module override applies below.
        tabName = "tactic";
        String url = null;
        try {
            // Only an absolute address with a known protocol parses. A relative path, plain text
            // or a null action throws and falls to the target switch.
            url = new URL(action).toString();
            LogUtils.info("UsercenterActivity ---url:" + url);
        } catch (Exception e) {
            // For example, with target 0 and action "/guide?id=3", the address becomes the
            // strategy base address followed by "/guide?id=3"; with target 2 the match list
            // address is used and the action is ignored.
            switch (target) {
                case 0: // 用于拉起一条网址
                    if (action != null) {
                        url = UrlConfig.ADDRESS_STRATEGY.getUrl() + action; // 攻略地址拼接action所携带的参数
                        tabName = "tactic";
                    }
                    break;
                case 1: // 用于拉起模组一<攻略列表>
                    url = UrlConfig.ADDRESS_STRATEGY.getUrl();
                    tabName = "tactic";
                    break;
                case 2: // 用于拉起模组二<赛事列表>
                    url = UrlConfig.ADDRESS_MATCH.getUrl();
                    tabName = "match";
                    break;
                case 3:
                    url = UrlConfig.ADDRESS_PULL.getUrl();
                    tabName = "spread";
                    break;
                case 4:
                    url = UrlConfig.ADDRESS_PRODUCE_FORUM.getUrl();
                    tabName = "bbs";
                    break;
                case 5: // 用于拉起模组五<圈子列表>
                    url = UrlConfig.ADDRESS_PRODUCE_ZONE.getUrl();
                    tabName = "createzone";
                    break;
                case 6:
                    url = UrlConfig.ADDRESS_PRODUCE_AWARD.getUrl();
                    tabName = "bbsaward";
                    break;
                case 7: // 用于拉起模组七<我的俱乐部>
                    url = UrlConfig.ADDRESS_USER_CLUB.getUrl();
                    tabName = "club";
                    break;
                // An unknown target leaves url null, which shows the retry toast below.
                default:
            }
        }
        if (url == null) {
            Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_wait_retry), Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison uses the address before query parameters are added, so reopening the same
        // page with different cpdata or fresh signed data does not reload it.
        if (url.equals(lastUrl)) {
            Log.e("BrowserView", "This has already open!");
            return;
        }
        lastUrl = url;
        if (useBlocParams) { // 根据网址标签追加参数
            StringBuilder sb = new StringBuilder(url);
            sb.append(url.indexOf('?') > 0 ? '&' : '?');
            sb.append("&gameid=").append(URLEncoder.encode(gameId));
            if (signedData != null && signedData.length() > 0) {
                sb.append("&data=").append(URLEncoder.encode(signedData));
            }
            if (sign != null && sign.length() > 0) {
                sb.append("&sign=").append(URLEncoder.encode(sign));
            }
            if (timestamp != null && timestamp.length() > 0) {
                sb.append("&timestamp=").append(URLEncoder.encode(timestamp));
            }
            if (cpData != null && cpData.length() > 0) {
                sb.append("&cpdata=").append(URLEncoder.encode(cpData));
            }
            // The device language is lower-cased before encoding, for example "EN" becomes "en".
            sb.append("&lang=")
                    .append(URLEncoder.encode(CommonUtils.getLanguage(activity).toLowerCase()));
            url = sb.toString();
            // A caller-supplied module replaces the tab label only when bloc parameters are
            // appended.
            if (module != null) {
                tabName = module;
            }
        }

        // The WebView and timing panel must exist before webController.loadUrl, because page
        // events write into the panel.
        initWebView();
        startTime = loadStartMillis;
        initTimeView();
        // In debug builds the final address is broadcast so other components can show it.
        if (SDKConfig.DEBUG) {
            Intent broad=new Intent("org.cyritra.bloc.impinfo");
            broad.putExtra("url", url);
            activity.sendBroadcast(broad);
        }
        LogUtils.info("BrowserView", "url " + url);
        currentUrl = url;
        webController.loadUrl(url);// 加载一条网址
    }

    public void setBrowserCallback(BrowserCallback browserCallback) {
        this.browserCallback = browserCallback;
    }

    public int getImageCount() {
        if (postLandView != null) {
            return postLandView.getImageCount();
        }
        return 0;
    }

    /**
     * Receives page and progress events. onPageFinished is also called with null values and false
     * whenever the overlay opens or closes.
     */
    public interface BrowserCallback {
        public void onPageStarted(WebView webView, String url, Bitmap favicon);

        public void onPageFinished(WebView webView, String url, boolean success);

        public void onLoadStarted();

        public void onProgressChanged(int progress);
    }

    /**
     * 选择图片
     */
    public void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }
        });
        builder.setTitle("choose");
        // The item order fixes the meaning of `which` below: 0 is the album and 1 is the camera.
        builder.setItems(new String[]{activity.getString(ResUtils.id(activity, R.string.bloc_album)), activity.getString(ResUtils.id(activity, R.string.bloc_camera))},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                        20003);
                                break;
                            case 1:
                                activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
                                        20004);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 返回结果并进行结果处理
     * @param resultIntent
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onFilePicked(Intent resultIntent, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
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
        try {
            if (requestCode == 20003 || requestCode == 20004) {
                if (filePathCallback == null && filePathCallbacks == null) {
                    return;
                }
                String sourcePath = FileUtils.getFilePath(activity, resultIntent, data);
                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                    Uri uri = Uri.fromFile(new File(sourcePath));
                    // For a multi-URI request only the array callback is answered. Otherwise the
                    // single callback goes first, and an array callback, if one exists, also
                    // receives the file.
                    if (acceptMultiple && filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(new Uri[] {uri});
                    } else {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(uri);
                            filePathCallback = null;
                        }
                        if (filePathCallbacks == null) {
                            return;
                        }
                        filePathCallbacks.onReceiveValue(new Uri[] {uri});
                    }
                    filePathCallbacks = null;
                } else {
                    LogUtils.error("BrowserView", "sourcePath empty or not exists.");
                }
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

    /**
     * 监听回调
     * @param requestCode 请求码
     * @param resultCode 返回结果
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (postLandView != null) {
            postLandView.onActivityResult(requestCode, resultCode, data);
        }
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 20005) {
            try {
                List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("list");
                if (list == null) {
                    return;
                }

                JSONObject resultObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (ImageItem ii : list) {
                   String path = PhotoPathUtils.copyFile(ii.path);

                    if (path != null) {
                        jsonArray.put(path);
                    }
                }
                resultObject.put("photos", jsonArray);
                webController.callJsFunction("upLoadLocalImages", new String[]{resultObject.toString()});
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

    }

    /**
     * 发帖视图
     * @param type
     * @param paths
     */
    public void showPostLand(int type, String... paths) {
        if (postLandView == null) {
            postLandView = new PostLandView(activity, true, true, new BrowserPostCallback(this));
            addView(postLandView);
        }
        if (type == 1 && paths.length > 0) {
            postLandView.addImage(paths[0]);
        }
        if (browserCallback != null) {
            browserCallback.onPageFinished(null, null, false);
        }
    }

    /**
     * 清空发帖视图
     */
    final void clearPostLand() {
        if (postLandView != null) {
            postLandView.removeAllViews();
            removeView(postLandView);
            postLandView = null;
        }
        if (browserCallback != null) {
            browserCallback.onPageFinished(null, null, false);
        }
    }

    /**
     * 释放内存
     */
    public void release() {
        if (webController != null) {
            webController.destroy();
            webController = null;
        }
        if (webView != null) {
            ViewGroup group = (ViewGroup) webView.getParent();
            if (group != null) {
                group.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        clearPostLand();
        removeAllViews();
    }

    /**
     * 执行跳转
     * @param intent
     */
    public void openIntent(final Intent intent) {
        loadStartMillis = System.currentTimeMillis();
        closeView(new CallBack<Boolean>() {
            @Override
            public void onCall(Boolean result) {
                readArguments(intent);
            }
        });
    }


    /**
     * Returns true when the caller may go ahead with the back action. With a draft present it
     * shows the discard dialog, which runs the caller's listener on confirm, and returns false.
     */
    public boolean handleBackPress(DialogInterface.OnClickListener onClickListener) {
        if (postLandView != null && postLandView.hasContent()) {
            showDiscardDialog(onClickListener);
            return false;
        }
        return true;
    }

    /**
     * 拉起一条网址
     * @param context
     * @param module
     * @param action
     * @param cpdata
     * @param useBlocParams
     */
    public void openWithAction(Context context, String module, String action, String cpdata,
                               boolean useBlocParams, boolean translucent,boolean debug, Map<String, Object> thirdParam,
                               String userData, Map<String, String> baseParam, String userData1, String userData2,
                               Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 0 opens the action as given or appended to the strategy address, and the caller's
        // useBlocParams replaces buildIntent's default of true.
        Intent intent = buildIntent(context, 0, debug,thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        intent.putExtra(".action", action);
        intent.putExtra(".module", module);
        intent.putExtra(".data", cpdata);
        intent.putExtra(".useblocparams", useBlocParams);
        intent.putExtra(".translucent", translucent);
        openIntent(intent);
    }

    /**
     * 拉起指定网址
     * @param context
     * @param url
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openUrl(Context context, String url,boolean debug, Map<String, Object> thirdParam,
                        String userData, Map<String, String> baseParam, String userData1, String userData2,
                        Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        Intent intent = buildIntent(context, 4, debug,thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        // The address travels as ".action", so loadUrl opens an absolute address as is; any other
        // value falls back to target 4's forum page through its switch.
        intent.putExtra(".action", url);
        openIntent(intent);
    }

    /**
     * 拉起一条攻略
     * @param context
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openStrategy(Context context,boolean debug, Map<String, Object> thirdParam,
                             String userData, Map<String, String> baseParam, String userData1, String userData2,
                             Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 1 opens the strategy list.
        Intent intent = buildIntent(context, 1, debug,thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);

        openIntent(intent);
    }

    /**
     * 拉起推广页
     * @param context
     * @param order
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openOrdered(Context context, boolean order,boolean debug, Map<String, Object> thirdParam,
                            String userData, Map<String, String> baseParam, String userData1, String userData2,
                            Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 3 opens the promotion page; ".order" is stored in the order field.
        Intent intent = buildIntent(context, 3,debug, thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        intent.putExtra(".order", order);
        openIntent(intent);
    }

    /**
     * 拉起一条比赛
     * @param context
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openMatch(Context context,boolean debug, Map<String, Object> thirdParam,
                          String userData, Map<String, String> baseParam, String userData1, String userData2,
                          Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 2 opens the match list under the "match" module.
        Intent intent = buildIntent(context, 2, debug,thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);

        openIntent(intent);
    }

    /**
     * 拉起一个圈子
     * @param context
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openZone(Context context,boolean debug, Map<String, Object> thirdParam,
                         String userData, Map<String, String> baseParam, String userData1, String userData2,
                         Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 5 opens the zone page under the "createzone" module.
        Intent intent = buildIntent(context, 5,debug, thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        openIntent(intent);
    }
    public void openClub(Context context,boolean debug, Map<String, Object> thirdParam,
                         String userData, Map<String, String> baseParam, String userData1, String userData2,
                         Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 7 opens the user's club page under the "club" module.
        Intent intent = buildIntent(context, 7,debug, thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        openIntent(intent);
    }
    /**
     * 拉起一条赛事
     * @param context
     * @param debug
     * @param thirdParam
     * @param userData
     * @param baseParam
     * @param userData1
     * @param userData2
     * @param webParam
     * @param shareTypes
     * @param navigationParams
     */
    public void openAward(Context context, boolean debug,Map<String, Object> thirdParam,
                          String userData, Map<String, String> baseParam, String userData1, String userData2,
                          Map<String, String> webParam, ArrayList<Integer> shareTypes,NavigationParams navigationParams,boolean showLoadTime) {
        // Target 6 opens the award page under the "bbsaward" module.
        Intent intent = buildIntent(context, 6, debug,thirdParam, userData, baseParam, userData1, userData2,
                webParam, shareTypes,navigationParams,showLoadTime);
        openIntent(intent);
    }

    /**
     * 显示丢弃窗口
     * @param onClickListener
     */
    public void showDiscardDialog(DialogInterface.OnClickListener onClickListener) {
        // The prompt asks whether to abandon editing. Confirm runs the given listener; cancel only
        // dismisses the dialog and leaves the overlay as it is.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity).setMessage("是否要放弃编辑？").setTitle("提示")
                .setPositiveButton("确定", onClickListener).setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Used by closeView so that confirming the discard clears the overlay and then resumes the
     * pending callback, such as readArguments from openIntent.
     */
    private class DiscardConfirmListener implements DialogInterface.OnClickListener {
        private CallBack<Boolean> callback;
        DiscardConfirmListener(CallBack<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearPostLand();
            if (callback != null) {
                callback.onCall(true);
            }
        }
    }
}
