/*
 * Data holder for one listing entry: owner id, nickname, avatar and score, address and district,
 * meal time and its label, head counts, an amount, a description, an end time, a status and a
 * respond count. Every method reads or assigns one field directly. No relation between fields is
 * checked, so callers must keep pairs such as the two head counts consistent themselves.
 */
package com.cc.meow.entity;

public class MyYueEntity {

	private String address;
	private String imagehead;
	private int avgscore;
	private int virtcash;
	/**
	 * An int here, while HuiYuanEntity and other classes hold unionid as a String, so moving an id
	 * between them needs conversion.
	 */
	private int unionid;
	private String nickname;
	/**
	 * No check keeps personcountmin at or below personcount; the setters accept any pair, for
	 * example min 5 and count 2.
	 */
	private int personcount;
	private int pkid;
	/**
	 * Two separate Strings for the meal time and its label; setting one never updates the other.
	 */
	private String mealtimelable;
	private String mealtime;
	private int personcountmin;
	private String district;
	private String sdesc;
	/**
	 * Raw text with no date parsing or format check.
	 */
	private String endtime;
	/**
	 * Int status that reads 0 when unset, while Trystinfo keeps its status as a String.
	 */
	private int status;
	private int apptphone;
	/**
	 * Primitive int, so an unset count reads as 0.
	 */
	private int respondcount;

	

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getApptphone() {
		return apptphone;
	}

	public void setApptphone(int apptphone) {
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

	public int getUnionid() {
		return unionid;
	}

	public void setUnionid(int unionid) {
		this.unionid = unionid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(int avgscore) {
		this.avgscore = avgscore;
	}

	public int getPersoncountmin() {
		return personcountmin;
	}

	public void setPersoncountmin(int personcountmin) {
		this.personcountmin = personcountmin;
	}

	public int getRespondcount() {
		return respondcount;
	}

	public void setRespondcount(int respondcount) {
		this.respondcount = respondcount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getPersoncount() {
		return personcount;
	}

	public void setPersoncount(int personcount) {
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

	public int getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(int virtcash) {
		this.virtcash = virtcash;
	}

}
