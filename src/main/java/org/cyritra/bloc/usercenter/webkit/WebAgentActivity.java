/*
 * Base Activity that hosts a WebView and fixes the order of setup in onCreate: layout, other
 * views, WebView creation, WebView settings, data, then listeners. It makes the window full screen
 * with no title. It turns on JavaScript, file access, DOM storage and database storage for the
 * WebView, and forwards pause and resume to it. Subclasses supply each step, and clean up in
 * releaseResources, which runs after the base onDestroy.
 */
package org.cyritra.bloc.usercenter.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 托管WebView的Activity
 */
public abstract class WebAgentActivity extends Activity {

    protected Activity activity;
    protected Context context;
    protected WebView webView;

    /**
     * 获得layout的xml布局资源
     *
     * @return The resource id [R.layout.example_layout]
     */
    protected abstract int getLayoutId();

    /**
     * 初始化其他组件(非WebView)
     */
    protected abstract void initViews();

    /**
     * 创建出WebView
     */
    protected abstract WebView createWebView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 配置监听器
     */
    protected abstract void setListeners();

    private void initWebSettings() {
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    protected void showErrorToast() {
        Toast.makeText(getApplicationContext(), "°(°ˊДˋ°)°额！要不您稍后再试试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = activity.getApplicationContext();
        // Android requires window features to be requested before content is added, so this call
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(getLayoutId());
        // initViews runs after setContentView and before createWebView, so both can look up views
        // from the layout that was just set.
        initViews();

        webView = createWebView();
        // A null WebView skips the settings, and onPause and onResume then return at once.
        if (webView != null) {
            try {
                initWebSettings();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToast();
                // finish only schedules the close, so this onCreate still goes on to initData and
                // setListeners below.
                finish();
            }
        }
        
        initData();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclass cleanup runs after the base class's own destroy work.
        releaseResources();
    }

    protected abstract void releaseResources();

    @Override
    protected void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        try {
            // On Honeycomb and later WebView.onPause is called directly. Below that it is looked
            // up and invoked by reflection, and any failure is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            } else {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Mirrors onPause: a direct call from Honeycomb on, reflection below it, and
                // failures are only printed.
                webView.onResume();
            } else {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
