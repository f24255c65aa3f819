/* Part of the plain stand-in for the ad SDK (an ad service, not rebuilt here): the solid panels and dialogs that its local ads show as. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class StandInViews {
    /** The interaction type the local ads report: they open nothing and download nothing. */
    static final int INTERACTION_TYPE = 2;

    private StandInViews() {
    }

    static View panel(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    /** Shows the view in a dialog; the user's dismissal of it runs onDismiss. */
    static Dialog show(Activity activity, View view, boolean fullScreen, Runnable onDismiss) {
        Dialog dialog = fullScreen
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }
}
