/*
 * Manages a single feed-style express ad in a container added on top of MainActivity's root
 * layout. Show renders a loaded ad that has not yet rendered and makes the container visible.
 * Otherwise show sets pendingShow and starts a load, and the load callback calls show again. Hide
 * clears pendingShow, hides the container, and destroys and drops a rendered ad, so the next show
 * after a hide loads a fresh ad. rendered is cleared at every load start and set in
 * onRenderSuccess, where the ad's view replaces the container's contents.
 */
package com.xg.card.budAd;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xg.card.MainActivity;
import com.xg.card.R;

import java.util.List;

public class NativeExpressAdHelper
{
    private static TTAdNative adNative;
    private static TTNativeExpressAd expressAd;
    private static Context context;
    private static NativeExpressAdHelper instance;

    /**
     * Cleared when a load starts and set in onRenderSuccess. While it is true, show takes the
     * reload path instead of rendering.
     */
    private static boolean rendered;
    /**
     * Set by show whenever it has to load, and cleared only by hide. While it is set, every
     * completed load shows its ad.
     */
    private static boolean pendingShow;

    private static FrameLayout expressContainer;

    private static boolean downloadStarted;

    /**
     * The cast requires a MainActivity context. The inflated layout is added to the root layout,
     * and the container is looked up inside it.
     */
    private NativeExpressAdHelper(Context context)
    {
        NativeExpressAdHelper.context = context;
        MainActivity activity = (MainActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_native_express, null, false);
        MainActivity.removeViewParent(view);
        activity.getRootLayout().addView(view);

        expressContainer = view.findViewById(R.id.express_container);
        adNative = AdSdkHelper.getAdManager().createAdNative(context);
    }

    static public NativeExpressAdHelper getInstance()
    {
        if (instance == null)
            instance = new NativeExpressAdHelper(MainActivity.instance);
        return instance;
    }

    public static void loadNativeExpressAd(final String codeId)
    {
        // Cleared before the request goes out. Until the new ad renders, show treats the held ad
        // as not yet rendered.
        rendered = false;

        float expressViewWidth = 500; //view宽度
        float expressViewHeight = 200;//view高度
        int imageHeight = 320;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, imageHeight)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message)
            {
                // A failed load empties the container but keeps expressAd.
                expressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                if (ads == null || ads.size() == 0)
                    return;
                // The previous ad is destroyed before the new one replaces it.
                if (expressAd != null)
                    expressAd.destroy();
                expressAd = ads.get(0);
                expressAd.setSlideIntervalTime(30 * 1000);
                setAdListeners(expressAd);
                // Example: after a first show with no ad, pendingShow is true, so this call finds
                // expressAd set and rendered false, then renders and shows the ad.
                if (pendingShow) {
                    showNativeExpressAd(codeId);
                }
                else {
                    // If no show is waiting, the container stays hidden until show is called.
                    expressContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private static void setAdListeners(TTNativeExpressAd ad)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {}

            @Override
            public void onAdShow(View view, int type) { }

            @Override
            public void onRenderFail(View view, String msg, int code) { }

            @Override
            public void onRenderSuccess(View view, float width, float height)
            {
                // The view is detached from any old parent first, because addView throws for a
                // view that already has one.
                expressContainer.removeAllViews();
                MainActivity.removeViewParent(view);
                expressContainer.addView(view);
                rendered = true;
            }
        });

        // Only interaction type 4 gets a download listener.
        if(ad.getInteractionType() != 4)
        {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {  }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Example: a show while the current ad is already rendered goes to the else branch, which
     * reloads and then shows the new ad, because pendingShow is set.
     */
    public static void showNativeExpressAd(String channelCode)
    {
        if (expressAd != null && !rendered) {
            final Activity ctx = (Activity)context;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Checked again when the runnable runs, since rendered can change between
                    // posting and running.
                    if (!rendered) {
                        expressAd.render();
                    }
                    expressContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            // Covers both "no ad yet" and "ad already rendered". Either way a fresh ad is
            // requested and shown when it arrives.
            pendingShow = true;
            loadNativeExpressAd(channelCode);
        }
    }

    public static void hideNativeExpressAd(String channelCode)
    {
        // Cleared at once, before the posted hide runs, so a load that finishes in between keeps
        // the container hidden.
        pendingShow = false;
        final Activity ctx = (Activity)context;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                expressContainer.setVisibility(View.GONE);
                // Only a rendered ad is destroyed. It is dropped too, so the next show reloads
                // instead of rendering it again.
                if (rendered) {
                    expressAd.destroy();
                    expressAd = null;
                }
            }
        });
    }
}
