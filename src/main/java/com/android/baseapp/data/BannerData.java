/*
 * A list entry for a banner holding Img, Url and Title strings. Its item type is fixed at 0
 * regardless of content.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

public class BannerData implements ListItem, JsonInterface {

    private String Img;
    private String Url;
    private String Title;

    public String getImg() {
        return Img;
    }

    @Override
    public int getItemType() {
        // Always 0; the stored fields have no effect on the reported type.
        return 0;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
