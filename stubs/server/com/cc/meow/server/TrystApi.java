// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.cc.meow.utils.DictUtil;

/**
 * trystApi of the backend stand-in: dates and their relations to the invited women.
 */
class TrystApi {

	static void register(BackendServer server) {
		// 发约：记下约会（邀约中），每位受邀的喵一条关系（已邀请），并通知她们
		server.register("trystApi/add.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String[] invited = call.need("tmemberunionid").split(",");
				JSONObject t = new JSONObject();
				for (String name : new String[]{"mealtime", "mealtimelable", "district", "personcount", "personcountmin",
						"virtcash", "endtime", "address", "sdesc", "imageurl", "restaurantname", "city", "longitude", "latitude"}) {
					t.put(name, call.get(name));
				}
				call.need("restaurantname");
				t.put("pkid", call.store.nextId());
				t.put("unionid", member.getString("unionid"));
				t.put("status", DictUtil.TRYST_STATUS.YAO_YUE_ZHONG.getValue());
				t.put("createtime", Store.now());
				t.put("cancelreason", "");
				call.store.trysts.add(t);
				for (String unionid : invited) {
					if (call.store.members.containsKey(unionid)) {
						call.store.addRel(t.getString("pkid"), unionid, 10);
						call.store.message(unionid, DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 邀请你赴约 " + t.getString("restaurantname"));
					}
				}
				return null;
			}
		});
		// 约会里的喵：type 即关系状态（10 已邀请，20 已报名，30 已赴约，40 待评价，50 已完成），分页
		server.register("trystApi/trystRelList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				String trystid = call.need("trystid");
				int type = call.getInt("type", 10);
				java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
				for (JSONObject r : call.store.rels) {
					JSONObject m = call.store.members.get(r.getString("unionid"));
					if (r.getString("trystid").equals(trystid) && r.getIntValue("status") == type && m != null) {
						JSONObject row = new JSONObject();
						for (String name : new String[]{"unionid", "imagehead", "nickname", "apptphone"}) {
							row.put(name, m.getString(name));
						}
						row.put("status", r.getIntValue("status"));
						row.put("cancelreason", r.containsKey("cancelreason") ? r.getString("cancelreason") : "");
						rows.add(row);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 20);
			}
		});
	}
}
