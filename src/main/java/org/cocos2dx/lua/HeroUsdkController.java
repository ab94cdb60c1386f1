/*
 * Bridges the game's native layer to the mobile SDK reached through IZTLibBase and to the bloc
 * user SDK. Native code calls the static methods here to init, log in, pay, report role events and
 * open SDK pages, and several of them post their work to the UI thread of AppActivity. The SDK
 * answers asynchronously through iztListener, which hands results back to native code through the
 * native methods such as onLoginSucceed. The static fields hold the shared session state: init and
 * login flags, the current role set by updateRoleInfo, and the last order. Init must succeed
 * before a login reaches the SDK, so login starts init itself and is resumed from the init
 * callback.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.data.PlayerInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroUsdkController {
    /**
     * Init state: _isTryingInit blocks repeat init calls while one is pending, _hasInited is set
     * only by a successful init callback, and _isTryingLogin makes that callback start a login
     * that was asked for before init finished.
     */
    public static boolean _hasInited  = false;
    public static boolean _isTryingInit = false;
    public static boolean _isTryingLogin = false;

    /**
     * Set only by reyunUploadDataStartPay, holding the amount of the order passed there.
     */
    public static float _lastOrderAmout = 0.0f;
    /**
     * Current role as last given to updateRoleInfo, empty until then; _serverId and _level feed
     * login, pay and the payment event.
     */
    public static String _serverId   = "";
    public static String _serverName = "";
    public static String _charId   = "";
    public static String _charName = "";
    public static String _userId    = "";
    public static String _roleCreateTime  = "";
    public static String _level     = "";
    public static String _vipLevel  = "";
    public static String _gold1     = "";
    public static String _gold2     = "";
    public static String _partyName = "";

    public static boolean _isFromGameCenter = false;
    /**
     * Filled from the entity of a successful login callback.
     */
    public static String _openId  = "";
    public static String _account = "";
    public static String _contentId   = "";
    public static String _contentName = "";
    public static int _amount  = 0;
    public static String _gtClientId = "";

    /**
     * The single listener handed to initQuadaNia. Every SDK result arrives here, told apart by
     * requestCode.
     */
    public static IZTListener iztListener = new IZTListener() {
        /**
         * SDK回调分发
         */
        @Override
        public void onFinished(int requestCode, int resultCode, JSONObject data) {

            // 登录回调中含有token和sign, 不写入日志
            Log.d("gseal", "初始化" + (requestCode == 1 ? "" : data.toString()));
            // Each case is one SDK operation, as its label says; request codes not listed pass
            // through the switch with no action.
            switch (requestCode) {
                case 8: // 初始化
                    if (resultCode == 0) {
                        AppActivity activity = AppActivity.instance();
                        if (activity != null) {
                            activity.afterInit();
                        }

                        // Set before the pending login is resumed, so login() passes its init
                        // check instead of calling init again.
                        _hasInited = true;
                        if( _isTryingLogin ) {
                            login();
                        }

                        onAfterClickProtocol();

                        Log.d("gseal", "初始化成功");
                    } else {
                        // Clearing the pending flag lets a later init() or login() try again,
                        // while _hasInited stays false.
                        _isTryingInit = false;
                        Log.d("gseal", "初始化失敗");
                    }
                    break;
                case 1: // 登录
                    if (resultCode == 0) {
                        // 登录成功
                        try {
                            // Any missing key throws JSONException, which is caught below, so the
                            // stored ids stay as they were, onLoginSucceed is not called and
                            // onLoginFailed is not called either.
                            JSONObject entity = data.getJSONObject("entity");
                            final String openId = entity.getString("openid");
                            final String token = data.getString("token");
                            final String account = entity.getString("account");
                            final String info = entity.toString();
                            final String sign = data.getString("sign");
                            _openId = openId;
                            _account = account;
                            Log.d("gseal", String.format("login...%s...%s...%s", openId, account, info));
                            onLoginSucceed(openId, token, account, info, sign);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        onLoginFailed("login failed");
                    }
                    break;
                case 3: // 支付
                    if (resultCode == 0) {
                        Log.d("gseal", "支付成功");

                        JSONObject jsonObject = new JSONObject();

                        try {
                            // The event is built from the SDK's pay info for this order, and the
                            // callback's product_id is compared with it.
                            ZTPayInfo payInfo = IZTLibBase.getInstance().getPayInfo();
                            String oldProductID = data.getString("product_id");
                            String productID = payInfo.getProductId();
                            // When the callback's product differs from the pay info's product, id,
                            // name and price come from the native getProductInfo, which must
                            // return JSON with product_id, product_name and product_price;
                            // otherwise they come from the pay info directly.
                            if (!oldProductID.equals(productID)) {
                                String productInfo = getProductInfo(productID);
                                Log.d("gseal", "productInfo:" + productInfo);
                                JSONObject productObj = new JSONObject(productInfo);
                                jsonObject.put("content_id", productObj.getString("product_id"));
                                jsonObject.put("content_name", productObj.getString("product_name"));
                                jsonObject.put("currency_amount", productObj.getString("product_price"));
                            } else {
                                jsonObject.put("content_id", payInfo.getProductId());
                                jsonObject.put("content_name", payInfo.getProductName());
                                jsonObject.put("currency_amount", payInfo.getAmount());
                            }
                            jsonObject.put("openid", payInfo.getOpenid());
                            jsonObject.put("charid", payInfo.getCharId());
                            jsonObject.put("account", payInfo.getAccount());
                            // A non-numeric _serverId, such as the empty value before
                            // updateRoleInfo, throws here; the catch then leaves out the remaining
                            // fields, yet the event below is still sent with what was filled.
                            jsonObject.put("zoneid", Integer.parseInt(_serverId));
                            jsonObject.put("level", _level);
                            jsonObject.put("pay_type", 1);
                            jsonObject.put("content_num", 1);
                            jsonObject.put("currency", payInfo.getCurrency());
                            jsonObject.put("order_id", data.getString("order_id"));
                            jsonObject.put("is_success", 1);

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        String eventParams = jsonObject.toString();
                        // Sent as event 2007 under the id from getGameId; result codes 1 and 3 and
                        // any failure only log.
                        IZTLibBase.getInstance().onGAEvent(getGameId(), "2007", eventParams, 0, true);
                    } else if (1 == resultCode) {
                        Log.d("gseal", "支付确认中_account:" + _account + "charid:" + _charId);
                    } else if (3 == resultCode) {//微信H5支付返回
                        Log.d("gseal", "微信h5支付返回");
                    } else {
                        Log.d("gseal", "支付失败或者取消支付");
                    }
                    break;
                case 48: // 激活
                    if (resultCode == 0) {
                        Log.d("gseal", "需要激活");
                        // Here resultCode 0 means activation is required, so the SDK's activation
                        // view is shown; request code 50 closes it again.
                        IZTLibBase.getInstance().showActiveView();
                    } else {
                        Log.d("gseal","不需要激活");
                    }
                    break;
                case 50: // 关闭激活码界面
                    Log.d("gseal", "关闭激活码界面");
                    IZTLibBase.getInstance().closeActiveView();
                    break;
                case 25: // 扫码登录
                    if (resultCode == 0) {
                        Log.d("gseal", "扫码登录成功");
                    }
                    break;
                case 4: // 退出
                    if (resultCode == 0) {
                        AppActivity activity = AppActivity.instance();
                        activity.finish();
                    }
                    break;
                case 7: // 注销
                    // Runs for any resultCode, so every logout result reaches the native side as a
                    // success.
                    onLogoutSucceed();
                    Log.d("gseal", "onLogoutSucceed");
                    break;
            }
        }
    };

    //---------------------------------------------------------------------------------

    public static String getChannelId() {
        // Channel, project and custom-param lookups all return the SDK platform value as text;
        // getCustomParams does not use its argument.
        return String.valueOf(IZTLibBase.getInstance().getPlatform());
    }

    public static String getProjectId() {
        return String.valueOf(IZTLibBase.getInstance().getPlatform());
    }

    public static String getCustomParams(String name) {
        return String.valueOf(IZTLibBase.getInstance().getPlatform());
    }

    public static void init() {
        Log.d("gseal", "void init");
        // Returns at once when init has succeeded or is pending, so repeated calls start at most
        // one SDK init.
        if( _hasInited || _isTryingInit )
            return;

        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            // Without an activity nothing starts and _isTryingInit stays false, so a later call
            // can retry; the result arrives as request code 8 in iztListener.
            _isTryingInit = true;
            IZTLibBase.newInstance(activity);
            IZTLibBase.getInstance().initQuadaNia("5234", "绿色征途手游", true, iztListener);
            Log.d("gseal", "init");
        }
    }

    public static void login() {
        // With no connected network it shows native error index 1 and clears the init-pending
        // flag, so the next login can start init again.
        if( !isNetworkAvailable() ) {
            _isTryingInit = false;
            onShowErrorMsgByIndex(1);
            return;
        }

        // Before init succeeds, start it and mark the login as wanted; the init callback then
        // calls login() again.
        if( !_hasInited ) {
            init();
            _isTryingLogin = true;
            return;
        }
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (IZTLibBase.getInstance() != null) {
                        // Uses the server id and name stored by updateRoleInfo; the result comes
                        // back as request code 1.
                        IZTLibBase.getInstance().loginQuadaNia(_serverId, _serverName, true);
                    }
                }
            });
        }
    }

    public static void logout() {
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout is done as an account switch, and only when the SDK supports
                    // switching and a user is logged in; otherwise the call does nothing.
                    if( isHasSwitchAccountQuadaNia() ) {
                        if( IZTLibBase.getInstance().isLogined() ) {
                            IZTLibBase.getInstance().switchAccountQuadaNia();
                        }
                    }
                }
            });
        }
    }

    public static void deleteAccount() {
        Log.d("gseal", "deleteAccount");
        HashMap<String, String> args = new HashMap<String, String>();
        // The SDK function is called with an empty argument map.
        IZTLibBase.getInstance().callFunction("deleteAccount",args);
    }

    public static boolean isHasSwitchAccountQuadaNia()
    {
        return IZTLibBase.getInstance().isHasSwitchAccountQuadaNia();
    }

    public static void pay(final String contentId, final String contentName, final String param1, final String param2, final int amount) {
        // Returns silently when no user is logged in.
        if( !IZTLibBase.getInstance().isLogined() )
            return;

        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            // The zone is read now, so a later updateRoleInfo cannot change an order already
            // queued for the UI thread.
            final String zoneId = _serverId;
            _contentName = contentName;
            _contentId = contentId;
            _amount = amount;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                ZTPayInfo payInfo = new ZTPayInfo();
                    // The amount is passed as given, the money name and currency are fixed, and
                    // param1 travels as the order extra; the result returns as request code 3.
                    payInfo.setAmount(amount);
                    payInfo.setMoneyName("文");
                    payInfo.setProductId(contentId);
                    payInfo.setProductName(contentName);
                    payInfo.setExtra(param1);
                    payInfo.setZoneId(zoneId);
                    payInfo.setCurrency("CNY");
                    IZTLibBase.getInstance().payQuadaNia(payInfo);
                    Log.d("gseal", String.format("pay...%d...%s...%s...%s...%s...%s", amount, "文", contentId, contentName, param1, zoneId));
                }
            });
        }
    }


    public static void showQRCode() {
        Log.d("gseal", "showQRCode");
    }

    public static void showQRCodeWithExt(String gameExtra) {
        Log.d("gseal", "showQRCodeWithExt");
        HashMap<String, String> args = new HashMap<>();
        args.put("game_extra", gameExtra);
        // The scan result returns as request code 25.
        IZTLibBase.getInstance().callFunction("openScanCode",args);
    }

    /**
     * Stores the values and hands the role to the bloc SDK (its pages and records); the levels only
     * when both are numbers. _serverId is later sent as the zone for login and pay, and parsed as
     * an integer for the payment event.
     */
    public static void updateRoleInfo(String serverId, String serverName, String charId, String charName, String roleCreateTime, String level, String vipLevel, String gold1, String gold2, String partyName) {
        _serverId   = serverId;
        _serverName = serverName;
        _charId   = charId;
        _charName = charName;
        _roleCreateTime  = roleCreateTime;
        _level     = level;
        _vipLevel  = vipLevel;
        _gold1     = gold1;
        _gold2     = gold2;
        _partyName = partyName;
        // The bloc SDK gets the role even when the levels below fail to parse.
        BlocManager.userBase(AppActivity.instance()).setRole(serverId, serverName, charId, charName);
        try {
            PlayerInfo.getInstance().setLevels(Integer.parseInt(level), Integer.parseInt(vipLevel));
        } catch (NumberFormatException e) {
            // a level that is not a number (empty before the role has one) leaves PlayerInfo as it is
        }
    }

    public static void uploadDataRegister() {
        Log.d("gseal", "uploadDataRegister");
    }

    public static void uploadDataLogin() {
        Log.d("gseal", "uploadDataLogin");
    }

    public static void uploadDataLevelup() {
        Log.d("gseal", "uploadDataLevelup");
    }

    public static void openForumViewWithAction(String action, String args) {
    }

    public static void openUrl(final String url) {
        IZTLibBase.getInstance().openBaseWeb(url);
    }

    public static boolean isNetworkAvailable() {
        AppActivity activity = AppActivity.instance();
        if( activity == null )
            return false;
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            // True as soon as any network reports CONNECTED; no activity, no connectivity service
            // or an empty list gives false.
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //---------------------------------------------------------------------------------
    public static void reportBDCEvent(String param) throws JSONException {
        Log.d("gseal", "reportBDCEvent:" + param);
        // Malformed JSON throws JSONException to the caller, as does a missing field inside
        // event_data.
        JSONObject paramsObj = new JSONObject(param);
        int eventType = 0;
        String charid = "";
        String charname = "";
        String zoneid = "";
        String zonename = "";
        String level = "";
        boolean hasQuit = true;
        // Nothing is reported unless both event_type and event_data are present.
        if ( !paramsObj.has("event_type") || !paramsObj.has("event_data") ) {
            return;
        }
        eventType = paramsObj.getInt("event_type");
        // Zero or negative types are dropped. For example, event_type 1030 with an event_data
        // holding charid, charname, zoneid, zonename and level first runs createRoleOk, and 1020
        // runs loginGiantOk. Every positive type then goes to onGAEvent, with the type as its
        // event id and the whole JSON as its params.
        if (eventType > 0) {
            charid = paramsObj.getJSONObject("event_data").getString("charid");
            charname = paramsObj.getJSONObject("event_data").getString("charname");
            zoneid = paramsObj.getJSONObject("event_data").getString("zoneid");
            zonename = paramsObj.getJSONObject("event_data").getString("zonename");
            level = paramsObj.getJSONObject("event_data").getString("level");
            if (1030 == eventType) {
                createRoleOk(charid, charname, level, zoneid, zonename);
            } else if (1020 == eventType) {
                loginGiantOk(charid, charname, level, zoneid, zonename);
            }
            IZTLibBase.getInstance().onGAEvent(getGameId(), String.valueOf(eventType), paramsObj.toString(), 0, hasQuit);
        }
    }

    public static void reportBDCGameInfo(String args) {
    }

    public static void reyunUploadDataStartPay(String sOrderID, float fOrderAmount) {
        // Only the amount is kept; the order id is just logged.
        _lastOrderAmout = fOrderAmount;
        Log.d("gseal", String.format("reyunUploadDataStartPay...orderId:%s...orderAmount:%f", sOrderID, fOrderAmount));
    }

    /**
     * Implemented in native code; iztListener reports login, logout and product lookups through
     * these.
     */
    public static native void onLoginSucceed(String openId,String token,String account,String entityJson,String sign);
    public static native void onLoginFailed(String msg);
    public static native void onKickOut(String msg);
    public static native void onLoginCancel();
    public static native void onSwitchAccoutSucceed();
    public static native void onLogoutSucceed();
    public static native String getProductInfo(String id);
    public static native void onNotifyRed(String nameIndex, boolean bRed);
    public static native void onShowErrorMsgByIndex(int index);
    public static native void onBackgroundMusicOpen(boolean isOpen);
    public static native void onAfterClickProtocol();

    public static boolean isForumViewButtonNeedShow(String pos) {
        return false;
    }

    public static native boolean isSdkLogin();

    /**
     * The device id, channel name and OAID lookups return empty strings.
     */
    public static String getBDCDeviceId() { return "";}

    public static String getChannelName() { return "";}

    /**
     * Must stay equal to the id passed to initQuadaNia in init().
     */
    public static String getGameId() { return "5234";}

    public static String getOaid() { return "";}

    /**
     * Returns _gtClientId as stored, empty by default.
     */
    public static String getGTClientId() { return _gtClientId; }

    //---------------------------------------------------------------------------------

    public static void reInitBlocSdk() {
    }

    public static boolean hasRecordPermission() {
        AppActivity activity = AppActivity.instance();
        // Permission checks and requests defer to AppActivity; with no activity, checks give false
        // and requests do nothing.
        if( activity != null ) {
            return activity.hasRecordPermission();
        }
        return false;
    }

    public static void requestRecordPermission() {
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            activity.requestRecordPermission();
        }
    }

    public static boolean hasStoragePermission() {
        AppActivity activity = AppActivity.instance();
        if( activity != null ) {
            return activity.hasStoragePermission();
        }
        return false;
    }

    public static void requestStoragePermission() {
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            activity.requestStoragePermission();
        }
    }

    public static void copyToClipBoard(String text) {
        // Runs on the UI thread of the Cocos2dx helper's activity; a null clipboard service skips
        // the copy.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if( clipboard != null )
                    clipboard.setText(text);
            }
        });
    }

    public static boolean hasUserCenter() {
        return IZTLibBase.getInstance().isHasCenterQuadaNia();
    }

    public static void openUserCenter() {
        // The user center and the game center both open the SDK center, and only when the SDK has
        // one.
        if( IZTLibBase.getInstance().isHasCenterQuadaNia() ) {
            IZTLibBase.getInstance().enterCenterQuadaNia();
        }
    }

    public static void openGameCenter() {
        //gameCenter -> userCenter
        if( IZTLibBase.getInstance().isHasCenterQuadaNia() ) {
            IZTLibBase.getInstance().enterCenterQuadaNia();
        }
    }

    public static boolean isStartFromGameCenter() {
        return _isFromGameCenter;
    }

    public static void share(String id,String title,String desc,String url,boolean bTimeLine,int nRewardSharedCount) {
        Log.d("gseal", String.format("share...%s...%s...%s...%s...%d...%d", id, title, desc, url, bTimeLine?1:0, nRewardSharedCount));
    }

    //---------------------------------------------------------------------------------

    public static String get_SDCardPath() {
        // The string form of the external storage root, as a path.
        return String.valueOf(Environment.getExternalStorageDirectory());
    }

    public static void BroadMediaRefrsh(String picPath) {
        File file = new File(picPath);
        // Asks the media scanner to index the file so it shows in galleries; nothing is sent
        // without an activity.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            activity.sendBroadcast(scanIntent);
        }
    }

    public static void WriteLog_ex(String message) {
        AppActivity activity = AppActivity.instance();
        if (activity != null) {
            // Forwards to the activity's log writer and is dropped when there is no activity.
            activity.writeLog(message);
        }
    }

    /**
     * Login and level-up send the stored _roleCreateTime as the role's creation time; a role
     * creation sends the current time in milliseconds. The up time is always the current time.
     */
    public static void loginGiantOk(String charId, String charName, String charLevel, String zoneId, String zoneName ){

        Map<String,Object> map = new HashMap<>();
        map.put("login_ok_create_roletime", _roleCreateTime);
        map.put("login_ok_role_uptime",System.currentTimeMillis());
        IZTLibBase.getInstance().loginOkQuadaNia(charId, charName, charLevel, zoneId, zoneName, map);

    }

    public static void createRoleOk(String charId,String charName,String charLevel,String zoneId,String zoneName){

        Map<String,Object> map = new HashMap<>();
        map.put("login_ok_create_roletime", System.currentTimeMillis());
        map.put("login_ok_role_uptime",System.currentTimeMillis());
        IZTLibBase.getInstance().createRoleQuadaNia(charId, charName, charLevel, zoneId, zoneName, map);
    }

    public static void roleUpOk(String charId,String charName,String charLevel,String zoneId,String zoneName){

        Map<String,Object> map = new HashMap<>();
        map.put("login_ok_create_roletime", _roleCreateTime);
        map.put("login_ok_role_uptime",System.currentTimeMillis());
        IZTLibBase.getInstance().roleLevelUpQuadaNia(charId, charName, charLevel, zoneId, zoneName, map);
    }
}
