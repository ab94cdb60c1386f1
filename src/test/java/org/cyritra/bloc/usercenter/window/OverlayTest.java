/*
 * Drives the floating overlay window that NaviWindowController puts over the game activity. Each
 * open method loads its UrlConfig page, the bar's buttons and seek bar act on it, pages and
 * activity results reach it, and closing removes it. overlay() puts gameId 101 into the web map
 * before returning the controller from getInstance, so every loaded URL carries gameid=101. Checks
 * idle the main looper for one second first so delayed work has run. Views are looked up through
 * find from FloatTest.
 */
package org.cyritra.bloc.usercenter.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.HeroUsdkController;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.service.floatview.FloatTest;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.photo.bean.ImageItem;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class OverlayTest extends FloatTest {
    /**
     * Fresh maps and list for each test, passed to every open call; of these, overlay() fills web.
     */
    private final HashMap<String, Object> third = new HashMap<String, Object>();
    private final HashMap<String, String> base = new HashMap<String, String>();
    private final HashMap<String, String> web = new HashMap<String, String>();
    private final ArrayList<Integer> types = new ArrayList<Integer>();

    private NaviWindowController overlay() {
        web.put("gameId", "101");
        return NaviWindowController.getInstance(activity);
    }

    /**
     * Looked up anew on each call, so it returns null once the overlay has closed.
     */
    private WebView webView() {
        return (WebView) find(R.id.browser_webview);
    }

    /**
     * Idles one second so delayed work runs, then checks that the overlay is visible and that the
     * WebView loaded page with gameid 101 and data.
     */
    private void assertOpened(UrlConfig page) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(NaviWindowController.isVisible());
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page.getUrl() + "?&gameid=101&data="));
    }

    @Test
    public void overlayOpensEachPageAndItsBarActs() {
        NaviWindowController overlay = overlay();
        overlay.openTactic(activity, false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_STRATEGY);
        // The small button is visible on the tactic page and invisible on the match page.
        assertEquals(View.VISIBLE, find(R.id.small).getVisibility());
        overlay.openMatch(activity, false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_MATCH);
        assertEquals(View.INVISIBLE, find(R.id.small).getVisibility());
        overlay.openSpread(activity, false, true, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_PULL);
        overlay.openBbs(activity, "bbs", false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_PRODUCE_FORUM);
        // A full URL given to openBbs is loaded in place of the forum address, with the same
        // parameters appended.
        String thread = UrlConfig.server() + "/bbs/thread/9";
        overlay.openBbs(activity, thread, false, third, "u", base, "", "", web, types, null, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(thread + "?&gameid=101&data="));
        overlay.openCreateZone(activity, false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_PRODUCE_ZONE);
        overlay.openBbsAward(activity, false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_PRODUCE_AWARD);
        overlay.openClub(activity, false, third, "u", base, "", "", web, types, null, false);
        assertOpened(UrlConfig.ADDRESS_USER_CLUB);
        // openCategory appends /guide to the strategy address and puts cpdata before lang. With a
        // null path, the retry toast shows instead.
        overlay.openCategory(activity, "tactic", "/guide", "cp9", true, false, false, third, "u", base, "", "", web, types, null, false);
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.ADDRESS_STRATEGY.getUrl() + "/guide?&gameid=101&data=") && url.contains("&cpdata=cp9&lang="));
        overlay.openCategory(activity, "tactic", null, "cp9", true, false, false, third, "u", base, "", "", web, types, null, false);
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast()); // the page's "try again", not the share config's

        // two links followed in the page, then the bar's back and forward
        shadowOf(webView()).pushEntryToHistory(UrlConfig.server() + "/bbs/strategy/1");
        shadowOf(webView()).pushEntryToHistory(UrlConfig.server() + "/bbs/strategy/2");
        // Back returns to the first pushed entry, and forward goes to the second.
        find(R.id.back).performClick();
        assertEquals(UrlConfig.server() + "/bbs/strategy/1", webView().getUrl());
        find(R.id.forward).performClick();
        assertEquals(UrlConfig.server() + "/bbs/strategy/2", webView().getUrl());

        // at 80 or less the overlay lets touches through to the game
        SeekBar seekBar = (SeekBar) find(R.id.seekbar);
        // Alpha is the progress over 100 with a floor of 5, so 3 gives 0.05, 50 gives 0.5 and 90
        // gives 0.9. FLAG_NOT_TOUCHABLE is set for 3 and 50 and clear for 90.
        for (int progress : new int[]{3, 50, 90}) {
            seekBar.setProgress(progress);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.containerLayout.getLayoutParams();
            assertEquals(Math.max(progress, 5) / 100f, overlay.containerLayout.getAlpha(), 0.001f);
            assertEquals(progress <= 80, (params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        }

        // Small hides the overlay, drops its WebView and shows the floating icon in its place.
        find(R.id.small).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(NaviWindowController.isVisible());
        assertEquals(null, webView());
        assertEquals(View.VISIBLE, find(R.id.bloc_window_float_icon_layout).getVisibility());
    }

    @Test
    public void overlayPostPagesResultsAndClose() throws Exception {
        NaviWindowController overlay = overlay();
        overlay.openTactic(activity, false, third, "u", base, "", "", web, types, null, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no post content, close hides the overlay at once.
        find(R.id.close).performClick();
        assertFalse(NaviWindowController.isVisible());

        overlay.openTactic(activity, false, third, "u", base, "", "", web, types, null, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // openPage(0) opens with no images; openPage with a picture path attaches that picture,
        // bringing the count to 1.
        overlay.openPage(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, overlay.getImageCount());
        File picture = new File(activity.getFilesDir(), "shot.jpg");
        assertTrue(picture.createNewFile());
        overlay.openPage(1, picture.getPath());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, overlay.getImageCount());

        // results the game activity gets are handed to the overlay: the page's pick of pictures...
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(new ImageItem());
        items.get(0).path = picture.getPath();
        ((WebController) shadowOf(webView()).getJavascriptInterface("bloc")).openActivity("2");
        ShadowLooper.idleMainLooper();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("list", items));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView()).getLastEvaluatedJavascript().startsWith("upLoadLocalImages(\"{\\\"photos\\\":[\\\""));
        // ...and the file the page's chooser asked for, from the album
        final Uri[][] chosen = new Uri[1][];
        // Choosing the album in the chooser dialog and returning the picture hands its URI to the
        // callback.
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Uri.fromFile(picture), chosen[0][0]);

        // a post with content: close asks first
        ((EditText) find(R.id.post_content)).setText("draft");
        find(R.id.close).performClick();
        assertTrue(NaviWindowController.isVisible());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(NaviWindowController.isVisible());
        assertEquals(null, webView());
    }

    @Test
    public void overlayPageSignsTheGamesRole() throws Exception {
        // Role info given to the game controller appears in the data parameter of the strategy
        // entrance page. That parameter is Base64 JSON, and flag 0 is Base64.DEFAULT.
        HeroUsdkController.updateRoleInfo("12", "zone 12", "c77", "Knight", "0", "30", "2", "0", "0", "");
        BlocManager.showEntranceTactic(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String data = new String(Base64.decode(Uri.parse(shadowOf(webView()).getLastLoadedUrl()).getQueryParameter("data"), 0), "UTF-8");
        assertTrue(data, data.contains("\"serverId\":\"12\",\"roleId\":\"c77\",\"roleName\":\"Knight\",\"serverName\":\"zone 12\"")
                && data.contains("\"level\":\"30\",\"vipLevel\":\"2\""));
    }
}
