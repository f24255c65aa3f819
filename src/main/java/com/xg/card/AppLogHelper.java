/*
 * Starts the AppLog SDK with the manifest channel, so MainActivity.instance and its metaData must
 * be set first, and reports a successful registration or login when NativeBridge forwards the
 * matching game messages.
 */
package com.xg.card;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

public class AppLogHelper {

    public static void init() {
        String channelID = NativeBridge.getChannel();
        String appID = "";
        InitConfig config = new InitConfig(appID, channelID);
        config.setUriConfig(0);
        AppLog.setEnableLog(false);  //设置为true，查看sdk日志
        config.setEnablePlay(true);
        AppLog.init(MainActivity.instance, config);
    }

    public static void onRegister() {
        GameReportHelper.onEventRegister("wechat", true);
    }

    public static void onLogin() {
        GameReportHelper.onEventLogin("", true);
    }
}
