/*
 * Holds fixed code tables as nested enums, each constant pairing a stored number with a Chinese
 * display text read through getValue and getDesc. Nothing here keeps mutable state: constants are
 * built once when their enum class initializes. The only logic beyond getters is DEAL_ITEM's
 * string-to-code mapping and two constants whose text is assembled from sibling constants. Those
 * composite constants rely on Java creating enum constants in declaration order, so their operands
 * must stay above them. Codes are exposed one way only; going from a stored number back to a
 * constant means scanning values() and comparing getValue.
 */
package com.cc.meow.utils;

/**
 * 字典
 *
 */
public class DictUtil {





	public static void main(String[] args) {
	}


	/**
	 * 公用状态
	 *
	 */
	public static enum SYS_STATUS{
		STATUS0(0,"无效"),
		STATUS1(1,"有效");

		/**
		 * The field initializers below run before this constructor body, so the value and desc
		 * they set are replaced for every constant. Changing those defaults has no visible effect,
		 * and the same holds for every enum in this class.
		 */
		private SYS_STATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		/**
		 * The field is a boxed Integer while getValue returns int, so the getter unboxes on each
		 * call; the constructor's Integer parameter receives autoboxed literals from the constants
		 * above.
		 */
		private Integer value = 0;
		private String desc = "无效";
		public int getValue(){return value;}
		public String getDesc(){return desc;}
	}

	/**
	 * 数据状态
	 *
	 */
	@Deprecated
	public static enum SYS_SJZT{
		/**
		 * Uses the same numbers as SYS_STATUS but lists 1 first, so ordinal() and getValue
		 * disagree here: UNDEL has ordinal 0 but value 1.
		 */
		UNDEL(1,"有效"),DEL(0,"无效");
		private SYS_SJZT(int value,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 1;
		private String desc = "有效";
		public int getValue(){return value;}
		public String getDesc(){return desc;}
	}

	/**
	 * 附件来源
	 *
	 */
	public static enum ATTACHMENT_SOURCE{
		/**
		 * Codes step by ten, 10 through 70, independent of ordinal; inserting a constant shifts
		 * ordinals but leaves every getValue unchanged.
		 */
		MEMBER_HEAD(10,"头像"),//会员头像
		MEMBER_COVER(20,"封面"),//封面
		MEMBER_PHOTO(30,"照片"),//照片
		EVALUATE_PHOTO(40,"评价"),
		FEEDBACK_PHOTO(50,"意见反馈"),// 意见反馈
		HELP_PHONE(60,"帮助"),//帮助
		TRYST_COMPLAINT(70,"约会投诉");//约会投诉
		private ATTACHMENT_SOURCE(int value,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = -1;
		private String desc = "未知";
		public int getValue(){return value;}
		public String getDesc(){return desc;}
	}

