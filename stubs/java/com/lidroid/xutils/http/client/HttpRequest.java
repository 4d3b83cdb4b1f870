// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used (GET, POST).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
