/*
 * Label data with an id, a name, stored and shown values and a count, all kept as Strings, so any
 * numeric use needs parsing by the caller.
 */
package com.cc.meow.entity;

public class TagEntity {
	private String lableid;// 标签id
	private String lablename;// 标签名字
	private String storevalue;
	private String showvalue;
	/**
	 * Count kept as text, not a number.
	 */
	private String lablecount;

	public String getLableid() {
		return lableid;
	}

	public void setLableid(String lableid) {
		this.lableid = lableid;
	}

	public String getLablename() {
		return lablename;
	}

	public void setLablename(String lablename) {
		this.lablename = lablename;
	}

	/**
	 * Leaves every field null. It exists because declaring the one-argument constructor removes
	 * Java's implicit no-argument one.
	 */
	public TagEntity() {

	}

	/**
	 * Sets only the name; the id, values and count stay null.
	 */
	public TagEntity(String lablename) {
		this.lablename = lablename;
	}

	public String getStorevalue() {
		return storevalue;
	}

	public void setStorevalue(String storevalue) {
		this.storevalue = storevalue;
	}

	public String getShowvalue() {
		return showvalue;
	}

	public void setShowvalue(String showvalue) {
		this.showvalue = showvalue;
	}

	public String getLablecount() {
		return lablecount;
	}

	public void setLablecount(String lablecount) {
		this.lablecount = lablecount;
	}

}
