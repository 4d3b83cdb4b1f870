/*
 * Holds one review: reviewer avatar, nickname, label text, three float condition scores, an array
 * of ImageEntity and a unionid, each with a bare getter and setter.
 */
package com.cc.meow.entity;

public class Evaluate {
    private String imagehead;//头像
    private String nickname;//昵称
    private String lablevalue;//标签
    /**
     * The three scores are floats with no range enforced here; unset ones read 0.0.
     */
    private float cond1;
    private float cond2;
    private float cond3;
    private ImageEntity[] imagelist;
    private String unionid;

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLablevalue() {
        return lablevalue;
    }

    public void setLablevalue(String lablevalue) {
        this.lablevalue = lablevalue;
    }

    public float getCond1() {
        return cond1;
    }

    public void setCond1(float cond1) {
        this.cond1 = cond1;
    }

    public float getCond2() {
        return cond2;
    }

    public void setCond2(float cond2) {
        this.cond2 = cond2;
    }

    public float getCond3() {
        return cond3;
    }

    public void setCond3(float cond3) {
        this.cond3 = cond3;
    }

    public ImageEntity[] getImagelist() {
        return imagelist;
    }

    /**
     * Stores the array reference itself, so later changes to the passed array show through
     * getImagelist; null is kept as null.
     */
    public void setImagelist(ImageEntity[] imagelist) {
        this.imagelist = imagelist;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
