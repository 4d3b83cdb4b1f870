// Stand-in for xUtils 2's ResponseStream: the body of a synchronous request (HttpUtils.sendSync).
package com.lidroid.xutils.http;

import java.io.IOException;

public class ResponseStream {

	private final byte[] body;
	private final String charset;

	public ResponseStream(byte[] body, String charset) {
		this.body = body;
		this.charset = charset;
	}

	public String readString() throws IOException {
		return new String(body, charset);
	}
}
