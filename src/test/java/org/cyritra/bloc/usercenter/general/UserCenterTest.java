/*
 * Drives UserCenterActivity under Robolectric against a local BlocServer. It checks the URL each
 * module loads, the toolbar layout picked from navigation settings, and what the page's "bloc"
 * JavaScript interface triggers. Intents come from target, which fixes four web parameters that
 * later show up in the loaded URL and on the controller. open runs the activity lifecycle and
 * drains the main looper so posted work is done before assertions. web and bloc reach the WebView
 * inside uc_sdk_webview_root and its WebController, which the tests call in place of page script.
 * Results that arrive later, such as server answers or downloads, are polled with await.
 */
package org.cyritra.bloc.usercenter.general;

import static org.cyritra.bloc.third.ShareTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import org.cocos2dx.lua.GameTest;
import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.model.NavigationParams;
import org.cyritra.bloc.model.ToolbarConfig;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.third.ShareDialog;
import org.cyritra.bloc.third.ShareTestSupport;
import org.cyritra.bloc.usercenter.webkit.ExampleWebAgentActivity;
import org.cyritra.photo.bean.ImageItem;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends GameTest {

    /**
     * Runs before every test so that each test's page loads, signed fetches and downloads have a
     * local server to answer them.
     */
    @Before
    public void startServer() throws Exception {
        BlocServer.start(0);
    }

    /**
     * Builds the page intent for module number target. The web map carries gameId 101 and token
     * tk-42, which tests later find as gameid=101 in the URL and as the controller's token. With
     * third null, the WE_CHAT_APP_ID and toolbar come from the server answer, as
     * navigationFromTheServerConfiguresTheScreen checks.
     */
    private Intent target(int target, HashMap<String, Object> third, NavigationParams navigation, boolean timeDebug) {
        HashMap<String, String> web = new HashMap<String, String>();
        web.put("gameId", "101");
        web.put("roleId", "r7");
        web.put("channelId", "c1");
        web.put("token", "tk-42");
        return UserCenterActivity.buildIntent(activity, target, false, third, "u", new HashMap<String, String>(), "u1", "u2",
                web, new ArrayList<Integer>(), navigation, timeDebug);
    }

    /**
     * setup runs create, start and resume. Idling the main looper afterwards runs anything the
     * page posted while starting, so its views and loaded URL are settled when the caller looks.
     */
    private static UserCenterActivity open(Intent intent) {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * The WebView is the first child of uc_sdk_webview_root. A debug label can be added after it
     * as the last child, so index 0 is the one to read.
     */
    private static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.uc_sdk_webview_root)).getChildAt(0);
    }

    /**
     * Returns the object registered under the JavaScript name "bloc", letting tests call the same
     * methods the page script would.
     */
    private static WebController bloc(Activity page) {
        return (WebController) shadowOf(web(page)).getJavascriptInterface("bloc");
    }


    /**
     * Navigation with one toolbar setting for module, giving its position (top, right, left or
     * bottom) and colour, plus empty third-party and share-type parts.
     */
    private static NavigationParams toolbar(String module, String position, String color) {
        HashMap<String, ToolbarConfig> configs = new HashMap<String, ToolbarConfig>();
        configs.put(module, new ToolbarConfig(position, color));
        return new NavigationParams(configs, new HashMap<String, Object>(), new ArrayList<Integer>());
    }

    @Test
    public void opensEachModuleAtItsAddress() throws Exception {
        // Targets 1 to 7 map in order onto the first seven UrlConfig constants, so t 1 must load
        // values()[0]. Each URL starts with that address, then ?&gameid=101&data=, and also
        // carries sign, timestamp and lang=en-us.
        for (int t = 1; t <= 7; t++) {
            String url = shadowOf(web(open(target(t, new HashMap<String, Object>(), null, false)))).getLastLoadedUrl();
            assertTrue(url, url.startsWith(UrlConfig.values()[t - 1].getUrl() + "?&gameid=101&data="));
            assertTrue(url, url.contains("&sign=") && url.contains("&timestamp=") && url.contains("&lang=en-us"));
        }
        // A module intent with the relative path /guide and cp data cp9. Its web parameters are
        // copied from a target intent so gameid stays 101. The path is appended to the strategy
        // address, and cpdata comes just before lang at the end.
        Intent relative = UserCenterActivity.buildModuleIntent(activity, null, "/guide", "cp9", true, false, false,
                new HashMap<String, Object>(), "u", new HashMap<String, String>(), "", "", (HashMap<String, String>) target(0, null, null, false)
                        .getSerializableExtra(".webparam"), new ArrayList<Integer>(), null, false);
        String url = shadowOf(web(open(relative))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.ADDRESS_STRATEGY.getUrl() + "/guide?&gameid=101") && url.endsWith("&cpdata=cp9&lang=en-us"));
        // Fetches the loaded URL from the local server. The \A delimiter makes next() return the
        // whole body, which tells whether the signature matched.
        Scanner page = new Scanner((InputStream) new URL(url).getContent(), "UTF-8").useDelimiter("\\A");
        assertTrue("the server checks the signature", page.next().contains("game 101, en-us, signed"));

        String absolute = UrlConfig.server() + "/user/club?tab=2";
        // An absolute .action address is loaded as given, with the parameters appended after its
        // own ?tab=2 query, hence the doubled ampersand.
        assertTrue(shadowOf(web(open(new Intent(relative).putExtra(".action", absolute)))).getLastLoadedUrl().startsWith(absolute + "&&gameid=101"));

        // Translucent and with no .third extra: the page still loads the guide, but hides the
        // default toolbar and gives the root a transparent background.
        Intent bare = new Intent(relative).putExtra(".translucent", true);
        bare.removeExtra(".third");
        UserCenterActivity translucent = open(bare);
        assertTrue(shadowOf(web(translucent)).getLastLoadedUrl().startsWith(UrlConfig.ADDRESS_STRATEGY.getUrl() + "/guide"));
        assertEquals(View.GONE, translucent.findViewById(R.id.uc_sdk_webviewtool_root_default).getVisibility());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) translucent.findViewById(R.id.uc_sdk_webview_root).getBackground()).getColor());

        // With .debug set, the root gains a label as its last child, and an impinfo broadcast
        // reports the loaded URL.
        UserCenterActivity debug = open(new Intent(relative).putExtra(".debug", true));
        // SDKConfig.DEBUG is static, so it is put back to false at once to keep later tests out of
        // debug mode.
        SDKConfig.DEBUG = false;
        ViewGroup root = debug.findViewById(R.id.uc_sdk_webview_root);
        assertEquals(" DEBUG模式 ", ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString());
        Intent impinfo = shadowOf(debug.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "org.cyritra.bloc.impinfo".equals(i.getAction())).findFirst().get();
        assertTrue(impinfo.getStringExtra("url").startsWith(UrlConfig.ADDRESS_STRATEGY.getUrl() + "/guide"));

        // An intent with no extras makes the page finish straight away, and module kf requests
        // portrait orientation.
        assertTrue(open(new Intent(activity, UserCenterActivity.class)).isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(new Intent(relative).putExtra(".module", "kf")).getRequestedOrientation());
    }

    @Test
    public void navigationFromTheServerConfiguresTheScreen() throws Exception {
        final UserCenterActivity page = open(target(1, null, null, false));
        // The top toolbar becomes visible only after the server's navigation answer arrives, so
        // the test polls for it before checking the colour and the app id.
        await(() -> page.findViewById(R.id.uc_sdk_webviewtool_root_top).getVisibility() == View.VISIBLE);
        assertEquals(0xFF336699, ((ColorDrawable) page.findViewById(R.id.uc_sdk_webviewtool_root_top).getBackground()).getColor());
        assertEquals(View.GONE, page.findViewById(R.id.uc_sdk_webviewtool_root_default).getVisibility());
        assertEquals("wx101", bloc(page).getParam("WE_CHAT_APP_ID"));
        // A second navigation answer arriving after the page opened must leave the controller's
        // token as it was.
        page.onCall(toolbar("tactic", "top", "#FF336699")); // an answer that comes after the page opened
        assertEquals("tk-42", bloc(page).getToken());
        // shareTypes is private, so reflection reads the list set from the server answer, [1, 2].
        java.lang.reflect.Field types = UserCenterActivity.class.getDeclaredField("shareTypes");
        types.setAccessible(true);
        assertEquals(Arrays.asList(1, 2), types.get(page));

        // Each row holds a target, the module named in the toolbar setting, the position, and the
        // toolbar root expected to be visible. Target 3 gets a setting for an unrelated module, so
        // the default toolbar shows and its colour is not checked.
        Object[][] positions = {{2, "match", "right", R.id.uc_sdk_webviewtool_root_right}, {4, "bbs", "left", R.id.uc_sdk_webviewtool_root_left},
                {7, "club", "bottom", R.id.uc_sdk_webviewtool_root}, {3, "other", "top", R.id.uc_sdk_webviewtool_root_default}};
        for (Object[] p : positions) {
            UserCenterActivity shown = open(target((Integer) p[0], new HashMap<String, Object>(), toolbar((String) p[1], (String) p[2], "#FF00FF00"), false));
            View root = shown.findViewById((Integer) p[3]);
            assertEquals(p[2].toString(), View.VISIBLE, root.getVisibility());
            if (!"other".equals(p[1])) {
                assertEquals(0xFF00FF00, ((ColorDrawable) root.getBackground()).getColor());
            }
        }
    }

    @Test
    public void toolbarButtonsAndStates() {
        UserCenterActivity page = open(target(1, new HashMap<String, Object>(), toolbar("tactic", "right", "#FF222222"), false));
        WebView web = web(page);
        // Starting a load with an empty history disables all five back buttons, while refresh
        // stays enabled.
        shadowOf(web).getWebViewClient().onPageStarted(web, "u", null);
        int[] backs = {R.id.uc_sdk_webviewtool_back, R.id.uc_sdk_webviewtool_back_top, R.id.uc_sdk_webviewtool_back_default,
                R.id.uc_sdk_webviewtool_back_left, R.id.uc_sdk_webviewtool_back_right};
        for (int id : backs) {
            assertTrue(!page.findViewById(id).isEnabled());
        }
        assertTrue(page.findViewById(R.id.uc_sdk_webviewtool_refresh_top).isEnabled());
        // Six history entries followed by a finished load enable back. One click per back button
        // gives five goBack calls, and the three forward and three refresh buttons then give three
        // calls each.
        for (int i = 0; i < 6; i++) {
            shadowOf(web).pushEntryToHistory("p" + i);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, "u");
        for (int id : backs) {
            assertTrue(page.findViewById(id).isEnabled());
            page.findViewById(id).performClick();
        }
        assertEquals(5, shadowOf(web).getGoBackInvocations());
        for (int id : new int[]{R.id.uc_sdk_webviewtool_forward, R.id.uc_sdk_webviewtool_forward_top, R.id.uc_sdk_webviewtool_forward_default}) {
            page.findViewById(id).performClick();
        }
        assertEquals(3, shadowOf(web).getGoForwardInvocations());
        for (int id : new int[]{R.id.uc_sdk_webviewtool_refresh, R.id.uc_sdk_webviewtool_refresh_top, R.id.uc_sdk_webviewtool_refresh_default}) {
            page.findViewById(id).performClick();
        }
        assertEquals(3, shadowOf(web).getReloadInvocations());

        // setLoading posts its change to the main looper, so each call is followed by idling.
        // Loading hides the toolbar at the configured position, and ending it shows that toolbar
        // again.
        bloc(page).setLoading(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.uc_sdk_webviewtool_root_right).getVisibility());
        bloc(page).setLoading(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.uc_sdk_webviewtool_root_right).getVisibility());

        UserCenterActivity top = open(target(1, new HashMap<String, Object>(), toolbar("tactic", "top", "#FF222222"), false));
        bloc(top).setLoading(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, top.findViewById(R.id.uc_sdk_webviewtool_root_top).getVisibility());
        bloc(top).setLoading(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, top.findViewById(R.id.uc_sdk_webviewtool_root_top).getVisibility());

        // Each close button is tried on a fresh page, because one click finishes the page.
        for (int id : new int[]{R.id.uc_sdk_webviewtool_close, R.id.uc_sdk_webviewtool_close_top, R.id.uc_sdk_webviewtool_close_deufalt,
                R.id.uc_sdk_webviewtool_close_left, R.id.uc_sdk_webviewtool_close_right}) {
            UserCenterActivity closing = open(target(1, new HashMap<String, Object>(), null, false));
            closing.findViewById(id).performClick();
            assertTrue(closing.isFinishing());
        }
    }

    @Test
    public void fileChooserAnswersThePage() throws Exception {
        UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, false));
        WebView web = web(page);
        // answer[0] holds what the chooser callback last received; the array lets the lambda write
        // to it.
        final Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        File picked = new File(page.getCacheDir(), "picked.jpg");
        // Creates an empty file to return as the picked image.
        new FileOutputStream(picked).close();

        // Item 0 of the chooser dialog starts an ACTION_PICK album request. The returned data URI
        // reaches the callback as a one-element array.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), answer[0][0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // Item 1 starts the camera with an EXTRA_OUTPUT URI. The test creates that file and
        // returns no data, and the callback still gets the output URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(page).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new FileOutputStream(output.getPath()).close();
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(output, answer[0][0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // Cancelling the dialog hands the callback null.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(answer[0]);

        // openActivity("2") starts the photo picker. Its list of ImageItem comes back as an
        // upLoadLocalImages call whose argument holds the path escaped twice: once as JSON, and
        // again inside the JavaScript string.
        bloc(page).openActivity("2");
        ShadowLooper.idleMainLooper();
        Intent photos = shadowOf(page).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = picked.getPath();
        shadowOf(page).receiveResult(photos, Activity.RESULT_OK, new Intent().putExtra("list", new ArrayList<ImageItem>(Arrays.asList(item))));
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("upLoadLocalImages(") && js.contains("bloc\\\\\\/picked.jpg"));
    }

    @Test
    public void pageShareAndItsResult() throws Exception {
        final UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, false));
        String image = UrlConfig.server() + "/bloc/image/gift.png";
        // With no share types set, one type-1 entry makes the page download image_url from the
        // server. It then opens the system chooser with the title as subject and the non-empty
        // downloaded file as stream.
        bloc(page).share("{\"1\": {\"type\": 1, \"title\": \"Gift\", \"link\": \"http://l\", \"desc\": \"Code 12\", \"image_url\": \"" + image + "\"}}");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gift", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).length() > 0);

        // Each row holds a share_code for the wechat_share broadcast, the expected toast, and the
        // code passed to onShareResult: 0 stays 0, -2 becomes 2 and -4 becomes 1.
        String[][] codes = {{"0", "分享成功", "0"}, {"-2", "分享已取消", "2"}, {"-4", "分享失败", "1"}};
        for (String[] code : codes) {
            page.sendBroadcast(new Intent("wechat_share").putExtra("share_code", Integer.parseInt(code[0])));
            ShadowLooper.idleMainLooper();
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
            assertEquals("onShareResult(\"0\",\"" + code[2] + "\")", shadowOf(web(page)).getLastEvaluatedJavascript());
        }

        // several channels: the dialog, and the picked one (WeChat friends) gets the page's entry for it
        HashMap<String, Object> third = new HashMap<String, Object>();
        // The app id together with an installed WeChat package lets the dialog's first channel
        // send a WeChat request.
        third.put("WE_CHAT_APP_ID", "wx1");
        // Share types 1 and 2 make the page show ShareDialog instead of the system chooser.
        final UserCenterActivity channels = open(target(1, third, null, false)
                .putIntegerArrayListExtra(".shareType", new ArrayList<Integer>(Arrays.asList(1, 2))));
        ShareTestSupport.install(channels, "com.tencent.mm");
        bloc(channels).share("{\"1\": {\"type\": 1, \"title\": \"Gift\", \"link\": \"http://l\", \"desc\": \"Code 12\", \"image_url\": \"" + image + "\"}}");
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        await(() -> shadowOf(channels).peekNextStartedActivity() != null);
        // The started intent's extras are the WeChat request fields: the entry's link, title and
        // description, and scene 0. Thumb data being present shows the image was fetched before
        // the request was built.
        Bundle sent = shadowOf(channels).getNextStartedActivity().getExtras();
        assertEquals("http://l", sent.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("Gift", sent.getString("_wxobject_title"));
        assertEquals("Code 12", sent.getString("_wxobject_description"));
        assertNotNull("the image came first", sent.getByteArray("_wxobject_thumbdata"));
        assertEquals(0, sent.getInt("_wxapi_sendmessagetowx_req_scene"));

        // A controller not attached to any page, used to call shareDownloadedFile with an already
        // downloaded file under two modules.
        WebController other = new WebController(activity, null, new HashMap<String, Object>(), "", "", "", null, "", "",
                new ArrayList<Integer>(), new HashMap<String, String>(), null, false);
        other.setModule("spread");
        File file = new File(stream.getPath());
        WebController.shareDownloadedFile(other, "Gift", "Code 12", "http://l", file);
        ShadowLooper.idleMainLooper();
        Intent spread = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Code 12 http://l", spread.getStringExtra(Intent.EXTRA_TEXT));
        other.setModule("bbs");
        WebController.shareDownloadedFile(other, "Gift", "Code 12", "http://l", file);
        ShadowLooper.idleMainLooper();
        Intent system = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gift Code 12", system.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", system.getType());
    }

    @Test
    public void toolbarShareWithoutChannelsSharesThePage() {
        UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, false));
        // With no share channels, the default toolbar's share button sends the page title as
        // subject and its loaded URL as text.
        page.findViewById(R.id.uc_sdk_webviewtool_share_default).performClick();
        ShadowLooper.idleMainLooper();
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web(page).getTitle(), shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(shadowOf(web(page)).getLastLoadedUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadSharesTheFileOrReportsFailure() throws Exception {
        // With AppHolder.instance cleared, the download must set it up again; afterwards it is
        // non-null and poster.png sits in its downloadDir.
        AppHolder.instance = null; // as in the page's own process (":bloc"), where the game never ran
        final UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, false));
        WebView web = web(page);
        // Reports full progress before the download. The progress bar is expected to be gone once
        // sharing has started.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        bloc(page).shareFile(UrlConfig.server() + "/bloc/image/poster.png", "Poster", "Big", "http://l");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(AppHolder.instance.downloadDir, "poster.png").isFile());
        assertEquals("Poster", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        await(() -> page.findViewById(R.id.uc_sdk_webview_progressbar).getVisibility() == View.GONE);

        // A file the server does not have shows the download-failure toast and starts no activity.
        bloc(page).shareFile(UrlConfig.server() + "/bloc/image/none.png", "x", "y", "z");
        await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void contactsPermissionResult() {
        UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, false));
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        // For request code 6, a denied contacts permission shows a toast and calls
        // onPermissionResult with "1".
        page.onRequestPermissionsResult(6, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("没有通讯录权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertEquals("onPermissionResult(\"1\")", shadowOf(web(page)).getLastEvaluatedJavascript());

        // Once the permission is granted, the same callback starts a contacts ACTION_PICK for a
        // result.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.onRequestPermissionsResult(6, contacts, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void loadTimeDebugView() {
        // With timeDebug, the uc_sdk_time label shows the module and start time, adds the load
        // time when the page finishes, and hides on a long click. Without timeDebug it stays
        // hidden.
        UserCenterActivity page = open(target(1, new HashMap<String, Object>(), null, true));
        TextView time = page.findViewById(R.id.uc_sdk_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString().startsWith("模块：tactic\n开始时间："));
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "u");
        assertTrue(time.getText().toString().contains("加载时长："));
        time.performLongClick();
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.GONE, open(target(1, new HashMap<String, Object>(), null, false)).findViewById(R.id.uc_sdk_time).getVisibility());
    }

    @Test
    public void webAgentExampleShowsItsPage() {
        // ExampleWebAgentActivity loads its url extra unchanged in the WebView under
        // web_agent_root, with JavaScript enabled.
        ExampleWebAgentActivity agent = Robolectric.buildActivity(ExampleWebAgentActivity.class,
                new Intent(activity, ExampleWebAgentActivity.class).putExtra("url", UrlConfig.ADDRESS_MATCH.getUrl())).setup().get();
        WebView web = (WebView) ((ViewGroup) agent.findViewById(R.id.web_agent_root)).getChildAt(0);
        assertEquals(UrlConfig.ADDRESS_MATCH.getUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void pageAsksToPost() {
        UserCenterActivity page = open(target(4, new HashMap<String, Object>(), null, false));
        // post(false, true) from the bbs page starts PostActivity with isAllowUploadPhoto set to
        // true.
        bloc(page).post(false, true);
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getBooleanExtra("isAllowUploadPhoto", false));
        assertNotNull(post.getExtras());
    }
}
