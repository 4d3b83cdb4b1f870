/*
 * Serializable holder for one restaurant, so it can be put into a Bundle. Coordinates are stored
 * as given and converted on demand. Each getZhuan getter runs toBaidu, which moves the point in
 * polar form and then offsets it, and returns null when either coordinate is missing.
 */
package com.cc.meow.entity;

import java.io.Serializable;

/**
 * 餐厅。latitude/longitude为国测局坐标，getZhuanLatitude/getZhuanLongitude转换为百度坐标
 */
public class RestaurantEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String address;// 地址
	private String photourl;// 图片
	private String district;// 区域
	private String telephone;// 电话
	private String categories;// 分类
	private Double latitude;
	private Double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 百度纬度，没有坐标时为null
	 */
	public Double getZhuanLatitude() {
		// Each getter runs the whole conversion and keeps one half of the result: index 0 for
		// latitude, index 1 for longitude.
		return latitude == null || longitude == null ? null : toBaidu()[0];
	}

	/**
	 * 百度经度，没有坐标时为null
	 */
	public Double getZhuanLongitude() {
		return latitude == null || longitude == null ? null : toBaidu()[1];
	}

	/**
	 * 国测局坐标转百度坐标 {纬度, 经度}
	 */
	private double[] toBaidu() {
		// x is the longitude and y is the latitude, so the returned pair is reordered to put
		// latitude first.
		double x = longitude, y = latitude;
		double pi = Math.PI * 3000.0 / 180.0;
		// The point's radius and angle are each nudged by a small wave term, then the point is
		// rebuilt from them and shifted by fixed offsets.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}
}
