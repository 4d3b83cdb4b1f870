// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * questionApi of the backend stand-in: the questions a member received (Store.questions).
 */
class QuestionApi {

	static void register(BackendServer server) {
		// 收到的提问：trystid 为 -1 时全部，否则只取该约会的；带提问人的昵称和头像
		server.register("questionApi/askQuestionList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				String trystid = call.get("trystid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject q : call.store.questions) {
					if (!me.equals(q.getString("tunionid")) || !("-1".equals(trystid) || trystid == null || trystid.equals(q.getString("trystid")))) {
						continue;
					}
					JSONObject row = (JSONObject) q.clone();
					JSONObject asker = call.store.members.get(q.getString("unionid"));
					row.put("nickname", asker == null ? "" : asker.getString("nickname"));
					row.put("imagehead", asker == null ? "" : asker.getString("imagehead"));
					rows.add(row);
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
	}
}
