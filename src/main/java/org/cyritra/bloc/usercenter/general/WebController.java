/*
 * Drives an embedded WebView: bindViews configures it, installs clients that forward load, error,
 * progress, file-chooser and full-screen video events to the WebControllerCallback, and exposes
 * this object to page scripts as "bloc". Script calls arrive on a WebView background thread, so
 * anything touching views, the dialog or the WebView is posted to handler on the main looper.
 * Shares from the page or the toolbar are posted as tasks; their outcome comes back through
 * OnShareListener and returns to the page's onShareResult function. goBack, goForward, reload and
 * share read webView without a check, so bindViews has to run first.
 */
package org.cyritra.bloc.usercenter.general;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.model.NavigationParams;
import org.cyritra.bloc.third.ShareDialog;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.PhotoPicker;
import org.json.JSONObject;

/**
 * Drives the user center's WebView: loading, the toolbar's actions, the page's share and download
 * requests, and the JavaScript interface "bloc" through which the page calls in.
 */
public class WebController implements OnShareListener {

    /**
     * The events of the web page, one name each; UserCenterActivity and BrowserView implement it.
     */
    public interface WebControllerCallback {
        /**
         * Called with every progress step, 0 to 100.
         */
        void onWebStatus(int progress);

        /**
         * The implementation owns filePathCallback and has to answer it exactly once, with null on
         * cancel.
         */
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * isFinished is false for history updates and true from onPageFinished.
         */
        void updateToolbarOnLoad(WebView view, String url, boolean isFinished);

        /**
         * Reached from the page's setLoading on the script thread.
         */
        void setLoading(boolean show);

        /**
         * Reached from the page's post call on the script thread; an implementation touching views
         * has to switch to the main thread itself.
         */
        void openPostActivity(boolean shouldPostVideo, boolean shouldPostPic);

        /**
         * success is false when a main-frame error arrived during this load.
         */
        void onPageFinished(WebView view, String url, boolean success);

        /**
         * Raised for main-frame errors only.
         */
        void onNetworkError();

        /**
         * Raised by goBack on a finish-flagged screen with no history, and by the page's close().
         */
        void onExit();
    }

    final Activity context;
    final WebControllerCallback callback;
    /**
     * Built once per controller; destroy releases it.
     */
    final ShareDialog shareDialog;
    /**
     * Contents handed to the share dialog and awaiting an outcome; ShareDialogTask adds to it,
     * dispatchResult and destroy empty it.
     */
    final List<ShareContent> pendingShares = new ArrayList<ShareContent>();
    /**
     * Main-looper handler through which script threads and workers reach views, the dialog and the
     * WebView.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    String shareType;
    /**
     * Volatile because they cross threads: shareFile sets downloading on the script thread and
     * onProgressChanged reads it on the main thread.
     */
    volatile boolean downloading;
    volatile int progress;

    /**
     * getParam looks here first and falls back to webParams only when a key is absent.
     */
    private final Map<String, Object> thirdParams;
    private final Map<String, String> webParams;
    private WebView webView;
    private FrameLayout videoContainer;
    private ProgressBar progressBar;
    private String token;
    /**
     * Decides whether goBack leaves the screen once there is no history.
     */
    private boolean finishFlag;
    /**
     * Reset at each page start and set by a main-frame error, so onPageFinished reports success
     * for the current load only.
     */
    private boolean loadFailed;
    /**
     * The page's last share request, keyed by platform id, kept so the toolbar's share can repeat
     * it.
     */
    private Map<Integer, JSONObject> shareParams;

    public WebController(Activity context, WebControllerCallback callback, Map<String, Object> thirdParams,
                         String serverId, String roleId, String userData, Map<String, String> baseParams,
                         String userData1, String userData2, ArrayList<Integer> shareTypes,
                         Map<String, String> webParams, NavigationParams navigation, boolean timeDebugEnabled) {
        this.context = context;
        this.callback = callback;
        this.thirdParams = thirdParams;
        this.webParams = webParams;
        // Built here, so share and onActivityResult can use the dialog even before bindViews.
        this.shareDialog = new ShareDialog(context, thirdParams, shareTypes);
    }

