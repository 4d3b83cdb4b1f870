// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.cc.meow.utils.DictUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * lableApi of the backend stand-in: the member's own tags.
 */
class LableApi {

	static void register(BackendServer server) {
		// 设置一类标签：lableids 为所选字典项的 storevalue（逗号分隔，空为清除）
		server.register("lableApi/add.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				if (!member.getString("unionid").equals(call.get("fkid"))) {
					throw new ApiException("只能设置自己的标签");
				}
				int type = call.getInt("type", 0);
				List<JSONObject> rows = null;
				for (DictUtil.LABLE_TYPE t : DictUtil.LABLE_TYPE.values()) {
					if (t.getValue() == type) {
						rows = call.store.dictRows(Store.lableCode(t));
					}
				}
				if (rows == null) {
					throw new ApiException("标签类型错误");
				}
				List<String> chosen = new ArrayList<String>();
				String ids = call.get("lableids");
				for (String id : ids == null || ids.length() == 0 ? new String[0] : ids.split(",")) {
					boolean known = false;
					for (JSONObject row : rows) {
						known |= row.getString("storevalue").equals(id);
					}
					if (!known) {
						throw new ApiException("标签不存在");
					}
					chosen.add(id);
				}
				call.store.lables.put(member.getString("unionid") + "/" + type, chosen);
				return null;
			}
		});
	}
}
