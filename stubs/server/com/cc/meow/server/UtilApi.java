// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.tornedex.meowutil.JniUtils;

import java.util.Random;

/**
 * utilApi of the backend stand-in: verify codes, login, member set-up, second login, the data
 * version check and the dictionary sync.
 */
class UtilApi {

	private static final Random random = new Random();

	static void register(BackendServer server) {
		// 验证码：生成 4 位数字并记下，日志里打印（代替短信），回答 zmTosn(tel+code)
		server.register("utilApi/telVerifyCode.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String tel = call.need("tel");
				String code = String.format("%04d", random.nextInt(10000));
				call.store.codes.put(tel + "/" + call.get("usetype"), code);
				System.out.println("[SMS] " + tel + " 验证码 " + code + ("2".equals(call.get("type")) ? " (语音)" : ""));
				return JniUtils.zmTosn(tel + code, null);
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
		// 字典同步：比 dataversion 新的行，一页给全（应用只取第 1 页）
		server.register("utilApi/syncDictData.api", new Api() {
			public Object answer(Call call) throws ApiException {
				call.member();
				JSONArray rows = call.store.dictAfter(call.get("dataversion"));
				return BackendServer.page(rows, 1, Math.max(1, rows.size()));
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
