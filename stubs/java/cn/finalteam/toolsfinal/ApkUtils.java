/*
 * Stand-in for toolsfinal (not served): the channel written into the APK as an empty entry
 * META-INF/<prefix><channel>; "" when there is none or the APK cannot be read.
 */
package cn.finalteam.toolsfinal;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtils {
    public static String getChannelFromApk(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // no APK to read
        }
        return "";
    }
}
