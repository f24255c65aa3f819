/*
 * Loads one interstitial express ad and shows it when the game asks. Show only calls render, and
 * the render-success listener then displays the ad over MainActivity.instance. When the ad is
 * dismissed, the game is sent "ad_close,insert", the ad is destroyed, and a new one is requested
 * with the same code id, so the helper refills itself after each showing. Loads are not guarded,
 * so each successful load replaces interactionAd.
 */
package com.xg.card.budAd;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xg.card.MainActivity;
import com.xg.card.NativeBridge;

import java.util.List;

public class InsertAdHelper
{
    private static TTAdNative adNative;
    /**
     * The current ad. Null from a dismissal until the reload's callback assigns the next ad.
     */
    private static TTNativeExpressAd interactionAd;
    private static boolean downloading;

    private static InsertAdHelper instance;

    /**
     * The context is used only to create the loader. Showing uses MainActivity.instance directly.
     */
    private InsertAdHelper(Context context)
    {
        adNative = AdSdkHelper.getAdManager().createAdNative(context);
    }

    static public InsertAdHelper getInstance()
    {
        if (instance == null)
            instance = new InsertAdHelper(MainActivity.instance);
        return instance;
    }

    public static void loadInteractionAd(final String channelCode)
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(channelCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 500)	//期望模板插屏的大小
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Errors are ignored, so after a failed load nothing refills until load is called again.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message)
            {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                if (ads == null || ads.size() == 0){
                    return;
                }
                interactionAd = ads.get(0);
                // 30 * 1000 = 30000, passed as the slide interval.
                interactionAd.setSlideIntervalTime(30 * 1000);
                // The code id is captured so that a dismissal reloads the same ad slot.
                bindInteractionListeners(interactionAd, channelCode);
            }
        });
    }

    // 事件派发
    private static void bindInteractionListeners(TTNativeExpressAd ad, final String channelCode)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                NativeBridge.sendToGame("__BudCall.adCall", "ad_close,insert");
                // The ad is destroyed, then the field is cleared, then a reload is started. Until
                // the reload completes, show finds null and does nothing.
                interactionAd.destroy();
                interactionAd = null;
                loadInteractionAd(channelCode);
            }

            @Override
            public void onAdClicked(View view, int type)
            {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // This is where the ad actually appears, so every successful render shows it.
                interactionAd.showInteractionExpressAd(MainActivity.instance);
            }
        });
        // Only interaction type 4 gets a download listener.
        if(ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle()
            {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!downloading)
                {
                    downloading = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName)
            {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName)
            {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName)
            {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Has no pending flag: a show with no loaded ad is dropped and not replayed when the ad
     * arrives.
     */
    public static void showInteractionAd(String channelCode)
    {
        if (interactionAd != null)
        {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    interactionAd.render();
                }
            });
        }
    }
}
