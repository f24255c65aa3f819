/*
 * Plain stand-in for the Egret game runtime's player (an engine, not rebuilt here): no engine and
 * no rendering. It keeps the run settings and the game URL, shows one solid-coloured view where the
 * game would draw, hands the game's named calls to the registered native callbacks, and keeps the
 * messages sent to the game in order.
 */
package org.egret.a;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static final String TAG = "EgretPlayer";

    /** The run settings, kept as the app sets them. */
    public static class Settings {
        public boolean a, c, e, j, k;
        public int b, f;
    }

    public final Settings a = new Settings();
    public String url;
    public boolean paused;
    public boolean exited;
    /** The messages sent to the game, in order, each as {name, message}. */
    public final List<String[]> sent = new ArrayList<>();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> callbacks = new HashMap<>();
    private FrameLayout root;

    public a_2(Context context) {
        this.context = context;
    }

    /** Starts the game at the URL. */
    public boolean a(String url) {
        this.url = url;
        root = new FrameLayout(context);
        View game = new View(context);
        game.setBackgroundColor(Color.rgb(0x15, 0x80, 0x3d));
        root.addView(game, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** The root layout that holds the game's view. */
    public FrameLayout a() {
        return root;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Resume. */
    public void c() {
        paused = false;
    }

    /** The back key's exit. */
    public void d() {
        exited = true;
    }

    /** Registers a native callback under the name; a later one under the same name replaces it. */
    public void a(String name, INativePlayer.INativeInterface callback) {
        callbacks.put(name, callback);
    }

    /** A message to the game. */
    public void a(String name, String message) {
        Log.d(TAG, "to game [" + name + "]: " + message);
        // The message only goes to the log and the sent list; no game script receives it in this
        // stub, unlike the runtime.
        sent.add(new String[]{name, message});
    }

    /** The game's side: calls the native callback registered under the name, as its script does. */
    public void callNative(String name, String message) {
        INativePlayer.INativeInterface callback = callbacks.get(name);
        if (callback == null) {
            Log.w(TAG, "no native callback under [" + name + "]: dropped " + message);
            return;
        }
        callback.callback(message);
    }
}
