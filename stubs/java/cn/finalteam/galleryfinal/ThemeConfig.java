/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo picker that no registry serves: the
 * picker's colours.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    final int titleBarBgColor;

    /**
     * This stub keeps only the title bar colour, while GalleryFinal's ThemeConfig also keeps the
     * other colours set on its builder.
     */
    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkSelectedColor;
        private int cropControlColor;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            cropControlColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
