/*
 * Plain data holder for one profile record: an id, two image URLs, a sex code, overall and
 * per-criterion score averages, display text for several attributes, counts, and two label arrays.
 * Every method reads or assigns exactly one field, with no checks or conversion. Nulls, empty
 * strings and out-of-range codes therefore pass through unchanged. No field depends on another, so
 * fields may be set in any order.
 */
package com.cc.meow.entity;

public class HuiYuanEntity {

	private String unionid;// 不喂id
	private String imagecover;// 照片
	private String imagehead;// 头像
	/**
	 * Stored as a raw int, and nothing here rejects values outside 0 to 2, so readers must handle
	 * other codes themselves; an unset value reads as 0.
	 */
	private int sex;// 性别 0：未知,1：男,2：女
	/**
	 * Kept as a String while the three per-criterion averages below are float, so any arithmetic
	 * across them needs a parse step first, and Float.parseFloat throws on null or non-numeric
	 * text.
	 */
	private String avgscore;// 平均评分
	/**
	 * Primitive float, so an unset average reads as 0.0 and cannot be told apart from a real zero.
	 */
	private float avgcond1;// 通识
	private float avgcond2;// 体识
	private float avgcond3;// 颜值
	private String nickname;// 昵称
	private String marry;// 情感状况 婚姻 string：未婚
	private String marryvalue;// 情感状况 婚姻 未婚
	private String degreevalue;// 学历
	/**
	 * The counts are held as text, not numbers, and nothing keeps them numeric.
	 */
	private String concerncount;// 关注
	private String degree;// 学历
	private String fanscount;// 粉丝
	private String levelcode;// 级别
	/**
	 * Int that defaults to 0 when never set; its other values are not defined in this class.
	 */
	private int fansStatus;
	private String districtvalue;// 行政区
	private String eatvalue;// 常喂
	private String identityvalue;// 身份
	/**
	 * Though named like a yes/no flag, this is a String, and its accepted values are not fixed
	 * here.
	 */
	private String isneartryst;// 是不是常约喂...
	private TagType[] memberlable;// 不喂标签
	private TagEntity[] evaluatelable;// 评价标签

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getImagecover() {
		return imagecover;
	}

	public void setImagecover(String imagecover) {
		this.imagecover = imagecover;
	}

	public String getImagehead() {
		return imagehead;
	}

	public void setImagehead(String imagehead) {
		this.imagehead = imagehead;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(String avgscore) {
		this.avgscore = avgscore;
	}

	public float getAvgcond1() {
		return avgcond1;
	}

	public void setAvgcond1(float avgcond1) {
		this.avgcond1 = avgcond1;
	}

	public float getAvgcond2() {
		return avgcond2;
	}

	public void setAvgcond2(float avgcond2) {
		this.avgcond2 = avgcond2;
	}

	public float getAvgcond3() {
		return avgcond3;
	}

	public void setAvgcond3(float avgcond3) {
		this.avgcond3 = avgcond3;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMarry() {
		return marry;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public String getMarryvalue() {
		return marryvalue;
	}

	public void setMarryvalue(String marryvalue) {
		this.marryvalue = marryvalue;
	}

	public String getDegreevalue() {
		return degreevalue;
	}

	public void setDegreevalue(String degreevalue) {
		this.degreevalue = degreevalue;
	}

	public String getConcerncount() {
		return concerncount;
	}

	public void setConcerncount(String concerncount) {
		this.concerncount = concerncount;
	}

	public String getIsneartryst() {
		return isneartryst;
	}

	public void setIsneartryst(String isneartryst) {
		this.isneartryst = isneartryst;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getFanscount() {
		return fanscount;
	}

	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}

	public String getLevelcode() {
		return levelcode;
	}

	public void setLevelcode(String levelcode) {
		this.levelcode = levelcode;
	}

	public int getFansStatus() {
		return fansStatus;
	}

	public void setFansStatus(int fansStatus) {
		this.fansStatus = fansStatus;
	}

	public String getDistrictvalue() {
		return districtvalue;
	}

	public void setDistrictvalue(String districtvalue) {
		this.districtvalue = districtvalue;
	}

	public String getEatvalue() {
		return eatvalue;
	}

	public void setEatvalue(String eatvalue) {
		this.eatvalue = eatvalue;
	}

	public String getIdentityvalue() {
		return identityvalue;
	}

	public void setIdentityvalue(String identityvalue) {
		this.identityvalue = identityvalue;
	}

	public TagType[] getMemberlable() {
		return memberlable;
	}

	/**
	 * Stores the caller's array reference itself, not a copy, so later edits to that array also
	 * change this object; the getter hands back the same reference.
	 */
	public void setMemberlable(TagType[] memberlable) {
		this.memberlable = memberlable;
	}

	public TagEntity[] getEvaluatelable() {
		return evaluatelable;
	}

	/**
	 * Same reference sharing as memberlable: the array is neither copied nor checked for null.
	 */
	public void setEvaluatelable(TagEntity[] evaluatelable) {
		this.evaluatelable = evaluatelable;
	}

}
