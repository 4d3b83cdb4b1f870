/*
 * Holds the details of one invitation needed when leaving a review: an avatar, nickname, phone and
 * unionid, an int invitation status and the cancel reason, each behind a plain getter and setter.
 */
package com.cc.meow.entity;

/**
 * title：邀约详情 去评价的时候需要用
 * ModuleName BoyMyYueDetailEntity.java
 */
public class BoyMyYueDetailEntity {
    private String imagehead;//头像
    private String nickname;//昵称
    private String apptphone;//电话
    /**
     * An int code whose values are not interpreted here; an unset instance reads 0.
     */
    private int status;//邀约状态
    private String cancelreason;// 取消原因：最后选择
    /**
     * Stored as given and null until set; no check ties it to the other fields.
     */
    private String unionid;

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public String getApptphone() {
        return apptphone;
    }

    public void setApptphone(String apptphone) {
        this.apptphone = apptphone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCancelreason() {
        return cancelreason;
    }

    public void setCancelreason(String cancelreason) {
        this.cancelreason = cancelreason;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
