/*
 * Small working replacement of the channel-reading library: the channel is stamped into the
 * installed APK as an entry META-INF/channel_<name>, and request hands <name> to the listener, or ""
 * where the APK has no such entry or can't be read.
 */
package channel.helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelHelper {
    public interface Listener {
        void setChannel(String channel);
    }

    private static final String PREFIX = "META-INF/channel_";

    private final Context context;

    public ChannelHelper(Context context) {
        this.context = context;
    }

    public void request(Listener listener) {
        String channel = "";
        String apk = context.getApplicationInfo().sourceDir;
        if (apk != null) {
            try (ZipFile zip = new ZipFile(apk)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(PREFIX)) {
                        channel = name.substring(PREFIX.length());
                        break;
                    }
                }
            } catch (IOException e) {
                Log.w("ChannelHelper", "can't read " + apk, e);
            }
        }
        listener.setChannel(channel);
    }
}
