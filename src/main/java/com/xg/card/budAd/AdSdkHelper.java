/*
 * Sets up the advertising SDK once per process and connects named commands from the game to the ad
 * helper classes. A static flag makes TTAdSdk.init run at most once, whichever entry point comes
 * first: init is given a context, while initAndRegister uses MainActivity.instance.
 * initAndRegister then registers the command callbacks through player.a, requests permissions, and
 * creates each helper singleton. getAdManager throws until one of the two init paths has run, and
 * every helper constructor calls it, so those helpers can only be built after initialization.
 */
package com.xg.card.budAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xg.card.MainActivity;

import org.egret.runtime.launcherInterface.INativePlayer;

public class AdSdkHelper
{
    /**
     * Set by either init path and never cleared. It keeps TTAdSdk.init from running a second time
     * and is the gate checked by getAdManager.
     */
    private static boolean initialized;

    /**
     * Throws a RuntimeException until init or initAndRegister has run. All helper constructors
     * call this, so it decides whether they can be built.
     */
    public static TTAdManager getAdManager()
    {
        if (!initialized)
            throw new RuntimeException("TTAdSdk is not init, please check.");
        return TTAdSdk.getAdManager();
    }

    /**
     * Once one init path has run, later calls do nothing, even with a different context, and the
     * first configuration stays in effect.
     */
    public static void init(Context context)
    {
        if (!initialized)
        {
            TTAdSdk.init(context, buildConfig());
            initialized = true;
        }
    }

    public static void initAndRegister(org.egret.a.a_2 player)
    {
        if (!initialized)
        {
            // Depends on MainActivity.instance already being assigned, because it is used here as
            // the SDK context.
            TTAdSdk.init(MainActivity.instance, buildConfig());
            initialized = true;
        }
        registerCallbacks(player);

        // Called after the init block, so getAdManager cannot throw here.
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(MainActivity.instance);

        // The load, show and hide methods are static and read fields that only the constructors
        // set. Each getInstance call builds its helper's ad loader and, for banner and native
        // express, its container view.
        BannerAdHelper.getInstance();
        VideoAdHelper.getInstance();
        InsertAdHelper.getInstance();
        FullScreenAdHelper.getInstance();
        NativeExpressAdHelper.getInstance();
    }

    /**
     * Runs only while initialized is false, so both init paths build the configuration at most
     * once between them.
     */
    private static TTAdConfig buildConfig()
    {
        final String appId = "YOUR_APP_ID";

        final boolean isUseTextureView = true;

        // App名称
        final String appName = "APP测试媒体";

        // 是否允许sdk展示通知栏提示
        final boolean isAllowShowNotify = true;

        // 是否在锁屏场景支持展示广告落地页
        final boolean isAllowShowPageWhenScreenLock = true;

        return  new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(isUseTextureView)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(isAllowShowNotify) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(isAllowShowPageWhenScreenLock) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
    }

    /**
     * Each command name is paired with a callback that passes the game's string argument on
     * unchanged as the ad code id. Banner and native express get load, play and close commands.
     * Video, insert and full screen get only load and play.
     */
    public static void registerCallbacks(org.egret.a.a_2 player)
    {
        // 横幅广告
        player.a("BudBannerLoad", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                BannerAdHelper.loadBanner(channelCode);
            }
        });

        player.a("BudBannerPlay", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                BannerAdHelper.showBanner(channelCode);
            }
        });

        player.a("BudBannerClose", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                BannerAdHelper.hideBanner(channelCode);
            }
        });

        // 视频广告
        player.a("BudVideoLoad", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                VideoAdHelper.loadVideoAd(channelCode);
            }
        });

        player.a("BudVideoPlay", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                VideoAdHelper.showVideoAd(channelCode);
            }
        });

        // 插屏广告
        player.a("BudInsertLoad", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                InsertAdHelper.loadInteractionAd(channelCode);
            }
        });

        player.a("BudInsertPlay", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                InsertAdHelper.showInteractionAd(channelCode);
            }
        });

        // 全屏视频
        player.a("BudFullScreenLoad", new INativePlayer.INativeInterface()
        {
            public void callback(String channelCode)
            {
                FullScreenAdHelper.loadFullScreenAd(channelCode);
            }
        });

        player.a("BudFullScreenPlay", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                FullScreenAdHelper.showFullScreenAd(channelCode);
            }
        });

        // 信息流广告
        player.a("BudNativeExpressLoad", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                NativeExpressAdHelper.loadNativeExpressAd(channelCode);
            }
        });

        player.a("BudNativeExpressPlay", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                NativeExpressAdHelper.showNativeExpressAd(channelCode);
            }
        });

        player.a("BudNativeExpressClose", new INativePlayer.INativeInterface() {
            public void callback(String channelCode)
            {
                NativeExpressAdHelper.hideNativeExpressAd(channelCode);
            }
        });
    }
}
