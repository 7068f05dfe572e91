/*
 * Stand-in for GalleryFinal (not served), a photo picker with its own screens, which is not rebuilt here:
 * with no picker to open, each request answers onHanlderFailure. A test may hand in the photos that the
 * next request picks (pickNext).
 */
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static List<PhotoInfo> next;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Sets the photos (paths) that the next request picks. */
    public static void pickNext(String... paths) {
        next = new ArrayList<>();
        for (String path : paths) {
            next.add(new PhotoInfo(path));
        }
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, maxSize, callback);
    }

    private static void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        List<PhotoInfo> picked = next;
        next = null;
        // GalleryFinal opens its picker screens and answers after the user chooses, but this stub
        // answers at once, inside the open call.
        if (coreConfig == null || picked == null) {
            callback.onHanlderFailure(requestCode, "no photo picker");
        } else {
            callback.onHanlderSuccess(requestCode, new ArrayList<>(picked.subList(0, Math.min(maxSize, picked.size()))));
        }
    }
}
