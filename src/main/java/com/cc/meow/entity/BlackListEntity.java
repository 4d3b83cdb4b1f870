/*
 * Plain data holder for one blocked member, keeping the member's unionid and imagehead with
 * getters and setters and no other logic.
 */
package com.cc.meow.entity;

/**
 * 黑名单的一项
 */
public class BlackListEntity {
	private String unionid;
	private String imagehead;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getImagehead() {
		return imagehead;
	}

	public void setImagehead(String imagehead) {
		this.imagehead = imagehead;
	}
}
