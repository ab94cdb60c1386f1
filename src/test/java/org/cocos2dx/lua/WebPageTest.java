/*
 * Tests openUrl and WebViewActivity. The page opens with its URL in the goUrl extra and loads into
 * a WebView, whose client hands links with app schemes to the system and keeps web links in the
 * page. Back steps through the WebView's history until it has none, then closes the page.
 * findWebView searches the view tree depth first to reach the WebView.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.user.portrait.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebPageTest extends GameTest {

    @Test
    public void openUrlShowsThePageAndHandlesItsLinks() {
        HeroUsdkController.init();
        HeroUsdkController.openUrl("http://127.0.0.1/pay");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pay", started.getStringExtra("goUrl"));

        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebView web = findWebView((ViewGroup) page.get().findViewById(android.R.id.content));
        assertEquals("http://127.0.0.1/pay", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // weixin and alipays links are taken over and started as ACTION_VIEW with the link as the
        // data.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        Intent wx = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals("weixin://wap/pay?x=1", wx.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/start"));
        assertEquals("alipays://platformapi/start", shadowOf(page.get()).getNextStartedActivity().getDataString());
        // An intent: link is parsed into an intent marked browsable, which is started with no
        // component and no selector even though the link named both.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;SEL;component=x.y/.Inner;end"));
        Intent fromUri = shadowOf(page.get()).getNextStartedActivity();
        assertTrue(fromUri.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(fromUri.getComponent());
        assertNull("a page's link names no component through a selector", fromUri.getSelector());
        // ftp and https links return false, so the WebView handles them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "ftp://x"));

        assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/next"));
        // While the WebView can go back, back steps back once and leaves the page open; once it
        // cannot, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        page.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.get().onBackPressed();
        assertTrue("back on the first page again: back closes it", page.get().isFinishing());

        WebViewActivity single = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        single.onBackPressed();
        assertTrue("one page: back closes it", single.isFinishing());
    }

    /**
     * Returns the first WebView found depth first below group, or null if there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
