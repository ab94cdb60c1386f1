/*
 * Drives a Weibo share through the channel factory, with the app key taken from the config map. A
 * first send, refused because the Weibo app is missing, is retried once through the main looper.
 * The answer reaches the original listener through the response activity, which then finishes.
 * Removing the app again makes both tries fail.
 */
package org.cyritra.bloc.third;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.sina.BlocWBShareResponseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThirdSinaTest {

    @Test
    public void postsToWeiboRetriesOnceAndTakesTheAnswer() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // The key is static and outlives a channel, so it is cleared to make this channel take it
        // from the map.
        ThirdSina.appKey = null;
        BaseThird sina = ProviderFactory.create(activity, ShareChannel.SINA, Map.of("SINA_APP_KEY", "3921700954"));
        sina.setShareType(5);
        ShareContent content = new ShareContent();
        content.setTitle("T");
        content.setText("D");
        content.setUrl("http://game/1");
        // refused while Weibo is missing; the retry finds it installed
        sina.share(content, recorder);
        install(activity, WeiboShareSDK.WEIBO_PACKAGE);
        // Runs the queued retry, which now finds the package installed.
        ShadowLooper.idleMainLooper();
        Intent post = lastStarted(activity);
        // The post's text joins title, text and link with single spaces.
        assertEquals("T D http://game/1", post.getStringExtra("text"));
        assertEquals("3921700954", post.getStringExtra("appKey"));

        Intent answer = new Intent(activity, BlocWBShareResponseActivity.class)
                .putExtra(WeiboShareSDK.EXTRA_CODE, WBConstants.ErrorCode.ERR_OK);
        BlocWBShareResponseActivity entry = Robolectric.buildActivity(BlocWBShareResponseActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(List.of("succeed 5"), recorder.events);

        // refused twice: the share fails
        shadowOf(activity.getPackageManager()).removePackage(WeiboShareSDK.WEIBO_PACKAGE);
        sina.share(content, recorder);
        ShadowLooper.idleMainLooper();
        // Index 1 follows the earlier success; the failure is reported only after both tries are
        // refused.
        assertEquals("failed 5 sendRequest fail", recorder.events.get(1));
    }
}
