/*
 * Holds one appointment record as a serializable bean, with private fields behind plain getters
 * and setters that do no checks or conversion. Most values are Strings, including endtime,
 * virtcash, avgscore and personcountmin. Only personcount and respondcount are ints, and the
 * coordinates are doubles. Copying into or out of Yueba_Yuewo therefore needs parsing or
 * formatting for the fields whose types differ between the two classes.
 */
package com.cc.meow.entity;

import java.io.Serializable;

public class Yueba_Myyue implements Serializable {

	/**
	 * Kept at 1, so serialized copies made before fields were added or removed still load, with
	 * the missing fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String apptphone;
	/**
	 * A String here but a long in Yueba_Yuewo, so moving the value between the two needs a parse
	 * or a format.
	 */
	private String endtime;
	private String sdesc;
	private String mealtime;
	private String status;
	/**
	 * Stored as a String while personcount is an int, so any arithmetic between them needs a parse
	 * first.
	 */
	private String personcountmin;//规定人数
	private String pkid;
	private int personcount;
	private int respondcount;
	private String nickname;
	private String imagehead;
	private String mealtimelable;
	private String address;
	private String unionid;
	private String district;
	/**
	 * A String here and an int in Yueba_Yuewo.
	 */
	private String virtcash;
	private String cancelreason;
	/**
	 * A String here and a float in Yueba_Yuewo.
	 */
	private String avgscore;
	private String restaurantname;
	/**
	 * Defaults to 0.0 like longitude, so an object whose coordinates were never set reads as 0,0,
	 * which looks the same as a real point at those coordinates.
	 */
	private double latitude;
	private double longitude;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getApptphone() {
		return apptphone;
	}

	public void setApptphone(String apptphone) {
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

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPersoncountmin() {
		return personcountmin;
	}

	public void setPersoncountmin(String personcountmin) {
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

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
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

	public String getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(String virtcash) {
		this.virtcash = virtcash;
	}

	public String getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(String avgscore) {
		this.avgscore = avgscore;
	}

	public String getRestaurantname() {
		return restaurantname;
	}

	public void setRestaurantname(String restaurantname) {
		this.restaurantname = restaurantname;
	}

	public String getCancelreason() {
		return cancelreason;
	}

	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
