/*
 * Launch screen that initializes the ad SDK, picks a splash ad code id from the app's "channel"
 * meta-data, and shows the loaded ad in a full-screen container. Load error, timeout, skip,
 * countdown end, an unusable view, and a resume after the activity has been stopped all lead to
 * goToMain. goToMain starts MainActivity unless the launching intent's extras have needSplash set
 * to true, and then finishes this activity.
 */
package com.xg.card.budAd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.xg.card.MainActivity;
import com.xg.card.R;

import java.util.HashMap;
import java.util.Map;

public class BudSplashActivity extends Activity
{
    private TTAdNative adNative;
    private FrameLayout splashContainer;
    /**
     * Set in onStop and never cleared, so any resume after the screen has left the foreground goes
     * straight to the main screen.
     */
    private boolean stopped;
    /**
     * Maps a channel meta-data value to a splash code id. A channel that is missing or not in the
     * map gives null, which is passed to setCodeId unchanged.
     */
    private Map<String, String> channelCodeIds = new HashMap<String, String>() {
        {
            put("TT_0", "YOUR_SPLASH_CODE_ID_0");
            put("TT_1", "YOUR_SPLASH_CODE_ID_1");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must come before getAdManager below, which throws otherwise. Because the flag is then
        // set, the later initAndRegister skips its own TTAdSdk.init.
        AdSdkHelper.init(this);

        splashContainer = findViewById(R.id.splash_container);
        adNative = AdSdkHelper.getAdManager().createAdNative(this);

        // Only a failed package lookup is caught here. In that case no request starts and nothing
        // navigates from this method.
        try {
            loadSplash();
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        // 从后台返回时直接进入主界面
        if (this.stopped)
        {
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.stopped = true;
    }

    public void loadSplash() throws PackageManager.NameNotFoundException
    {
        String channel = getPackageManager().getApplicationInfo(
                getPackageName(), PackageManager.GET_META_DATA).metaData.getString("channel");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(channelCodeIds.get(channel))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();

        // The 5000 argument is the fetch timeout. When it runs out, onTimeout is called, which
        // also leads to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message)
            {
                goToMain();
            }

            @Override
            public void onTimeout()
            {
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad)
            {
                // A null ad returns without navigating anywhere.
                if (ad == null)
                    return;

                View view = ad.getSplashView();
                // The view is attached only while the activity is not finishing. Otherwise it
                // leaves at once, although the listeners below are still set on the ad.
                if (view != null && splashContainer != null && !BudSplashActivity.this.isFinishing())
                {
                    splashContainer.removeAllViews();
                    MainActivity.removeViewParent(view);
                    splashContainer.addView(view);
                }
                else
                {
                    goToMain();
                }

                // Click and show only log. Skip and countdown end both leave the splash.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(final View view, int type)
                    {
                        logEvent("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(final View view, int type)
                    {
                        logEvent("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip()
                    {
                        logEvent("开屏广告跳过");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver()
                    {
                        logEvent("开屏广告倒计时结束");
                        goToMain();
                    }
                });

                // Download tracking only for interaction type 4. Here downloadStarted is a field
                // of this listener, not shared across ads.
                if (ad.getInteractionType() == 4)
                {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;
                        @Override
                        public void onIdle()
                        {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName)
                        {
                            if (!downloadStarted)
                                downloadStarted = true;
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName)
                        {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName)
                        {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName,
                                                       String appName)
                        {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName)
                        {
                        }
                    });
                }
            }
        }, 5000);
    }

    /**
     * Hides the container before navigating, and removes the splash view before finish so the ad
     * view is released along with the activity.
     */
    private void goToMain()
    {
        splashContainer.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Example: with no intent extras, MainActivity is started. With extras where needSplash is
        // true, nothing is started and the activity only finishes, returning to whatever started
        // it.
        if (intent == null || intent.getExtras() == null ||
                !intent.getExtras().getBoolean("needSplash")) {
            startActivity(new Intent(this, MainActivity.class));
        }

        splashContainer.removeAllViews();
        finish();
    }

    private void logEvent(String log)
    {
    }
}
