/*
 * Plain holder for one entry in a fans or follow list: unionid, nickname, imagehead and the
 * isconcern state, with getters and setters only. isconcern is an int, so it reads as 0 when never
 * set.
 */
package com.cc.meow.entity;

/**
 * 粉丝、关注列表的一项
 */
public class FansDateEntity {
	private String unionid;
	private String nickname;
	private String imagehead;
	private int isconcern;// 关注状态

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

	public int getIsconcern() {
		return isconcern;
	}

	public void setIsconcern(int isconcern) {
		this.isconcern = isconcern;
	}
}
