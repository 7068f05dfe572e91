/*
 * Small static helpers. The stream and file methods funnel through streamToString and
 * stringToStream, which close the stream they are handed whatever happens. The reflection helpers
 * search the whole class chain.
 */
package com.zalvonix.commons.util;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * Small helpers for streams, files, urls, reflection, threads and the soft keyboard.
 */
public class Utility {

    private Utility() {
    }

    /**
     * Null is ignored and a failing close is only printed, so the call fits in finally blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Object getViewTag(View view, int key) {
        return view.getTag(key);
    }

    /**
     * Calls a no-argument method, whatever its visibility; its return value goes to resultHolder[0].
     */
    public static boolean invokeMethod(Object target, String name, Object[] resultHolder) {
        // Empty type and argument arrays select the overload that takes no parameters.
        return invokeHideMethod(target, name, new Class[0], new Object[0], resultHolder);
    }

    /**
     * Calls a method of the target's class or of a superclass, whatever its visibility; its return
     * value goes to resultHolder[0]. Returns false when no such method can be called.
     */
    public static boolean invokeHideMethod(Object target, String name, Class[] types, Object[] args,
                                           Object[] resultHolder) {
        // getDeclaredMethod sees every visibility but only one class, so the loop climbs from the
        // runtime class toward Object and the lowest declaration wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // types must equal the declared parameter types exactly; int.class and
                // Integer.class do not match each other.
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                // A void method stores null; resultHolder needs at least one slot.
                resultHolder[0] = method.invoke(target, args);
                return true;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure, such as the method itself throwing, ends the search with
                // false.
                return false;
            }
        }
        return false;
    }

    public static String streamToString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character split between two 8 KB reads stays whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * Writes the text as UTF-8 and closes the stream.
     */
    public static boolean stringToStream(String text, OutputStream os) {
        try {
            os.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(os);
        }
    }

    public static boolean stringToFile(String text, File file) {
        return stringToFile(text, file, false);
    }

    public static boolean stringToFile(String text, File file, boolean append) {
        try {
            // A file that cannot be opened throws FileNotFoundException here; once it is open,
            // stringToStream owns the stream and closes it.
            return stringToStream(text, new FileOutputStream(file, append));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String fileToString(File file) {
        try {
            // A missing file fails in the FileInputStream constructor; read errors give null
            // inside streamToString.
            return streamToString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Appends key=value (url-encoded) to the url's query.
     */
    public static String addParam(String url, String key, String value) {
        // A null value becomes empty and the key is added as given. For example, addParam("/list",
        // "q", "a b") gives "/list?q=a+b", and adding n=2 to that gives "/list?q=a+b&n=2".
        String encoded = URLEncoder.encode(value == null ? "" : value);
        return url + (url.indexOf('?') < 0 ? '?' : '&') + key + '=' + encoded;
    }

    /**
     * Value of a query parameter of the url, or null.
     */
    public static String getParamValue(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Opaque uris such as mailto: make getQueryParameter throw, which gives null; a found
            // value comes back decoded.
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public static boolean isMain() {
        // A thread without a looper has a null myLooper and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void checkMain() {
        if (!isMain()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view's window token picks the window whose keyboard is closed; a null view does
            // nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
