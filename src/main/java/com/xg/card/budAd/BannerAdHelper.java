/*
 * Loads one banner express ad and shows or hides it in a container view that is added on top of
 * the main activity's root layout. All state is static, so getInstance must have run the
 * constructor before any load or show, because the constructor sets the context, the container and
 * the ad loader. A show that arrives before any ad has loaded sets playPending, and the load
 * callback later clears it and shows the new ad. Rendering is lazy: the first show of each new ad
 * calls render, and the rendered view is put into the container in onRenderSuccess.
 */
package com.xg.card.budAd;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xg.card.MainActivity;
import com.xg.card.R;

import java.util.List;

public class BannerAdHelper
{
    private static TTAdNative adNative;
    /**
     * The most recently loaded ad, replaced on each successful load. A hide or a failed load keeps
     * it.
     */
    private static TTNativeExpressAd bannerAd;
    private static Context context;
    private static FrameLayout bannerContainer;

    /**
     * Set when show finds no ad yet. Cleared and acted on by the next successful load.
     */
    private static boolean playPending;
    /**
     * Reset for each newly loaded ad and set in onRenderSuccess, so each ad is rendered only on
     * its first show.
     */
    private static boolean rendered;
    private static boolean downloadStarted;

    private static BannerAdHelper instance;

    /**
     * The cast requires the context to be a MainActivity; any other context throws
     * ClassCastException. The layout is inflated without a parent and then added to the root
     * layout.
     */
    private BannerAdHelper(Context context)
    {
        BannerAdHelper.context = context;
        MainActivity activity = (MainActivity) context;

        View view = LayoutInflater.from(context).inflate(R.layout.activity_banner, null, false);
        MainActivity.removeViewParent(view);
        activity.getRootLayout().addView(view);

        bannerContainer = view.findViewById(R.id.banner_container);

        adNative = AdSdkHelper.getAdManager().createAdNative(context);
    }

    static public BannerAdHelper getInstance()
    {
        if (instance == null)
            instance = new BannerAdHelper(MainActivity.instance);
        return instance;
    }

    /**
     * Chooses sizes from the screen's aspect ratio before building the request.
     */
    public static void loadBanner(final String channelCode)
    {
        WindowManager windowManager = MainActivity.instance.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float expressViewHeight = 70;
        int imageHeight = 320;
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight= displayMetrics.heightPixels;

        // Example: a 1080x1920 screen gives 1920 / 1080 ≈ 1.78, below 1.8, so the express height
        // drops to 40 and the container height is set to 120 pixels. A 1080x2340 screen gives
        // about 2.17, so the height stays 70 and the container keeps its layout height.
        if (screenHeight / ((float)screenWidth) < 1.8) {
            expressViewHeight = 40;
            bannerContainer.getLayoutParams().height = 120;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(channelCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, expressViewHeight)
                .setImageAcceptedSize(640, imageHeight)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message)
            {
                // Empties the container on a failed load. bannerAd still points at the previous
                // ad, so a later show can render that ad again.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only one ad is requested, so only the first entry is used.
                bannerAd = ads.get(0);
                rendered = false;
                // 40 * 1000 = 40000, passed as the slide interval.
                bannerAd.setSlideIntervalTime(40 * 1000);
                setAdListeners(bannerAd);
                if (playPending) {
                    playPending = false;
                    showBanner(channelCode);
                }
            }
        });
    }

    /**
     * The view work is posted with runOnUiThread so that this method can be called from any
     * thread. With no ad loaded, it only marks the show as pending.
     */
    public static void showBanner(String channelCode)
    {
        if (bannerAd != null)
        {
            final Activity ctx = (Activity) context;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // render does not add the view here; onRenderSuccess does that. So the
                    // container can become visible before the new view is in it.
                    if (!rendered) {
                        bannerAd.render();
                    }

                    bannerContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        else
        {
            // 广告尚未加载完成，加载后再播放
            playPending = true;
        }
    }

    /**
     * Only hides. The ad and the rendered flag are kept, so the next show just makes it visible
     * again, until a new load brings a new ad to render.
     */
    public static void hideBanner(String channelCode)
    {
        final Activity ctx = (Activity) context;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the render result into the container, and adds download tracking only for ads of
     * interaction type 4.
     */
    private static void setAdListeners(TTNativeExpressAd ad)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code)
            {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height)
            {
                rendered = true;
                // Clears the container and detaches the view from any old parent first, because
                // addView throws IllegalStateException for a view that already has a parent.
                bannerContainer.removeAllViews();
                MainActivity.removeViewParent(view);
                bannerContainer.addView(view);
            }
        });

        // Ads of any other interaction type return here without a download listener.
        if(ad.getInteractionType() != 4)
        {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener()
        {
            @Override
            public void onIdle()
            {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
            {
                if (!downloadStarted)
                {
                    downloadStarted = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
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
}
