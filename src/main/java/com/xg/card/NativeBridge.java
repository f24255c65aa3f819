/*
 * Static bridge between the game player and Android services. register stores the player and
 * attaches handlers by message name; each one turns the message text into a vibration, an
 * analytics event, a clipboard copy, an AppLog event or an info string passed back to the player.
 * Most helpers read the static activity or MainActivity.instance and metaData, so
 * MainActivity.onCreate must have set them first. The class also builds a device identifier
 * through layered fallbacks and turns JSON text into nested maps for UmengHelper.
 */
package com.xg.card;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge {

    /**
     * Set by MainActivity.onCreate; the methods that call into it need that to have happened
     * first.
     */
    public static MainActivity activity = null;
    private static org.egret.a.a_2 player;
    public static boolean initialized = false;

    public static void register(org.egret.a.a_2 player) {
        NativeBridge.player = player;

        player.a("vibrate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
               // The message must be a plain integer, since parseInt throws NumberFormatException
               // otherwise; Vibrator takes the value as milliseconds.
               vibrate(Integer.parseInt(message));
            }
        });


        player.a("getAllInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                player.a("getAllInfo", getAllInfo());
            }
        });


        player.a("eventCount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // A limit of 2 splits only at the first comma, so JSON params that contain commas
                // stay whole: "levelUp,{"a":1,"b":2}" gives event levelUp and params
                // {"a":1,"b":2}. With no comma, params are empty and reportEvent sends a count of
                // 1.
                String[] messages = message.split(",", 2);
                if (messages.length < 2) {
                    UmengHelper.reportEvent(messages[0], "");
                }
                else {
                    UmengHelper.reportEvent(messages[0], messages[1]);
                }
            }
        });

        player.a("copyText", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                NativeBridge.copyToClipboard(s);
            }
        });

        // The registration and login handlers ignore the message text and only forward to
        // AppLogHelper.
        player.a("OceanEngineAPIRegister", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                AppLogHelper.onRegister();
            }
        });

        player.a("OceanEngineAPILogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                AppLogHelper.onLogin();
            }
        });
    }

    public static void vibrate(int dur) {
        ((Vibrator)(activity.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(dur);
    }

    public static String getAppPackageName() {
        try {
            // Any exception, including one from a null activity, makes this return null.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static String getVersionName() {
        PackageManager manager = activity.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(activity.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returned only when the package lookup fails.
        return "Version Error";
    }

    public static String getChannel() {
        // Throws NullPointerException if metaData was never loaded, and returns null when the key
        // is absent.
        return MainActivity.metaData.getString("channel");
    }

    public static String getSubChannel() {
        return MainActivity.metaData.getString("subChannel");
    }

    public static String getDeviceId() {

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE both the telephony and Android ids are skipped, and only the
        // hardware-derived fallback is returned.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return getFallbackDeviceId();
        }

        assert tm != null;
        String deviceId = tm.getDeviceId();//获取设备id
        // On API 23 and later a null result is retried with slot 0.
        if (deviceId == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int slotId = 0;
            deviceId = tm.getDeviceId(slotId);
        }
        String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Priority is telephony id, then Android id, then the fallback; the fallback is reached
        // only when both reads return null.
        if (deviceId != null) { return deviceId; }
        else if (androidId != null) { return androidId; }

        return getFallbackDeviceId();
    }

    public static String getAllInfo() {

        String packageName = NativeBridge.getAppPackageName();
        String versionName = NativeBridge.getVersionName();
        String channel = NativeBridge.getChannel();
        String subChannel = NativeBridge.getSubChannel();
        String oaid = OaidHelper.getOaid();
        String deviceID = getDeviceId();

        String ch = MainActivity.getChannel();
        // Seven fields joined by "::" in fixed order; a null part becomes the text "null", e.g.
        // "pkg::1.0::ch::null::...".
        return packageName + "::" + versionName + "::" + channel + "::" + subChannel + "::" + oaid + "::" + deviceID + "::" + ch;
    }

    public static String getFallbackDeviceId() {

        // Each Build field adds one digit, its length mod 10: a 7-character BRAND adds 7 and a
        // 12-character MODEL adds 2. It depends only on build constants, so it is the same on
        // every install on that device build.
        String shortDeviceId = "35" +

                Build.BOARD.length()%10+ Build.BRAND.length()%10 +

                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +

                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +

                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +

                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +

                Build.TAGS.length()%10 + Build.TYPE.length()%10 +

                Build.USER.length()%10 ; //13 digits

        //使用serial字段

        String serial;

        // The two String hashCodes become the UUID's high and low 64 bits (each int widened with
        // its sign), so equal inputs always give the same UUID text.
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();

            //使用硬件信息拼凑出来的15位号码

            return new UUID(shortDeviceId.hashCode(), serial.hashCode()).toString();

        } catch (Exception exception) {

            // Any failure to read SERIAL falls back to a fixed string, so the id then depends on
            // the build fields alone.
            serial = "serial"; // 随便一个初始化

            //使用硬件信息拼凑出来的15位号码

            return new UUID(shortDeviceId.hashCode(), serial.hashCode()).toString();

        }
    }

    public static void copyToClipboard(final String text)
    {
        // Clipboard access and the Toast run on the UI thread; the caller returns without waiting
        // for them.
        MainActivity.instance.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {

                ClipboardManager clipboard = (ClipboardManager)MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", text);
                clipboard.setPrimaryClip(clip);
                showToast("");

            }
        });
    }

    public static void showToast(final String text) {
        // A Toast needs a thread with a Looper, hence the post to the UI thread.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MainActivity.instance, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void sendToGame(String name, String message) {
        // Requires register to have run, since player stays null until then.
        player.a(name, message);
    }

    /**
     * Arrays become maps keyed by index strings "0","1",...; objects keep their keys; nested
     * arrays and objects recurse into nested maps, and other values become strings. Example:
     * [1,{"a":" x "}] gives {"0":"1","1":{"a":"x"}}.
     */
    public static Map<String, Object> parseJsonToMap(String obj) {
        String json = obj.trim();
        Map<String, Object> map = new HashMap<>();
        try {
            // Text starting with neither '[' nor '{' gives an empty map; text that is empty after
            // trimming makes charAt(0) throw StringIndexOutOfBoundsException, which the catch
            // below does not cover.
            if(json.charAt(0) == '['){
                JSONArray array = new JSONArray(json);
                for(int i = 0;i<array.length();i++){
                    Object object = array.get(i);
                    if(object instanceof JSONArray ||
                            object instanceof JSONObject){
                        map.put(i+"",parseJsonToMap(object.toString().trim()));
                    }else{
                        map.put(i + "", array.getString(i));
                    }
                }
            }else if(json.charAt(0) == '{'){
                JSONObject object = new JSONObject(json);
                Iterator<String> iterator = object.keys();
                String key = null;
                while(iterator.hasNext()){
                    key = iterator.next();
                    Object value = object.get(key);
                    if(value instanceof JSONArray ||
                            value instanceof JSONObject){
                        map.put(key,parseJsonToMap(value.toString().trim()));
                    }else{
                        map.put(key,value.toString().trim());
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON yields null rather than a partial map, and reportEvent passes that
            // null on to MobclickAgent.
            map = null;
        }

        return map;
    }

}
