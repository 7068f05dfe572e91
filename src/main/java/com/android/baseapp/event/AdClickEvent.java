/*
 * Carries a tapped ad and the kind of tap, both fixed when the event is built.
 */
package com.android.baseapp.event;

import com.android.baseapp.data.ThirdAdData;

/**
 * An ad was tapped: the kind of tap and the ad.
 */
public class AdClickEvent {
    private String type;
    private ThirdAdData ad;

    public AdClickEvent(String type, ThirdAdData ad) {
        this.type = type;
        this.ad = ad;
    }
}
