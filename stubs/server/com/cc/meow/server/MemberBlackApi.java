// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * memberBlackApi of the backend stand-in: the member's blacklist (Store.blacks) and the members
 * that may be put on it.
 */
class MemberBlackApi {

	static void register(BackendServer server) {
		// 我的黑名单
		server.register("memberBlackApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String pair : call.store.blacks) {
					if (pair.startsWith(me + ">")) {
						rows.add(row(call.store.members.get(pair.substring(me.length() + 1))));
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 50);
			}
		});
		// 可拉黑的人：已设置资料的异性会员，不含已拉黑的
		server.register("memberBlackApi/girlBlackList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String me = member.getString("unionid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : call.store.members.values()) {
					if (m.getIntValue("isnew") == 0 && m.getIntValue("sex") != member.getIntValue("sex")
							&& !call.store.blacks.contains(me + ">" + m.getString("unionid"))) {
						rows.add(row(m));
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 50);
			}
		});
		// type 1 拉黑，2 解除
		server.register("memberBlackApi/update.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				String black = call.need("blackunionid");
				if (!call.store.members.containsKey(black) || black.equals(me)) {
					throw new ApiException("会员不存在");
				}
				int type = call.getInt("type", 0);
				if (type == 1) {
					call.store.blacks.add(me + ">" + black);
				} else if (type == 2) {
					call.store.blacks.remove(me + ">" + black);
				} else {
					throw new ApiException("操作类型无效");
				}
				return null;
			}
		});
	}

	/** a row as BlackListEntity reads it */
	private static JSONObject row(JSONObject m) {
		JSONObject row = new JSONObject();
		row.put("unionid", m.getString("unionid"));
		row.put("imagehead", m.getString("imagehead"));
		row.put("nickname", m.getString("nickname"));
		return row;
	}
}
