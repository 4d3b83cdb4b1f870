/*
 * Serializable data holder with an id, a nickname, an avatar, int counters and flags, and a
 * boolean selection state. Each method only reads or assigns one field or returns the serial
 * version constant, so values are neither validated nor derived.
 */
package com.cc.meow.entity;

import java.io.Serializable;

public class TrystMiaoEntity implements Serializable {

	/**
	 * Held at 1 so serialized instances stay loadable; it must change if a field change makes
	 * older serialized data incompatible.
	 */
	private static final long serialVersionUID = 1L;

	private String unionid;
	private String nickname;
	private int avgscore;
	private int fanscount;
	/**
	 * An int, not a boolean, and nothing here restricts it to 0 or 1.
	 */
	private int isfans;
	private int concerncount;
	private int consume;
	private String imagehead;

	public int getConcerncount() {
		return concerncount;
	}

	public void setConcerncount(int concerncount) {
		this.concerncount = concerncount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * An ordinary instance field declared mid-class that defaults to false. As it is not
	 * transient, serialization stores it with the other fields.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(int avgscore) {
		this.avgscore = avgscore;
	}

	public int getFanscount() {
		return fanscount;
	}

	public void setFanscount(int fanscount) {
		this.fanscount = fanscount;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public String getImagehead() {
		return imagehead;
	}

	public void setImagehead(String imagehead) {
		this.imagehead = imagehead;
	}

	public int getIsfans() {
		return isfans;
	}

	public void setIsfans(int isfans) {
		this.isfans = isfans;
	}

}
