/*
 * Holds one row of the men's-side 'my invitations' list: the meal-ticket key, an avatar and
 * nickname, restaurant, address and district, meal time and its label, headcounts, message, score,
 * response count, remaining time, phone, cancel reason, status, unionid, virtcash and a QR code
 * address. It is Serializable, and since every field is an int, a long or a String, default Java
 * serialization covers the whole object. There is no logic: each field has only a getter and
 * setter.
 */
package com.cc.meow.entity;

import java.io.Serializable;

/**
 * title：我的邀约 男方
 * ModuleName BoyMyYueEntity.java
 */
public class BoyMyYueEntity implements Serializable {
    /**
     * An int key; an unset instance reads 0, which this class alone cannot tell apart from a real
     * key of 0.
     */
    private int pkid;//用餐卷自增长key
    private String imagehead;//头像
    private String address;//地址
    private String nickname;//昵称
    /**
     * personcount and personcountmin are Strings, so neither is checked as a number nor compared
     * with the other here.
     */
    private String personcount;//用餐人数
    private String mealtime;//约吃时间
    private String sdesc;//留言
    private String avgscore;//女生分数
    private String personcountmin;
    private String respondcount;//响应数
    /**
     * The only long field; it holds whatever count the caller sets, and its unit is not fixed by
     * this class.
     */
    private long endtime;//剩余时间
    private String mealtimelable;//约吃时间标签
    private String district;//城市
    private String apptphone;
    private String cancelreason;
    /**
     * An int status code with no meaning defined here; it defaults to 0.
     */
    private int status;
    private String unionid;
    /**
     * An amount kept as text, so it must be parsed before any arithmetic.
     */
    private String virtcash;
    private String restaurantname;//约吃店铺名称
    /**
     * Set and read like the rest; this class never builds or fetches the QR image.
     */
    private String qrcodeurl;//二维码地址


    public String getQrcodeurl() {
        return qrcodeurl;
    }

    public void setQrcodeurl(String qrcodeurl) {
        this.qrcodeurl = qrcodeurl;
    }

    public String getCancelreason() {
        return cancelreason;
    }

    public void setCancelreason(String cancelreason) {
        this.cancelreason = cancelreason;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getApptphone() {
        return apptphone;
    }

    public void setApptphone(String apptphone) {
        this.apptphone = apptphone;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getMealtime() {
        return mealtime;
    }

    public void setMealtime(String mealtime) {
        this.mealtime = mealtime;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvgscore() {
        return avgscore;
    }

    public void setAvgscore(String avgscore) {
        this.avgscore = avgscore;
    }

    public String getPersoncountmin() {
        return personcountmin;
    }

    public void setPersoncountmin(String personcountmin) {
        this.personcountmin = personcountmin;
    }

    public String getRespondcount() {
        return respondcount;
    }

    public void setRespondcount(String respondcount) {
        this.respondcount = respondcount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPersoncount() {
        return personcount;
    }

    public void setPersoncount(String personcount) {
        this.personcount = personcount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getMealtimelable() {
        return mealtimelable;
    }

    public void setMealtimelable(String mealtimelable) {
        this.mealtimelable = mealtimelable;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getVirtcash() {
        return virtcash;
    }

    public void setVirtcash(String virtcash) {
        this.virtcash = virtcash;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

}
