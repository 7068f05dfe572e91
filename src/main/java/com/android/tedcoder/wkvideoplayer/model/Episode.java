/*
 * Parcelable episode record holding a title, URL and enabled flag, written to and read from a
 * Parcel in one fixed order.
 */
package com.android.tedcoder.wkvideoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {

    private String title;
    private String url;
    /**
     * Stays true unless read from a Parcel where the stored int is not 1.
     */
    private boolean enabled = true;

    public Episode() {

    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * mismatches the fields.
     */
    public Episode(Parcel in) {
        title = in.readString();
        url = in.readString();
        enabled = in.readInt()==1;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String link) {
        url = link;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        // Stored as 1 or 0; the Parcel constructor reads it back as true only for 1.
        dest.writeInt(enabled?1:0);
    }

    public static final Parcelable.Creator<Episode> CREATOR
            = new Parcelable.Creator<Episode>() {

        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
