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
