/*
 * Groups the string keys used to store and read objects in the app cache, plus a debug flag copied
 * from the build configuration.
 */
package cn.galnenia.faster;

public class Constants {

    public static boolean DEBUG = BuildConfig.DEBUG;


    /**
     * IApplicatiion reads the USER entry at startup to restore Global.user; the other keys are
     * plain string constants with no behaviour.
     */
    public class Cache {
        public static final String USER = "user";
        public static final String HOT_NEWS_LIST = "hot_news_list";
        public static final String RECOM_NEWS_LIST = "recom_news_list";
        public static final String RECOM_EVAL_LIST = "recom_eval_list";
        public static final String HOT_TAG_LIST = "hot_tag_list";
        public static final String BANNEL_LIST = "bannel_list";
        public static final String EVAL_LIST = "home_eval_list";



        public static final String FIRST_OPEN = "first_open";

    }
}
