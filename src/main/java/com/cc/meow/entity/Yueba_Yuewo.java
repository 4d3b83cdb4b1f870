/*
 * Holds one appointment record as a plain bean with typed fields: endtime is a long, virtcash an
 * int and avgscore a float. Getters and setters pass values straight through. The class does not
 * implement Serializable, so unlike Yueba_Myyue it cannot go through Java object streams; writing
 * it to one throws NotSerializableException.
 */
package com.cc.meow.entity;

public class Yueba_Yuewo {
	private String apptphone;
	/**
	 * A long that defaults to 0 when never set, unlike the String endtime in Yueba_Myyue, which
	 * defaults to null.
	 */
	private long endtime;
	private String sdesc;
	private String mealtime;
	private String status;
	private String pkid;
	private int personcount;
	private int respondcount;
	private String nickname;
	private String imagehead;
	private String mealtimelable;
	private String address;
	private String unionid;
	/**
	 * A String, like isbottom, so tests on it compare strings rather than booleans or ints.
	 */
	private String ispoke;
	private String district;
	/**
	 * An int, so values are whole numbers limited to the int range.
	 */
	private int virtcash;
	private String isbottom;
	private String restaurantname;
	/**
	 * Defaults to 0.0 like latitude, so unset coordinates read as 0,0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * A float keeps about 7 significant digits, so a value such as 4.7 is stored only
	 * approximately and may print as 4.699999809 once widened to double.
	 */
	private float avgscore;

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getIspoke() {
		return ispoke;
	}

	public void setIspoke(String ispoke) {
		this.ispoke = ispoke;
	}

	public int getPersoncount() {
		return personcount;
	}

	public void setPersoncount(int personcount) {
		this.personcount = personcount;
	}

	public int getRespondcount() {
		return respondcount;
	}

	public void setRespondcount(int respondcount) {
		this.respondcount = respondcount;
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

	public String getIsbottom() {
		return isbottom;
	}

	public void setIsbottom(String isbottom) {
		this.isbottom = isbottom;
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

	public int getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(int virtcash) {
		this.virtcash = virtcash;
	}

	public String getRestaurantname() {
		return restaurantname;
	}

	public void setRestaurantname(String restaurantname) {
		this.restaurantname = restaurantname;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public float getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(float avgscore) {
		this.avgscore = avgscore;
	}

}
