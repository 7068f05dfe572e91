/*
 * A serializable holder for a video entry: a Bg string, a Duration int, a Url string and a list of
 * ReportUrlData entries, each pairing an int type with a url.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class ADVideoData implements JsonInterface ,Serializable {
    private static final long serialVersionUID = 1L;

    private String Bg;
    private int Duration;
    /**
     * Null until setReportUrl is called. The getter returns the same list object that was set, not
     * a copy.
     */
    private List<ReportUrlData> ReportUrl;
    private String Url;

    public String getBg() {
        return Bg;
    }

    public int getDuration() {
        return Duration;
    }

    public List<ReportUrlData> getReportUrl() {
        return ReportUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setBg(String Bg) {
        this.Bg = Bg;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public void setReportUrl(List<ReportUrlData> ReportUrl) {
        this.ReportUrl = ReportUrl;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    /**
     * Declared as a non-static inner class. Each instance therefore holds a reference to an
     * enclosing ADVideoData and can only be created through one.
     */
    public class ReportUrlData implements JsonInterface ,Serializable {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
