/*
 * Drives the ad helpers through the game's native calls under Robolectric and checks the views,
 * dialogs and messages sent back to the game. Video, interstitial and full-screen ads share
 * playAndClose: load, play, dismiss the dialog as the user would, check the close message, then
 * play again to see a freshly loaded ad. Banner and feed tests inspect their containers in
 * MainActivity's layout. One test plays from a separate thread to check that a doubled play shows
 * once.
 */
package com.xg.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The ads that the game loads and plays. */
public class AdTest extends GameTest {

    /** Plays a loaded video or interstitial, closes it as the user does, and checks what the game hears. */
    private Dialog playAndClose(String load, String play, String closed) {
        call(load, "code_1");
        call(play, "code_1");
        // These ads show as a Dialog, so the newest dialog is the one this play opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Dismissing runs the ad's close callback. The idle below lets anything that callback
        // posted to the main looper run before lastSent is read.
        shown.dismiss();
        idle();
        // Only the most recent message is compared, so earlier sends from the game's startup are
        // ignored.
        assertArrayEquals(new String[]{"__BudCall.adCall", closed}, lastSent());
        // the next ad is loaded: playing again shows a new one
        call(play, "code_1");
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return shown;
    }

    @Test
    public void bannerPlayedBeforeLoadShowsOnLoadClosesAndShowsTheNextLoadedAd() {
        startMain();
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // Play comes first with nothing loaded, yet one banner view appears once the load arrives,
        // so the play request is kept until then.
        call("BudBannerPlay", "code_1");
        call("BudBannerLoad", "code_1");
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isShown());
        call("BudBannerClose", "code_1");
        assertEquals(View.GONE, container.getVisibility());

        // Kept so the next load and play can be shown to put in a different view rather than
        // reshowing this one.
        View first = container.getChildAt(0);
        call("BudBannerLoad", "code_1");
        call("BudBannerPlay", "code_1");
        assertNotSame(first, container.getChildAt(0));
        assertTrue(container.getChildAt(0).isShown());
    }

    @Test
    public void rewardedVideoClosesToGameAndReloads() {
        startMain();
        playAndClose("BudVideoLoad", "BudVideoPlay", "ad_close,video");
    }

    @Test
    public void interstitialShowsOnceRenderedDismissesToGameAndReloads() {
        startMain();
        playAndClose("BudInsertLoad", "BudInsertPlay", "ad_close,insert");
    }

    @Test
    public void fullScreenVideoClosesToGameAndReturnShowsNoSplash() {
        startMain();
        playAndClose("BudFullScreenLoad", "BudFullScreenPlay", "ad_close,fullScreen");
        controller.pause();
        // Backdates the pause by 21 seconds, the same step that makes MainActivityTest's plain
        // return open the splash. After a full-screen ad, no activity may start.
        ReflectionHelpers.setField(activity, "lastPauseTime", System.currentTimeMillis() - 21000);
        controller.resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The game's calls come on its own thread, so two plays can be posted before either runs. */
    @Test
    public void videoPlayedTwiceFromTheGameThreadShowsOnce() throws InterruptedException {
        startMain();
        call("BudVideoLoad", "code_1");
        call("BudFullScreenLoad", "code_1");
        // The four plays only post runnables to the main looper, which idles after join. Two
        // dialogs in all, one video and one full-screen, mean each helper's second runnable showed
        // nothing.
        Thread game = new Thread(() -> {
            for (String play : new String[]{"BudVideoPlay", "BudVideoPlay", "BudFullScreenPlay", "BudFullScreenPlay"}) {
                player.callNative(play, "code_1");
            }
        });
        game.start();
        game.join();
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedAdShowsHidesAndDestroysAndPlaysFreshAd() {
        startMain();
        ViewGroup container = activity.findViewById(R.id.express_container);
        call("BudNativeExpressLoad", "code_1");
        call("BudNativeExpressPlay", "code_1");
        View first = container.getChildAt(0);
        assertTrue(first.isShown());

        // Close removes the view as well as hiding the container, leaving it with no children.
        call("BudNativeExpressClose", "code_1");
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // A different view appears without another BudNativeExpressLoad call from the game, so a
        // new ad was loaded after the first play or close.
        call("BudNativeExpressPlay", "code_1");
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertTrue(container.getChildAt(0).isShown());

        // a closed ad is not rendered again when the next loads fail
        call("BudNativeExpressClose", "code_1");
        call("BudNativeExpressPlay", "");
        call("BudNativeExpressPlay", "");
        assertEquals(0, container.getChildCount());
    }
}
