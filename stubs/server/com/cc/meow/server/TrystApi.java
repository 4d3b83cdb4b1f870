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
				JSONObject t = call.store.tryst(trystid);
				if (t == null) {
					throw new ApiException("约会不存在");
				}
				int type = call.getInt("type", 10);
				java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
				for (JSONObject r : call.store.rels) {
					JSONObject m = call.store.members.get(r.getString("unionid"));
					if (r.getString("trystid").equals(trystid) && r.getIntValue("status") == type && m != null) {
						JSONObject row = new JSONObject();
						for (String name : new String[]{"unionid", "imagehead", "nickname", "apptphone"}) {
							row.put(name, m.getString(name));
						}
						// 行的状态按约会状态（TRYST_STATUS）给出，约会详情的列表这样显示
						row.put("status", t.getIntValue("status"));
						row.put("cancelreason", r.containsKey("cancelreason") ? r.getString("cancelreason") : "");
						rows.add(row);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 20);
			}
		});
		// 追加：自己的邀约中的约会，再邀请几位喵（关系：已邀请，记下追加的人均喵粮），并通知她们
		server.register("trystApi/additional.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = call.store.tryst(call.need("trystid"));
				if (t == null || !t.getString("unionid").equals(member.getString("unionid"))) {
					throw new ApiException("约会不存在");
				}
				if (t.getIntValue("status") != DictUtil.TRYST_STATUS.YAO_YUE_ZHONG.getValue()) {
					throw new ApiException("约会已不在邀约中，不能追加");
				}
				String ids = call.get("fmemberunionid");
				if (ids == null || ids.length() == 0) {
					throw new ApiException("请选择要追加的喵");
				}
				String virtcash = call.need("virtcash");
				for (String unionid : ids.split(",")) {
					if (call.store.members.containsKey(unionid) && call.store.rel(t.getString("pkid"), unionid) == null) {
						call.store.addRel(t.getString("pkid"), unionid, 10).put("virtcash", virtcash);
						call.store.message(unionid, DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 邀请你赴约 " + t.getString("restaurantname"));
					}
				}
				return null;
			}
		});
	}
}
