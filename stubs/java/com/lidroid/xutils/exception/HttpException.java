// Stand-in for xUtils 2's HttpException: a failed request (IO error, or HTTP status with its code).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** HTTP 状态码，IO 错误时为 0 */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
