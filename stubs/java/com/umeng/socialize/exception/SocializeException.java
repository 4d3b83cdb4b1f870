// Stand-in for Umeng social: an authorisation error; no real service.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private final int errorCode;

	public SocializeException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
