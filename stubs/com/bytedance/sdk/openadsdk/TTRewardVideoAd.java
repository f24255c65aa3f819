/*
 * Plain stand-in for the ad SDK's rewarded video (an ad service, not rebuilt here): a solid
 * full-screen dialog in place of the video; the user closing it closes the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandInViews.show(activity, StandInViews.panel(activity, Color.rgb(0x7c, 0x3a, 0xed)), true,
                () -> listener.onAdClose());
        // Only show and close are reported; the SDK also reports video completion and the reward.
        listener.onAdShow();
    }
}
