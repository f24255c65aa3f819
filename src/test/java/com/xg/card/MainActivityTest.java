/*
 * Covers MainActivity as the game sees it: the layout and services set up on create, each native
 * call the game can make, and the device info string. It also covers pause and resume, including
 * the splash shown after a long absence, and the back key. Most tests call startMain, act as the
 * game through call, then observe through lastSent, ShadowLog, ShadowMobclickAgent, AppLog.queue
 * or Robolectric's service shadows.
 */
package com.xg.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;
import com.xg.card.budAd.BudSplashActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The main screen, the game's native calls, pause and resume, and the back key. */
public class MainActivityTest extends GameTest {
    /**
     * Holds the zip written as a stamped APK in the OAID test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String[] allInfo() {
        call("getAllInfo", "");
        assertEquals("getAllInfo", lastSent()[0]);
        // Splits the reply on "::" with limit -1, which keeps trailing empty fields. An empty last
        // field still gives seven entries, so info[6] can be read as "".
        return lastSent()[1].split("::", -1);
    }

    private View splashImage() {
        // Index 1: the first test shows the splash ImageView sits above child 0, the player's
        // view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    @Test
    public void mainScreenRunsGameUnderSplashImageWithAdContainersAndServices() {
        // Clears AppLog's stored config first, so the non-null check at the end proves this
        // startMain ran AppLog.init.
        ReflectionHelpers.setStaticField(AppLog.class, "config", null);
        startMain();
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", player.url);
        assertSame(player.a(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(splashImage() instanceof ImageView && splashImage().isShown());
        assertNotNull(activity.findViewById(R.id.banner_container));
        assertNotNull(activity.findViewById(R.id.express_container));

        // Creating the activity registers a "download" notification channel.
        // MainActivity.notificationBuilder builds notifications on that channel, and they cancel
        // themselves when tapped.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("download"));
        Notification notification = MainActivity.notificationBuilder.build();
        assertEquals("download", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        assertNotNull(ReflectionHelpers.getStaticField(AppLog.class, "config"));
    }

    @Test
    public void mainScreenOpenedAboveTheGameClosesItself() {
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // Marks the new activity as not the task root before create, and only create is run;
        // finishing during create is what the test checks.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void removeImgViewHidesSplashImage() {
        startMain();
        call("removeImgView", "");
        assertEquals(View.GONE, splashImage().getVisibility());
    }

    @Test
    public void sendToNativeIsAnsweredAndStateAndErrorsAreLogged() {
        startMain();
        call("sendToNative", "hello");
        // The reply goes out under an empty method name, with "Get message: " before the text.
        assertArrayEquals(new String[]{"", "Get message: hello"}, lastSent());

        call("@onState", "running");
        call("@onError", "boom");
        // An empty name is logged as @onJSError, as the expected list below shows.
        call("", "TypeError");
        List<String> logged = new ArrayList<>();
        // Collects every message logged under tag "MainActivity"; containsAll ignores order and
        // any other lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            logged.add(item.msg);
        }
        assertTrue(logged.containsAll(Arrays.asList("Get message: hello", "Get @onState: running",
                "Get @onError: boom", "Get @onJSError: TypeError")));
    }

    @Test
    public void vibrateVibratesForTheGivenMilliseconds() {
        startMain();
        call("vibrate", "300");
        // The message is read as a number of milliseconds: "300" gives one vibration of 300 ms.
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void allInfoWithoutPhonePermissionUsesFallbackDeviceId() {
        startMain();
        String[] info = allInfo();
        // Fields 0 to 3 are fixed values for this build and channel. Field 4, the OAID, is never
        // empty because the OAID service here always answers. Field 5 falls back to NativeBridge's
        // id without the phone permission, and field 6 is empty because the test APK has no
        // channel entry.
        assertEquals(Arrays.asList("com.xg.card", "1.0", "TT_0", "default"), Arrays.asList(info).subList(0, 4));
        assertFalse(info[4].isEmpty());
        assertEquals(NativeBridge.getFallbackDeviceId(), info[5]);
        assertEquals("", info[6]);
    }

    @Test
    public void deviceIdWithPhonePermissionIsImeiElseAndroidId() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device answers Settings.System's "android_id" from Settings.Secure; Robolectric keeps them apart.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        startMain();
        // With the permission but no IMEI from the telephony service, field 5 is the Android id.
        assertEquals("a1b2c3d4", allInfo()[5]);

        // Once the telephony shadow reports a device id, it replaces the Android id, so field 5 is
        // read fresh on each getAllInfo.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
        assertEquals("867530912345678", allInfo()[5]);
    }

    @Test
    public void oaidStaysAcrossLaunchesAndLastFieldIsTheStampedChannel() throws Exception {
        startMain();
        // Taken before the restart; the OAID service keeps its id in shared preferences, which
        // last across both startMain calls within one test.
        String oaid = allInfo()[4];

        File apk = folder.newFile("stamped.apk");
        // Writes a zip with one empty entry, META-INF/channel_store7. The channel reader takes the
        // text after "channel_", so field 6 becomes "store7".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel_store7"));
        }
        // Points the app's sourceDir at that zip, so the next start reads it as the installed APK.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        startMain();
        String[] info = allInfo();
        assertEquals(oaid, info[4]);
        assertEquals("store7", info[6]);
    }

    @Test
    public void eventCountReachesUmengWithCountOrTheWholeJsonMap() {
        startMain();
        call("eventCount", "level");
        call("eventCount", "level,{\"a\":1,\"b\":2}");
        // A bare name is sent with count=1; after a comma, the JSON object becomes the map. Only
        // the last two entries are compared, because startMain's resume also records onResume.
        assertEquals(Arrays.asList("level {count=1}", "level {a=1, b=2}"),
                ShadowMobclickAgent.calls.subList(ShadowMobclickAgent.calls.size() - 2, ShadowMobclickAgent.calls.size()));
    }

    @Test
    public void copyTextPutsTextOnClipboardAndShowsToast() {
        startMain();
        call("copyText", "invite-42");
        assertEquals("invite-42", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void registerAndLoginQueueAppLogEventsAndLaunchReportsNone() {
        // AppLog.queue is static and outlives each test, so it is cleared before startMain. The
        // result then also shows that startup queued no events.
        AppLog.queue.clear();
        startMain();
        call("OceanEngineAPIRegister", "");
        call("OceanEngineAPILogin", "");
        List<String> events = new ArrayList<>();
        for (JSONObject event : AppLog.queue) {
            events.add(event.optString("event"));
        }
        assertEquals(Arrays.asList("register", "login"), events);
    }

    @Test
    public void pauseAndResumeReachPlayerAndUmeng() {
        startMain();
        controller.pause();
        assertTrue(player.paused);
        controller.resume();
        assertFalse(player.paused);
        // The first onResume comes from startMain's setup; then come this pause and resume, in
        // that order.
        assertEquals(Arrays.asList("onResume", "onPause", "onResume"), ShadowMobclickAgent.calls);
        // A quick return starts no other activity, unlike the backdated return in the next test.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returnAfterTwentySecondsShowsSplashAdThenTheGame() {
        startMain();
        controller.pause();
        // Backdates the last pause by 21 seconds, so this resume counts as a return after more
        // than twenty seconds away.
        ReflectionHelpers.setField(activity, "lastPauseTime", System.currentTimeMillis() - 21000);
        controller.resume();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BudSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The splash is told to show its ad through the needSplash extra.
        assertTrue(intent.getBooleanExtra("needSplash", false));

        BudSplashActivity splash = LaunchTest.launch(intent);
        LaunchTest.skip(splash);
        // Started from the game, the splash finishes on skip without starting MainActivity again,
        // so the running game comes back.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backKeyReachesThePlayer() {
        startMain();
        // Calls onKeyDown directly with a back-key down event; the player's exited flag must turn
        // true.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.exited);
    }
}
