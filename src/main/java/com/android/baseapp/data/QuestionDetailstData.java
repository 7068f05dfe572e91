package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/** 问题详情 */
public class QuestionDetailstData implements JsonInterface, Serializable {
    /** 问题 */
    public QuestionListData Question;
    /** 热门答案 */
    public QuestionAnswerListData HotAnswer;
    /** 最新回复 */
    public QuestionAnswerListData MoreAnswer;
    /** 相关推荐 */
    public QuestionData RecommendQuestion;
    /** 分享 */
    public ShareBean Share;
}
