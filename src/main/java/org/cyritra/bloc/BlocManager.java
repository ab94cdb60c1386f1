package org.cyritra.bloc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.cyritra.bloc.utils.EventLogger;

/**
 * The bloc SDK's entry for the game: its float views, the entrance page and its red dot, and the
 * SDK's settings, read from the manifest's meta-data ("bloc_game_id", "bloc_channel_id",
 * "bloc_entrances", the float menu's entries, "bloc_float_old", true for the older float, and
 * "bloc_voice_app_id", the voice engine's app id).
 */
public class BlocManager {
    private static BlocConfig blocConfig;
    private static final UserBase userBase = new UserBase();

    public static void showFloatView(Activity activity, String type) {
        config(activity);
        BaseFloat floatView = FloatService.getInstance(activity).getFloatView(type);
        if (floatView != null) {
            floatView.show();
        }
    }

    public static void hideFloatView(Activity activity, String type) {
        BaseFloat floatView = FloatService.getInstance(activity).getFloatView(type);
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * Opens the strategy page, the entrance, in the window overlay; its red dot counts as seen.
     */
    public static void showEntranceTactic(Activity activity) {
        BlocConfig config = config(activity);
        redPots(activity).edit().putInt("gonglvspot", EventLogger.getRedPot("gonglvspot")).apply();
        EventLogger.notifyRedPot("gonglvspot");
        HashMap<String, String> webParams = new HashMap<String, String>();
        webParams.put("gameId", String.valueOf(config.gameId));
        webParams.put("channelId", config.channelId);
        NaviWindowController.getInstance(activity).openTactic(activity, false, new HashMap<String, Object>(), null,
                new HashMap<String, String>(), null, null, webParams, new ArrayList<Integer>(), null, false);
    }

    public static boolean isShowEntrance(Context context, String entrance) {
        return config(context).entrances.contains(entrance);
    }

    /**
     * True while the server has a newer message of this key than the one last seen.
     */
    public static boolean isShowRedPot(Context context, String key) {
        return EventLogger.getRedPot(key) > redPots(context).getInt(key, 0);
    }

    /**
     * The overlay asks the game to silence its voice (true) or to bring it back (false).
     */
    public static void notifyCloseGameVoice(boolean close) {
        LogUtils.info("BlocManager", "game voice " + (close ? "closed" : "open"));
    }

    public static UserBase userBase(Context context) {
        config(context);
        return userBase;
    }

    public static boolean isOldFloat(Context context) {
        return config(context).oldFloat;
    }

    public static BlocConfig getBlocConfig() {
        return blocConfig;
    }

    private static SharedPreferences redPots(Context context) {
        return context.getSharedPreferences(AppHolder.instance.keyPrefix + "redpot", Context.MODE_PRIVATE);
    }

    private static synchronized BlocConfig config(Context context) {
        if (blocConfig == null) {
            blocConfig = new BlocConfig(context);
            EventLogger.setGameId(blocConfig.gameId);
        }
        return blocConfig;
    }

    public static class BlocConfig {
        final int gameId;
        final String channelId;
        final List<String> entrances;
        final boolean oldFloat;
        final String voiceAppId;

        BlocConfig(Context context) {
            Bundle meta = null;
            try {
                meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error("BlocManager", String.valueOf(e));
            }
            if (meta == null) {
                meta = new Bundle();
            }
            gameId = meta.getInt("bloc_game_id");
            channelId = String.valueOf(meta.get("bloc_channel_id"));
            entrances = Arrays.asList(meta.getString("bloc_entrances", "").split(","));
            oldFloat = meta.getBoolean("bloc_float_old");
            voiceAppId = meta.getString("bloc_voice_app_id");
        }

        public String getChannelId() {
            return channelId;
        }

        public String getVoiceAppId() {
            return voiceAppId;
        }
    }
}