	/**
	 * 附件类型
	 *
	 */
	public static enum ATTACHMENT_TYPE{
		IMAGE(1,"图片"),
		ATTACHMENT(2,"附件");
		private ATTACHMENT_TYPE(int value,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value;}
		public String getDesc(){return desc;}
	}
	/**
	 * 登录号来源
	 *
	 */
	public static enum SYS_LOGIN_WAY{
		PHONE(10,"手机"),WEIXIN(20,"微信"),	WEIBO_XL(30,"微博-新浪"), QQ(40,"QQ"),
		/**
		 * The combined constant builds its text from the four constants declared before it, joined
		 * by '^': values 10, 20, 30 and 40 give "10^20^30^40", and CACHE (90) is not included.
		 * This works only because enum constants are created in declaration order; moved ahead of
		 * them, it would call getValue on a constant not yet created and fail during class
		 * initialization.
		 */
		CACHE(90,"缓存登录"),PHONE_WEIXIN_WEIBO_XL_QQ(901,PHONE.getValue()+"^"+WEIXIN.getValue()+"^"+WEIBO_XL.getValue() +"^"+QQ.getValue());
		private SYS_LOGIN_WAY(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "手机";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 登录号类型
	 *
	 */
	public static enum SYS_LOGIN_TYPE{
		LOGIN(1,"登录"),LOGOUT(2,"退出");
		private SYS_LOGIN_TYPE(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 1;
		private String desc = "登录";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 会员类型
	 *
	 */
	public static enum MEMBER_USERTYPE{
		ZHEN_SHI_YONG_HU(10,"真实用户"),XU_NI_YONG_HU(20,"虚拟用户"),TI_YAN_SHI(30,"体验师");
		private MEMBER_USERTYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 10;
		private String desc = "真实用户";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 审核状态
	 *
	 */
	public static enum SYS_AUDITSTATUS{
		WEI_SHEN_HE(10,"未审核"),SHEN_HE_ZHONG(20,"审核中"),YI_TONG_GUO(30,"已通过"),WEI_TONG_GUO(40,"未通过");
		private SYS_AUDITSTATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		/**
		 * The default desc is the text of WEI_TONG_GUO (40) while the default value is 10; neither
		 * survives construction, so no constant carries that pair.
		 */
		private Integer value = 10;
		private String desc = "未通过";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 会员性别
	 *
	 */
	public static enum MEMBER_SEX{
		/**
		 * Zero is a real constant here (UNKNOW), so a stored 0 maps to a constant rather than
		 * meaning absence.
		 */
		UNKNOW(0,"未知"),MAN(1,"男性"),GIRL(2,"女性");
		private MEMBER_SEX(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 是否
	 *
	 */
	public static enum SYS_SF{
		/**
		 * NO is 0 and YES is 1, so here value and ordinal coincide, unlike SYS_SJZT.
		 */
		NO(0,"否"),	YES(1,"是");

		private SYS_SF(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "否";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 财务类型
	 *
	 */
	public static enum DEAL_TYPE{
		IN(1,"收入"),OUT(2,"支出");

		private DEAL_TYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 1;
		private String desc = "收入";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 交易项目名称
	 *
	 */
	public static enum DEAL_ITEM{
		/**
		 * Codes fall in a 1xx block and a 2xx block, with the four FU_LI_ constants sharing the
		 * 16x range (161 to 164); the combined constant at 901 sits outside both.
		 */
		CHONGZHI(110,"充值"),//充值
		QIANDAO(120,"签到"),
		YUEHUI(130,"约会-收益"),
		CHE_XIAO_TUI_KUAN(140,"撤销退款"),
		TUI_GUANG(150,"推广"),
		FU_LI_SHENG_JI(161,"福利-升级"),
		FU_LI_YUE_HUI(162,"福利-约会"),
		FU_LI_RI_ZHUAN(163,"福利-日赚"),
		FU_LI_ZHOU_ZHUAN(164,"福利-周赚"),
		TIXIAN(210,"提现"),
		YUE_HUI(220,"约会-消费"),
		YUE_HUI_ZHUI_JIA(230,"约会-追加"),
		TI_XIAN_SHOU_XU(240,"提现手续费"),
		CHE_XIAO_SHOU_XU(250,"撤销手续费"),
		/**
		 * Joins two sibling codes with a comma, reading their private value fields directly, which
		 * gives "130,150"; both must stay declared above this line for the same declaration-order
		 * reason as in SYS_LOGIN_WAY.
		 */
		TUI_GUANG_YUE_HUI(901,YUEHUI.value+","+TUI_GUANG.value);




		private int value = 110;
		private String desc = "充值";
		private DEAL_ITEM(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		public int getValue() { return value; }
		public String getDesc(){
			return desc;
		}
		/**
		 * 福利类型转为交易项目
		 * @param rateAttr
		 * @return
		 */
		public static int getValue(String rateAttr){
			// Overloads the instance getValue() by parameter and maps four exact keys to the
			// FU_LI_ codes, e.g. "ri_zhuan_fu_li" returns 163. The literal is the receiver of
			// equals, so a null rateAttr fails every test instead of throwing, and matching is
			// case-sensitive, so "RI_ZHUAN_FU_LI" falls through.
			if("sheng_ji_fu_li".equals(rateAttr)){
				return DEAL_ITEM.FU_LI_SHENG_JI.getValue();
			}else if("yue_hui_fu_li".equals(rateAttr)){
				return DEAL_ITEM.FU_LI_YUE_HUI.getValue();
			}else if("ri_zhuan_fu_li".equals(rateAttr)){
				return DEAL_ITEM.FU_LI_RI_ZHUAN.getValue();
			}else if("zhou_zhuan_fu_li".equals(rateAttr)){
				return DEAL_ITEM.FU_LI_ZHOU_ZHUAN.getValue();
			}
			// Any other key, including null or empty, ends here; no DEAL_ITEM constant uses -1, so
			// a caller can tell a miss from a real code.
			return -1;
		}
	}

	/**
	 * 运作方式
	 *
	 */
	public static enum DEAL_OPERATION_MODE{
		WEI_XIN(10,"微信"), ZHI_FU_BAO(20,"支付宝"),YIN_HANG_KA(30,"银行卡"), PING_GUO(40,"苹果"),XI_TONG(90,"系统");

		private DEAL_OPERATION_MODE(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "微信";
		/**
		 * Unlike most getters here it returns the boxed Integer, so comparing two results with ==
		 * compares references. Autoboxing goes through Integer.valueOf, whose cache spans -128 to
		 * 127 and covers all five codes (10 to 90).
		 */
		public Integer getValue(){
			return value;
		}
		public String getDesc(){return desc;}
	}



	/**
	 * 交易状态
	 *
	 */
	public static enum  DEAL_STATUS{
		/**
		 * Codes form two blocks, 110 to 130 and 210 to 240, each stepping by ten in declaration
		 * order.
		 */
		WEI_CHENG_GONG(110,"未成功"),YI_CHENG_GONG(120,"已成功"),YI_CHANG(130,"异常"),DAI_SHEN_HE(210,"待审核"),
		BO_HUI(220,"驳回"), DAI_DA_KUAN(230,"待打款"),YI_DA_KUAN(240,"已打款");

		private DEAL_STATUS(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 120;
		private String desc = "已成功";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}
	/**
	 * 签到类型
	 *
	 */
	public static enum SIGN_TYPE{
		LOGIN(10,"登录"),TRYST(20,"约会");

		private SIGN_TYPE(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "登录";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}




	/**
	 * 福利记录状态
	 *
	 */
	public static enum  WELFARE_RECORD_STATUS{
		/**
		 * WEI_DA_CHENG's -1 is the only negative code among the constants in this class, and it
		 * comes first in both order and value.
		 */
		WEI_DA_CHENG(-1,"未达成"),WEI_LIGN_QU(10,"未领取"),YI_LING_QU(20,"已领取"),YI_GUO_QI(30,"已过期");
		private WELFARE_RECORD_STATUS(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 10;
		private String desc = "未领取";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 福利仓库状态
	 *
	 */
	public static enum  WELFARE_WAREHOUSE_STATUS{
		/**
		 * Reuses the 10 and 20 of WELFARE_RECORD_STATUS for the same constant names, but the two
		 * are separate types, so a stored code has to be read against the right enum.
		 */
		WEI_LING_QU(10,"未领取"),YI_LING_QU(20,"已领取");
		private WELFARE_WAREHOUSE_STATUS(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 10;
		private String desc = "未领取";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}



	/**
	 * 福利状态
	 *
	 */
	public static enum  WELFARE_STATUS{
		WEI_KAI_SHI(10,"未开始"),YI_KAI_SHI(20,"已开始"),YI_GUO_QI(30,"已过期");
		private WELFARE_STATUS(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 10;
		private String desc = "未开始";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 关注状态
	 *
	 */
	public static enum  CONCERN_STATUS{
		/**
		 * HU_XIANG_GUAN_ZHU (30) is its own code, not a sum or bit combination of 10 and 20.
		 */
		WEI_GUAN_ZHU(10,"未关注"),YI_GUAN_ZHU(20,"已关注"),HU_XIANG_GUAN_ZHU(30,"互相关注");
		private CONCERN_STATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "未关注";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 消息状态
	 * */
	public static enum  MESSAGE_STATUS{
		WEI_DU(10,"未读"),YI_DU(20,"已读");
		private  MESSAGE_STATUS(Integer value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "未读";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 消息类型
	 * */
	public static enum  MESSAGE_TYPE{
		/**
		 * Codes are multiples of 100 up to 700, then XI_TONG at 900 and GE_REN_SHENG_JI at 910.
		 */
		YUE_HUI(100,"约会"), CHONG_ZHI(200,"充值"),DUI_HUAN(300,"兑换"),LIAO_LIAO(400,"聊聊"),
		TUI_GUANG(500,"推广"),QIAN_DAO(600,"签到"),MIAO_FU_LI(700,"喵福利"),XI_TONG(900,"系统"),GE_REN_SHENG_JI(910,"升级");
		private  MESSAGE_TYPE(Integer value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 100;
		private String desc = "约会";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 搜索类型
	 * */
	public static enum  MINE_SEARCHTYPE{
		SEARCHTYPE1(1,"粉丝列表"),SEARCHTYPE2(2,"关注列表");
		private  MINE_SEARCHTYPE(int value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 余额转入和转出
	 * */
	public static enum  MENU_BLANCEPAYTYPE{
		TYPE1(1,"进账"),
		TYPE2(2,"出账");
		private MENU_BLANCEPAYTYPE(int value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 反馈类型（10=约会问题，20=充值问题，30=抢购问题）
	 * */
	public static enum  FEEDBACK_TYPE{
		TYPE1(10,"约会问题"),
		TYPE2(20,"充值问题"),
		TYPE3(30,"抢购问题");
		private FEEDBACK_TYPE(int value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 搜索类型
	 * */
	public static enum  MEMBERFANS_SEARTYPE{
		SEARCH1(1,"关注我的列表"),
		SEARCH2(2,"我关注的列表");
		private MEMBERFANS_SEARTYPE(int value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 搜索类型
	 * */
	public static enum  TALENT_SEARCHTYPE{
		/**
		 * Codes are not in declaration order (20, 21, 10, 11), so ordinal() and getValue diverge:
		 * SEARCHTYPE3 has ordinal 2 but value 10.
		 */
		SEARCHTYPE1(20,"傲娇喵-好评达人"),SEARCHTYPE2(21,"傲娇喵-粉丝达人"),SEARCHTYPE3(10,"土豪-消费达人"),SEARCHTYPE4(11,"土豪-好评达人");
		private TALENT_SEARCHTYPE(int value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未排序";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 排序类型
	 * */
	public static enum  TALENT_ORDERTYPE{
		/**
		 * Carries the same four descriptions as TALENT_SEARCHTYPE under different codes; the first
		 * text is 11 here but 20 there, so a search code passed where an order code is expected
		 * selects another entry.
		 */
		ORDER1(11,"傲娇喵-好评达人"),ORDER2(12,"傲娇喵-粉丝达人"),ORDER3(21,"土豪-消费达人"),ORDER4(22,"土豪-好评达人");
		private TALENT_ORDERTYPE(Integer value ,String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 0;
		private String desc = "未排序";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 菜单产生类型
	 *
	 */
	public static enum  MENU_TYPE{
		MODEL(10,"模块"),MENU(20,"菜单"),BUTTON(30,"按钮");
		private MENU_TYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 20;
		private String desc = "菜单";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 更新类型
	 *
	 */
	public static enum  SYS_UPD_TYPE{
		TYPEADD(1,"新增"),TYPECANCEL(2,"取消");
		private SYS_UPD_TYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 0;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}



	/**
	 * 标签类型
	 *
	 */
	public static enum  LABLE_TYPE{
		/**
		 * Codes run from 10 to 120 in steps of ten, in declaration order; the -1 field default is
		 * replaced in the constructor.
		 */
		FAN_DIAN(10,"饭点标签"),SHANG_QUAN(20,"商圈标签"),GE_XING(30,"个性标签"),
		PING_JIA(40,"评价标签"),YUE_HUI(50,"约会说明标签"),TE_DIAN(60,"特点标签"),
		AI_HAO(70,"爱好标签"),XUE_LI(80,"学历标签"),SHI_YE(90,"事业标签"),
		KOU_WEI(100,"口味标签"),QI_DAI(110,"期待标签"),HUA_TI(120,"话题标签");
		private LABLE_TYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = -1;
		private String desc = "未知";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 约会状态
	 *
	 */
	public static enum  TRYST_STATUS{
		/**
		 * Codes 110 to 190 step by ten in declaration order, so comparing getValue gives the same
		 * ordering as comparing ordinals for this enum.
		 */
		YAO_YUE_ZHONG(110,"邀约中"),DAI_FU_YUE(120,"待赴约"),
		DAI_QIAN_DAO(130,"待签到"),DAI_SAO_MA(140,"待扫码"),
		TOU_SU_ZHONG(150,"投诉中"),DAI_PING_JIA(160,"待评价"),
		YI_WAN_CHENG(170,"已完成"), YI_CHE_XIAO(180,"已撤销"),
		SHI_BAI(190,"失败");
		private TRYST_STATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 110;
		private String desc = "邀约中";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 约会试卷状态
	 *
	 */
	public static enum  TRYST_PAPER_STATUS{
		YI_TI_WEN(10,"已提问"),YI_HUI_DA(20,"已回答"),YI_CHA_KAN(30,"已查看");
		private TRYST_PAPER_STATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "已提问";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}


	/**
	 * 约会投诉状态
	 *
	 */
	public static enum  TRYST_COMPLAINT_STATUS{
		WEI_CHU_LI(10,"未处理"),YI_HUI_FU(20,"已回复"),
		DAI_JU_ZHENG(30,"待举证"),SHI_YUE(40,"失约"),
		WEI_SHI_YUE(50,"未失约"),YI_GUAN_BI(60,"已关闭");
		private TRYST_COMPLAINT_STATUS(Integer value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private Integer value = 10;
		private String desc = "未处理";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

	/**
	 * 约会失败说明
	 *
	 */
	public static enum  TRYST_FAIL_DESC{
		/**
		 * These constants carry two texts and no numeric code. NV_SHI_YUE, NV_QUAN_SHI_YUE and
		 * SHUANG_FANG_SHI_YUE have identical text pairs, so only the constant itself tells those
		 * cases apart.
		 */
		NAN_SHI_YUE("失约致约会失败","男方失约致约会失败"),
		NV_SHI_YUE("女方失约致约会失败","失约致约会失败"),
		NV_QUAN_SHI_YUE("女方失约致约会失败","失约致约会失败"),
		SHUANG_FANG_SHI_YUE("女方失约致约会失败","失约致约会失败");

		private String manDesc = "";
		private String girlDesc = "";
		/**
		 * The first argument becomes manDesc and the second girlDesc, so NAN_SHI_YUE's getManDesc
		 * returns its first string; assigning girlDesc first has no effect on the result.
		 */
		private TRYST_FAIL_DESC(String manDesc, String girlDesc){
			this.girlDesc=girlDesc;
			this.manDesc=manDesc;
		}
		public String getManDesc(){return this.manDesc;}
		public String getGirlDesc(){return this.girlDesc;}
	}

	/**
	 * 约会撤销说明
	 *
	 */
	public static enum  TRYST_CANCEL_DESC{
		/**
		 * LIU_BIAO gives the same text to both sides, while the other three constants hold a
		 * different text for each side.
		 */
		LIU_BIAO("应约人数不足，自动撤销约会","应约人数不足，自动撤销约会"),
		NAN_CHE_XIAO("主动撤销该约会","男方撤销了约会"),
		NV_CHE_XIAO("邀请对象撤销了约会","主动撤销该约会"),
		NV_QUAN_CHE_XIAO("邀请对象全部撤销了约会","主动撤销该约会");
		private String manDesc = "";
		private String girlDesc = "";
		private TRYST_CANCEL_DESC(String manDesc, String girlDesc){
			this.girlDesc=girlDesc;
			this.manDesc=manDesc;
		}
		public String getManDesc(){return this.manDesc;}
		public String getGirlDesc(){return this.girlDesc;}
	}

	/**
	 * 短信验证码用途
	 *
	 */
	public static enum  TEL_VERIFY_USETYPE{
		/**
		 * Codes 10, 20 and 30 follow declaration order; adding a constant ahead of them would
		 * shift ordinal() but not these values.
		 */
		DENG_LU(10,"登录"),BANG_DING(20,"绑定"),XIU_GAI_LIAN_XI(30,"修改联系手机");
		private TEL_VERIFY_USETYPE(int value, String desc){
			this.value=value;
			this.desc=desc;
		}
		private int value = 10;
		private String desc = "登录";
		public int getValue(){return value; }
		public String getDesc(){return desc;}
	}

}
