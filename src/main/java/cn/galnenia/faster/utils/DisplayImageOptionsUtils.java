/*
 * Builds Universal Image Loader options that show one placeholder while loading, for an empty URI
 * and on failure, and cache in memory and on disk. The two public methods differ only in that
 * placeholder.
 */
package cn.galnenia.faster.utils;

import cn.galnenia.faster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image options of the lists: pictures and avatars, cached in memory and on disk.
 */
public class DisplayImageOptionsUtils {

    public static DisplayImageOptions getUILOptions() {
        return options(R.drawable.ic_gf_default_photo);
    }

    public static DisplayImageOptions getUILAvatarOptions() {
        return options(R.mipmap.drawer_icon_summary);
    }

    private static DisplayImageOptions options(int defaultImage) {
        // A new options object is built on every call.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
