/*
 * Serializable news item read through getters; only voiceAds can be set afterwards, and setting it
 * turns the item into an ad row in a list.
 */
package cn.galnenia.faster.model;

import cn.galnenia.faster.http.model.AdResponse;
import java.io.Serializable;

/**
 * A news item; an item that carries voiceAds is an ad row in a list.
 */
public class NewsModel implements Serializable {
    private int newsId;
    private String title;
    /**
     * NewsDetailActivity loads this into a WebView as HTML, treating null as an empty page.
     */
    private String content;
    private String coverUrl;
    private AdResponse.AdModel voiceAds;

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public AdResponse.AdModel getVoiceAds() {
        return voiceAds;
    }

    public void setVoiceAds(AdResponse.AdModel voiceAds) {
        this.voiceAds = voiceAds;
    }
}
