/*
 * Read-only serializable record of one comment on a news item: its author, its text and when it
 * was created.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on a news item.
 */
public class NewsCommentModel implements Serializable {
    private BaseUserModel user;
    private String content;
    private Date createDate;

    public BaseUserModel getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
