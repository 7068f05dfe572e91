/*
 * Signed-in user: the BaseUserModel fields plus remark, mobile, email and sex. All of these are
 * settable except email, which has only a getter; Serializable is inherited from BaseUserModel.
 */
package cn.galnenia.faster.model;

/**
 * The signed-in user; kept in Global.user and cached under "user".
 */
public class User extends BaseUserModel {
    private String remark;
    private String mobile;
    private String email;
    private int sex;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
