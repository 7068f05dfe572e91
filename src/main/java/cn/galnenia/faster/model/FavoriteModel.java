/*
 * Plain mutable holder that pairs an integer id with a NewsModel and an AdResponse.AdModel; each
 * field has a getter and setter, and nothing is checked or derived.
 */
package cn.galnenia.faster.model;

import cn.galnenia.faster.http.model.AdResponse;

public class FavoriteModel {
    private int id;
    private NewsModel news;
    private AdResponse.AdModel voiceAds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NewsModel getNews() {
        return news;
    }

    public void setNews(NewsModel news) {
        this.news = news;
    }

    public AdResponse.AdModel getVoiceAds() {
        return voiceAds;
    }

    public void setVoiceAds(AdResponse.AdModel voiceAds) {
        this.voiceAds = voiceAds;
    }
}
