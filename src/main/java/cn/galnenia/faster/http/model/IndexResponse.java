/*
 * Response type whose data holds five lists: banners, hot news, recommended news, recommended
 * evaluations and hot tags.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.model.MainBannerModel;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.model.TagsModel;

import java.util.List;

/**
 * The nested IndexData is the generic argument, so the data of this response is one IndexData
 * holding all five lists.
 */
public class IndexResponse extends IApiResponse<IndexResponse.IndexData> {

    /**
     * A plain holder with one getter and setter pair per list. Each list is null until its setter
     * runs, so callers must check for null before iterating.
     */
    public static class IndexData {
        private List<MainBannerModel> bannerList;
        private List<NewsModel> hotNewsList;
        private List<NewsModel> recomNewsList;
        private List<EvaluationModel> recomEvalList;
        private List<TagsModel> hotTagsList;


        /**
         * Setters keep the reference they are given without copying it, so later changes to the
         * caller's list show up here.
         */
        public List<MainBannerModel> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<MainBannerModel> bannerList) {
            this.bannerList = bannerList;
        }

        public List<NewsModel> getHotNewsList() {
            return hotNewsList;
        }

        public void setHotNewsList(List<NewsModel> hotNewsList) {
            this.hotNewsList = hotNewsList;
        }

        public List<NewsModel> getRecomNewsList() {
            return recomNewsList;
        }

        public void setRecomNewsList(List<NewsModel> recomNewsList) {
            this.recomNewsList = recomNewsList;
        }

        public List<EvaluationModel> getRecomEvalList() {
            return recomEvalList;
        }

        public void setRecomEvalList(List<EvaluationModel> recomEvalList) {
            this.recomEvalList = recomEvalList;
        }

        public List<TagsModel> getHotTagsList() {
            return hotTagsList;
        }

        public void setHotTagsList(List<TagsModel> hotTagsList) {
            this.hotTagsList = hotTagsList;
        }
    }
}
