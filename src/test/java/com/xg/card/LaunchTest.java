/*
 * Tests the cold start through BudSplashActivity. From the package's launcher intent it shows one
 * view in its splash container, then opens MainActivity and finishes when the countdown ends or
 * Skip is clicked. A channel of TT_9 in the manifest meta-data leads to no ad view and an
 * immediate move to MainActivity. The first test also prints each activity's view tree with
 * resource names, texts, visibility and sizes.
 */
package com.xg.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xg.card.budAd.BudSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The launch through the splash ad; the first test is the README's start, and prints what comes up. */
public class LaunchTest extends GameTest {

    /**
     * Builds and fully sets up the splash from the given intent, then idles so tasks it posted
     * while starting have run.
     */
    static BudSplashActivity launch(Intent intent) {
        BudSplashActivity splash = Robolectric.buildActivity(BudSplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    static Intent launcherIntent() {
        // Asks the package manager for the launcher entry of com.xg.card, so the splash is started
        // with the intent a launcher would use.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.xg.card");
    }

    static void skip(Activity splash) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the control by its shown text "Skip" anywhere in the window, not by id. The first
        // match is clicked, and if none is found get(0) throws.
        splash.getWindow().getDecorView().findViewsWithText(found, "Skip", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Checks that the splash started MainActivity and is finishing. The intent is returned so a
     * test can build MainActivity from it.
     */
    private static Intent assertOpensMain(BudSplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launcherShowsSplashAdUntilCountdownThenMainScreen() {
        BudSplashActivity splash = launch(launcherIntent());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        print(splash);

        // Advances the main looper's clock by 3 seconds and runs the delayed tasks due by then,
        // which must include the end of the splash countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = assertOpensMain(splash);
        print(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void skipOpensMainScreen() {
        BudSplashActivity splash = launch(launcherIntent());
        skip(splash);
        assertOpensMain(splash);
    }

    @Test
    public void channelWithoutCodeGoesStraightToMainScreen() {
        // Writes channel TT_9 into the app's meta-data before launch, so the splash reads it while
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.xg.card").applicationInfo.metaData.putString("channel", "TT_9");
        BudSplashActivity splash = launch(launcherIntent());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertOpensMain(splash);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Names only ids whose top byte is 0x7f, the app's own resource package in Android's id
        // layout. The positive check skips views without an id, and framework ids such as
        // android.R.id.content carry another top byte.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // "(hidden)" marks any view that is not shown, including one under a hidden parent; sizes
        // come from Robolectric's layout pass.
        System.out.println(line + (view.isShown() ? "" : " (hidden)") + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            // Recurses depth-first, indenting two more spaces per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
