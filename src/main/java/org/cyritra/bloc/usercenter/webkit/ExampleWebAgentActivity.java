package org.cyritra.bloc.usercenter.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cyritra.bloc.R;

/**
 * Example of a WebAgentActivity for other programs: shows the page its intent's "url" names.
 */
public class ExampleWebAgentActivity extends WebAgentActivity {
    private FrameLayout root;

    @Override
    protected int getLayoutId() {
        return R.layout.bloc_web_agent;
    }

    @Override
    protected void initViews() {
        root = (FrameLayout) findViewById(R.id.web_agent_root);
    }

    @Override
    protected WebView createWebView() {
        WebView view = new WebView(this);
        root.addView(view);
        return view;
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setListeners() {
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void releaseResources() {
        root.removeView(webView);
        webView.destroy();
    }
}
