package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameStartupTest {
    @Test
    public void initRunsAfterInit() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            HeroUsdkController.init();
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(old);
        }
        System.out.println(out);
        assertTrue(out.toString().contains("onAfterClickProtocol"));
    }
}
