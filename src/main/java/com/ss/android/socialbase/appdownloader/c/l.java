/*
 * Declares one method that returns a NotificationCompat.Builder for a given Context and
 * notification channel id.
 */
package com.ss.android.socialbase.appdownloader.c;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public interface l {
    NotificationCompat.Builder a(Context context, String notificationChannelId);
}
