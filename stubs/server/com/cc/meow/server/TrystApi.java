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
				// 男士的二维码发约时就做好，签到后才能扫
				JSONObject code = new JSONObject();
				code.put("trystid", t.getString("pkid"));
				code.put("code", Long.toHexString(Double.doubleToLongBits(Math.random())));
				t.put("qrcode", code.toJSONString());
				t.put("qrcodeurl", call.store.saveFile("qrcode", qrImage(t.getString("qrcode"))));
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
		// 约会里的喵：type 即关系状态（10 已邀请，20 已报名，30 已赴约，40 待评价，50 已完成），分页；
		// 30 答出赴约的所有喵，她们的关系后来到了 40、50 的也在内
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
					if (r.getString("trystid").equals(trystid) && (r.getIntValue("status") == type || type == 30 && r.getIntValue("status") > 30) && m != null) {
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
		// 我的约：男士是他发的约会，女士是她赴约的约会（状态按她自己的进度，可按 status 筛选），都不含已删除的；新的在前
		server.register("trystApi/myList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String me = member.getString("unionid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = call.store.trysts.size() - 1; i >= 0; i--) {
					JSONObject t = call.store.moveOn(call.store.trysts.get(i));
					String pkid = t.getString("pkid");
					if (member.getIntValue("sex") == 1) {
						if (me.equals(t.getString("unionid")) && !"1".equals(t.getString("filed"))) {
							List<JSONObject> girls = call.store.responded(pkid);
							JSONObject row = row(call.store, t, girls.isEmpty() ? null : call.store.members.get(girls.get(0).getString("unionid")));
							row.put("qrcodeurl", t.getString("qrcodeurl"));
							rows.add(row);
						}
						continue;
					}
					JSONObject r = call.store.rel(pkid, me);
					if (r != null && r.getIntValue("status") >= 30 && !"1".equals(r.getString("filed"))) {
						JSONObject row = row(call.store, t, call.store.members.get(t.getString("unionid")));
						row.put("status", herStatus(t, r));
						if (r.getString("cancelreason") != null && r.getString("cancelreason").length() > 0) {
							row.put("cancelreason", r.getString("cancelreason"));
						}
						if (inStatus(call.get("status"), row.getIntValue("status"))) {
							rows.add(row);
						}
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 约我：邀约中、她还没赴约的男士的约会；invitationrule 10 邀请我的，20 已青睐，30 可青睐；
		// orderrule 30 时间，10 喵粮，20 评分；置底的排在最后
		server.register("trystApi/beMyList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String me = member.getString("unionid"), rule = call.get("invitationrule"), order = call.get("orderrule");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = call.store.trysts.size() - 1; i >= 0; i--) {
					JSONObject t = call.store.moveOn(call.store.trysts.get(i));
					JSONObject man = call.store.members.get(t.getString("unionid"));
					JSONObject r = call.store.rel(t.getString("pkid"), me);
					int rs = r == null ? 0 : r.getIntValue("status");
					if (t.getIntValue("status") != 110 || man == null || man.getIntValue("sex") == member.getIntValue("sex") || rs >= 30
							|| (member.getString("city") != null && t.getString("city") != null && !t.getString("city").equals(member.getString("city")))
							|| ("10".equals(rule) && rs != 10) || ("20".equals(rule) && rs != 20) || ("30".equals(rule) && rs != 0)) {
						continue;
					}
					JSONObject row = row(call.store, t, man);
					row.put("ispoke", rs == 10 ? "0" : rs == 20 ? "1" : "2");
					row.put("isbottom", call.store.bottoms.contains(t.getString("pkid") + ">" + me) ? "1" : "0");
					rows.add(row);
				}
				final String by = "10".equals(order) ? "virtcash" : "20".equals(order) ? "avgscore" : null;
				java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int bottom = a.getString("isbottom").compareTo(b.getString("isbottom"));
						return bottom != 0 || by == null ? bottom : Double.compare(b.getDoubleValue(by), a.getDoubleValue(by));
					}
				});
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 赴约：受邀的喵接受邀约；人满则待赴约；通知发约的男士
		server.register("trystApi/respond.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = tryst(call);
				JSONObject r = call.store.rel(t.getString("pkid"), member.getString("unionid"));
				if (r == null || r.getIntValue("status") != 10) {
					throw new ApiException("你没有受邀参加这个约会");
				}
				if (t.getIntValue("status") != 110) {
					throw new ApiException("约会已不在邀约中");
				}
				int n = call.store.responded(t.getString("pkid")).size();
				if (n >= t.getIntValue("personcount")) {
					throw new ApiException("赴约人数已满");
				}
				r.put("status", 30);
				if (n + 1 >= t.getIntValue("personcount")) {
					t.put("status", 120);
					call.store.moveOn(t);
				}
				call.store.message(t.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 接受了你在 " + t.getString("restaurantname") + " 的约会");
				return null;
			}
		});
		// 青睐：没受邀的喵报名（关系 20，已青睐）；通知男士
		server.register("trystApi/poke.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = tryst(call);
				if (t.getIntValue("status") != 110 || member.getIntValue("sex") != 2) {
					throw new ApiException("这个约会不能青睐");
				}
				if (call.store.rel(t.getString("pkid"), member.getString("unionid")) != null) {
					throw new ApiException("你已经在这个约会里了");
				}
				call.store.addRel(t.getString("pkid"), member.getString("unionid"), 20).put("ispoke", "1");
				call.store.message(t.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 青睐了你在 " + t.getString("restaurantname") + " 的约会");
				return null;
			}
		});
		// 置底：这个约会排到她的“约我”最后
		server.register("trystApi/bottom.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				call.store.bottoms.add(tryst(call).getString("pkid") + ">" + member.getString("unionid"));
				return null;
			}
		});
		// 撤销前的确认：回答要显示的提示
		server.register("trystApi/cancelCheck.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject t = own(call);
				int n = call.store.responded(t.getString("pkid")).size();
				return n == 0 ? "确定要撤销这个约会吗？" : "已有" + n + "位喵赴约，撤销约会将会被添加“失约”标签，影响以后约会，是否撤销？";
			}
		});
		// 撤销：男士撤销约会（respondcount 须与现在的赴约人数相同），女士（respondcount -1）撤销她的赴约
		server.register("trystApi/cancel.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = tryst(call);
				String pkid = t.getString("pkid");
				List<JSONObject> girls = call.store.responded(pkid);
				if (member.getString("unionid").equals(t.getString("unionid"))) {
					own(call);
					if (!"-1".equals(call.get("respondcount")) && call.getInt("respondcount", -1) != girls.size()) {
						throw new ApiException("赴约人数有变化，请刷新后再撤销");
					}
					t.put("status", 180);
					t.put("cancelreason", member.getString("nickname") + " 撤销了约会");
					for (JSONObject r : girls) {
						call.store.message(r.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, t.getString("cancelreason") + "：" + t.getString("restaurantname"));
					}
					return null;
				}
				JSONObject r = call.store.rel(pkid, member.getString("unionid"));
				if (r == null || !girls.contains(r) || r.getIntValue("status") != 30 || t.getIntValue("status") > 140) {
					throw new ApiException("这个约会不能撤销");
				}
				r.put("cancelreason", "你已撤销赴约");
				if (girls.size() == 1 && t.getIntValue("status") > 110) {
					t.put("status", 180);
					t.put("cancelreason", "赴约的喵都已撤销");
				} else if (t.getIntValue("status") == 120) {
					t.put("status", 110);
				}
				call.store.message(t.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 撤销了在 " + t.getString("restaurantname") + " 的赴约");
				return null;
			}
		});
		// 签到：在约会地点一公里内；男士签到后约会待扫码，他的二维码可扫；女士签到后等着扫他的码
		server.register("trystApi/sign.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = tryst(call);
				String pkid = t.getString("pkid");
				boolean man = member.getString("unionid").equals(t.getString("unionid"));
				JSONObject r = call.store.rel(pkid, member.getString("unionid"));
				if (man ? t.getIntValue("status") != 130 : r == null || !call.store.responded(pkid).contains(r) || herStatus(t, r) != 130) {
					throw new ApiException("现在不能签到");
				}
				double lat = Double.parseDouble(call.need("latitude")), lng = Double.parseDouble(call.need("longitude"));
				if (lat == -1 && lng == -1) {
					throw new ApiException("无法定位当前位置，不能签到");
				}
				if (t.getDoubleValue("latitude") != 0 || t.getDoubleValue("longitude") != 0) {
					double dy = (lat - t.getDoubleValue("latitude")) * 111000;
					double dx = (lng - t.getDoubleValue("longitude")) * 111000 * Math.cos(Math.toRadians(lat));
					if (Math.sqrt(dx * dx + dy * dy) > 1000) {
						throw new ApiException("你不在约会地点附近，不能签到");
					}
				}
				if (!man) {
					r.put("signed", "1");
					return null;
				}
				t.put("status", 140);
				return null;
			}
		});
		// 扫码：签到过的喵扫男士的二维码，她的约会待评价；都扫过了约会待评价
		server.register("trystApi/sweep.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject code;
				try {
					code = JSONObject.parseObject(call.need("json"));
				} catch (RuntimeException e) {
					code = null;
				}
				JSONObject t = code == null ? null : call.store.tryst(code.getString("trystid"));
				if (t == null || t.getIntValue("status") != 140 || !call.need("json").equals(t.getString("qrcode"))) {
					throw new ApiException("无效的二维码");
				}
				List<JSONObject> girls = call.store.responded(t.getString("pkid"));
				JSONObject r = call.store.rel(t.getString("pkid"), member.getString("unionid"));
				if (r == null || !girls.contains(r) || herStatus(t, r) != 140) {
					throw new ApiException("请先签到");
				}
				r.put("status", 40);
				boolean all = true;
				for (JSONObject g : girls) {
					all &= g.getIntValue("status") >= 40;
				}
				if (all) {
					t.put("status", 160);
				}
				call.store.message(t.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, member.getString("nickname") + " 已扫码赴约，约会结束后请评价");
				return null;
			}
		});
		// 删除（归档）：已完成、已撤销或失败的约会从我的约里拿掉
		server.register("trystApi/filing.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject t = tryst(call);
				JSONObject r = call.store.rel(t.getString("pkid"), member.getString("unionid"));
				boolean man = member.getString("unionid").equals(t.getString("unionid"));
				if (!man && r == null || (man ? t.getIntValue("status") : herStatus(t, r)) < 170) {
					throw new ApiException("约会还没结束，不能删除");
				}
				(man ? t : r).put("filed", "1");
				return null;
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
						JSONObject image = call.saveImage("complaint");
						c.getJSONArray("imagelist").add(image);
						return image;
					}
				}
				throw new ApiException("投诉不存在");
			}
		});
	}

	/** the date the request's trystid names, moved on to now */
	static JSONObject tryst(Call call) throws ApiException {
		JSONObject t = call.store.tryst(call.need("trystid"));
		if (t == null) {
			throw new ApiException("约会不存在");
		}
		return call.store.moveOn(t);
	}

	/** the requesting man's own date that can still be cancelled */
	static JSONObject own(Call call) throws ApiException {
		JSONObject t = tryst(call);
		if (!t.getString("unionid").equals(call.member().getString("unionid")) || t.getIntValue("status") > 140) {
			throw new ApiException("这个约会不能撤销");
		}
		return t;
	}

	/** her list's status filter: 10 under way, 30 in complaint, 40 cancelled, 50 done, 60 failed; none is all */
	static boolean inStatus(String filter, int status) {
		if ("10".equals(filter)) {
			return status < 150 || status == 160;
		}
		int[][] only = {{30, 150}, {40, 180}, {50, 170}, {60, 190}};
		for (int[] f : only) {
			if (String.valueOf(f[0]).equals(filter)) {
				return status == f[1];
			}
		}
		return true;
	}

	/** a date as a woman sees it in her list: her own progress once the sign-in begins */
	static int herStatus(JSONObject t, JSONObject r) {
		if (r.getString("cancelreason") != null && r.getString("cancelreason").length() > 0) {
			return 180;
		}
		if (r.getIntValue("status") >= 40) {
			return r.getIntValue("status") == 40 ? 160 : 170;
		}
		int status = t.getIntValue("status");
		return status == 130 || status == 140 ? ("1".equals(r.getString("signed")) ? 140 : 130) : status;
	}

	/** a date in a list row (Yueba_Myyue, Yueba_Yuewo, BoyMyYueEntity): endtime in epoch seconds; the other side's member */
	static JSONObject row(Store store, JSONObject t, JSONObject who) {
		JSONObject row = new JSONObject();
		for (String name : new String[]{"pkid", "status", "mealtime", "mealtimelable", "district", "personcount", "personcountmin",
				"virtcash", "address", "sdesc", "restaurantname", "latitude", "longitude", "cancelreason"}) {
			row.put(name, t.get(name));
		}
		row.put("endtime", Store.epochSeconds(t.getString("endtime")));
		row.put("respondcount", store.responded(t.getString("pkid")).size());
		for (String name : new String[]{"unionid", "nickname", "imagehead", "apptphone"}) {
			row.put(name, who == null ? "" : who.getString(name));
		}
		row.put("avgscore", who != null && who.containsKey("avgscore") ? who.getString("avgscore") : "0");
		return row;
	}

	/** the QR code of a text as a PNG */
	static byte[] qrImage(String text) throws ApiException {
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new ApiException("二维码生成失败");
		}
	}
}

