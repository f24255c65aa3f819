/*
 * Shared Robolectric base for the app's tests. Before each test it clears the recorded
 * MobclickAgent calls and every static field of the ad helpers. startMain builds MainActivity and
 * takes its egretPlayer field, so tests can act as the game. call passes a native call to the
 * player and idles the main looper, so posted effects are visible to the next assertion. @Config
 * installs ShadowMobclickAgent and lets Robolectric instrument MobclickAgent so the shadow
 * applies.
 */
package com.xg.card;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xg.card.budAd.BannerAdHelper;
import com.xg.card.budAd.FullScreenAdHelper;
import com.xg.card.budAd.InsertAdHelper;
import com.xg.card.budAd.NativeExpressAdHelper;
import com.xg.card.budAd.VideoAdHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Starts MainActivity as the launcher's splash does, and plays the game's side through the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The object held in MainActivity's egretPlayer field. Tests call callNative on it and read
     * its sent list, url and flags.
     */
    protected org.egret.a.a_2 player;

    /** The ad helpers keep their state in statics, which outlive one test's activity. */
    @Before
    public void forgetLastActivity() throws IllegalAccessException {
        ShadowMobclickAgent.calls.clear();
        for (Class<?> helper : new Class<?>[]{BannerAdHelper.class, VideoAdHelper.class,
                InsertAdHelper.class, FullScreenAdHelper.class, NativeExpressAdHelper.class}) {
            for (Field field : helper.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Resets each static to its default: false for boolean fields and null for all
                    // others. A static int, other primitive or static final field added to a
                    // helper would make this set call throw.
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
    }

    protected MainActivity startMain() {
        // setup runs create, start, postCreate, resume and visible, so the activity is fully
        // resumed before tests use it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        player = ReflectionHelpers.getField(activity, "egretPlayer");
        idle();
        return activity;
    }

    /** The game calls a native name, and the main thread runs what that posted. */
    protected void call(String name, String message) {
        player.callNative(name, message);
        idle();
    }

    protected String[] lastSent() {
        // Tests read each entry as a pair of method name and message.
        return player.sent.get(player.sent.size() - 1);
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper; delayed tasks wait until a test
        // advances the clock with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
