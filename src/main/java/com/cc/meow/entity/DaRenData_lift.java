/*
 * Holds a user summary (score, consumption total, avatar, nickname, unionid, fan count, certified
 * and fan flags) plus a local isSelect flag, and supports both Java serialization and Android
 * Parcelable. writeToParcel emits five Strings, three ints and one byte, and CREATOR reads them
 * back in the same order through the public no-argument constructor and the setters.
 */
package com.cc.meow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DaRenData_lift implements Serializable, Parcelable {
    /**
     * Fixed at 1L so serialized forms written by one build stay readable by another as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String avgscore;
    private String consumertotal;
    private String imagehead;
    private String nickname;
    private String unionid;
    private int fanscount;
    private int iscertified;// 1:认证 0:没认证
    private int isfans;
    /**
     * Starts false; it is serialized and parcelled with the rest, so a selection survives both
     * round trips.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getAvgscore() {
        return avgscore;
    }

    public void setAvgscore(String avgscore) {
        this.avgscore = avgscore;
    }

    public String getConsumertotal() {
        return consumertotal;
    }

    public void setConsumertotal(String consumertotal) {
        this.consumertotal = consumertotal;
    }

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public int getIscertified() {
        return iscertified;
    }

    public void setIscertified(int iscertified) {
        this.iscertified = iscertified;
    }

    public int getIsfans() {
        return isfans;
    }

    public void setIsfans(int isfans) {
        this.isfans = isfans;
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

    /**
     * Explicit no-argument constructor used by CREATOR; it leaves isSelect false and the other
     * fields at their defaults.
     */
    public DaRenData_lift() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgscore);
        dest.writeString(consumertotal);
        dest.writeString(imagehead);
        dest.writeString(nickname);
        dest.writeString(unionid);
        dest.writeInt(fanscount);
        dest.writeInt(iscertified);
        dest.writeInt(isfans);
        // isSelect is written as byte 1 for true and 0 for false.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    public static final Creator<DaRenData_lift> CREATOR = new Creator<DaRenData_lift>() {

        @Override
        public DaRenData_lift[] newArray(int size) {
            return new DaRenData_lift[size];
        }

        @Override
        public DaRenData_lift createFromParcel(Parcel in) {
            DaRenData_lift entity = new DaRenData_lift();
            entity.setAvgscore(in.readString());
            entity.setConsumertotal(in.readString());
            entity.setImagehead(in.readString());
            entity.setNickname(in.readString());
            entity.setUnionid(in.readString());
            entity.setFanscount(in.readInt());
            entity.setIscertified(in.readInt());
            entity.setIsfans(in.readInt());
            // Only a byte equal to 1 restores true; 0 or any other value yields false.
            entity.setSelect(in.readByte() == 1);
            return entity;
        }
    };

}
