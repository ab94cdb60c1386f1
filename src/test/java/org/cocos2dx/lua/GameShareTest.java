/*
 * Runs the game's share calls on Platform end to end. A WeChat photo share and a web page share
 * are each answered through WXEntryActivity, and a QQ photo share is answered through the activity
 * result; each is checked by the txerrorcodefromjava code the game receives. It then pays after
 * init and login, and writes a log line through pushDataCPlusToJava.
 */
package org.cocos2dx.lua;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.File;
import java.nio.file.Files;

import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.third.ThirdWeChat;
import org.cyritra.bloc.wxapi.WXEntryActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class GameShareTest extends GameTest {

    @Test
    public void theGameSharesThroughTheChannelsAndHearsTheResult() throws Exception {
        BlocServer.start(0);
        // WeChat is installed on the shadow package manager so the share can start, and the photo
        // is found by its name under the write path set below.
        install(activity, "com.tencent.mm");
        File dir = new File(activity.getFilesDir(), "game");
        image(dir, "shot.png");
        Platform.set_WritePath(dir.getPath());
        ThirdWeChat.appId = null;

        Platform.TXSendToWeixinWithPhoto(1, "shot.png", "come play");
        // The share does not start at once, so the test waits for the started activity before
        // reading the request's scene and image path.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bundle sent = lastStarted(activity).getExtras();
        assertEquals(1, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(dir + "/shot.png", sent.getString("_wximageobject_imagePath"));
        // An answer with code 0 reaches the game as 0, and below an answer of -2 reaches it
        // unchanged.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(activity, 0)).setup();
        assertTrue(printed().contains("[native] txerrorcodefromjava(0)"));

        Platform.TXSendToWeixinShare("T", "D", "http://game/1");
        ShadowLooper.idleMainLooper();
        assertEquals("http://game/1", lastStarted(activity).getStringExtra("_wxwebpageobject_webpageUrl"));
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(activity, -2)).setup();
        assertTrue(printed().contains("[native] txerrorcodefromjava(-2)"));

        // Only output printed after this point is searched, since the earlier WeChat success line
        // would otherwise satisfy the QQ check.
        int from = printed().length();
        Platform.TXSendToQQWithPhoto(0, "shot.png");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(dir + "/shot.png", toQQ.intent.getStringExtra("imageLocalUrl"));
        shadowOf(activity).receiveResult(toQQ.intent, Activity.RESULT_OK, null);
        assertTrue(printed().substring(from).contains("[native] txerrorcodefromjava(0)"));

        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
        IZTLibBase.getInstance().setAccount("o1", "player1");
        HeroUsdkController.login();
        ShadowLooper.idleMainLooper();
        Platform.set_zoneId("s7");
        // The contentId, contentName and amount from the pay JSON, together with the zone set just
        // before, are what reach payQuadaNia.
        Platform.pay(1, "{\"contentId\":\"gold60\",\"contentName\":\"60 gold\",\"param1\":\"x\",\"amount\":6}");
        ShadowLooper.idleMainLooper();
        assertTrue(printed().contains("[sdk] payQuadaNia(gold60, 60 gold, 6, s7)"));

        Platform.pushDataCPlusToJava(7, "{\"a\":1}");
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "game.log").toPath()), "UTF-8");
        assertTrue(log.contains("pushDataCPlusToJava 7 {\"a\":1}"));
        assertFalse(Platform.isRoot());
    }
}
