// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

/**
 * memberApi of the backend stand-in: the member's own data.
 */
class MemberApi {

	static void register(BackendServer server) {
		server.register("memberApi/memberInfoCore.api", new Api() {
			public Object answer(Call call) throws ApiException {
				return user(call.member());
			}
		});
	}

	/** the member as UserEntity reads it (without the stand-in's own bookkeeping) */
	static JSONObject user(JSONObject member) {
		JSONObject user = (JSONObject) member.clone();
		user.remove("memberset");
		user.remove("inviter");
		return user;
	}
}
