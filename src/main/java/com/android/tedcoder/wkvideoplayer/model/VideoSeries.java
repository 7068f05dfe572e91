/*
 * Holds a list of episodes and the currently selected one, picked either by index or directly.
 */
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class VideoSeries {
    private ArrayList<Episode> episodes;
    private Episode current;
    private String title;

    public VideoSeries() {

    }

    public String getTitle() {

        return title;
    }

    /**
     * Out-of-range indices leave the current episode unchanged. setEpisodes must run first, or
     * episodes.size() is called on a null list.
     */
    public void selectEpisode(int num) {
        if (num >= 0 && num < episodes.size()) {
            Episode episode = episodes.get(num);
            setCurrentEpisode(episode);
        }
    }

    /**
     * The episode is not checked against the list.
     */
    public void setCurrentEpisode(Episode episode) {
        current = episode;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public Episode getCurrentEpisode() {
        return current;
    }
}
