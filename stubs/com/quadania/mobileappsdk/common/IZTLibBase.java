/*
 * One instance, made by newInstance and read by getInstance, holds the listener from initQuadaNia
 * and the account from setAccount, so these must run before login or pay. Each result is posted to
 * the main looper, and nothing reaches the listener until that looper runs. The listener is read
 * when the posted task runs, and a report is dropped if none is set by then.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quadania.mobileappsdk.sdk.zxing.ZTScanCodeManager;
import com.user.portrait.activity.WebViewActivity;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the core game SDK (its sign-in and billing services are not rebuilt). Init and
 * login report through the IZTListener: init with requestCode 8, login with 1, and login signs in
 * only the account that the caller set with setAccount. Pay always answers unpaid (requestCode 3,
 * resultCode 2) unless a test's own call to setPaidForTest says otherwise. Every other call is
 * printed on System.out, so what the game sends can be read.
 */
public class IZTLibBase {
    private static IZTLibBase instance;
    private static boolean paidForTest = false;

    private final Activity activity;
    private IZTListener listener;
    private String gameId;
    private String openid;
    private String account;
    private boolean logined;
    private ZTPayInfo payInfo;
    private int orderCount;

    private IZTLibBase(Activity activity) {
        this.activity = activity;
    }

    public static void newInstance(Activity activity) {
        instance = new IZTLibBase(activity);
    }

    public static IZTLibBase getInstance() {
        return instance;
    }

    /** Only a test's own call may make the billing stand-in answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The account that the next login signs in; null signs in nobody. */
    public void setAccount(String openid, String account) {
        this.openid = openid;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    public void initQuadaNia(String gameId, String gameName, boolean landscape, IZTListener listener) {
        this.gameId = gameId;
        this.listener = listener;
        print("initQuadaNia", gameId, gameName, landscape);
        report(8, 0, new JSONObject());
    }

    public void loginQuadaNia(String zoneId, String zoneName, boolean auto) {
        print("loginQuadaNia", zoneId, zoneName, auto);
        if (account == null) {
            report(1, 1, put(new JSONObject(), "msg", "no account"));
            return;
        }
        JSONObject entity = put(put(put(new JSONObject(), "openid", openid), "account", account), "zone", zoneId);
        String token = digest(gameId + ":" + openid + ":" + zoneId);
        JSONObject data = put(put(put(new JSONObject(), "entity", entity), "token", token),
                "sign", digest(token + ":" + account));
        logined = true;
        report(1, 0, data);
    }

    public boolean isLogined() {
        return logined;
    }

    public boolean isHasSwitchAccountQuadaNia() {
        return true;
    }

    public void switchAccountQuadaNia() {
        print("switchAccountQuadaNia");
        logined = false;
        report(7, 0, new JSONObject());
    }

    public void payQuadaNia(ZTPayInfo info) {
        print("payQuadaNia", info.getProductId(), info.getProductName(), info.getAmount(), info.getZoneId());
        info.setPlayer(openid, account, account);
        payInfo = info;
        JSONObject data = put(new JSONObject(), "product_id", info.getProductId());
        if (paidForTest) {
            report(3, 0, put(data, "order_id", gameId + "-" + (++orderCount)));
        } else {
            report(3, 2, put(data, "msg", "unpaid"));
        }
    }

    public ZTPayInfo getPayInfo() {
        return payInfo;
    }

    public int getPlatform() {
        return 1;
    }

    public void onGAEvent(String gameId, String eventId, String params, int type, boolean quit) {
        print("onGAEvent", gameId, eventId, params, type, quit);
    }

    public void loginOkQuadaNia(String charId, String charName, String level, String zoneId, String zoneName, Map<String, Object> map) {
        print("loginOkQuadaNia", charId, charName, level, zoneId, zoneName);
    }

    public void createRoleQuadaNia(String charId, String charName, String level, String zoneId, String zoneName, Map<String, Object> map) {
        print("createRoleQuadaNia", charId, charName, level, zoneId, zoneName);
    }

    public void roleLevelUpQuadaNia(String charId, String charName, String level, String zoneId, String zoneName, Map<String, Object> map) {
        print("roleLevelUpQuadaNia", charId, charName, level, zoneId, zoneName);
    }

    public void showActiveView() {
        print("showActiveView");
    }

    public void closeActiveView() {
        print("closeActiveView");
    }

    public boolean isHasCenterQuadaNia() {
        return false;
    }

    public void enterCenterQuadaNia() {
        print("enterCenterQuadaNia");
    }

    public void callFunction(String name, Map<String, String> args) {
        print("callFunction", name, args);
        if ("openScanCode".equals(name)) {
            ZTScanCodeManager.openScanCode(activity, args);
        } else if ("deleteAccount".equals(name)) {
            logined = false;
            account = null;
        }
    }

    public void openBaseWeb(String url) {
        print("openBaseWeb", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("goUrl", url);
        activity.startActivity(intent);
    }

    /** A scanned login code reports requestCode 25; a scanned pay code answers unpaid. */
    public void reportScan(boolean login, String token, Map<String, String> scanParams) {
        print(login ? "scanLogin" : "scanPay", token, scanParams);
        if (login) {
            report(25, account == null ? 1 : 0, put(new JSONObject(), "token", token));
        } else {
            report(3, 2, put(new JSONObject(), "token", token));
        }
    }

    /** The SDK answers later, on the main thread, as the real one does. */
    void report(final int requestCode, final int resultCode, final JSONObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(requestCode, resultCode, data);
                }
            }
        });
    }

    private static void print(String name, Object... args) {
        StringBuilder line = new StringBuilder("[sdk] ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        System.out.println(line.append(')'));
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
