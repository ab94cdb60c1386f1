/*
 * Checks WeChat sharing, with each request built by a fresh channel and read back from the extras
 * of the started intent. The app id comes from the static field, from the bloc_share preference,
 * or from the test server when neither is set. WeChat's answer comes back through the app's
 * WXEntryActivity. That activity reports to the recorder, broadcasts the code and finishes. An
 * unreachable server gives a retry toast and no event.
 */
package org.cyritra.bloc.third;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.wxapi.WXEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdWeChatTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and recorder.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private Bundle share(int type, String title, String text, String url, String image) throws Exception {
        BaseThird chat = ProviderFactory.create(activity, ShareChannel.WE_CHAT, null);
        chat.setShareType(type);
        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setText(text);
        content.setUrl(url);
        content.setImagePath(image);
        // A link without an image gets a 300×300 bitmap as its thumbnail source.
        if (image == null && url != null) content.getExtra().put("thumbBmp", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        chat.share(content, recorder);
        // Ends on whichever comes first: a started activity, a recorded outcome such as the
        // not-installed failure, or a toast such as the retry one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null || !recorder.events.isEmpty()
                || ShadowToast.getTextOfLatestToast() != null);
        Intent sent = lastStarted(activity);
        // Null when the share ended without starting WeChat.
        return sent == null ? null : sent.getExtras();
    }

    @Test
    public void buildsEachRequestFetchesTheAppIdAndTakesTheAnswer() throws Exception {
        BlocServer.start(0);
        String image = ShareTestSupport.image(activity.getFilesDir(), "shot.png").getPath();
        ThirdWeChat.appId = "wxFromExtras";
        // The package is not installed yet, so nothing starts even with an id preset.
        assertNull(share(1, "T", "D", "http://game/1", null));
        assertEquals(List.of("failed 1 您还没有安装微信"), recorder.events);
        recorder.events.clear();

        install(activity, "com.tencent.mm");
        // no app id known: the server's, behind the wait dialog
        ThirdWeChat.appId = null;
        Bundle sent = share(1, "T", "D", "http://game/1", image);
        // The wait dialog shown for the id fetch is closed by the time the request is sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("weixin://sendreq?appid=wx52a7c3f0d91e6b48", sent.getString("_mmessage_content"));
        assertEquals("http://game/1", sent.getString("_wxwebpageobject_webpageUrl"));
        assertNotNull(sent.getByteArray("_wxobject_thumbdata"));
        // Scene 0 for type 1, and 1 for type 2.
        assertEquals(0, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        ThirdWeChat.appId = null; // the fetched id is kept for the next channel
        ProviderFactory.create(activity, ShareChannel.WE_CHAT, Collections.emptyMap());
        assertEquals("wx52a7c3f0d91e6b48", ThirdWeChat.appId);

        // An empty title with an image sends an image object by its path, and the text becomes the
        // object's title.
        sent = share(2, "", "moments text", null, image);
        assertEquals(1, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(image, sent.getString("_wximageobject_imagePath"));
        assertEquals("moments text", sent.getString("_wxobject_title"));

        // With neither link nor image, title and text are joined by CRLF.
        assertEquals("T\r\nD", share(1, "T", "D", null, null).getString("_wxtextobject_text"));
        sent = share(1, "T", "D", "http://game/2", null);
        // The thumbnail made from the 300×300 bitmap stays within 31 KB.
        assertTrue(sent.getByteArray("_wxobject_thumbdata").length <= 31 * 1024);

        // WeChat answers through the app's own entry activity
        activity.getSharedPreferences("bloc_share", 0).edit().putString("WE_CHAT_APP_ID", "wxStored").commit();
        ThirdWeChat.appId = null;
        share(2, "T", "D", "http://game/3", null);
        // With the static id cleared, the id saved under WE_CHAT_APP_ID is taken.
        assertEquals("wxStored", ThirdWeChat.appId);
        // Error code -2 becomes a cancel event, with type 2 from the last share's channel.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(activity, -2)).setup().get();
        assertEquals(List.of("cancel 2"), recorder.events);
        Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "wechat_share".equals(i.getAction())).findFirst().get();
        assertEquals(-2, broadcast.getIntExtra("share_code", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aFailedConfigFetchShowsTheRetryToast() throws Exception {
        System.setProperty("bloc.server", "http://127.0.0.1:1");
        ThirdWeChat.appId = null;
        share(1, "T", "D", "http://game/1", null);
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), recorder.events);
    }
}
