package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The README's start command: launches AppActivity with the stand-ins and does the game's part as
 * its Lua side would (init, login with the account given as -Dstart.account, a role event, pay, a
 * QR scan result). What the game library receives is printed as "[native] ..." lines, and the
 * screen, with the bloc float window over the game, is saved as a PNG (-Dstart.screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String account = System.getProperty("start.account", "player1");

        HeroUsdkController.init();
        ShadowLooper.idleMainLooper();
        IZTLibBase.getInstance().setAccount("openid-" + account, account);
        HeroUsdkController.login();
        ShadowLooper.idleMainLooper();

        HeroUsdkController.updateRoleInfo("12", "zone 12", "c1", account, "0", "30", "1", "0", "0", "");
        HeroUsdkController.reportBDCEvent("{\"event_type\":1020,\"event_data\":{\"charid\":\"c1\",\"charname\":\""
                + account + "\",\"zoneid\":\"12\",\"zonename\":\"zone 12\",\"level\":\"30\"}}");
        HeroUsdkController.pay("gold60", "60 gold", "order-extra", "", 60);
        ShadowLooper.idleMainLooper();

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        HeroUsdkController.showQRCodeWithExt("start");
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "{\"token\":\"scan-" + account + "\",\"type\":\"1\"}");
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, scanned);
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // the windows over the game (the bloc float), each at its place
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window != screen && window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams place = (WindowManager.LayoutParams) window.getLayoutParams();
                boolean right = (place.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
                canvas.save();
                canvas.translate(right ? screen.getWidth() - window.getWidth() - place.x : place.x, place.y);
                window.draw(canvas);
                canvas.restore();
            }
        }
        String path = System.getProperty("start.screen", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + path);
    }
}
