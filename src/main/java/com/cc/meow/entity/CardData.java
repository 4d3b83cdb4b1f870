/*
 * Holds one bank card or account entry (bank name, code and logo, unionid, account number and
 * holder name, plus isdefault, pkid and type ints) and can be passed between Android components as
 * a Parcelable. writeToParcel writes the six Strings and then the three ints, and CREATOR rebuilds
 * an object by reading them back in that exact order, so both methods must change together.
 */
package com.cc.meow.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardData implements Parcelable {
    /**
     * Fields have no access modifier, so other classes in this package can read or write them
     * directly as well as through the getters and setters.
     */
    String bankname;
    String bankcode;
    String banklogo;
    String unionid;
    String accountcode;
    String accountname;
    int isdefault;
    int pkid;
    int type;

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccountcode() {
        return accountcode;
    }

    public void setAccountcode(String accountcode) {
        this.accountcode = accountcode;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds instances via the no-argument constructor and the setters; a field added to
     * writeToParcel but not read here would shift every later read.
     */
    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }

        @Override
        public CardData createFromParcel(Parcel in) {
            // read in the same order as writeToParcel
            CardData entity = new CardData();
            entity.setBankname(in.readString());
            entity.setBankcode(in.readString());
            entity.setBanklogo(in.readString());
            entity.setUnionid(in.readString());
            entity.setAccountcode(in.readString());
            entity.setAccountname(in.readString());
            entity.setIsdefault(in.readInt());
            entity.setPkid(in.readInt());
            entity.setType(in.readInt());
            return entity;
        }
    };

    /**
     * Returns the same static CREATOR, for callers that want it through a method.
     */
    public static Creator<CardData> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankname);
        dest.writeString(bankcode);
        dest.writeString(banklogo);
        dest.writeString(unionid);
        dest.writeString(accountcode);
        dest.writeString(accountname);
        dest.writeInt(isdefault);
        dest.writeInt(pkid);
        dest.writeInt(type);
    }
}
