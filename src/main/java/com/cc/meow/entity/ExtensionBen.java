/*
 * Holds a user's invite-reward standing: current level, reward amount, invite count at that level
 * and a share ratio, with plain getters and setters.
 */
package com.cc.meow.entity;

public class ExtensionBen {

    int levelcode;//当前等级
    int virtcash;//邀请奖励的肉币
    int downcount;//当前等级下的邀请数量
    /**
     * A double with no scale fixed here, so callers decide whether it is a fraction or a
     * percentage.
     */
    double downcountrate;//1级邀请数量占比
    public int getLevelcode() {
        return levelcode;
    }

    public void setLevelcode(int levelcode) {
        this.levelcode = levelcode;
    }

    public int getVirtcash() {
        return virtcash;
    }

    public void setVirtcash(int virtcash) {
        this.virtcash = virtcash;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public double getDowncountrate() {
        return downcountrate;
    }

    public void setDowncountrate(double downcountrate) {
        this.downcountrate = downcountrate;
    }
}
