// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.Random;

/**
 * utilApi of the backend stand-in: verify codes, login, member set-up, second login, the data
 * version check and the dictionary sync.
 */
class UtilApi {

	private static final Random random = new Random();

	static void register(BackendServer server) {
		// 验证码：生成 4 位数字并记下，日志里打印（代替短信），回答发往的号码
		server.register("utilApi/telVerifyCode.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String tel = call.need("tel");
				String code = String.format("%04d", random.nextInt(10000));
				call.store.codes.put(tel + "/" + call.get("usetype"), code);
				System.out.println("[SMS] " + tel + " 验证码 " + code + ("2".equals(call.get("type")) ? " (语音)" : ""));
				// 应答发出验证码的号码；验证码不回给应用，登录、改手机时由后台核对
				return tel;
			}
		});
		// 登录：type 10 手机号 + 验证码，20 微信，30 新浪，40 QQ（thirdstr 为第三方资料 JSON）
		server.register("utilApi/login.api", new Api() {
			public Object answer(Call call) throws ApiException {
				int type = call.getInt("type", 0);
				String thirdstr = call.need("thirdstr");
				String key;
				if (type == 10) {
					String usetype = String.valueOf(com.cc.meow.utils.DictUtil.TEL_VERIFY_USETYPE.DENG_LU.getValue());
					String code = call.store.codes.get(thirdstr + "/" + usetype);
					if (code == null || !code.equals(call.get("verifycode"))) {
						throw new ApiException("无效验证码，请重新获取");
					}
					call.store.codes.remove(thirdstr + "/" + usetype);
					key = thirdstr;
				} else if (type == 20 || type == 30 || type == 40) {
					JSONObject profile = JSON.parseObject(thirdstr);
					String id = null;
					for (String name : new String[]{"uid", "unionid", "openid", "id", "access_token"}) {
						if (id == null && profile.getString(name) != null) {
							id = profile.getString(name);
						}
					}
					if (id == null) {
						throw new ApiException("第三方授权信息不全");
					}
					key = type + ":" + id;
				} else {
					throw new ApiException("不支持的登录方式");
				}
				JSONObject member = call.store.members.get(call.store.logins.get(key));
				if (member == null) {
					member = call.store.newMember();
					call.store.logins.put(key, member.getString("unionid"));
					if (type == 10) {
						member.put("phone", thirdstr);
						member.put("apptphone", thirdstr);
					}
				}
				JSONObject data = new JSONObject();
				data.put("unionid", member.getString("unionid"));
				data.put("membercode", member.getString("membercode"));
				data.put("sex", member.getString("sex"));
				data.put("isnew", member.getIntValue("isnew") == 1);
				return data;
			}
		});
		// 新会员：性别、昵称、推广码
		server.register("utilApi/initMemberInfo.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				int sex = call.getInt("sex", 0);
				String nickname = call.need("nickname");
				if (sex != 1 && sex != 2) {
					throw new ApiException("请选择性别");
				}
				member.put("sex", sex);
				member.put("nickname", nickname);
				String promotecode = call.need("promotecode");
				for (JSONObject other : call.store.members.values()) {
					if (other != member && promotecode.equals(other.getString("promotecode"))) {
						member.put("inviter", other.getString("unionid"));
					}
				}
				member.put("isnew", 0);
				return null;
			}
		});
		// 二次登录：记下位置和设备，回答会员资料
		server.register("utilApi/loginSecond.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				for (String name : new String[]{"longitude", "latitude", "sysversion", "equipmenttype", "equipmentcode"}) {
					member.put(name, call.get(name));
				}
				return MemberApi.user(member);
			}
		});
		// 版本与配置检查：datadict 1 表示有比 dataversion 新的字典数据
		server.register("utilApi/checkData.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				JSONObject app = new JSONObject();
				boolean newer = compareVersion(call.store.appVersion, call.get("appversion")) > 0;
				app.put("isneedupgrade", newer ? 1 : 0);
				app.put("poptype", 10);
				app.put("newversion", call.store.appVersion);
				app.put("popmessage", "发现新版本");
				app.put("sdesc", "新版本 " + call.store.appVersion);
				app.put("upgradeurl", "");
				JSONObject data = new JSONObject();
				data.put("appversion", app);
				data.put("memberset", member.getJSONArray("memberset"));
				data.put("systemset", call.store.systemset);
				data.put("datadict", call.store.dictAfter(call.get("dataversion")).isEmpty() ? 0 : 1);
				return data;
			}
		});
		// 字典同步：比 dataversion 新的行，每页 20 行
		server.register("utilApi/syncDictData.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				JSONArray rows = call.store.dictAfter(call.get("dataversion"));
				return BackendServer.page(rows, call.getInt("pagenum", 1), 20);
			}
		});
		// 餐厅：城市的餐厅，按关键字（名称、菜系、地址）、菜系 foodstyle、商圈 region 过滤，分页
		server.register("utilApi/restaurant.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				String city = call.need("city"), keyword = call.get("keyword");
				String foodstyle = call.get("foodstyle"), region = call.get("region");
				java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
				for (JSONObject r : call.store.restaurants) {
					if (city.equals(r.getString("city"))
							&& (keyword == null || (r.getString("name") + r.getString("categories") + r.getString("address")).contains(keyword))
							&& (foodstyle == null || foodstyle.equals(r.getString("foodstyle")))
							&& (region == null || region.equals(r.getString("region")))) {
						rows.add(r);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});

		// 推送设置：memberset 中的一项改为 1/0
		server.register("utilApi/updateMemberSet.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONArray set = call.member().getJSONArray("memberset");
				String code = call.need("code"), value = call.need("value");
				if (!value.equals("1") && !value.equals("0")) {
					throw new ApiException("设置值无效");
				}
				for (int i = 0; i < set.size(); i++) {
					if (code.equals(set.getJSONObject(i).getString("code"))) {
						set.getJSONObject(i).put("storevalue", value);
						return null;
					}
				}
				throw new ApiException("没有这项设置");
			}
		});
		// 修改手机：type 1 绑定手机（登录用），2 联系手机；验证码须是 telVerifyCode 为该号码和用途发出的
		server.register("utilApi/updateTel.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String phone = call.need("phone");
				int type = call.getInt("type", 1);
				String key = phone + "/" + (type == 2 ? com.cc.meow.utils.DictUtil.TEL_VERIFY_USETYPE.XIU_GAI_LIAN_XI
						: com.cc.meow.utils.DictUtil.TEL_VERIFY_USETYPE.BANG_DING).getValue();
				if (!call.need("verifycode").equals(call.store.codes.get(key))) {
					throw new ApiException("无效验证码，请重新获取");
				}
				call.store.codes.remove(key);
				if (type == 2) {
					member.put("apptphone", phone);
					return null;
				}
				String owner = call.store.logins.get(phone);
				if (owner != null && !owner.equals(member.getString("unionid"))) {
					throw new ApiException("该手机号已被绑定");
				}
				call.store.logins.remove(member.getString("phone"));
				call.store.logins.put(phone, member.getString("unionid"));
				member.put("phone", phone);
				if (member.getString("apptphone").length() == 0) {
					member.put("apptphone", phone);
				}
				return null;
			}
		});
		// 实名认证：姓名 2-7 个汉字，身份证 18 位（末位可为 X）或 15 位数字，手机 11 位；记为已认证
		server.register("utilApi/trueNameAuth.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String name = call.need("name"), idcard = call.need("idcard").toUpperCase();
				if (!name.matches("[\\u4e00-\\u9fa5]{2,7}")) {
					throw new ApiException("姓名格式不正确");
				}
				if (!idcard.matches("\\d{17}[\\dX]|\\d{15}")) {
					throw new ApiException("身份证号格式不正确");
				}
				if (!call.need("phone").matches("1\\d{10}")) {
					throw new ApiException("手机号格式不正确");
				}
				member.put("name", name);
				member.put("idcard", idcard);
				member.put("iscertified", 1);
				return null;
			}
		});

		// 消息类型：本人有消息的各类型，最新的在前；messagecount 是未读条数，content/createtime 取最新一条
		server.register("utilApi/messageTypeList.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				java.util.Map<Integer, JSONObject> types = new java.util.LinkedHashMap<Integer, JSONObject>();
				for (int i = call.store.messages.size() - 1; i >= 0; i--) {
					JSONObject m = call.store.messages.get(i);
					if (!unionid.equals(m.getString("unionid"))) {
						continue;
					}
					JSONObject t = types.get(m.getInteger("type"));
					if (t == null) {
						t = new JSONObject();
						for (String name : new String[]{"type", "typename", "content", "createtime"}) {
							t.put(name, m.get(name));
						}
						t.put("messagecount", 0);
						types.put(m.getInteger("type"), t);
					}
					if (m.getIntValue("status") == com.cc.meow.utils.DictUtil.MESSAGE_STATUS.WEI_DU.getValue()) {
						t.put("messagecount", t.getIntValue("messagecount") + 1);
					}
				}
				JSONObject data = new JSONObject();
				data.put("data", new JSONArray(new java.util.ArrayList<Object>(types.values())));
				return data;
			}
		});
		// 某类型的消息，最新的在前，分页；列出的消息记为已读
		server.register("utilApi/messageListByType.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				int type = call.getInt("type", 0);
				java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
				for (int i = call.store.messages.size() - 1; i >= 0; i--) {
					JSONObject m = call.store.messages.get(i);
					if (unionid.equals(m.getString("unionid")) && m.getIntValue("type") == type) {
						rows.add(m);
					}
				}
				JSONObject page = BackendServer.page(rows, call.getInt("pagenum", 1), 10);
				JSONArray listed = page.getJSONArray("data");
				for (int i = 0; i < listed.size(); i++) {
					JSONObject m = listed.getJSONObject(i);
					listed.set(i, m.clone());
					m.put("status", com.cc.meow.utils.DictUtil.MESSAGE_STATUS.YI_DU.getValue());
				}
				return page;
			}
		});
		// 银行卡信息：卡号前 6 位（发卡行识别码）查下表，回答银行名称、银行编码（banknum，绑定时作 bankcode）和卡种
		final String[][] bins = {
				{"622202", "中国工商银行", "102", "借记卡"},
				{"622848", "中国农业银行", "103", "借记卡"},
				{"621661", "中国银行", "104", "借记卡"},
				{"621700", "中国建设银行", "105", "借记卡"},
				{"622588", "招商银行", "308", "借记卡"},
				{"622575", "招商银行", "308", "信用卡"},
		};
		server.register("utilApi/cardinfo.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				String cardnum = call.need("cardnum");
				if (!cardnum.matches("\\d{16,19}")) {
					throw new ApiException("银行卡号应为16至19位数字");
				}
				for (String[] bin : bins) {
					if (cardnum.startsWith(bin[0])) {
						JSONObject data = new JSONObject();
						data.put("bankname", bin[1]);
						data.put("banknum", bin[2]);
						data.put("cardtype", bin[3]);
						return data;
					}
				}
				throw new ApiException("无法识别该银行卡，请核对卡号");
			}
		});
		// 推广报表：设置资料时填了本会员推广码的是 1 级推广，他们推广的是 2 级……（levelcode 只看某一级，-1 全部）；
		// 按被推广会员的会员等级分组：人数、占比，以及 btime–etime 内从他们得到的推广奖励（账单 item 150，fromunionid）
		server.register("utilApi/promoteReport.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String unionid = member.getString("unionid");
				int only = call.getInt("levelcode", -1);
				java.util.List<JSONObject> downs = new java.util.ArrayList<JSONObject>();
				java.util.List<String> level = new java.util.ArrayList<String>(java.util.Collections.singletonList(unionid));
				for (int depth = 1; depth <= 10 && !level.isEmpty(); depth++) {
					java.util.List<String> next = new java.util.ArrayList<String>();
					for (JSONObject m : call.store.members.values()) {
						if (level.contains(m.getString("inviter"))) {
							next.add(m.getString("unionid"));
							if (only == -1 || only == depth) {
								downs.add(m);
							}
						}
					}
					level = next;
				}
				java.util.Map<Integer, JSONObject> groups = new java.util.TreeMap<Integer, JSONObject>();
				long total = 0;
				for (JSONObject m : downs) {
					int levelcode = m.getIntValue("levelcode");
					JSONObject group = groups.get(levelcode);
					if (group == null) {
						group = new JSONObject();
						group.put("levelcode", levelcode);
						group.put("downcount", 0);
						group.put("virtcash", 0L);
						groups.put(levelcode, group);
					}
					long reward = 0;
					for (JSONObject d : call.store.deals) {
						if (unionid.equals(d.getString("unionid")) && m.getString("unionid").equals(d.getString("fromunionid"))
								&& d.getIntValue("item") == com.cc.meow.utils.DictUtil.DEAL_ITEM.TUI_GUANG.getValue()
								&& DealApi.within(d.getString("operationtime").substring(0, 10), call.get("btime"), call.get("etime"))) {
							reward += d.getLongValue("virtcash");
						}
					}
					group.put("downcount", group.getIntValue("downcount") + 1);
					group.put("virtcash", group.getLongValue("virtcash") + reward);
					total += reward;
				}
				for (JSONObject group : groups.values()) {
					group.put("downcountrate", group.getDoubleValue("downcount") / downs.size());
				}
				JSONObject data = new JSONObject();
				data.put("downcount", downs.size());
				data.put("virtcash", total);
				data.put("data", new JSONArray(new java.util.ArrayList<Object>(groups.values())));
				return data;
			}
		});
		// 分享出去的推广链接（Mean_Promotion 经 OnekeyShare 分享）：每打开一次记一次分享，页面给出邀请码
		server.registerPage("utilApi/share.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.store.members.get(call.get("unionid"));
				if (member == null) {
					throw new ApiException("会员不存在");
				}
				JSONObject share = new JSONObject();
				share.put("unionid", member.getString("unionid"));
				share.put("type", call.getInt("type", 10));
				share.put("virtcash", call.getInt("virtcash", -1));
				share.put("createtime", Store.now());
				call.store.shares.add(share);
				return "<h3>邀请你加入</h3><p>设置资料时填写邀请码 " + member.getString("promotecode") + "</p>";
			}
		});
		// 推广奖励详情（MeanPromotionXQ）：男会员赚喵粮，女会员赚魅力值；给出会员的推广码和 1 级推广人数
		for (final String page : new String[]{"menu/promoteDetail_man.html", "menu/promoteDetail_gril.html"}) {
			server.registerPage(page, new Api() {
				public Object answer(Call call) throws ApiException {
					JSONObject member = call.store.members.get(call.get("unionid"));
					if (member == null) {
						throw new ApiException("会员不存在");
					}
					int count = 0;
					for (JSONObject m : call.store.members.values()) {
						if (member.getString("unionid").equals(m.getString("inviter"))) {
							count++;
						}
					}
					String reward = page.contains("_man") ? "喵粮" : "魅力值";
					return "<h3>推广赚" + reward + "</h3><p>好友设置资料时填写你的邀请码 " + member.getString("promotecode")
							+ "，就成为你的 1 级推广，他们推广的是你的 2 级推广，最多 10 级；按级得到" + reward
							+ "奖励。</p><p>你已推广 " + count + " 人</p>";
				}
			});
		}
	}

	/** compares dotted versions: 1.10 > 1.9 */
	static int compareVersion(String a, String b) {
		String[] x = (a == null ? "0" : a).split("\\.");
		String[] y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