    public void bindViews(WebView webView, FrameLayout videoContainer, ProgressBar progressBar) {
        this.webView = webView;
        this.videoContainer = videoContainer;
        this.progressBar = progressBar;
        // JavaScript must be on for the "bloc" interface and callJsFunction to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Only methods annotated with @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "bloc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset before the new load so an error from the previous page cannot mark this
                // one as failed.
                loadFailed = false;
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // History updates also fire for in-page navigation, so the toolbar refreshes
                // before the page finishes.
                callback.updateToolbarOnLoad(view, url, false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.updateToolbarOnLoad(view, url, true);
                callback.onPageFinished(view, url, !loadFailed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images are ignored; only the main document's
                // failure counts as a network error.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    callback.onNetworkError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                if (WebController.this.progressBar != null) {
                    WebController.this.progressBar.setProgress(newProgress);
                }
                callback.onWebStatus(newProgress);
                // Below 100 the bar shows; at 100 it hides only when no download is running, so a
                // page finishing during shareFile leaves the bar visible.
                if (newProgress < 100) {
                    updateStatus(WebController.this, View.VISIBLE);
                } else if (!downloading) {
                    updateStatus(WebController.this, View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                callback.onShowFileChooser(filePathCallback, fileChooserParams);
                // Returning true takes ownership of filePathCallback; ChooserCancelListener shows
                // the null reply needed on cancel.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Without a container, the full-screen view is not shown.
                if (WebController.this.videoContainer != null) {
                    WebController.this.videoContainer.addView(view);
                    WebController.this.videoContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHideCustomView() {
                if (WebController.this.videoContainer != null) {
                    WebController.this.videoContainer.removeAllViews();
                    WebController.this.videoContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The module also names the share: "spread" shares through SpreadShareManager. */
    public void setModule(String module) {
        this.shareType = module;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void loadUrl(String url) {
        // Ignored before bindViews or for an empty url.
        if (webView != null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Back in the page's history; with nothing to go back to, a finish-flagged screen exits. */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (finishFlag) {
            callback.onExit();
        }
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    /** The toolbar's share: the page's last share request, or else the page itself. */
    public void share() {
        // A request saved by share(String) wins; otherwise the shown page's title and URL are
        // shared, the URL also serving as text.
        if (shareParams != null) {
            handler.post(new ShareParamsTask(this, shareParams));
            return;
        }
        ShareContent content = new ShareContent();
        content.setTitle(webView.getTitle());
        content.setUrl(webView.getUrl());
        content.setText(webView.getUrl());
        // Passes null where shareDownloadedFile passes the downloaded file.
        handler.post(new ShareRunnable(this, content, webView.getTitle(), webView.getUrl(), null));
    }

    public void onClose() {
        // Lets the page react to the screen closing through its global onClose function.
        callJsFunction("onClose", new String[0]);
    }

    public void destroy() {
        // Removes every queued task and message, so no posted JS call or share runs after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        shareDialog.release();
        // Pending shares are dropped without an outcome being sent to the page.
        pendingShares.clear();
    }

    public void onNewIntent(Intent intent) {
        shareDialog.handleIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the share dialog first; request 6 is the contact pick started by
        // openActivity(6).
        shareDialog.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picked contact's URI goes to the page's onContactPicked as a quoted string.
            callJsFunction("onContactPicked", new String[]{data.getData().toString()});
        }
    }

    /** 2: the photo picker (answered on request 2, in the overlay on 20005); 6: the contacts, asking the permission first. */
    public void openActivity(int type) {
        if (type == 2) {
            PhotoPicker.pick(context, context instanceof UserCenterActivity ? 2 : 20005);
        } else if (type == 6) {
            if (PermissionUtils.hasContactsPermission(context)) {
                context.startActivityForResult(new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/people")), 6);
            } else {
                // Without READ_CONTACTS only the permission is requested, under code 6; the
                // contact pick does not start here.
                context.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 6);
            }
        }
    }

    public void sendPermissionResult(int code) {
        callJsFunction("onPermissionResult", new String[]{String.valueOf(code)});
    }

    /** A share's outcome to the page: code 0 succeeded, 1 failed, 2 cancelled. */
    public void dispatchResult(int type, int code) {
        // Any outcome clears all pending shares, not only one of this type.
        pendingShares.clear();
        callJsFunction("onShareResult", new String[]{String.valueOf(type), String.valueOf(code)});
    }

    public void callJsFunction(final String name, String[] args) {
        // JSONObject.quote turns each argument into a string literal, so quotes or newlines cannot
        // break the call: ("onShareResult", {"1", "0"}) gives onShareResult("1","0").
        StringBuilder script = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
        }
        final String js = script.append(')').toString();
        // Posted because evaluateJavascript has to run on the main thread, while callers include
        // script and download threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    void onDownloadFailed() {
        // Posted so the toast appears on the main thread whatever thread reports the failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, ResUtils.id(context, R.string.bloc_download_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    static void downloadImage(WebController controller, String url, CallBack callback) {
        // Set before the thread starts so onProgressChanged keeps the progress bar visible during
        // the download.
        controller.downloading = true;
        File file = new File(AppHolder.instance.downloadDir, FileUtils.getFileName(url));
        new DownloadCallbackThread(controller, file, url, callback).start();
    }

    static void shareDownloadedFile(WebController controller, String title, String desc, String link, File file) {
        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setText(desc);
        content.setUrl(link);
        // The downloaded file's absolute path becomes the image; desc serves as text and link as
        // URL.
        content.setImagePath(file.getAbsolutePath());
        // Posted so the share starts on the main thread.
        controller.handler.post(new ShareRunnable(controller, content, title, desc, file));
    }

    static void updateStatus(final WebController controller, final int status) {
        // Posting lets callers on any thread change the bar's visibility.
        controller.handler.post(new Runnable() {
            @Override
            public void run() {
                // A no-op before bindViews or without a progress bar.
                if (controller.progressBar != null) {
                    controller.progressBar.setVisibility(status);
                }
            }
        });
    }

    @Override
    public void onShareSucceed(int type) {
        dispatchResult(type, 0);
    }

    @Override
    public void onShareFailed(int type, String msg) {
        // The failure message is only logged; the page gets code 1 without it.
        LogUtils.error("WebController", "share failed: " + msg);
        dispatchResult(type, 1);
    }

    @Override
    public void onShareCancel(int type) {
        dispatchResult(type, 2);
    }

    // ---- the page's calls, through the JavaScript interface "bloc" ----

    /** The page's share: {"platformId": {"type": 0|1, "title", "link", "desc", "image_url"}, ...}. */
    @JavascriptInterface
    public void share(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<Integer, JSONObject> params = new HashMap<Integer, JSONObject>();
            // Every top-level key has to be a numeric platform id with an object value; {"1":
            // {...}} maps platform 1 to that object, while a bad key or value throws and drops the
            // request, leaving the earlier shareParams in place.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(Integer.valueOf(key), object.getJSONObject(key));
            }
            // Stored before posting, so the toolbar's share repeats this request later.
            shareParams = params;
            // Parsed on the script thread and handed to the main thread as a ShareParamsTask.
            handler.post(new ShareParamsTask(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Downloads the file and shares it. */
    @JavascriptInterface
    public void shareFile(String url, String title, String desc, String link) {
        // Set on the script thread before the download starts, so a page load reaching 100
        // meanwhile does not hide the progress bar.
        downloading = true;
        File file = new File(AppHolder.instance.downloadDir, FileUtils.getFileName(url));
        new DownloadThread(this, file, url, title, desc, link).start();
    }

    @JavascriptInterface
    public void openActivity(String type) {
        // A non-numeric type throws NumberFormatException on the script thread before anything is
        // posted.
        final int value = Integer.parseInt(type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resolves to openActivity(int), now running on the main thread.
                openActivity(value);
            }
        });
    }

    @JavascriptInterface
    public void post(boolean video, boolean pic) {
        // Runs directly on the script thread.
        callback.openPostActivity(video, pic);
    }

    @JavascriptInterface
    public void setLoading(boolean show) {
        callback.setLoading(show);
    }

    @JavascriptInterface
    public void close() {
        // Posted so onExit always runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onExit();
            }
        });
    }

    @JavascriptInterface
    public String getToken() {
        // Null until setToken has been called.
        return token;
    }

    @JavascriptInterface
    public String getParam(String key) {
        // thirdParams wins over webParams for the same key; a missing key or null value yields an
        // empty string rather than null, and thirdParams {"a": 5} gives "5" for "a".
        Object value = thirdParams != null && thirdParams.containsKey(key) ? thirdParams.get(key)
                : webParams != null ? webParams.get(key) : null;
        return value == null ? "" : String.valueOf(value);
    }
}
