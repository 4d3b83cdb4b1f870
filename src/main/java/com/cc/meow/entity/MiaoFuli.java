/*
 * Plain holder for one welfare card on the home page. It keeps the name and text, an image with a
 * page opened on tap, a type and a level, a button with its label, request address and status, and
 * an end time. Every field except etime is a string, so the -1 button marker in status must be
 * compared as text.
 */
package com.cc.meow.entity;

/**
 * 首页福利
 */
public class MiaoFuli {
	private String name;// 福利名称
	private String sdesc;// 说明，^n分行
	private String imgurl;// 图片
	private String imgevent;// 图片点击打开的网页
	private String code;// 福利类型
	private String bak1;// 等级
	private String btnname;// 按钮文字
	private String btnevent;// 按钮请求地址
	private String status;// -1 按钮不可用
	/**
	 * etime is in seconds, so multiply it by 1000 before passing it to APIs that take
	 * milliseconds, such as java.util.Date.
	 */
	private long etime;// 结束时间（秒）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSdesc() {
		return sdesc;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgevent() {
		return imgevent;
	}

	public void setImgevent(String imgevent) {
		this.imgevent = imgevent;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBak1() {
		return bak1;
	}

	public void setBak1(String bak1) {
		this.bak1 = bak1;
	}

	public String getBtnname() {
		return btnname;
	}

	public void setBtnname(String btnname) {
		this.btnname = btnname;
	}

	public String getBtnevent() {
		return btnevent;
	}

	public void setBtnevent(String btnevent) {
		this.btnevent = btnevent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}
}
