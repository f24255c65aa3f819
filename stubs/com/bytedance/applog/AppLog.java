/*
 * Small working replacement of the OceanEngine attribution SDK (AppLog): it keeps the init config
 * and the reported events, in order, as the SDK's upload queue, and logs them when logging is on.
 * Nothing is uploaded: there is no attribution server here.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    private static final String TAG = "AppLog";

    /** The upload queue: each event as {"event": name, "params": {...}}. */
    public static final List<JSONObject> queue = new ArrayList<>();

    private static InitConfig config;
    private static boolean enableLog;

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + initConfig);
    }

    static void onEvent(String event, JSONObject params) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event).put("params", params);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        queue.add(entry);
        log("queued " + entry);
    }

    private static void log(String message) {
        if (enableLog) {
            Log.d(TAG, message);
        }
    }
}
