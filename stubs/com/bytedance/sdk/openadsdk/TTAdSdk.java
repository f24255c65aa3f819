/*
 * Plain stand-in for the ad SDK's entry point (an ad service, not rebuilt here): it keeps the
 * config and hands out the one ad manager. Ads are made locally, with no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        // The config is only stored here and nothing reads it, unlike the SDK, which sets itself
        // up from it.
        config = adConfig;
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
