/*
 * Holds the per-tab appearance that VerticalTabLayout's TabView reads: a style object filled
 * through its Builder, with defaults of an empty title, red selected text, black normal text and
 * 14sp text.
 */
package com.android.baseapp.verticaltablayout;

import android.content.Context;
import android.graphics.Color;

/**
 * 竖向标签的数据与样式
 */
public class VerticalTabModel {

    /**
     * 标签的附加数据
     */
    public static class VerticalTabItem {
    }

    /**
     * 标签的样式：标题、选中与未选中的文字颜色、文字大小（sp）
     */
    public static class VerticalTabStyle {
        private String title = "";
        private int selectedColor = Color.RED;
        private int normalColor = Color.BLACK;
        private int textSize = 14;

        public String getTitle() {
            return title;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public static class Builder {
            /**
             * build hands out this same instance, so setter calls made after build still change
             * the style already returned.
             */
            private final VerticalTabStyle style = new VerticalTabStyle();

            public Builder(Context context) {
            }

            public Builder setTitle(String title) {
                style.title = title;
                return this;
            }

            /**
             * Both are colour ints that TabView passes straight to setTextColor; the text size is
             * read as sp.
             */
            public Builder setTextColor(int selectedColor, int normalColor) {
                style.selectedColor = selectedColor;
                style.normalColor = normalColor;
                return this;
            }

            public Builder setTextSize(int textSize) {
                style.textSize = textSize;
                return this;
            }

            public VerticalTabStyle build() {
                return style;
            }
        }
    }
}
