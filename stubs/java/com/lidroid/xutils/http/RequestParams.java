// Stand-in for xUtils 2's RequestParams: query-string parameters, appended URL-encoded (UTF-8) to the
// request URL by HttpUtils.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryStringParams = new ArrayList<String[]>();

	public RequestParams() {
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	/** 拼成 a=1&b=2 形式 */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] nv : queryStringParams) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(nv[0], "UTF-8")).append("=");
				if (nv[1] != null) {
					sb.append(URLEncoder.encode(nv[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
