// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.cc.meow.utils.DictUtil;

/**
 * evaluateApi of the backend stand-in: the ratings after a date (the man rates each woman who came,
 * each of them rates him), their pictures, and reading them.
 */
class EvaluateApi {

	static void register(BackendServer server) {
		// 评价：只能在关系为待评价（40）时评价对方一次；被评价的会员的平均分随之改变，并收到消息；
		// 双方都评价过，关系成为已完成（50），约会里没有待评价的关系时约会成为已完成
		server.register("evaluateApi/add.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String me = member.getString("unionid");
				JSONObject t = call.store.tryst(call.need("trystid"));
				String tunionid = call.need("tunionid");
				if (t == null) {
					throw new ApiException("约会不存在");
				}
				String man = t.getString("unionid");
				JSONObject rel = call.store.rel(t.getString("pkid"), me.equals(man) ? tunionid : me);
				if (rel == null || (!me.equals(man) && !tunionid.equals(man)) || rel.getIntValue("status") != 40) {
					throw new ApiException("该约会现在不能评价");
				}
				if (call.store.evaluate(t.getString("pkid"), me, tunionid) != null) {
					throw new ApiException("已经评价过了");
				}
				JSONObject e = new JSONObject();
				for (String cond : new String[]{"cond1", "cond2", "cond3"}) {
					int value = call.getInt(cond, 0);
					if (value < 1 || value > 5) {
						throw new ApiException("请为每一项打分");
					}
					e.put(cond, value);
				}
				e.put("pkid", call.store.nextId());
				e.put("trystid", t.getString("pkid"));
				e.put("unionid", me);
				e.put("tunionid", tunionid);
				e.put("lableids", call.get("lableids") == null ? "" : call.get("lableids"));
				e.put("isanonymity", call.getInt("isanonymity", 0) == 1 ? 1 : 0);
				e.put("createtime", Store.now());
				e.put("imagelist", new JSONArray());
				call.store.evaluates.add(e);

				JSONObject rated = call.store.members.get(tunionid);
				double[] sums = new double[4];
				int n = 0;
				for (JSONObject x : call.store.evaluates) {
					if (x.getString("tunionid").equals(tunionid)) {
						sums[0] += Store.score(x);
						for (int i = 1; i <= 3; i++) {
							sums[i] += x.getIntValue("cond" + i);
						}
						n++;
					}
				}
				rated.put("avgscore", Math.round(sums[0] * 10 / n) / 10.0);
				for (int i = 1; i <= 3; i++) {
					rated.put("avgcond" + i, Math.round(sums[i] * 10 / n) / 10.0);
				}
				// 被评价的标签及次数，会员资料里的 evaluatelable
				java.util.Map<String, JSONObject> counts = new java.util.LinkedHashMap<String, JSONObject>();
				for (JSONObject x : call.store.evaluates) {
					for (String id : x.getString("tunionid").equals(tunionid) ? x.getString("lableids").split(",") : new String[0]) {
						for (JSONObject row : call.store.dictRows("ping_jia_biao_qian")) {
							if (row.getString("storevalue").equals(id)) {
								if (!counts.containsKey(id)) {
									JSONObject tag = new JSONObject();
									tag.put("lableid", Long.parseLong(id));
									tag.put("lablename", row.getString("showvalue"));
									counts.put(id, tag);
								}
								counts.get(id).put("lablecount", counts.get(id).getIntValue("lablecount") + 1);
							}
						}
					}
				}
				rated.put("evaluatelable", new JSONArray(new java.util.ArrayList<Object>(counts.values())));
				call.store.message(tunionid, DictUtil.MESSAGE_TYPE.YUE_HUI, (e.getIntValue("isanonymity") == 1 ? "有人匿名" : member.getString("nickname"))
						+ " 评价了你们在 " + t.getString("restaurantname") + " 的约会");

				String girl = rel.getString("unionid");
				if (call.store.evaluate(t.getString("pkid"), girl, man) != null && call.store.evaluate(t.getString("pkid"), man, girl) != null) {
					rel.put("status", 50);
					boolean left = false;
					for (JSONObject r : call.store.rels) {
						left |= r.getString("trystid").equals(t.getString("pkid")) && r.getIntValue("status") == 40;
					}
					if (!left && t.getIntValue("status") == DictUtil.TRYST_STATUS.DAI_PING_JIA.getValue()) {
						t.put("status", DictUtil.TRYST_STATUS.YI_WAN_CHENG.getValue());
					}
				}
				JSONObject data = new JSONObject();
				data.put("pkid", e.getString("pkid"));
				return data;
			}
		});
		// 评价的照片：评价人自己的评价，最多 9 张
		server.register("evaluateApi/uploadEvaluateImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject e = null;
				for (JSONObject x : call.store.evaluates) {
					if (x.getString("pkid").equals(call.need("evaluateid")) && x.getString("unionid").equals(member.getString("unionid"))) {
						e = x;
					}
				}
				if (e == null) {
					throw new ApiException("评价不存在");
				}
				if (e.getJSONArray("imagelist").size() >= 9) {
					throw new ApiException("最多上传9张照片");
				}
				JSONObject image = call.saveImage("evaluate");
				e.getJSONArray("imagelist").add(image);
				return image;
			}
		});
		// 约会的评价：type 10 我给别人的，20 别人给我的（匿名的不给出评价人）
		server.register("evaluateApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String me = member.getString("unionid");
				JSONObject t = call.store.tryst(call.need("trystid"));
				if (t == null || (!me.equals(t.getString("unionid")) && call.store.rel(t.getString("pkid"), me) == null)) {
					throw new ApiException("约会不存在");
				}
				boolean mine = call.getInt("type", 10) == 10;
				JSONArray list = new JSONArray();
				for (JSONObject e : call.store.evaluates) {
					if (e.getString("trystid").equals(t.getString("pkid")) && e.getString(mine ? "unionid" : "tunionid").equals(me)) {
						JSONObject other = call.store.members.get(e.getString(mine ? "tunionid" : "unionid"));
						boolean hidden = !mine && e.getIntValue("isanonymity") == 1;
						JSONObject row = new JSONObject();
						row.put("unionid", hidden ? "" : other.getString("unionid"));
						row.put("nickname", hidden ? "匿名" : other.getString("nickname"));
						row.put("imagehead", hidden ? "" : other.getString("imagehead"));
						row.put("lablevalue", lables(call.store, e));
						for (String cond : new String[]{"cond1", "cond2", "cond3", "imagelist"}) {
							row.put(cond, e.get(cond));
						}
						list.add(row);
					}
				}
				int respond = 0;
				for (JSONObject r : call.store.rels) {
					if (r.getString("trystid").equals(t.getString("pkid")) && r.getIntValue("status") >= 30) {
						respond++;
					}
				}
				JSONObject info = new JSONObject();
				for (String name : new String[]{"mealtime", "status", "address", "virtcash", "personcount", "sdesc", "endtime"}) {
					info.put(name, t.getString(name));
				}
				info.put("respondcount", String.valueOf(respond));
				info.put("sumvirtcash", String.valueOf(t.getIntValue("virtcash") * respond));
				JSONObject data = new JSONObject();
				data.put("trystinfo", info);
				data.put("evaluatelist", list);
				return data;
			}
		});
	}

	/** a rating's tags as the dictionary shows them, comma-joined */
	static String lables(Store store, JSONObject e) {
		StringBuilder text = new StringBuilder();
		for (String id : e.getString("lableids").split(",")) {
			for (int i = 0; i < store.dict.size(); i++) {
				JSONObject row = store.dict.getJSONObject(i);
				if ("ping_jia_biao_qian".equals(row.getString("code")) && row.getString("storevalue").equals(id)) {
					text.append(text.length() > 0 ? "," : "").append(row.getString("showvalue"));
				}
			}
		}
		return text.toString();
	}
}
