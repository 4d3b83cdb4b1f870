/*
 * Plain holder for one dictionary row, with getters and setters for every column; for cities, the
 * bak fields carry the extra meaning. Identity is pkid alone, so equals and hashCode let rows
 * loaded by different queries match in sets, maps and list lookups.
 */
package com.cc.meow.entity;

/**
 * 基础数据（字典），同步后存入本地数据库，主键pkid
 */
public class BasicsDataEntity {
	private Long pkid;// 主键
	private String code;// 字典编码
	private String showvalue;// 显示值
	private String storevalue;// 存储值
	private String parentid;// 上级编码
	private String bak1;// 城市：1 开通
	private String bak2;// 城市：1 热门
	private String bak3;// 城市：拼音
	private int status;// 0 删除

	public Long getPkid() {
		return pkid;
	}

	public void setPkid(Long pkid) {
		this.pkid = pkid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShowvalue() {
		return showvalue;
	}

	public void setShowvalue(String showvalue) {
		this.showvalue = showvalue;
	}

	public String getStorevalue() {
		return storevalue;
	}

	public void setStorevalue(String storevalue) {
		this.storevalue = storevalue;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getBak1() {
		return bak1;
	}

	public void setBak1(String bak1) {
		this.bak1 = bak1;
	}

	public String getBak2() {
		return bak2;
	}

	public void setBak2(String bak2) {
		this.bak2 = bak2;
	}

	public String getBak3() {
		return bak3;
	}

	public void setBak3(String bak3) {
		this.bak3 = bak3;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 按pkid比较，不同查询得到的同一条数据相等
	 */
	@Override
	public boolean equals(Object o) {
		// Two entities are equal when both pkid values are set and equal, and all other fields are
		// ignored. For example, two copies with pkid 5 but different showvalue are equal.
		return o instanceof BasicsDataEntity && pkid != null && pkid.equals(((BasicsDataEntity) o).pkid);
	}

	@Override
	public int hashCode() {
		// A missing pkid hashes to 0, and equal entities share a pkid, so they always share a
		// hash.
		return pkid == null ? 0 : pkid.hashCode();
	}
}
