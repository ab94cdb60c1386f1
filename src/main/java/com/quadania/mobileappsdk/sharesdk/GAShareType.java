/*
 * Holds integer codes for login/share actions and share content kinds, and maps between three
 * numbering schemes and string platform tags. Each lookup method switches over fixed cases and
 * returns "" for any input it does not map. getTypeByActionId and getLoginTagByActionId chain
 * together: ACTION_WX_LOGIN (4) gives "3", which the caller turns into the int 3, which gives
 * "MPlatformWX".
 */
package com.quadania.mobileappsdk.sharesdk;

/**
 * @title 结构化分享参数（枚举中包含用户信息）
 */

public final class GAShareType {
    // 用户信息
    public static final int ACTION_USER_INFO = 0;
    // 登录qq
    public static final int ACTION_QQ_LOGIN = 1;
    // 分享qq
    public static final int ACTION_QQ_SHARE = 2;
    // 分享qq空间
    public static final int ACTION_QZONE_SHARE = 3;
    // 登录微信
    public static final int ACTION_WX_LOGIN = 4;
    // 分享微信
    public static final int ACTION_WX_SHARE = 5;
    // 分享微信朋友圈
    public static final int ACTION_WXMOMENTS_SHARE = 6;
    // 收藏微信
    public static final int ACTION_WX_FAVORITE = 7;
    // web微博登录
    public static final int ACTION_WB_LOGIN = 8;
    // web微博分享
    public static final int ACTION_WB_SHARE = 9;
    // google账号登录
    public static final int ACTION_GP_LOGIN = 10;
    // fb账号登录
    public static final int ACTION_FB_LOGIN = 11;
    // fb分享
    public static final int ACTION_FB_SHARE = 12;
    // line登录
    public static final int ACTION_LINE_LOGIN = 13;
    // Twitter登录
    public static final int ACTION_TWITTER_LOGIN = 14;
    // Ins登录
    public static final int ACTION_INS_LOGIN = 15;
    // GAMM
    public static final int ACTION_GAMM_LOGIN = 16;
    // 抖音登录
    public static final int ACTION_DOUYIN_LOGIN = 17;

    // 分享抖音
    public static final int ACTION_DOUYIN_SHARE = 18;
    // Line分享
    public static final int ACTION_LINE_SHARE = 19;
    //Twitter分享
    public static final int ACTION_TWITTER_SHARE = 20;
    // 企业微信
    public static final int ACTION_QW_LOGIN = 21;
    // TapTap登录
    public static final int ACTION_TAPTAP_LOGIN = 22;
    // ZTC登录
    public static final int ACTION_ZTC_LOGIN = 23;
    //fanbook分享
    public static final int ACTION_FANBOOK_SHARE = 24;
    // 小红书分享
    public static final int ACTION_XHS_SHARE = 25;

    /**
     * Content kinds numbered 1 to 7, a different numbering from the ACTION_ ids. Unlike those ids,
     * these fields are not final and can be reassigned at runtime.
     */
    public static int GAShareTypeText = 1;
    public static int GAShareTypeImage = 2;
    public static int GAShareTypeWebPage = 3;
    public static int GAShareTypeVideo = 4;
    public static int GAShareTypeUploadShare = 5;
    public static int GAShareTypeScreenshot = 6;
    public static int GAShareTypeMiniProgram = 7;

    /**
     * platform uses its own numbering, not the ACTION_ ids or login types. For example, 1 gives
     * "MPlatformWX" here, although ACTION_QQ_LOGIN is also 1.
     */
    public static String getShareType(int platform) {
        String type = "";
        switch (platform) {
            case 1:
                type = "MPlatformWX";
                break;
            case 2:
                type = "MPlatformWXMoments";
                break;
            case 3:
                type = "MPlatformQQ";
                break;
            case 4:
                type = "MPlatformQzone";
                break;
            case 5:
                type = "MPlatformWB";
                break;
            case 6:
                type = "MPlatformFB";
                break;
            case 8:
                type = "MPlatformLINE";
                break;
            case 7:
                type = "MPlatformDY";
                break;
            case 10:
                type = "MPlatformTT";
                break;
            case 11:
                type = "MPlatformFan";
                break;
            case 12:
                type = "MPlatformXHS";
                break;
        }
        // Inputs 1 to 8 and 10 to 12 are mapped. The value 9, zero, negatives and anything above
        // 12 return "".
        return type;
    }

    // 登录类型
    public static String getTypeByActionId(int actionId) {
        // Only ten login actions are mapped. ACTION_USER_INFO, ACTION_INS_LOGIN,
        // ACTION_GAMM_LOGIN, ACTION_ZTC_LOGIN and every share action return "".
        String type = "";
        switch (actionId) {
            case ACTION_QQ_LOGIN:
                type = "4";
                break;
            case ACTION_WX_LOGIN:
                type = "3";
                break;
            case ACTION_WB_LOGIN:
                type = "7";
                break;
            case ACTION_GP_LOGIN:
                type = "5";
                break;
            case ACTION_FB_LOGIN:
                type = "6";
                break;
            case ACTION_LINE_LOGIN:
                type = "10";
                break;
            case ACTION_TWITTER_LOGIN:
                type = "9";
                break;
            case ACTION_DOUYIN_LOGIN:
                type = "12";
                break;
            case ACTION_QW_LOGIN:
                type = "17";
                break;
            case ACTION_TAPTAP_LOGIN:
                type = "20";
                break;
        }
        // The result is a numeric string, not an int, so it has to be parsed before it can go to
        // getLoginTagByActionId.
        return type;
    }

    // 按登录类型（getTypeByActionId 的结果）取平台标识
    public static String getLoginTagByActionId(int loginType) {
        // The cases are exactly the ten values getTypeByActionId can produce: 3, 4, 5, 6, 7, 9,
        // 10, 12, 17 and 20. Twitter login (9) gives "MPlatformTT", the same tag getShareType
        // returns for platform 10.
        String type = "";
        switch (loginType) {
            case 3:
                type = "MPlatformWX";
                break;
            case 4:
                type = "MPlatformQQ";
                break;
            case 5:
                type = "MPlatformGP";
                break;
            case 6:
                type = "MPlatformFB";
                break;
            case 7:
                type = "MPlatformWB";
                break;
            case 9:
                type = "MPlatformTT";
                break;
            case 10:
                type = "MPlatformLINE";
                break;
            case 12:
                type = "MPlatformDY";
                break;
            case 17:
                type = "MPlatformWW";
                break;
            case 20:
                type = "MPlatformTapTap";
                break;
        }
        // Any other number, such as 8 or 0, returns the empty string.
        return type;
    }
}
