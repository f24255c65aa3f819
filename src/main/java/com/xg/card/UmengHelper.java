/*
 * Starts the Umeng SDK and reports custom events: a missing or empty parameter string is sent as a
 * count of 1, and any other string is parsed as JSON into the event's attributes.
 */
package com.xg.card;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengHelper {

    /**
     * Copied once when the class loads, so MainActivity.instance must already be set; later
     * activity instances do not replace it.
     */
    private static MainActivity activity = MainActivity.instance;

    public static void initUmeng(String key, String channel) {
        UMConfigure.init(activity, key, channel, 0, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    public static void reportEvent(String event, String params) {

        Map<String, Object> map = null;
        if (params == null) {
            map = new HashMap<>();
            map.put("count", 1);
        }
        else if ("".equals(params)) {
            map = new HashMap<>();
            map.put("count", 1);
        }
        else {
            map = NativeBridge.parseJsonToMap(params);
        }

        MobclickAgent.onEventObject(activity, event, map);
    }
}
