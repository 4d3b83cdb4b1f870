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
		// 可约的喵：已设置资料的异性会员（按城市、昵称、她选的饭点和商圈标签过滤；type 20 去掉约会里已有的人），分页
		server.register("memberApi/miao.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String city = call.get("city"), nickname = call.get("nickname"), trystid = call.get("trystid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : call.store.members.values()) {
					if (m == member || m.getIntValue("isnew") == 1 || m.getIntValue("sex") == member.getIntValue("sex")
							|| (m.getString("city") != null && city != null && !city.equals(m.getString("city")))
							|| (call.getInt("type", 10) == 10 && nickname != null && !m.getString("nickname").contains(nickname))
							|| (trystid != null && call.store.rel(trystid, m.getString("unionid")) != null)
							|| !hasLable(call.store, m, DictUtil.LABLE_TYPE.FAN_DIAN, call.get("eatlable"))
							|| !hasLable(call.store, m, DictUtil.LABLE_TYPE.SHANG_QUAN, call.get("districtlable"))) {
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
		// 会员资料：memberinfo（含看的人对他的关注状态），每类会员标签里他选的，评价标签，相册的前 7 张
		server.register("memberApi/memberInfo.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String viewer = call.member().getString("unionid");
				JSONObject m = call.store.members.get(call.need("beunionid"));
				if (m == null) {
					throw new ApiException("会员不存在");
				}
				JSONObject info = new JSONObject();
				for (String name : new String[]{"unionid", "imagehead", "nickname", "sex", "levelcode", "levelname", "iscertified", "concerncount", "fanscount"}) {
					info.put(name, m.get(name));
				}
				info.put("imagecover", m.containsKey("imagecover") ? m.getString("imagecover") : "");
				info.put("isneartryst", m.getIntValue("isneartryst"));
				for (String name : new String[]{"avgscore", "avgcond1", "avgcond2", "avgcond3"}) {
					info.put(name, m.getDoubleValue(name));
				}
				info.put("fansstatus", call.store.fansStatus(viewer, m.getString("unionid")));
				JSONObject data = new JSONObject();
				data.put("memberinfo", info);
				data.put("memberlable", memberLables(call.store, m));
				data.put("evaluatelable", m.containsKey("evaluatelable") ? m.getJSONArray("evaluatelable") : new JSONArray());
				List<JSONObject> images = call.store.images(m.getString("unionid"));
				data.put("imagelist", images.isEmpty() ? "" : new JSONArray(new ArrayList<Object>(images.subList(0, Math.min(7, images.size())))));
				return data;
			}
		});
		// 相册，新的在前，分页
		server.register("memberApi/memberImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				return BackendServer.page(call.store.images(call.need("beunionid")), call.getInt("pagenum", 1), 12);
			}
		});
		// 上传图片：type 10 头像，20 封面，30 相册照片；回答图片地址
		server.register("memberApi/uploadImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				int type = call.getInt("type", 0);
				if (type != 10 && type != 20 && type != 30) {
					throw new ApiException("图片类型错误");
				}
				String url = call.saveFile("member");
				if (type == 30) {
					call.store.addImage(member.getString("unionid"), url);
				} else {
					member.put(type == 10 ? "imagehead" : "imagecover", url);
				}
				return url;
			}
		});
		// 删除自己相册里的一张照片
		server.register("memberApi/deleteImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				String imageid = call.need("imageid");
				for (JSONObject image : call.store.images) {
					if (image.getString("pkid").equals(imageid) && image.getString("unionid").equals(unionid)) {
						call.store.images.remove(image);
						return null;
					}
				}
				throw new ApiException("照片不存在");
			}
		});
		// 会员等级页：会员当前的等级
		server.registerPage("menu/memberLevel.html", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				StringBuilder html = new StringBuilder("<h3>会员等级</h3><p>")
						.append(member.getString("nickname")).append("：LV").append(member.getString("levelcode"))
						.append(" ").append(member.getString("levelname")).append("</p>");
				return html;
			}
		});
	}

	/** the member-tag types (DictUtil.LABLE_TYPE with rows in the dictionary that the member's sex may choose, rating and date tags aside), each with the member's chosen tags */
	static JSONArray memberLables(Store store, JSONObject m) {
		String unionid = m.getString("unionid");
		JSONArray types = new JSONArray();
		for (DictUtil.LABLE_TYPE t : DictUtil.LABLE_TYPE.values()) {
			List<JSONObject> rows = store.dictRows(Store.lableCode(t));
			// 商圈以外：男性选 200 以下的，其他 200 及以上的（TagsListDataLayout 的规则）
			boolean choosable = false;
			for (JSONObject row : rows) {
				choosable |= t == DictUtil.LABLE_TYPE.SHANG_QUAN || (m.getIntValue("sex") == 1) == (row.getIntValue("storevalue") < 200);
			}
			if (t == DictUtil.LABLE_TYPE.PING_JIA || t == DictUtil.LABLE_TYPE.YUE_HUI || !choosable) {
				continue;
			}
			List<String> chosen = store.lables.get(unionid + "/" + t.getValue());
			JSONArray lables = new JSONArray();
			for (JSONObject row : rows) {
				if (chosen != null && chosen.contains(row.getString("storevalue"))) {
					JSONObject lable = new JSONObject();
					lable.put("lableid", row.getLongValue("pkid"));
					lable.put("showvalue", row.getString("showvalue"));
					lable.put("storevalue", row.getString("storevalue"));
					lables.add(lable);
				}
			}
			JSONObject type = new JSONObject();
			type.put("name", t.getDesc());
			type.put("code", Store.lableCode(t));
			type.put("type", t.getValue());
			type.put("lables", lables);
			types.add(type);
		}
		return types;
	}

	/** whether the member chose the tag of the type; true when no tag is asked for */
	static boolean hasLable(Store store, JSONObject m, DictUtil.LABLE_TYPE type, String storevalue) {
		List<String> chosen = store.lables.get(m.getString("unionid") + "/" + type.getValue());
		return storevalue == null || chosen != null && chosen.contains(storevalue);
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
