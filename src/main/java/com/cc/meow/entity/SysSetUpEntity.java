/*
 * Holds one setting as four strings: a code, a description, a stored value and a default value.
 * Nothing here falls back to defaultvalue when storevalue is null or empty, so callers must choose
 * between the two themselves.
 */
package com.cc.meow.entity;

public class SysSetUpEntity {
	private String code;
	private String sdesc;
	private String storevalue;
	private String defaultvalue;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getSdesc() {
		return sdesc;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public String getStorevalue() {
		return storevalue;
	}

	public void setStorevalue(String storevalue) {
		this.storevalue = storevalue;
	}

}
