/*
 * Keeps one rewarded video from the ad SDK in static state and plays it when the game asks.
 * getInstance must run before loadVideoAd or showVideoAd, because only its constructor sets the
 * context and the TTAdNative they use. A successful load stores the ad and hooks its callbacks.
 * Showing sets MainActivity.instance.skipResumeCheck, and closing sends the game
 * "__BudCall.adCall" with "ad_close,video". Showing is posted to the UI thread, so it runs after
 * the game's call has returned.
 */
package com.xg.card.budAd;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xg.card.MainActivity;
import com.xg.card.NativeBridge;

/**
 * Holds at most one loaded rewarded video. Showing consumes it and starts the next load with the
 * same code.
 */
public class VideoAdHelper
{
    private static TTAdNative adNative;
    /**
     * Null whenever no loaded ad is waiting; the load's early return and the show's checks both
     * test this.
     */
    private static TTRewardVideoAd videoAd;

    /**
     * Must be an Activity, because showVideoAd casts it to post work to the UI thread.
     */
    private static Context context;
    private static VideoAdHelper instance;

    private VideoAdHelper(Context context)
    {
        VideoAdHelper.context = context;
        adNative = AdSdkHelper.getAdManager().createAdNative(context);
    }

    static public VideoAdHelper getInstance()
    {
        // Created lazily from MainActivity.instance, so that activity must exist before the first
        // call. Later calls keep this first context even if the activity is recreated, which is
        // why GameTest clears these statics before each test.
        if (instance == null)
            instance = new VideoAdHelper(MainActivity.instance);
        return instance;
    }

    public static void loadVideoAd(String channelCode)
    {
        // Does nothing while an ad is held.
        if (videoAd != null)
            return;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(channelCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        // onError keeps nothing, so videoAd stays null and a later show does nothing until another
        // load succeeds.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {}

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                videoAd = ad;
                videoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow()
                    {
                        // Set when the ad appears, before the game's activity is paused behind it.
                        MainActivity.instance.skipResumeCheck = true;
                    }

                    @Override
                    public void onAdClose()
                    {
                        // AdTest checks exactly this method and message pair after the ad's dialog
                        // is dismissed.
                        NativeBridge.sendToGame("__BudCall.adCall", "ad_close,video");
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no ad is held; the request is not remembered.
     */
    public static void showVideoAd(final String channelCode)
    {
        if (videoAd != null)
        {
            final Activity activity = (Activity)context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // A second show posted before this one ran finds the ad already consumed.
                    if (videoAd == null)
                        return;
                    videoAd.showRewardVideoAd(activity);
                    // Cleared before the reload below, since loadVideoAd returns at once while an
                    // ad is still held.
                    videoAd = null;
                    loadVideoAd(channelCode);
                }
            });
        }
    }
}
