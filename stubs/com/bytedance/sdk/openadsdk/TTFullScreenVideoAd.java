/*
 * Plain stand-in for the ad SDK's full-screen video (an ad service, not rebuilt here): a solid
 * full-screen dialog in place of the video; the user closing it closes the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInViews.show(activity, StandInViews.panel(activity, Color.rgb(0x1f, 0x29, 0x37)), true,
                () -> listener.onAdClose());
        // Only onAdShow and onAdClose are ever called here; the SDK also reports video completion,
        // skips and bar clicks.
        listener.onAdShow();
    }
}
