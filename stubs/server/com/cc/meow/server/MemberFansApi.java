// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * memberFansApi of the backend stand-in: the member's fans and follows.
 */
class MemberFansApi {

	static void register(BackendServer server) {
		// type 1 关注我的人，type 2 我关注的人；isconcern 1 为互相关注，分页
		server.register("memberFansApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				boolean fans = call.getInt("type", 1) == 1;
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String pair : call.store.follows) {
					String[] fs = pair.split(">");
					String other = fans ? fs[0] : fs[1];
					JSONObject m = call.store.members.get(other);
					if ((fans ? fs[1] : fs[0]).equals(me) && m != null) {
						JSONObject row = new JSONObject();
						for (String name : new String[]{"unionid", "nickname", "imagehead"}) {
							row.put(name, m.getString(name));
						}
						row.put("isconcern", call.store.fansStatus(me, other) == 30 ? 1 : 0);
						rows.add(row);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
	}
}
