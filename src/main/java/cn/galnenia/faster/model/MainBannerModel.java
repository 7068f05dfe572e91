/*
 * Serializable page of the home banner: text, image address, title and link describe a server
 * banner, and a set adModel marks the page as an ad. Every field except id has a setter, so a page
 * can be built in code around an ad.
 */
package cn.galnenia.faster.model;

import cn.galnenia.faster.http.model.AdResponse;
import java.io.Serializable;

/**
 * A page of the home banner: a server banner, or an ad wrapped as one (adModel set).
 */
public class MainBannerModel implements Serializable {
    private int id;
    private String bannerText;
    private String bannerUrl;
    private String bannerTitle;
    private String link;
    /**
     * Null for a server banner; non-null marks the page as an ad.
     */
    private AdResponse.AdModel adModel;

    public int getId() {
        return id;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public AdResponse.AdModel getAdModel() {
        return adModel;
    }

    public void setAdModel(AdResponse.AdModel adModel) {
        this.adModel = adModel;
    }
}
