/*
 * Serializable record of one evaluation, filled from the server and read through getters; only the
 * attached ad can be changed afterwards, through setVoiceAds.
 */
package cn.galnenia.faster.model;

import cn.galnenia.faster.http.model.AdResponse;
import java.io.Serializable;
import java.util.Date;

/**
 * An evaluation: its images are one comma-separated text, its content HTML.
 */
public class EvaluationModel implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * One text holding every image address separated by commas, so a reader must split it; for
     * example "a.jpg,b.jpg" gives two images.
     */
    private String images;
    private String coverUrl;
    private Date createDate;
    private BaseUserModel user;
    /**
     * Attached ad; because AdModel is Serializable, this whole model stays serializable.
     */
    private AdResponse.AdModel voiceAds;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public BaseUserModel getUser() {
        return user;
    }

    public AdResponse.AdModel getVoiceAds() {
        return voiceAds;
    }

    public void setVoiceAds(AdResponse.AdModel voiceAds) {
        this.voiceAds = voiceAds;
    }
}
