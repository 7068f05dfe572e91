/*
 * Holds one question's id, title, content, view and answer counts, tags, a user answer id and
 * author. The five string fields start as empty strings, while Tags, UserAnswerId and UserInfo
 * start null.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements JsonInterface,Serializable {
    /** 问题编号 */
    public String QuestionId = "";
    /** 问题标题 */
    public String Title = "";
    /** 问题内容 */
    public String Content = "";
    /** 围观人数 */
    public String ViewCount = "";
    /** 回答人数 */
    public String AnswerCount = "";
    /** 标签 */
    public TagsListBean Tags;
    /**
     * Public, yet also wrapped by getUserAnswerId and setUserAnswerId; both routes read and write
     * this same field.
     */
    public String UserAnswerId;

    public String getUserAnswerId() {
        return UserAnswerId;
    }

    public void setUserAnswerId(String userAnswerId) {
        UserAnswerId = userAnswerId;
    }
    /** 用户信息 */
    public UserInfoData UserInfo;

    /** 标签列表 */
    public class TagsListBean implements JsonInterface, Serializable {
        /** 数量 */
        public String Count = "";
        /** 列表 */
        public List<TopicData.TagsBean> List = null;
    }
}
