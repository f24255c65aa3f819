/*
 * Hosts the game player as the single task-root activity and wires native services around it.
 * onCreate loads manifest metadata, configures and launches the player, registers message handlers
 * here and in NativeBridge, then starts analytics, channel lookup, ads and notifications in that
 * order. The static fields (instance, metaData, channel, the notification builder and manager) are
 * read by NativeBridge, UmengHelper and the other helpers, so they hold useful values only after
 * onCreate has run. A splash image may cover the game until a "removeImgView" message hides it,
 * and a resume after a long pause opens BudSplashActivity.
 */
package com.xg.card;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import channel.helper.ChannelHelper;

import com.umeng.analytics.MobclickAgent;
import com.xg.card.budAd.AdSdkHelper;
import com.xg.card.budAd.BudSplashActivity;

import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements ChannelHelper.Listener {
    private final String tag = "MainActivity";
    public static MainActivity instance;
    public static Bundle metaData;
    public static String channel = "";
    public static NotificationCompat.Builder notificationBuilder;
    public static NotificationManager notificationManager;

    private org.egret.a.a_2 egretPlayer;
    protected FrameLayout rootLayout = null;

    private static ImageView splashView;
    private static Handler splashHandler;


    /**
     *
     * 在任务的根页面进行游戏初始化逻辑
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task it finishes at once, so only the root
        // instance sets the shared statics and starts the player.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Set before any helper runs: UmengHelper copies MainActivity.instance into its own static
        // when first loaded, and NativeBridge reaches system services through activity.
        instance = this;
        // 初始化
        NativeBridge.activity = instance;

        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo;
        // If the lookup fails, metaData keeps its previous value (null on a first run), and
        // NativeBridge.getChannel, called by UmengHelper and AppLogHelper below, would then throw.
        try {
            appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        egretPlayer = new org.egret.a.a_2(this);
        // 设置游戏运行配置
        egretPlayer.a.a = false;
        egretPlayer.a.b = 30;
        egretPlayer.a.c = false;
        egretPlayer.a.e = false;
        egretPlayer.a.f = 0;
        egretPlayer.a.j = true;
        egretPlayer.a.k = true;

        // 注册命令回调
        registerJsCallbacks();

        // register Egret call
        NativeBridge.register(egretPlayer);

        // 执行游戏运行
        String launchUrl = "https://tool.egret-labs.org/Weiduan/game/index.html";   // server
        boolean isLaunchSuccess = egretPlayer.a(launchUrl);
        // On failure the method returns here, so rootLayout stays null and none of the later setup
        // (splash, analytics, channel, ads, notifications) runs.
        if (!isLaunchSuccess) {
            // 启动游戏失败
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // 将游戏视图加载到视图中
        rootLayout = egretPlayer.a();
        setContentView(rootLayout);


        // The splash overlay and its handler are created only when READ_PHONE_STATE is not yet
        // granted; otherwise splashHandler stays null and hideSplash does nothing.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Created on the main thread, so anything posted to it later runs on the UI thread.
            splashHandler = new Handler();
            ImageView view = createSplashView();
            addContentView(view, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        }



        /**
         * 其它库的初始化逻辑
         */
        UmengHelper.initUmeng("", NativeBridge.getChannel());

        ChannelHelper channelHelper = new ChannelHelper(this);

        // This activity is the listener, so the result arrives through setChannel.
        channelHelper.request(this);
        // AD SDK
        AdSdkHelper.initAndRegister(egretPlayer);

        // Depends on metaData loaded above, because init reads the manifest channel through
        // NativeBridge.getChannel.
        AppLogHelper.init();


        // Fills the public static notification builder and manager, so other classes can reach
        // them through MainActivity.
        setupNotification();
    }

    /**
     * Stores the view in the static splashView as well as returning it, because the static
     * hideSplash finds it there.
     */
    public ImageView createSplashView() {
        splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.splash);
        splashView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return splashView;
    }

    /**
     * Callable from any thread because the visibility change is posted to splashHandler; it is a
     * no-op when the overlay was never created.
     */
    public static void hideSplash() {
        if (splashHandler != null) {
            splashHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (splashView != null) {
                        splashView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * ChannelHelper.Listener callback; until it fires, getChannel returns the field's initial
     * value.
     */
    @Override
    public void setChannel(String val) {
        channel = val;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        egretPlayer.b();
        MobclickAgent.onPause(this);
        // Timestamp that onResume uses to measure how long the app was away.
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * Zero means no pause has happened yet, and onResume then never opens the splash ad.
     */
    private long lastPauseTime = 0L;


    /**
     * Public so other code can set it before a resume to skip the away-time check once; onResume
     * clears it again.
     */
    public boolean skipResumeCheck = false;
    @Override
    protected void onResume() {
        super.onResume();
        egretPlayer.c();

        MobclickAgent.onResume(this);

        // Reads the flag through instance, which is this activity once onCreate has set it.
        if (instance.skipResumeCheck) {
            instance.skipResumeCheck = false;
        } else {
            long dTime = System.currentTimeMillis() - lastPauseTime;
            System.out.println("MainActivity.onResume--" + dTime);

            // Example: a pause at 100,000 ms and a resume at 125,000 ms give dTime 25,000, over
            // the 20,000 limit, so the splash ad activity starts; a 15,000 ms gap does nothing.
            if (lastPauseTime != 0 && dTime > 20000) {
                // 显示开屏广告
                Intent intent = new Intent(instance, BudSplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("needSplash", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the player call the event still goes on to super.onKeyDown, so the default back
        // handling is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            egretPlayer.d();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * JS监听器声明
     */
    private void registerJsCallbacks() {

        // Each handler is keyed by the message name the game uses; this one logs the text and
        // passes it back to the player with a "Get message: " prefix.
        egretPlayer.a("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(tag, "Get message: " + message);
                // 向js发的消息，会抛到所侦听的函数的回调
                // The message the native passed over would be sent to the callback which the message register
                egretPlayer.a("", "Get message: " + message);
            }
        });

        egretPlayer.a("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(tag, "Get @onState: " + message);
            }
        });

        egretPlayer.a("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(tag, "Get @onError: " + message);
            }
        });

        egretPlayer.a("", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(tag, "Get @onJSError: " + message);
            }
        });

        // Hides the splash overlay when the game sends removeImgView.
        egretPlayer.a("removeImgView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.hideSplash();
            }
        });
    }


    // Notification
    private void setupNotification() {
        // The manager is static and fetched only once, then reused by later activity instances.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        final String businessChannelId = "download";
        // On API 26 and later, notifications need an existing channel, so the "download" channel
        // is created before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 不同的通知渠道内的通知属性不同
            System.out.println("Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
            createNotificationChannel(businessChannelId, "", NotificationManager.IMPORTANCE_DEFAULT);
        }

        // 将通知与通道ID进行关联
        notificationBuilder = new NotificationCompat.Builder(this, businessChannelId);

        // Preset builder: dismissed on tap, with a determinate progress bar at 0 of 100.
        notificationBuilder.setAutoCancel(true)
                .setContentTitle("")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_default_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.notification_default_icon))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{10000, 0, 10000})
                .setProgress(100, 0, false);
    }

    // 设置通道属性
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // On API 26 and later the channel's settings take precedence over the builder, so this
        // disables vibration despite the builder's setVibrate pattern.
        channel.enableVibration(false);

        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Detaches the view by clearing every child of its parent, so siblings go too; a parent
     * holding three views ends up empty.
     */
    public static void removeViewParent(View view) {
        if (view.getParent() != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeAllViews();
        }
    }
}
