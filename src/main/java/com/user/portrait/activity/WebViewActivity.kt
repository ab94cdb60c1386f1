/*
 * Shows one full-screen WebView that opens the URL passed in the "goUrl" extra and lets web pages
 * hand payment and intent links to other apps. onCreate builds the layout and configures the
 * WebView before loading, so the clients are in place for the first page. shouldOverrideUrlLoading
 * keeps http(s) navigation inside the view and records it in webHistoryPath, which onBackPressed
 * uses with the WebView's own history to decide between going back and closing. A progress dialog
 * is created when the window attaches and is shown or dismissed as page progress changes.
 */
package com.user.portrait.activity

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.user.portrait.view.ToastUtil

import java.util.ArrayList

class WebViewActivity : AppCompatActivity() {

    private var loadingView: ProgressDialog? = null//加载动画
    private lateinit var webView: WebView
    private val webHistoryPath = ArrayList<String>()
    private var goUrl: String? = ""

    private fun addHistoryUrl(url: String) {
        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            webHistoryPath.add(url)
        }
    }

    private fun getRootView(): View {
        val rootLayout = RelativeLayout(this)
        rootLayout.fitsSystemWindows = true
        // Alpha 01 makes the background black but almost fully transparent.
        rootLayout.setBackgroundColor(Color.parseColor("#01000000"))
        rootLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        //webView
        webView = WebView(this)
        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootLayout.addView(webView, layoutParams)

        return rootLayout
    }

    //加载动画
    private fun initLoadingView() {
        // A new dialog is created on each window attach and shown at once, before any progress is
        // reported.
        loadingView = ProgressDialog(this)
        loadingView?.setMessage("加载中")
        loadingView?.show()

    }

    private fun initView() {
        initWebView()
    }

    private fun initWebView() {

        val setting = webView.settings
        // 支持加载中文页面
        setting.defaultTextEncodingName = "UTF-8"
        setting.setSaveFormData(false)
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.javaScriptEnabled = true
        setting.useWideViewPort = true
        setting.allowFileAccess = true
        setting.domStorageEnabled = true
        // 设置可以支持缩放
        setting.builtInZoomControls = true

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        setting.allowUniversalAccessFromFileURLs = false
        setting.allowFileAccessFromFileURLs = false
        //缓存
        try {
            val connectionService = (getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
            // If there is no active network, activeNetworkInfo is null and the comparison with
            // true fails, so pages come only from cache.
            if (connectionService.activeNetworkInfo?.isAvailable == true) {
                setting.cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                setting.cacheMode = WebSettings.LOAD_CACHE_ONLY
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient
    }

    private val webChromeClient = object : WebChromeClient() {
        //加载进度
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress 99 or 100 dismisses the dialog; any lower value shows it again, so it
            // reappears for each new navigation.
            if (newProgress >= 99) {
                //隐藏加载动画
                loadingView?.run {
                    this.dismiss()
                }
            } else {
                //显示加载动画
                loadingView?.run {
                    this.show()
                }
            }

        }
    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Writes cookies set by the page to persistent storage once the page finishes, on
                // API 21 and later.
                CookieManager.getInstance().flush()
            }
        }


        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            if (url.startsWith("http:") || url.startsWith("https:")) {
                //添加到历史
                addHistoryUrl(url)
                // Returning false lets the WebView load the http(s) page itself.
                return false
            }

            // WeChat links cannot load in the WebView, so they go to an external app through
            // ACTION_VIEW. Returning true stops the WebView from trying to load them, even when
            // the launch fails and only a toast is shown.
            if (url.toLowerCase().startsWith("weixin://")) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    ToastUtil.showToast(this@WebViewActivity, "微信支付失败，请检查是否安装微信")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            // Alipay links take the same path as the WeChat case, with their own toast when no app
            // handles them.
            if (url.toLowerCase().startsWith("alipays://")) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    ToastUtil.showToast(this@WebViewActivity, "未检测到支付宝")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            if (url.toLowerCase().startsWith("intent://")) {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast(this@WebViewActivity, "加载失败，请联系相关技术支持")
                }
                return true
            }

            // Any other scheme returns false, so the WebView tries to load it itself.
            return false
        }

    }

    //加载网页
    private fun loadUrl(url: String?) {
        try {
            // A null or blank URL is skipped, so nothing loads and nothing is added to history.
            if (url != null && url.trim().isNotEmpty()) {
                webView.loadUrl(url)
                addHistoryUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //加载动画
        initLoadingView()
    }

    override fun onBackPressed() {
        // Example: after the first page, the list has one entry, so back closes the activity.
        // After one link, the size is 2 and canGoBack is true, so back steps back. Since the list
        // never shrinks, later presses depend only on canGoBack.
        if (webHistoryPath.size <= 1 || !webView.canGoBack()) {
            finish()
        } else {
            if (webView.canGoBack())
                webView.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getRootView())
        initView()

        // The URL is read after initView, so settings and clients apply to the first load.
        goUrl = intent.getStringExtra("goUrl")
        loadUrl(goUrl)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Only replaces the stored intent. Nothing here reloads the page, so a new goUrl is
            // not opened by this method.
            setIntent(intent)
        }

    }
}
