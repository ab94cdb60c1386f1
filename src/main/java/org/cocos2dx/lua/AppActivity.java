package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.quadania.mobileappsdk.sdk.zxing.ZTScanCodeManager;
import com.quadania.mobileappsdk.utils.helper.PermissionHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.ProviderFactory;
import org.cyritra.bloc.third.ShareChannel;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity and the program's start. It loads the game library, hands ImageCrop the
 * activity and forwards activity and permission results to ImageCrop, the scanner and the SDK's
 * permission helper. The game's Lua side drives HeroUsdkController and Platform from here on.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "gseal";
    public static final int REQUEST_STORAGE_PERMISSION = 101;
    public static final int REQUEST_RECORD_PERMISSION = 102;

    private static AppActivity sInstance;

    static {
        System.loadLibrary("cocos2dlua");
    }

    public static AppActivity instance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        AppHolder.init(this);
        ImageCrop.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /** Called once the SDK reports init. */
    public void afterInit() {
        Log.d(TAG, "afterInit");
        BlocManager.showFloatView(this, "window");
    }

    public boolean hasStoragePermission() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
    }

    public boolean hasRecordPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestRecordPermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
    }

    /** Appends a time-stamped line to game.log in the app's files folder. */
    public void writeLog(String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(getFilesDir(), "game.log"), true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "writeLog", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageCrop.getInstance().onActivityResult(requestCode, resultCode, data);
        ZTScanCodeManager.onActivityResult(requestCode, resultCode, data);
        if (sShareChannel != null) sShareChannel.onActivityResult(requestCode, resultCode, data);
        NaviWindowController.forwardActivityResult(requestCode, resultCode, data);
        NaviWindowController.forwardActivityResultData(null, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- Platform's statics: the game's share through the share channels, pay and settings ----

    /** The game's writable folder: share image paths that are not absolute are taken from it. */
    private static String sWritePath = "";
    /** The channel of the game's last share; it gets the activity results (QQ answers through them). */
    private static BaseThird sShareChannel;

    public static void pushDataCPlusToJava(int jsonId, String jsonValue) {
        AppActivity activity = instance();
        if (activity != null) {
            activity.writeLog("pushDataCPlusToJava " + jsonId + " " + jsonValue);
        }
    }

    /** jsondata holds the order: contentId, contentName, param1, param2 and amount. */
    public static void pay(int headInfo, String jsondata) {
        try {
            JSONObject order = new JSONObject(jsondata);
            HeroUsdkController.pay(order.optString("contentId"), order.optString("contentName"),
                    order.optString("param1"), order.optString("param2"), order.optInt("amount"));
        } catch (JSONException e) {
            Log.e(TAG, "pay " + headInfo + ": not an order " + jsondata, e);
        }
    }

    /** mediaType 0 sends the image to a WeChat chat, 1 to Moments. */
    public static void TXSendToWeixinWithPhoto(int mediaType, String iconPath, String textContent) {
        ShareContent content = new ShareContent();
        content.setImagePath(gamePath(iconPath));
        content.setText(textContent);
        gameShare(ShareChannel.WE_CHAT, 1 + mediaType, content);
    }

    /** A link to a WeChat chat. */
    public static void TXSendToWeixinShare(String title, String description, String shareLink) {
        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setText(description);
        content.setUrl(shareLink);
        gameShare(ShareChannel.WE_CHAT, 1, content);
    }

    /** mediaType 0 sends the image to a QQ chat, 1 to Qzone. */
    public static void TXSendToQQWithPhoto(int mediaType, String iconPath) {
        ShareContent content = new ShareContent();
        content.setImagePath(gamePath(iconPath));
        gameShare(ShareChannel.TENCENT, 3 + mediaType, content);
    }

    public static void set_WritePath(String path) {
        sWritePath = path;
    }

    /** The zone the game's orders are paid in. */
    public static void set_zoneId(String zoneId) {
        HeroUsdkController._serverId = zoneId;
    }

    private static String gamePath(String path) {
        return path == null || path.startsWith("/") || sWritePath.isEmpty() ? path : new File(sWritePath, path).getPath();
    }

    /**
     * Shares on the UI thread, whose looper the channels post to. The outcome goes to the game's
     * txerrorcodefromjava: 0 sent, -2 cancelled, -1 failed.
     */
    private static void gameShare(final ShareChannel channel, final int shareType, final ShareContent content) {
        final AppActivity activity = instance();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sShareChannel = ProviderFactory.create(activity, channel, null);
                sShareChannel.setShareType(shareType);
                sShareChannel.share(content, new GameShareListener());
            }
        });
    }

    static class GameShareListener implements OnShareListener {
        @Override
        public void onShareSucceed(int type) {
            Platform.txerrorcodefromjava(BaseResp.ErrCode.ERR_OK);
        }

        @Override
        public void onShareFailed(int type, String msg) {
            Log.d(TAG, "share " + type + " failed: " + msg);
            Platform.txerrorcodefromjava(BaseResp.ErrCode.ERR_COMM);
        }

        @Override
        public void onShareCancel(int type) {
            Platform.txerrorcodefromjava(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
    }
}
