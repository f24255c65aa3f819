/*
 * Plain stand-in for the ad SDK's express ad (an ad service, not rebuilt here): render() makes a
 * solid panel at the slot's express size, and an interstitial shows it in a dialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interstitial's listener: it also hears the user dismiss the ad. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final int color;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        this.context = context;
        this.slot = slot;
        this.color = color;
    }

    public void setSlideIntervalTime(int intervalTime) {
        // The interval is only kept; this stub never rotates the ad, unlike the SDK, whose banner
        // slides to a new ad at this interval.
        slideIntervalTime = intervalTime;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return StandInViews.INTERACTION_TYPE;
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        view = StandInViews.panel(context, color);
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(slot.expressViewWidth * density),
                Math.round(slot.expressViewHeight * density)));
        // Rendering here always succeeds and never calls onRenderFail, unlike the SDK, whose
        // render can fail.
        listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = StandInViews.show(activity, view, false, () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        listener.onAdShow(view, getInteractionType());
    }

    /** Drops the ad: its view leaves the screen. */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
