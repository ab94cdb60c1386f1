/*
 * Tests HeroUsdkController's game-side calls by reading printed output: "[sdk]" lines show what
 * the SDK was asked and "[native]" lines show what the game received. It covers init and its
 * retries, a login asked for before init, the no-network error, login success and failure, pay and
 * its event, role events, logout, account callbacks and device helpers. Each test starts from
 * GameTest's fresh activity with the controller's init and login flags cleared.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.File;
import java.nio.file.Files;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.data.PlayerInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class HeroUsdkControllerTest extends GameTest {

    @Test
    public void initRunsAfterInitAndReplaysALoginAskedBefore() {
        // The SDK instance exists but init was never called, so login has to start init itself and
        // replay the login once init finishes.
        IZTLibBase.newInstance(activity);
        HeroUsdkController.login();
        // setAccount answers the pending login with this openid and account.
        IZTLibBase.getInstance().setAccount("o-1", "alice");
        String out = printed();
        assertTrue(out.contains("[sdk] initQuadaNia(5234, 绿色征途手游, true)"));
        assertTrue(out.contains("[native] onAfterClickProtocol()"));
        assertTrue(HeroUsdkController._hasInited);
        assertTrue(out.contains("[sdk] loginQuadaNia("));
        assertTrue(out.contains("[native] onLoginSucceed(o-1, "));
    }

    @Test
    public void initThatCouldNotStartOrFailedIsTriedAgain() {
        // With the activity destroyed, the first init cannot start the SDK. The second init starts
        // it, but a failed init (code 8, status 1) is reported, so the login that follows must try
        // init again, giving exactly two initQuadaNia lines.
        controller.pause().stop().destroy();
        HeroUsdkController.init(); // no activity to start the SDK on
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        HeroUsdkController.init();
        HeroUsdkController.iztListener.onFinished(8, 1, new JSONObject()); // the SDK reports a failed init
        HeroUsdkController.login();
        IZTLibBase.getInstance().setAccount("o-6", "gil");
        String out = printed();
        // Splitting on the marker yields one more piece than there are matches, hence the minus
        // one.
        assertEquals(out, 2, out.split("\\[sdk\\] initQuadaNia\\(").length - 1);
        assertTrue(out.contains("[native] onLoginSucceed(o-6, "));
    }

    @Test
    public void noNetworkShowsErrorOne() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network marked disconnected, isNetworkAvailable is false; login then sends
        // error index 1 to the game and does not begin an init.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(HeroUsdkController.isNetworkAvailable());
        HeroUsdkController.login();
        assertTrue(printed().contains("[native] onShowErrorMsgByIndex(1)"));
        assertFalse(HeroUsdkController._isTryingInit);
    }

    @Test
    public void loginReachesTheGameOrFails() throws Exception {
        initAndLogin("o-7", "bob");
        String out = printed();
        int at = out.indexOf("[native] onLoginSucceed(o-7, ");
        assertTrue(out, at >= 0);
        // The text between the callback's opening parenthesis and the first ")\n" after it is
        // split into at most three parts: the openid, a 64-character value, and the rest, which
        // begins with the account and a JSON object. The limit of three keeps the JSON's own ", "
        // in one piece.
        String[] args = out.substring(at + "[native] onLoginSucceed(".length(), out.indexOf(")\n", at)).split(", ", 3);
        assertEquals(64, args[1].length());
        assertTrue(args[2].startsWith("bob, {"));
        assertEquals("bob", HeroUsdkController._account);

        // A null account makes the SDK's login fail, which reaches the game as onLoginFailed.
        IZTLibBase.getInstance().setAccount(null, null);
        HeroUsdkController.login();
        assertTrue(printed().contains("[native] onLoginFailed(login failed)"));
    }

    @Test
    public void payIsUnpaidUnlessATestSaysPaid() {
        HeroUsdkController.init();
        // Without a login, pay sends no order.
        HeroUsdkController.pay("p1", "gold", "x", "", 6);
        assertFalse("no login, no order", printed().contains("payQuadaNia"));
        initAndLogin("o-2", "carol");
        HeroUsdkController.updateRoleInfo("12", "zone12", "c9", "hero", "0", "30", "1", "0", "0", "");
        HeroUsdkController.pay("p60", "60 gold", "extra", "", 60);
        String out = printed();
        // The order carries the zone from updateRoleInfo's first argument, 12; with no paid
        // result, no 2007 event is printed.
        assertTrue(out.contains("[sdk] payQuadaNia(p60, 60 gold, 60, 12)"));
        assertFalse(out.contains("2007"));
        assertEquals("12", IZTLibBase.getInstance().getPayInfo().getZoneId());

        // Once orders count as paid, a 2007 event follows with the content id, the zone as a
        // number, the openid, the order id and a success flag.
        IZTLibBase.setPaidForTest(true);
        HeroUsdkController.pay("p60", "60 gold", "extra", "", 60);
        out = printed();
        int at = out.indexOf("[sdk] onGAEvent(5234, 2007, ");
        assertTrue(out, at >= 0);
        String event = out.substring(at, out.indexOf('\n', at));
        assertTrue(event, event.contains("\"content_id\":\"p60\"") && event.contains("\"zoneid\":12")
                && event.contains("\"openid\":\"o-2\"") && event.contains("\"order_id\":\"5234-1\"")
                && event.contains("\"is_success\":1"));
    }

    @Test
    public void roleEventsReachTheSdk() throws Exception {
        initAndLogin("o-3", "dan");
        String role = "\"event_data\":{\"charid\":\"c1\",\"charname\":\"hero\",\"zoneid\":\"5\",\"zonename\":\"z5\",\"level\":\"9\"}";
        // Event 1020 leads to loginOkQuadaNia and 1030 to createRoleQuadaNia, both taking the role
        // fields from event_data, and each is also passed on as an onGAEvent; event 1040 is not
        // passed on at all.
        HeroUsdkController.reportBDCEvent("{\"event_type\":1020," + role + "}");
        HeroUsdkController.reportBDCEvent("{\"event_type\":1030," + role + "}");
        HeroUsdkController.reportBDCEvent("{\"event_type\":1040}");
        // A level-up passes the new level, 10, and updateRoleInfo keeps the party name from its
        // last argument.
        HeroUsdkController.roleUpOk("c1", "hero", "10", "5", "z5");
        HeroUsdkController.updateRoleInfo("5", "z5", "c1", "hero", "0", "10", "2", "1", "2", "guild");
        String out = printed();
        assertTrue(out.contains("[sdk] loginOkQuadaNia(c1, hero, 9, 5, z5)"));
        assertTrue(out.contains("[sdk] onGAEvent(5234, 1020, {\"event_type\":1020"));
        assertTrue(out.contains("[sdk] createRoleQuadaNia(c1, hero, 9, 5, z5)"));
        assertTrue(out.contains("[sdk] onGAEvent(5234, 1030, "));
        assertFalse(out.contains("1040"));
        assertTrue(out.contains("[sdk] roleLevelUpQuadaNia(c1, hero, 10, 5, z5)"));
        assertEquals("guild", HeroUsdkController._partyName);
    }

    @Test
    public void roleWithoutALevelIsStillHandedOn() {
        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
        HeroUsdkController.updateRoleInfo("12", "zone 12", "c1", "hero", "0", "30", "2", "0", "0", "");
        // An update that has only a server id and name still changes the server BlocManager
        // stores, while the level 30 from the earlier full update is kept, and login still
        // succeeds afterwards.
        HeroUsdkController.updateRoleInfo("42", "North 42", "", "", "", "", "", "", "", "");
        assertEquals("42", BlocManager.userBase(activity).getServerId());
        assertEquals("North 42", BlocManager.userBase(activity).getServerName());
        assertEquals(30, PlayerInfo.getInstance().getLevel());
        IZTLibBase.getInstance().setAccount("o-5", "fay");
        HeroUsdkController.login();
        ShadowLooper.idleMainLooper();
        assertTrue(printed().contains("[native] onLoginSucceed(o-5, "));
    }

    @Test
    public void accountCallbacks() throws Exception {
        initAndLogin("o-4", "erin");
        // Logout while logged in asks the SDK to switch account and tells the game. A second
        // logout finds no login and asks for nothing, so the count of pieces around
        // switchAccountQuadaNia stays the same.
        HeroUsdkController.logout();
        String out = printed();
        assertTrue(out.contains("[sdk] switchAccountQuadaNia()"));
        assertTrue(out.contains("[native] onLogoutSucceed()"));
        HeroUsdkController.logout();
        assertEquals("not logged in: no second switch", out.split("switchAccountQuadaNia").length,
                printed().split("switchAccountQuadaNia").length);

        // Callbacks with codes 48 and 50 lead to showActiveView and closeActiveView, deleteAccount
        // goes through callFunction with an empty object, and a callback with code 4 finishes the
        // activity.
        HeroUsdkController.iztListener.onFinished(48, 0, new JSONObject());
        HeroUsdkController.iztListener.onFinished(50, 0, new JSONObject());
        HeroUsdkController.deleteAccount();
        out = printed();
        assertTrue(out.contains("[sdk] showActiveView()"));
        assertTrue(out.contains("[sdk] closeActiveView()"));
        assertTrue(out.contains("[sdk] callFunction(deleteAccount, {})"));
        HeroUsdkController.iztListener.onFinished(4, 0, new JSONObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceHelpers() throws Exception {
        HeroUsdkController.copyToClipBoard("code-42");
        printed();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clip.getText().toString());

        HeroUsdkController.BroadMediaRefrsh("/sdcard/pic.png");
        Intent scan = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/pic.png", scan.getDataString());

        // WriteLog_ex appends to game.log in the files directory, with the text placed after a
        // prefix and a space.
        HeroUsdkController.WriteLog_ex("hello log");
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "game.log").toPath()), "UTF-8");
        assertTrue(log.trim().endsWith(" hello log"));

        // Storage permission is not held at first, so the request goes to the system; record audio
        // is requested too and, once granted, is reported as held.
        assertFalse(HeroUsdkController.hasStoragePermission());
        HeroUsdkController.requestStoragePermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        HeroUsdkController.requestRecordPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(HeroUsdkController.hasRecordPermission());
        assertTrue(HeroUsdkController.isNetworkAvailable());
        assertFalse(HeroUsdkController.get_SDCardPath().isEmpty());
    }
}
