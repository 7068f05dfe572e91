/*
 * Holds one ad entry as a mutable bean with getters and setters, and implements JsonInterface and
 * Serializable. Its capitalised field names match the JSON keys used in ThirdADTestData, and the
 * nested H5Bean holds the size and HTML content of an H5 entry. Beyond those keys, it keeps an ID,
 * an image list, video data, and flags for display, click and playback state. The flags start
 * false and change only through their setters. No method validates or copies its input: setters
 * store the given reference and getters return it.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Serialising an instance also serialises a non-null H5 field, which works because H5Bean is
 * itself Serializable.
 */
public class ThirdAdData implements JsonInterface, Serializable {
    private int AdType;
    private H5Bean H5;
    private int AdStyle;
    private String Title;
    private String SubTitle;
    private String LandingUrl;
    private String Image;
    private List<String> Images;
    private String AdSourceMark;
    private List<String> DisplayTracker;
    private List<String> ClickTracker;
    /**
     * ID, Images, Video and the boolean flags have no matching key in the sample payloads of
     * ThirdADTestData, so they hold null or false until a setter assigns them.
     */
    private String ID;
    /**
     * isDisplayed and isClicked start false and are changed only by setDisplayed and setClicked.
     */
    private boolean isDisplayed;
    private boolean isClicked;

    // 视频数据
    private ADVideoData Video;
    private boolean isPlayComplete;

    private boolean isPlayback;
    private boolean isPalyFront;
    public int getAdType() {
        return AdType;
    }

    public void setAdType(int AdType) {
        this.AdType = AdType;
    }

    public H5Bean getH5() {
        return H5;
    }

    public void setH5(H5Bean H5) {
        this.H5 = H5;
    }

    public int getAdStyle() {
        return AdStyle;
    }

    public void setAdStyle(int AdStyle) {
        this.AdStyle = AdStyle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getLandingUrl() {
        return LandingUrl;
    }

    public void setLandingUrl(String LandingUrl) {
        this.LandingUrl = LandingUrl;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getAdSourceMark() {
        return AdSourceMark;
    }

    public void setAdSourceMark(String AdSourceMark) {
        this.AdSourceMark = AdSourceMark;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by this object;
     * it is null until set.
     */
    public List<String> getDisplayTracker() {
        return DisplayTracker;
    }

    /**
     * Keeps the reference it is given, with no copy and no null check.
     */
    public void setDisplayTracker(List<String> DisplayTracker) {
        this.DisplayTracker = DisplayTracker;
    }

    public List<String> getClickTracker() {
        return ClickTracker;
    }

    public void setClickTracker(List<String> ClickTracker) {
        this.ClickTracker = ClickTracker;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public ADVideoData getVideo() {
        return Video;
    }

    public void setVideo(ADVideoData video) {
        Video = video;
    }

    public void setPlayComplete(boolean playComplete) {
        isPlayComplete = playComplete;
    }

    public boolean isPlayComplete() {
        return isPlayComplete;
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public boolean isPalyFront() {
        return isPalyFront;
    }

    public void setPalyFront(boolean palyFront) {
        isPalyFront = palyFront;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }


    /**
     * Keeps Width and Height as strings, so sample values such as "420" and "125" must be parsed
     * before they can be used as numbers.
     */
    public static class H5Bean implements JsonInterface, Serializable {
        /**
         * Width : 420
         * Height : 125
         * Content : <span style="color: red">test 我是广告, 我是红色的字</span>
         */

        private String Width;
        private String Height;
        private String Content;

        public String getWidth() {
            return Width;
        }

        public void setWidth(String Width) {
            this.Width = Width;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }

    /**
     * Prints the JSON-mapped fields plus ID, isDisplayed and isClicked, but leaves out Images,
     * Video, isPlayComplete, isPlayback and isPalyFront. H5 prints through Object's default
     * toString, because H5Bean does not override it.
     */
    @Override
    public String toString() {
        return "ThirdAdData{" +
                "AdType=" + AdType +
                ", H5=" + H5 +
                ", AdStyle=" + AdStyle +
                ", Title='" + Title + '\'' +
                ", SubTitle='" + SubTitle + '\'' +
                ", LandingUrl='" + LandingUrl + '\'' +
                ", Image='" + Image + '\'' +
                ", AdSourceMark='" + AdSourceMark + '\'' +
                ", DisplayTracker=" + DisplayTracker +
                ", ClickTracker=" + ClickTracker +
                ", ID='" + ID + '\'' +
                ", isDisplayed=" + isDisplayed +
                ", isClicked=" + isClicked +
                '}';
    }
}
