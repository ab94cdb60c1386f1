/*
 * Shares to QQ and Qzone by starting the QQ activity for a result, with request code 10103. The
 * app id is fetched from the local test server when neither the static id nor a config map gives
 * one. The channel's onActivityResult turns the result into a recorder event. An OK result without
 * data is a success, and a result carrying error_code fails with its error_msg text.
 */
package org.cyritra.bloc.third;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.third.domain.ShareContent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ThirdTencentTest {

    @Test
    public void sharesToQQAndQzoneThroughTheQQApp() throws Exception {
        BlocServer.start(0);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Recorder recorder = new Recorder();
        String image = image(activity.getFilesDir(), "shot.png").getPath();
        // The id is static and shared by channels, so it is cleared to force the fetch.
        ThirdTencent.appId = null;
        BaseThird qq = ProviderFactory.create(activity, ShareChannel.TENCENT, null);
        qq.setShareType(3);
        ShareContent link = new ShareContent();
        link.setTitle("T");
        link.setText("D");
        link.setUrl("http://game/1");
        qq.share(link, recorder);
        // The id fetch is asynchronous, and the activity starts only once it returns.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10103, sent.requestCode);
        assertEquals("1106241930", sent.intent.getStringExtra("appid"));
        assertEquals("1106241930", qq.config.get("QQ_APP_ID"));
        ThirdTencent.appId = null; // the fetched id is kept for the next channel, even made with the page's extras
        ProviderFactory.create(activity, ShareChannel.TENCENT, java.util.Collections.emptyMap());
        assertEquals("1106241930", ThirdTencent.appId);
        // req_type 1 is the link share sent for type 3; type 4 with only an image sends 5.
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        qq.onActivityResult(10103, Activity.RESULT_OK, null);
        assertEquals(List.of("succeed 3"), recorder.events);

        // Qzone: an image alone, the answer through the instance's listener
        qq.setShareType(4);
        ShareContent picture = new ShareContent();
        picture.setImagePath(image);
        // With the id already known, this share starts the activity at once, so nothing is
        // awaited.
        qq.share(picture, recorder);
        sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, sent.intent.getIntExtra("req_type", 0));
        assertEquals(image, sent.intent.getStringExtra("imageLocalUrl"));
        qq.onActivityResult(10103, Activity.RESULT_OK, new Intent().putExtra("error_code", -5).putExtra("error_msg", "too big"));
        assertEquals("failed 4 too big", recorder.events.get(1));

        // QQ with neither link nor image is refused at once
        qq.setShareType(3);
        qq.share(new ShareContent(), recorder);
        // Without a link an image path is needed, and a null path fails before any activity
        // starts.
        assertEquals("failed 3 no local image: null", recorder.events.get(2));
    }
}
