/*
 * Data holder for one listing: owner id, nickname and avatar, a description, a meal time, an
 * address, an image URL, a restaurant name, two int figures and a fan status. Each accessor reads
 * or assigns one field with no parsing, so all text, including the meal time, stays exactly as
 * given.
 */
package com.cc.meow.entity;

public class MiaoDuolaMan {
	private String unionid;
	private String nickname;
	private String imagehead;
	private String sdesc;
	/**
	 * Raw text; no date parsing or format check happens here.
	 */
	private String mealtime;
	private String address;
	private String imageurl;
	private String restaurantname;
	/**
	 * Primitive ints, so an unset amount or head count reads as 0 rather than null.
	 */
	private int virtcash;
	private int personcount;
	/**
	 * Text here, while HuiYuanEntity keeps fansStatus as an int, so values moved between the two
	 * need converting.
	 */
	private String fansstatus;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImagehead() {
		return imagehead;
	}

	public void setImagehead(String imagehead) {
		this.imagehead = imagehead;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(int virtcash) {
		this.virtcash = virtcash;
	}

	public int getPersoncount() {
		return personcount;
	}

	public void setPersoncount(int personcount) {
		this.personcount = personcount;
	}

	public String getFansstatus() {
		return fansstatus;
	}

	public void setFansstatus(String fansstatus) {
		this.fansstatus = fansstatus;
	}

	public String getRestaurantname() {
		return restaurantname;
	}

	public void setRestaurantname(String restaurantname) {
		this.restaurantname = restaurantname;
	}
}
