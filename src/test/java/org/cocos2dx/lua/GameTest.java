package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.app.AppHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as the program does (AppActivity) and keeps what the game library and SDK
 * stand-ins print, so tests can read what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    private final ByteArrayOutputStream printedBytes = new ByteArrayOutputStream();
    private PrintStream systemOut;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        systemOut = System.out;
        final PrintStream original = systemOut;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                printedBytes.write(b);
            }
        }, true, "UTF-8"));
        HeroUsdkController._hasInited = false;
        HeroUsdkController._isTryingInit = false;
        HeroUsdkController._isTryingLogin = false;
        ReflectionHelpers.setStaticField(BlocManager.class, "blocConfig", null); // read anew, as in a new process
        AppHolder.floatX = AppHolder.floatY = 0;
        AppHolder.floatRight = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopGame() {
        System.setOut(systemOut);
        IZTLibBase.setPaidForTest(false);
    }

    /** Everything printed so far, after the main thread has run what was posted to it. */
    protected String printed() {
        ShadowLooper.idleMainLooper();
        try {
            return printedBytes.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's permission screen answers the activity's last request, as the user chose. */
    protected void answerPermissionRequest(int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Init, then a login of the given account, as the game's Lua side does them. */
    protected void initAndLogin(String openid, String account) {
        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
        IZTLibBase.getInstance().setAccount(openid, account);
        HeroUsdkController.login();
        ShadowLooper.idleMainLooper();
    }
}
