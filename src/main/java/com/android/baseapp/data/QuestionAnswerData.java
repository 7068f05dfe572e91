/*
 * Holds one answer with its text, cover, counts, favorite flag, time and author as public fields.
 * The counts and the flag are strings, while LikeCountType is an int that reads 0 when unset.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class QuestionAnswerData implements JsonInterface,Serializable {
    /** 标题 */
    public String Title;
    /** 内容 */
    public String Content;
    /** 内容说明 */
    public String ContentH5;
    /** 封面 */
    public String Cover;
    /** 答案id */
    public String AnswerId;
    /** 喜欢数量 */
    public String LikeCount;
    /** 是否收藏 */
    public String IsFavorite;
    /** 时间 */
    public String UpdateTime;
    /** 类型 */
    public String TypeTime;
    /** 0 回复数量 */
    public int LikeCountType;
    /** 用户信息 */
    public UserInfoData UserInfo;
}
