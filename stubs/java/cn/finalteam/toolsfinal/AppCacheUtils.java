/*
 * Stand-in for toolsfinal (not served): an object cache kept as serialized files in the app's cache
 * folder, one file per key.
 */
package cn.finalteam.toolsfinal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppCacheUtils {
    private final File dir;

    private AppCacheUtils(File dir) {
        this.dir = dir;
    }

    public static AppCacheUtils getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "app_cache");
        dir.mkdirs();
        return new AppCacheUtils(dir);
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            file(key).delete();
        }
    }

    /** The object stored under key, or null when there is none or it cannot be read back. */
    public synchronized Object getObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
