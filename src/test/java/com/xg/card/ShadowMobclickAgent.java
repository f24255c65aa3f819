/*
 * Robolectric shadow of MobclickAgent that records each event, pause and resume as a string in a
 * static list instead of running the real agent. GameTest installs it and clears the list before
 * each test.
 */
package com.xg.card;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Records what reaches Umeng's MobclickAgent. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onEventObject(Context context, String event, Map<String, Object> map) {
        // Copies the map into a TreeMap so it prints sorted by key, for example "level {a=1,
        // b=2}".
        calls.add(event + " " + new TreeMap<>(map));
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("onPause");
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume");
    }
}
