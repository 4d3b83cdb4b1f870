// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.cc.meow.utils.DictUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * homePageApi of the backend stand-in: the home tab's pages (open dates of a city, completed dates,
 * welfare items) and the welfare button.
 */
class HomePageApi {

	static void register(BackendServer server) {
		// 邀约中的约会（按城市）：男会员看到约会里的喵，其他人看到约会本身
		server.register("homePageApi/trystForYyz.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				List<String> girls = new ArrayList<String>();
				for (JSONObject t : trysts(call, DictUtil.TRYST_STATUS.YAO_YUE_ZHONG.getValue())) {
					JSONObject man = call.store.members.get(t.getString("unionid"));
					if (member.getIntValue("sex") != 1) {
						JSONObject row = person(man, "");
						for (String name : new String[]{"imageurl", "sdesc", "mealtime", "address", "restaurantname", "virtcash", "personcount"}) {
							row.put(name, t.get(name));
						}
						row.put("fansstatus", String.valueOf(call.store.fansStatus(member.getString("unionid"), man.getString("unionid"))));
						rows.add(row);
						continue;
					}
					for (JSONObject r : call.store.rels) {
						if (r.getString("trystid").equals(t.getString("pkid")) && !girls.contains(r.getString("unionid"))) {
							girls.add(r.getString("unionid"));
							JSONObject girl = call.store.members.get(r.getString("unionid"));
							JSONObject row = person(girl, "");
							for (String name : new String[]{"avgcond1", "avgcond2", "avgcond3"}) {
								row.put(name, Math.round(girl.getDoubleValue(name)));
							}
							rows.add(row);
						}
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 已完成的约会（按城市）：男方与约会里的第一位喵，男方、喵们在这次约会里得到的平均分
		server.register("homePageApi/trystForYwc.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : trysts(call, DictUtil.TRYST_STATUS.YI_WAN_CHENG.getValue())) {
					JSONObject row = new JSONObject();
					row.put("trystid", t.getString("pkid"));
					for (String name : new String[]{"imageurl", "address", "mealtime", "restaurantname", "virtcash"}) {
						row.put(name, t.get(name));
					}
					JSONObject man = call.store.members.get(t.getString("unionid"));
					row.put("fnickname", man.getString("nickname"));
					row.put("fimagehead", man.getString("imagehead"));
					double fscore = 0, tscore = 0;
					int fcount = 0, tcount = 0;
					for (JSONObject e : call.store.evaluates) {
						if (e.getString("trystid").equals(t.getString("pkid"))) {
							if (e.getString("tunionid").equals(man.getString("unionid"))) {
								fscore += Store.score(e);
								fcount++;
							} else {
								tscore += Store.score(e);
								tcount++;
							}
						}
					}
					for (JSONObject r : call.store.rels) {
						if (r.getString("trystid").equals(t.getString("pkid")) && !row.containsKey("tnickname")) {
							JSONObject girl = call.store.members.get(r.getString("unionid"));
							row.put("tnickname", girl.getString("nickname"));
							row.put("timagehead", girl.getString("imagehead"));
						}
					}
					row.put("fscore", fcount == 0 ? 0 : Math.round(fscore * 10 / fcount) / 10.0);
					row.put("tscore", tcount == 0 ? 0 : Math.round(tscore * 10 / tcount) / 10.0);
					rows.add(row);
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 已完成约会的详情：男方、约会、每位喵的互评（匿名的评价不给出头像、昵称、照片由 app 隐藏）
		server.register("homePageApi/trystForYwcInfo.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				JSONObject t = call.store.tryst(call.need("trystid"));
				if (t == null) {
					throw new ApiException("约会不存在");
				}
				String manid = t.getString("unionid");
				JSONObject info = person(call.store.members.get(manid), "0");
				for (String name : new String[]{"mealtime", "restaurantname", "virtcash", "personcount", "sdesc", "address"}) {
					info.put(name, t.getString(name));
				}
				JSONArray list = new JSONArray();
				for (JSONObject r : call.store.rels) {
					JSONObject hers = call.store.evaluate(t.getString("pkid"), r.getString("unionid"), manid);
					JSONObject his = call.store.evaluate(t.getString("pkid"), manid, r.getString("unionid"));
					if (!r.getString("trystid").equals(t.getString("pkid")) || (hers == null && his == null)) {
						continue;
					}
					if (his != null && his.getIntValue("isanonymity") == 1) {
						info.put("isanonymity", "1");
					}
					JSONObject row = person(call.store.members.get(r.getString("unionid")), hers == null ? "0" : hers.getString("isanonymity"));
					row.put("pkid", hers == null ? his.getString("pkid") : hers.getString("pkid"));
					row.put("manscore", hers == null ? "0" : String.valueOf(Store.score(hers)));
					row.put("grilscore", his == null ? "0" : String.valueOf(Store.score(his)));
					row.put("manlable", hers == null ? "" : EvaluateApi.lables(call.store, hers));
					row.put("girllable", his == null ? "" : EvaluateApi.lables(call.store, his));
					row.put("imagelist", hers == null ? new JSONArray() : hers.getJSONArray("imagelist"));
					list.add(row);
				}
				info.put("evaluatelist", list);
				return info;
			}
		});
		// 福利：已领过的按钮不可用（status -1）；按钮请求 getWelfare.api
		server.register("homePageApi/welfareList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject w : call.store.welfares) {
					JSONObject row = (JSONObject) w.clone();
					row.put("imgurl", "");
					row.put("imgevent", call.store.base + "catapp/app/menu/welfare.html?pkid=" + w.getString("pkid"));
					row.put("btnevent", "homePageApi/getWelfare.api?welfareid=" + w.getString("pkid"));
					row.put("status", call.store.welfareTaken.contains(member.getString("unionid") + ":" + w.getString("pkid")) ? "-1" : "1");
					rows.add(row);
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 领取福利：记入喵粮（cashbalance），每人每项一次；有等级要求的要够等级
		server.register("homePageApi/getWelfare.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject welfare = null;
				for (JSONObject w : call.store.welfares) {
					if (w.getString("pkid").equals(call.need("welfareid"))) {
						welfare = w;
					}
				}
				if (welfare == null || welfare.getIntValue("virtcash") == 0) {
					throw new ApiException("没有可领取的福利");
				}
				if (welfare.getString("bak1").length() > 0 && member.getIntValue("levelcode") < welfare.getIntValue("bak1")) {
					throw new ApiException("等级不够，还不能领取");
				}
				if (!call.store.welfareTaken.add(member.getString("unionid") + ":" + welfare.getString("pkid"))) {
					throw new ApiException("已经领取过了");
				}
				member.put("cashbalance", member.getLongValue("cashbalance") + welfare.getIntValue("virtcash"));
				JSONObject data = new JSONObject();
				data.put("virtcash", welfare.getIntValue("virtcash"));
				return data;
			}
		});
		server.registerPage("menu/welfare.html", new Api() {
			public Object answer(Call call) throws ApiException {
				for (JSONObject w : call.store.welfares) {
					if (w.getString("pkid").equals(call.get("pkid"))) {
						return "<h3>" + w.getString("name") + "</h3><p>" + w.getString("sdesc").replace("^n", "<br>") + "</p>";
					}
				}
				return "<p>福利已结束</p>";
			}
		});
	}

	/** the dates of the request's city (cityname) in the status, newest first */
	private static List<JSONObject> trysts(Call call, int status) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : call.store.trysts) {
			if (t.getIntValue("status") == status && String.valueOf(call.get("cityname")).equals(t.getString("city"))
					&& call.store.members.containsKey(t.getString("unionid"))) {
				rows.add(0, t);
			}
		}
		return rows;
	}

	private static JSONObject person(JSONObject m, String isanonymity) {
		JSONObject row = new JSONObject();
		row.put("unionid", m.getString("unionid"));
		row.put("nickname", m.getString("nickname"));
		row.put("imagehead", m.getString("imagehead"));
		row.put("isanonymity", isanonymity);
		return row;
	}
}
