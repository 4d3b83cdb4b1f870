/*
 * Holds one support entry for a group meal: avatar, restaurant name, nickname, meal time, an int
 * status, unionid and trystid. It is Serializable and every field is an int or String, so default
 * serialization covers it; there is no logic beyond getters and setters.
 */
package com.cc.meow.entity;

import java.io.Serializable;

/**
 * 拼团的应援数据实体类
 */

public class Help2Entity implements Serializable {

    private String imagehead;
    private String restaurantname;
    private String nickname;
    private String mealtime;
    /**
     * The only int; its codes are not defined here and it defaults to 0.
     */
    private int status;
    private String unionid;
    /**
     * Kept as a String id; nothing here checks it.
     */
    private String trystid;

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getTrystid() {
        return trystid;
    }

    public void setTrystid(String trystid) {
        this.trystid = trystid;
    }

    public String getMealtime() {
        return mealtime;
    }

    public void setMealtime(String mealtime) {
        this.mealtime = mealtime;
    }
}
