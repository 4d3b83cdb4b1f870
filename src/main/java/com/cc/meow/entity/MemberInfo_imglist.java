/*
 * Holds a URL, an upload time and a nullable boxed Long id as plain fields. Getters and setters
 * read and assign them with no checks.
 */
package com.cc.meow.entity;

public class MemberInfo_imglist {
	String atturl;
	String uploadtime;
	Long pkid;
	public String getAtturl() {
		return atturl;
	}
	public void setAtturl(String atturl) {
		this.atturl = atturl;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	public Long getPkid() {
		return pkid;
	}
	public void setPkid(Long pkid) {
		this.pkid = pkid;
	}
}
