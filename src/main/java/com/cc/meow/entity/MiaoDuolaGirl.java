/*
 * Data holder with an id, a nickname, an avatar URL and three int averages, each read and written
 * through a plain accessor with no validation.
 */
package com.cc.meow.entity;

public class MiaoDuolaGirl {
	private String unionid;
	private String nickname;
	private String imagehead;
	/**
	 * Ints, so these hold only whole numbers; unset ones read as 0, the same as a real zero score.
	 */
	private int avgcond1;
	private int avgcond2;
	private int avgcond3;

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

	public int getAvgcond1() {
		return avgcond1;
	}

	public void setAvgcond1(int avgcond1) {
		this.avgcond1 = avgcond1;
	}

	public int getAvgcond2() {
		return avgcond2;
	}

	public void setAvgcond2(int avgcond2) {
		this.avgcond2 = avgcond2;
	}

	public int getAvgcond3() {
		return avgcond3;
	}

	public void setAvgcond3(int avgcond3) {
		this.avgcond3 = avgcond3;
	}

}
