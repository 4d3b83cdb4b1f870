/*
 * Holds a detail view: an avatar, nickname, address, restaurant, meal time, virtcash, headcount,
 * message text and anonymity flag, plus a list of reviews. The reviews use the nested static
 * Evaluate class declared at the end of the file, not the top-level com.cc.meow.entity.Evaluate,
 * because the member class shadows the package class inside this file. All scalar fields are
 * Strings, so flags, amounts and counts must be parsed by callers.
 */
package com.cc.meow.entity;

import java.util.List;

/**
 * 约吧-详情
 */

public class HomeYuebaInfo {

    private String address;
    private String imagehead;
    private String nickname;
    private String mealtime;
    private String virtcash;
    private String personcount;
    private String restaurantname;
    private String sdesc;
    /**
     * Being a String, a caller testing it compares text such as "1"; a value never set stays null.
     */
    private String isanonymity;//0否；1是

    public String getIsanonymity() {
        return isanonymity;
    }

    public void setIsanonymity(String isanonymity) {
        this.isanonymity = isanonymity;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    /**
     * Declared after the other members but an ordinary field; its element type is the nested
     * Evaluate below. A null list means none was set.
     */
    private List<Evaluate> evaluatelist;

    public String getMealtime() {
        return mealtime;
    }

    public void setMealtime(String mealtime) {
        this.mealtime = mealtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getVirtcash() {
        return virtcash;
    }

    public void setVirtcash(String virtcash) {
        this.virtcash = virtcash;
    }

    public String getPersoncount() {
        return personcount;
    }

    public void setPersoncount(String personcount) {
        this.personcount = personcount;
    }

    public List<Evaluate> getEvaluatelist() {
        return evaluatelist;
    }

    /**
     * Stores the list reference itself; later changes to that list are visible through
     * getEvaluatelist.
     */
    public void setEvaluatelist(List<Evaluate> evaluatelist) {
        this.evaluatelist = evaluatelist;
    }

    public String getRestaurantname() {
        return restaurantname;
    }

    public void setRestaurantname(String restaurantname) {
        this.restaurantname = restaurantname;
    }

    /**
     * Nested review record with separate man and girl labels and scores, unlike the top-level
     * Evaluate; being static, it needs no HomeYuebaInfo instance to create.
     */
    public static class Evaluate {

        private String imagehead;
        private String nickname;
        private String isanonymity;
        private String manlable;
        private String girllable;
        /**
         * Here pkid is a String, while BoyMyYueEntity uses an int pkid.
         */
        private String pkid;
        /**
         * Scores are Strings; grilscore is spelled that way in the field, getter and setter alike.
         */
        private String manscore;
        private String grilscore;
        /**
         * Array of ImageEntity kept by reference; null if none was set.
         */
        private ImageEntity[] imagelist;

        public String getIsanonymity() {
            return isanonymity;
        }

        public void setIsanonymity(String isanonymity) {
            this.isanonymity = isanonymity;
        }

        public String getManscore() {
            return manscore;
        }

        public void setManscore(String manscore) {
            this.manscore = manscore;
        }

        public String getManlable() {
            return manlable;
        }

        public void setManlable(String manlable) {
            this.manlable = manlable;
        }

        public String getGirllable() {
            return girllable;
        }

        public void setGirllable(String girllable) {
            this.girllable = girllable;
        }

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }

        public ImageEntity[] getImagelist() {
            return imagelist;
        }

        public void setImagelist(ImageEntity[] imagelist) {
            this.imagelist = imagelist;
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

        public String getGrilscore() {
            return grilscore;
        }

        public void setGrilscore(String grilscore) {
            this.grilscore = grilscore;
        }
    }
}
