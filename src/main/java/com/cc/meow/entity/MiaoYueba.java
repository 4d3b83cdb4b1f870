/*
 * Data holder with two parallel sets of nickname, avatar and float score fields, prefixed f and t.
 * It also has a shared meal time, address, image URL, restaurant name and int amount. Every method
 * reads or assigns a single field, and none checks for null or range.
 */
package com.cc.meow.entity;

public class MiaoYueba {
	private String tnickname;
	private String trystid;

	public String getTrystid() {
		return trystid;
	}

	public void setTrystid(String trystid) {
		this.trystid = trystid;
	}

	public String getFnickname() {
		return fnickname;
	}

	public void setFnickname(String fnickname) {
		this.fnickname = fnickname;
	}

	public String getFimagehead() {
		return fimagehead;
	}

	public void setFimagehead(String fimagehead) {
		this.fimagehead = fimagehead;
	}

	public String getTnickname() {
		return tnickname;
	}

	public void setTnickname(String tnickname) {
		this.tnickname = tnickname;
	}

	public String getTimagehead() {
		return timagehead;
	}

	public void setTimagehead(String timagehead) {
		this.timagehead = timagehead;
	}
	/**
	 * These fields are declared after the accessors above that use them; Java allows this because
	 * field order does not affect access from methods.
	 */
	private String mealtime;
	private String address;
	private String imageurl;
	private String restaurantname;
	private String fnickname;
	private String fimagehead;
	private String timagehead;
	/**
	 * Int amount that defaults to 0 when unset.
	 */
	private int virtcash;

	/**
	 * Floats default to 0.0 when unset, which cannot be told apart from a real zero score.
	 */
	private float fscore;
	private float tscore;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMealtime() {
		return mealtime;
	}

	public void setMealtime(String mealtime) {
		this.mealtime = mealtime;
	}

	public int getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(int virtcash) {
		this.virtcash = virtcash;
	}

	public float getFscore() {
		return fscore;
	}

	public void setFscore(float fscore) {
		this.fscore = fscore;
	}

	public float getTscore() {
		return tscore;
	}

	public void setTscore(float tscore) {
		this.tscore = tscore;
	}

	public String getRestaurantname() {
		return restaurantname;
	}

	public void setRestaurantname(String restaurantname) {
		this.restaurantname = restaurantname;
	}
}
