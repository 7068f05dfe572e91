/*
 * Mutable serializable record of one comment on an evaluation: its author, its text and its
 * creation time.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on an evaluation.
 */
public class EvaluationCommentModel implements Serializable {
    /**
     * BaseUserModel is Serializable too, so serializing a comment also serializes its author.
     */
    private BaseUserModel user;
    private String content;
    private Date createDate;

    public BaseUserModel getUser() {
        return user;
    }

    public void setUser(BaseUserModel user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
