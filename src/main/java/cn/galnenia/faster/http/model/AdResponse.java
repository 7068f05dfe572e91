/*
 * Holds the ad server's reply for one slot: the IApiResponse envelope with an AdModel as its
 * payload, whose fields are filled from the reply and read through getters only.
 */
package cn.galnenia.faster.http.model;

import java.io.Serializable;

/**
 * Reply of the ad server for one slot. The tracking URLs are requested on impression and on click.
 */
public class AdResponse extends IApiResponse<AdResponse.AdModel> {

    /**
     * Serializable so that models embedding it, such as EvaluationModel and NewsModel, can
     * themselves be serialized.
     */
    public static class AdModel implements Serializable {
        private String image;
        private String title;
        private String subTitle;
        private String loadingUrl;
        private String[] clickUrls;
        private String[] imprUrls;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getLoadingUrl() {
            return loadingUrl;
        }

        public String[] getClickUrls() {
            return clickUrls;
        }

        public String[] getImprUrls() {
            return imprUrls;
        }
    }
}
