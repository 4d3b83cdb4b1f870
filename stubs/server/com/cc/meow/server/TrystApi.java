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
		// 可以投诉的约会：男方自己的、已有喵赴约的约会；喵赴约（关系 30 及以后）的约会，给出男方
		server.register("trystApi/complaintTrystList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
				for (JSONObject t : call.store.trysts) {
					boolean met = false;
					for (JSONObject r : call.store.rels) {
						met |= r.getString("trystid").equals(t.getString("pkid")) && r.getIntValue("status") >= 30
								&& (me.equals(t.getString("unionid")) || me.equals(r.getString("unionid")));
					}
					JSONObject man = call.store.members.get(t.getString("unionid"));
					if (met && man != null) {
						JSONObject row = new JSONObject();
						row.put("trystid", t.getString("pkid"));
						row.put("status", t.getIntValue("status"));
						row.put("restaurantname", t.getString("restaurantname"));
						row.put("mealtime", t.getString("mealtime"));
						for (String name : new String[]{"unionid", "imagehead", "nickname"}) {
							row.put(name, man.getString(name));
						}
						rows.add(0, row);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 投诉：对象是约会的另一方（男方投诉一位或几位赴约的喵，逗号分隔），写明原因；回答投诉的 pkid
		server.register("trystApi/addTrystComplaint.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				JSONObject t = call.store.tryst(call.need("trystid"));
				String sdesc = call.get("sdesc") == null ? "" : call.get("sdesc").trim();
				if (sdesc.length() == 0) {
					throw new ApiException("请输入投诉原因");
				}
				if (sdesc.length() > 1000) {
					throw new ApiException("投诉内容不能超过1000字");
				}
				String[] targets = call.need("tunionid").split(",");
				for (String target : targets) {
					JSONObject rel = t == null ? null : call.store.rel(t.getString("pkid"), me.equals(t.getString("unionid")) ? target : me);
					if (rel == null || rel.getIntValue("status") < 30 || (!me.equals(t.getString("unionid")) && !target.equals(t.getString("unionid")))) {
						throw new ApiException("不能投诉这次约会的这位会员");
					}
				}
				JSONObject c = new JSONObject();
				c.put("pkid", call.store.nextId());
				c.put("trystid", t.getString("pkid"));
				c.put("unionid", me);
				c.put("tunionid", call.get("tunionid"));
				c.put("sdesc", sdesc);
				c.put("status", DictUtil.TRYST_COMPLAINT_STATUS.WEI_CHU_LI.getValue());
				c.put("createtime", Store.now());
				c.put("imagelist", new com.alibaba.fastjson.JSONArray());
				call.store.complaints.add(c);
				JSONObject data = new JSONObject();
				data.put("pkid", c.getString("pkid"));
				return data;
			}
		});
		// 投诉的照片：投诉人自己的投诉
		server.register("trystApi/uploadComplaintImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String me = call.member().getString("unionid");
				for (JSONObject c : call.store.complaints) {
					if (c.getString("pkid").equals(call.need("complaintid")) && c.getString("unionid").equals(me)) {
						JSONObject image = new JSONObject();
						image.put("pkid", call.store.nextId());
						image.put("atturl", call.saveFile("complaint"));
						image.put("uploadtime", Store.now());
						c.getJSONArray("imagelist").add(image);
						return image;
					}
				}
				throw new ApiException("投诉不存在");
			}
		});
	}
}
