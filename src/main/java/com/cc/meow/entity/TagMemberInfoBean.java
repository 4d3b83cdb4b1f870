/*
 * Label value holder where the id and stored value are boxed Longs, and the shown value is a
 * String. The Longs may be null, and unboxing a null Long to long throws NullPointerException.
 */
package com.cc.meow.entity;

public class TagMemberInfoBean{

	Long storevalue;
	String showvalue;
	Long lableid;
	public String getShowvalue() {
		return showvalue;
	}
	public void setShowvalue(String showvalue) {
		this.showvalue = showvalue;
	}
	public Long getStorevalue() {
		return storevalue;
	}
	public void setStorevalue(Long storevalue) {
		this.storevalue = storevalue;
	}
	public Long getLableid() {
		return lableid;
	}
	public void setLableid(Long lableid) {
		this.lableid = lableid;
	}
}
