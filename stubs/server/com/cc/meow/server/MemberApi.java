// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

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
		// 关注 (type 1) 或取消 (type 2)：回答新的关注状态
		server.register("memberApi/saveFans.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject star = call.store.members.get(call.need("beunionid"));
				if (star == null || star == member) {
					throw new ApiException("会员不存在");
				}
				call.store.follow(member.getString("unionid"), star.getString("unionid"), call.getInt("type", 1) == 1);
				JSONObject data = new JSONObject();
				data.put("datastatus", call.store.fansStatus(member.getString("unionid"), star.getString("unionid")));
				return data;
			}
		});
		// 可约的喵：已设置资料的异性会员（按城市、昵称过滤；type 20 去掉约会里已有的人），分页
		server.register("memberApi/miao.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String city = call.get("city"), nickname = call.get("nickname"), trystid = call.get("trystid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : call.store.members.values()) {
					if (m == member || m.getIntValue("isnew") == 1 || m.getIntValue("sex") == member.getIntValue("sex")
							|| (m.getString("city") != null && city != null && !city.equals(m.getString("city")))
							|| (call.getInt("type", 10) == 10 && nickname != null && !m.getString("nickname").contains(nickname))
							|| (trystid != null && call.store.rel(trystid, m.getString("unionid")) != null)) {
						continue;
					}
					rows.add(daren(call.store, m, member.getString("unionid")));
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 排行榜：ordertype 11 女-好评，12 女-粉丝，21 男-消费，22 男-好评；从高到低，分页
		server.register("memberApi/top.api", new Api() {
			public Object answer(Call call) throws ApiException {
				final String viewer = call.member().getString("unionid");
				final int ordertype = call.getInt("ordertype", 0);
				if (ordertype != 11 && ordertype != 12 && ordertype != 21 && ordertype != 22) {
					throw new ApiException("排行类型错误");
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : call.store.members.values()) {
					if (m.getIntValue("isnew") == 0 && m.getIntValue("sex") == (ordertype < 20 ? 2 : 1)) {
						rows.add(daren(call.store, m, viewer));
					}
				}
				java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						String key = ordertype == 12 ? "fanscount" : ordertype == 21 ? "consumertotal" : "avgscore";
						int c = Double.compare(b.getDoubleValue(key), a.getDoubleValue(key));
						return c != 0 ? c : a.getString("unionid").compareTo(b.getString("unionid"));
					}
				});
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
	}

	/** a member in a list row (DaRenData_lift) as the viewer sees it */
	static JSONObject daren(Store store, JSONObject m, String viewer) {
		JSONObject row = new JSONObject();
		for (String name : new String[]{"unionid", "nickname", "imagehead", "iscertified", "fanscount", "sex", "levelcode"}) {
			row.put(name, m.get(name));
		}
		row.put("avgscore", m.containsKey("avgscore") ? m.getString("avgscore") : "0");
		row.put("consumertotal", m.getLongValue("consumertotal"));
		row.put("isfans", store.fansStatus(viewer, m.getString("unionid")) == 10 ? 0 : 1);
		return row;
	}

	/** the member as UserEntity reads it (without the stand-in's own bookkeeping) */
	static JSONObject user(JSONObject member) {
		JSONObject user = (JSONObject) member.clone();
		user.remove("memberset");
		user.remove("inviter");
		return user;
	}
}
