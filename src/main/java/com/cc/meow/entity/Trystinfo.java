/*
 * Holds one record's details entirely as Strings, including amounts, counts and times. Any numeric
 * or date use needs parsing by the caller, and parsing null or non-numeric text throws. Each
 * accessor reads or assigns one field with no checks.
 */
package com.cc.meow.entity;

public class Trystinfo {
	private String mealtime;// 吃喝时间类型
	/**
	 * Status is text here, while MyYueEntity keeps its status as an int, so converting between
	 * them needs parsing.
	 */
	private String status;// 状态
	private String address;// 地点
	/**
	 * Nothing ties sumvirtcash to virtcash or personcount; each is set independently.
	 */
	private String sumvirtcash;// 总支付额度
	private String virtcash;// 额度
	private String personcount;// 用餐人数
	private String sdesc;// 吃喝话题
	/**
	 * Raw text with no format check or parsing.
	 */
	private String endtime;// 竞聘截止时间
	private String respondcount;// 竞聘人数
	
	

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSdesc() {
		return sdesc;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public String getRespondcount() {
		return respondcount;
	}

	public void setRespondcount(String respondcount) {
		this.respondcount = respondcount;
	}

	public String getMealtime() {
		return mealtime;
	}

	public void setMealtime(String mealtime) {
		this.mealtime = mealtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSumvirtcash() {
		return sumvirtcash;
	}

	public void setSumvirtcash(String sumvirtcash) {
		this.sumvirtcash = sumvirtcash;
	}

	public String getVirtcash() {
		return virtcash;
	}

	public void setVirtcash(String virtcash) {
		this.virtcash = virtcash;
	}

	public String getPersoncount() {
		return personcount;
	}

	public void setPersoncount(String personcount) {
		this.personcount = personcount;
	}

}
