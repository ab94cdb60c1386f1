package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.quadania.mobileappsdk.sdk.zxing.ZTScanCodeManager;
import com.quadania.mobileappsdk.utils.helper.PermissionHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cyritra.bloc.app.AppHolder;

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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
