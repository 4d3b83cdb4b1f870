/*
 * Plain data holder for the result of an app upgrade check: two int codes (whether to upgrade,
 * which popup) and four strings (newest version, download address, update notes, popup text), each
 * with a bare getter and setter and no checks or logic.
 */
package com.cc.meow.entity;

/**
 * title：app升级
 * ModuleName AppUpdateEntity.java
 */
public class AppUpdateEntity {
    /**
     * An int, not a boolean, so any number set is kept as is; a fresh instance reads 0.
     */
    private int isneedupgrade;//是否需要升级
    private int poptype;//弹窗类型
    private String newversion;//最新的App版本
    private String upgradeurl;//升级地址
    private String sdesc;//更新描述
    private String popmessage;//弹出的文案


    public int getIsneedupgrade() {
        return isneedupgrade;
    }

    public void setIsneedupgrade(int isneedupgrade) {
        this.isneedupgrade = isneedupgrade;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    public String getPopmessage() {
        return popmessage;
    }

    public void setPopmessage(String popmessage) {
        this.popmessage = popmessage;
    }

    public int getPoptype() {
        return poptype;
    }

    public void setPoptype(int poptype) {
        this.poptype = poptype;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getUpgradeurl() {
        return upgradeurl;
    }

    public void setUpgradeurl(String upgradeurl) {
        this.upgradeurl = upgradeurl;
    }
}
