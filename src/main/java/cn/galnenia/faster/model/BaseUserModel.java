/*
 * Plain serializable holder of an author's id, avatar and nickname, with getters and setters; User
 * extends it, so any code that takes a BaseUserModel also accepts a User.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;

/**
 * The author of an evaluation or a comment, as the server sends it.
 */
public class BaseUserModel implements Serializable {
    private int userId;
    private String avatar;
    private String nickname;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
