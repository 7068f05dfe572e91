/*
 * Search response whose data is a list of mixed results. Each SearchModel has a type code plus
 * slots for a news item, an evaluation and an ad model; nothing in the class ties the filled slot
 * to the type.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.model.NewsModel;

import java.util.List;

public class SearchReponse extends IApiResponse<List<SearchReponse.SearchModel>> {

    public static class SearchModel {
        /**
         * 搜索到的数据类型为新闻
         */
        public static final int TYPE_NEWS = 1;

        /**
         * 搜索到的数据类型为评测
         */
        public static final int TYPE_EVAL = 2;

        /**
         * The type is 0 until it is set, which matches neither TYPE_NEWS (1) nor TYPE_EVAL (2), so
         * code that branches on it falls into neither case.
         */
        private int type;

        private NewsModel news;

        private EvaluationModel eval;

        /**
         * Reuses AdResponse.AdModel, and no type constant is defined for results that carry it.
         */
        private AdResponse.AdModel voiceAds;

        /**
         * The no-arg constructor lets an empty model be created and then filled through its
         * setters.
         */
        public SearchModel() {
        }

        /**
         * The static getters return the same values as the public constants.
         */
        public static int getTypeNews() {
            return TYPE_NEWS;
        }

        public static int getTypeEval() {
            return TYPE_EVAL;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public NewsModel getNews() {
            return news;
        }

        public void setNews(NewsModel news) {
            this.news = news;
        }

        public EvaluationModel getEval() {
            return eval;
        }

        public void setEval(EvaluationModel eval) {
            this.eval = eval;
        }

        public AdResponse.AdModel getVoiceAds() {
            return voiceAds;
        }

        public void setVoiceAds(AdResponse.AdModel voiceAds) {
            this.voiceAds = voiceAds;
        }
    }

}
