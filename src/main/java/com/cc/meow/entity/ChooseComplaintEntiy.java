/*
 * Carries the data for choosing whom to complain about: avatar, the other side's phone, nickname,
 * status, cancel reason and unionid, and is Parcelable so it can be passed between Android
 * components.
 */
package com.cc.meow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:投诉选择实体数据
 */

public class ChooseComplaintEntiy implements Parcelable {
    String imagehead;//头像
    String apptphone;//对方手机
    String nickname;//昵称
    /**
     * The only int field; it defaults to 0 and is the one value written with writeInt.
     */
    int status;
    String cancelreason;
    String unionid;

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

    /**
     * Reads fields in exactly the order writeToParcel writes them: three Strings, the int status,
     * then two Strings. Moving status in one method but not the other would make readInt consume
     * string data and misalign everything after it.
     */
    public static final Creator<ChooseComplaintEntiy> CREATOR = new Creator<ChooseComplaintEntiy>() {
        @Override
        public ChooseComplaintEntiy[] newArray(int size) {
            return new ChooseComplaintEntiy[size];
        }

        @Override
        public ChooseComplaintEntiy createFromParcel(Parcel in) {
            ChooseComplaintEntiy entity = new ChooseComplaintEntiy();
            entity.setImagehead(in.readString());
            entity.setApptphone(in.readString());
            entity.setNickname(in.readString());
            entity.setStatus(in.readInt());
            entity.setCancelreason(in.readString());
            entity.setUnionid(in.readString());
            return entity;
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format CREATOR expects; keep it in step with createFromParcel.
        dest.writeString(imagehead);
        dest.writeString(apptphone);
        dest.writeString(nickname);
        dest.writeInt(status);
        dest.writeString(cancelreason);
        dest.writeString(unionid);
    }
}
