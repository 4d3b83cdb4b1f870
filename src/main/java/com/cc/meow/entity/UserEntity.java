/*
 * Holds one user's profile and account values as a mutable bean. Each getter returns its field as
 * is, and each setter assigns it without checks or conversion. Fields a setter has never touched
 * keep Java's defaults: 0 for the int and long fields and null for the String fields. Nothing here
 * computes one value from another, so callers must keep related values such as the balances and
 * counts consistent themselves. Serializable lets instances go through Java object streams.
 */
package com.cc.meow.entity;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two instances with the same unionid are still different
 * keys in a HashSet or HashMap.
 */
public class UserEntity implements Serializable {
	/**
	 * Kept at 1, so older serialized copies still load after fields are added or removed, with
	 * fields missing from the stream left at their defaults; changing a field's type makes those
	 * copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String unionid;
	private String nickname;
	private String promotecode;
	private String apptphone;
	private String imagepositive;
	private String imagehead;
	private String name;
	/**
	 * A plain int; the setter takes any value, so which numbers are valid is decided by callers.
	 */
	private int sex;
	private String idcard;
	private String phone;
	private int iscertified;
	private String membercode;
	private String levelcode;
	private String levelname;
	private int disstatus;
	/**
	 * Held as a long with no scale or unit applied here; the setter also accepts negative values.
	 */
	private long rechargebalance;
	private int isnew;
	/**
	 * A String, unlike the int fields isnew and iscertified, so any check against it must compare
	 * strings rather than numbers.
	 */
	private String issign;
	private String signtip;
	private long cashbalance;
	private int concerncount;
	private int fanscount;
	private long coinbalance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getApptphone() {
		return apptphone;
	}

	public void setApptphone(String apptphone) {
		this.apptphone = apptphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getIscertified() {
		return iscertified;
	}

	public void setIscertified(int iscertified) {
		this.iscertified = iscertified;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPromotecode() {
		return promotecode;
	}

	public void setPromotecode(String promotecode) {
		this.promotecode = promotecode;
	}

	public String getImagepositive() {
		return imagepositive;
	}

	public void setImagepositive(String imagepositive) {
		this.imagepositive = imagepositive;
	}

	public String getImagehead() {
		return imagehead;
	}

	public void setImagehead(String imagehead) {
		this.imagehead = imagehead;
	}

	public String getLevelcode() {
		return levelcode;
	}

	public void setLevelcode(String levelcode) {
		this.levelcode = levelcode;
	}

	public int getDisstatus() {
		return disstatus;
	}

	public void setDisstatus(int disstatus) {
		this.disstatus = disstatus;
	}

	public long getRechargebalance() {
		return rechargebalance;
	}

	public void setRechargebalance(long rechargebalance) {
		this.rechargebalance = rechargebalance;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public String getMembercode() {
		return membercode;
	}

	public void setMembercode(String membercode) {
		this.membercode = membercode;
	}

	public String getLevelname() {
		return levelname;
	}

	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}

	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public String getSigntip() {
		return signtip;
	}

	public void setSigntip(String signtip) {
		this.signtip = signtip;
	}

	public long getCashbalance() {
		return cashbalance;
	}

	public void setCashbalance(long cashbalance) {
		this.cashbalance = cashbalance;
	}

	public int getFanscount() {
		return fanscount;
	}

	public void setFanscount(int fanscount) {
		this.fanscount = fanscount;
	}

	public int getConcerncount() {
		return concerncount;
	}

	public void setConcerncount(int concerncount) {
		this.concerncount = concerncount;
	}

	public long getCoinbalance() {
		return coinbalance;
	}

	public void setCoinbalance(long coinbalance) {
		this.coinbalance = coinbalance;
	}
}
