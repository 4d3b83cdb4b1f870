/*
 * Data holder for one image entry: a URL string, a boxed Long id that may be null, and an upload
 * time string. Each is exposed by a plain getter and setter.
 */
package com.cc.meow.entity;

public class MemberInfoImag {

	String atturl;
	Long pkid;
	String Uploadtime;
	public String getAtturl() {
		return atturl;
	}
	public void setAtturl(String atturl) {
		this.atturl = atturl;
	}
	public Long getPkid() {
		return pkid;
	}
	public void setPkid(Long pkid) {
		this.pkid = pkid;
	}
	public String getUploadtime() {
		return Uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		Uploadtime = uploadtime;
	}
}
