/*
 * Stand-in for GalleryFinal (not served): the picker's settings, given once to GalleryFinal.init.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    final Context context;
    final ImageLoader imageLoader;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private FunctionConfig functionConfig;

        /**
         * This stub drops the theme, while GalleryFinal keeps it to colour its screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
