/*
 * Keeps at most one loaded full-screen video ad ready. It shows that ad on command and right away
 * requests the next one with the same code id, so the slot refills after each show. A load is
 * skipped while an ad is held, and a show does nothing when none is held. When shown, the ad sets
 * MainActivity.instance.skipResumeCheck. When closed, it sends "ad_close,fullScreen" to the game
 * through NativeBridge.
 */
package com.xg.card.budAd;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.xg.card.MainActivity;
import com.xg.card.NativeBridge;

public class FullScreenAdHelper
{
    private static TTAdNative adNative;
    /**
     * Non-null from the load callback until the next show consumes it, so it serves as the "ready"
     * flag for both load and show.
     */
    private static TTFullScreenVideoAd fullScreenAd;
    /**
     * Set on the first download progress and cleared when the download reports idle.
     */
    private static boolean downloading;

    private static Context context;
    private static FullScreenAdHelper instance;

    private FullScreenAdHelper(Context context)
    {
        FullScreenAdHelper.context = context;
        adNative = AdSdkHelper.getAdManager().createAdNative(context);
    }

    static public FullScreenAdHelper getInstance()
    {
        if (instance == null)
            instance = new FullScreenAdHelper(MainActivity.instance);
        return instance;
    }

    public static void loadFullScreenAd(String channelCode)
    {
        // Only an already loaded ad blocks a new request. A request still in flight leaves the
        // field null and does not block one.
        if (fullScreenAd != null)
            return;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(channelCode)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Errors are ignored; nothing retries until load is called again.
            @Override
            public void onError(int code, String message) {}

            @Override
            public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad)
            {
                // Storing the ad here makes later loads return early and lets show proceed.
                fullScreenAd = ad;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow()
                    {
                        MainActivity.instance.skipResumeCheck = true;
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                    }

                    @Override
                    public void onAdClose()
                    {
                        NativeBridge.sendToGame("__BudCall.adCall", "ad_close,fullScreen");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle()
                    {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });
            }
        });
    }

    /**
     * Does nothing if no ad is held. Otherwise the show, the clearing and the reload all run
     * together on the UI thread.
     */
    public static void showFullScreenAd(final String channelCode)
    {
        if (fullScreenAd != null)
        {
            // 展示后立刻加载下一个
            final Activity activity = (Activity)context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // A second show posted before this one ran finds the ad already consumed.
                    if (fullScreenAd == null)
                        return;
                    // Order matters. The field must be cleared before loadFullScreenAd, because
                    // that method returns early while an ad is held, and then no next ad would be
                    // requested.
                    fullScreenAd.showFullScreenVideoAd(activity);
                    fullScreenAd = null;
                    loadFullScreenAd(channelCode);
                }
            });
        }
    }
}
