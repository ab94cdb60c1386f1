package org.cyritra.bloc.third;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.robolectric.shadows.ShadowLooper;

/** What the share tests share: the other apps' side, waiting, and a listener that records. */
public class ShareTestSupport {

    /** Records each outcome as "succeed 1", "failed 1 msg" or "cancel 1". */
    public static class Recorder implements OnShareListener {
        public final List<String> events = new ArrayList<>();

        public void onShareSucceed(int type) { events.add("succeed " + type); }

        public void onShareFailed(int type, String msg) { events.add("failed " + type + " " + msg); }

        public void onShareCancel(int type) { events.add("cancel " + type); }
    }

    /** Installs an app package; WeChat gets the signature and SDK level its SDK checks for. */
    public static void install(Activity activity, String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (pkg.equals("com.tencent.mm")) {
            Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) signature.get(null))};
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        }
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat answers a share with, made by the WeChat SDK's own sender. */
    public static Intent weChatAnswer(Activity activity, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        return shadowOf(activity).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }

    /** Runs the main looper until done holds (background work posts back to it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The intent started last; the ones before it are dropped. */
    public static Intent lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return last;
    }

    /** A small PNG file. */
    public static File image(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
