/*
 * Static bridge between native code and the app. The native methods carry data, system info and
 * error codes from Java to the native layer, and the Java methods forward native calls for pay,
 * sharing, the write path and the zone id to static methods of AppActivity. isRoot looks for an su
 * binary.
 */
package org.cocos2dx.lua;

import java.io.File;

public class Platform {
    public static native String getRunTimeInfo();
    public static void pushDataCPlusToJava(int jsonId,String jsonValue) {
        AppActivity.pushDataCPlusToJava(jsonId,jsonValue);
    }
    public static native void pushDataJavaToCPlus(int eventType,String eventData);
    public static native void systemInfo(String okey1, String okey2,
                                 String okey3, String okey4, String okey5 ,
                                 String okey6, String okey7,
                                 String okey8,
                                 Boolean okey9,
                                 String okey10,
                                 String okey11);
    public static void pay(int headInfo,String jsondata) {
        AppActivity.pay(headInfo, jsondata);
    }
    public static void TXSendToWeixinWithPhoto(int mediaType,String iconPath,String textContent ) {
        AppActivity.TXSendToWeixinWithPhoto(mediaType, iconPath, textContent);
    }
    public static void TXSendToWeixinWithUrl(int type,String ggyImage,String ggyTitle,String filePath,String params_key, String ggyContent,String scene) {
    }
    public static void TXSendToWeixinShare(String title,String description,String shareLink ) {
        AppActivity.TXSendToWeixinShare(title, description, shareLink);
    }
    public static void TXSendToQQWithPhoto(int mediaType,String iconPath) {
        AppActivity.TXSendToQQWithPhoto(mediaType, iconPath);
    }
    public static native void txerrorcodefromjava(int errorCode);
    public static void set_WritePath(String path) {
        AppActivity.set_WritePath(path);
    }
    public static void set_zoneId(String zoneId) {
        AppActivity.set_zoneId(zoneId);
    }
    public static boolean isRoot() {
        boolean bRet = false;
        try{
            // Root is reported when an su binary exists in either system path; an exception while
            // checking leaves the result false.
            if ((!new File("/system/bin/su").exists())
                                && (!new File("/system/xbin/su").exists()))
            {
                bRet = false;
            } else {
                bRet = true;
            }
        } catch (Exception e) {

        }
        return bRet;
    }

}
