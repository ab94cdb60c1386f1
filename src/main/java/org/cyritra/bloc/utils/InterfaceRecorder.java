package org.cyritra.bloc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.model.InterfaceInfo;

/**
 * Keeps what the debug broadcast "org.cyritra.bloc.impinfo" reports: each address the SDK loads
 * (extra "url"). The SDK's interfaces are UrlConfig's addresses, listed from the start with an
 * unknown state (0) and no records; a load of one (its query aside) adds the address to its
 * records and makes it normal (1). A load of any other address lists that address as a failed
 * interface (2).
 */
public class InterfaceRecorder extends BroadcastReceiver {
    public static final String ACTION = "org.cyritra.bloc.impinfo";
    private static InterfaceRecorder instance;
    private final Context app;
    private final LinkedHashMap<String, InterfaceInfo> interfaces = new LinkedHashMap<String, InterfaceInfo>();
    private final HashMap<String, ArrayList<String>> records = new HashMap<String, ArrayList<String>>();

    private InterfaceRecorder(Context app) {
        this.app = app;
        for (UrlConfig config : UrlConfig.values()) {
            interfaces.put(config.name(), new InterfaceInfo(config.name(), config.name(), 0));
        }
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(this, filter);
        }
    }

    /**
     * One recorder per application, registered for the broadcast when made.
     */
    public static synchronized InterfaceRecorder getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new InterfaceRecorder(app);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String key = url.split("[?#]", 2)[0];
        int state = 2;
        for (UrlConfig config : UrlConfig.values()) {
            if (config.getUrl().equals(key)) {
                key = config.name();
                state = 1;
            }
        }
        InterfaceInfo info = interfaces.get(key);
        if (info == null) {
            info = new InterfaceInfo(key, key, state);
            interfaces.put(key, info);
        }
        info.state = state;
        if (!records.containsKey(key)) {
            records.put(key, new ArrayList<String>());
        }
        records.get(key).add(url);
    }

    public ArrayList<InterfaceInfo> getInterfaces() {
        return new ArrayList<InterfaceInfo>(interfaces.values());
    }

    /**
     * The key's records, or null when it has none.
     */
    public ArrayList<String> getRecords(String key) {
        return records.get(key);
    }
}
