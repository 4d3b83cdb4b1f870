/*
 * Holds the server base address and the endpoint paths as static strings, which callers such as
 * MemberPlugin format and pass to HttpManager. ADDR joins scheme, IP, PORT and a fixed context
 * path. Every other constant is a relative path with no scheme or host, and comes in one of three
 * forms: complete, ending in "?" or "?1=1" for the caller to append parameters, or a String.format
 * template whose %s and %d slots are filled in order. Several constants name the same endpoint
 * under different names, so changing one path may need the same change in its twins. There are no
 * methods and no instance state; everything is read statically.
 */
package com.cc.meow.constant;

/**
 * Only static members; nothing here needs an instance.
 */
public class GlobalURL {

	/**
	 * Non-final and public, so any class may reassign it at run time; nothing in this class reads
	 * it.
	 */
	public static String LOCAL_PATH = "";
	public static String ADDR = "https://" + GlobalURL.IP + ":" + GlobalURL.PORT + "/catapp/";

	/**
	 * Host used by ADDR; only IP, not IP1 or IP2, goes into the base address.
	 */
	public static final String IP = "api.catapp.example";
	/**
	 * No query part, so any parameters need a leading "?" added by the caller.
	 */
	public static final String GET_USER_DATA_URL = "utilApi/loginSecond.api";// 获取用户基本信息
																				// 登录请求
	public static final String PORT = "8888";
	/**
	 * Declaration order among these strings does not matter, since each is a literal that depends
	 * on no other field.
	 */
	public static final String LOGIN_USER_URL = "utilApi/login.api";// 用户登录

    /**
     * Neither this nor IP2 is referenced by ADDR, so sending requests to either host would mean
     * changing ADDR itself.
     */
    public static final String IP1 = "192.168.1.88";
    public static final String IP2 = "192.168.1.114";

	/**
	 * Same endpoint as MEAN_TELPHONE below, but without its tel and type template, so the caller
	 * must append the parameters.
	 */
	public static final String GET_PHONE_CODE_URL = "utilApi/telVerifyCode.api";// 获取短信验证码

	/**
	 * Fills sex, nickname and promotecode through %s in that order. String.format inserts the text
	 * unchanged, so a value holding "&", "=" or spaces must be URL-encoded before formatting, or
	 * it would split the query.
	 */
	public static final String INIT_MEMBER_INFO_URL = "utilApi/initMemberInfo.api?sex=%s&nickname=%s&promotecode=%s";// 初始化用户信息
	/**
	 * Ends with "?", so appended parameters start directly, with "&" only between them.
	 */
	public static final String COMPLAINT_UPLOADIMG_IMG = "trystApi/uploadComplaintImage.api?";// 添加图片接口

	/**
	 * 排行榜
	 */
	public static final String DA_REN_TOP = "memberApi/top.api?";

	/**
	 * Only ordertype is a format slot; the page number is concatenated after formatting, as
	 * MemberPlugin.memberTop does: String.format(DA_REN_LIST_URL, 2) + 3 gives
	 * "memberApi/top.api?ordertype=2&pagenum=3". A non-integer for %d throws
	 * IllegalFormatConversionException.
	 */
	public static final String DA_REN_LIST_URL = DA_REN_TOP + "ordertype=%d&pagenum=";// 大人列表

	/**
	 * Arguments go in the order phone, type, verifycode; type fills %d and must be an integer type
	 * such as int or Integer, while the other two accept any object through %s.
	 */
	public static final String PHONE_NUMBER_MODIFY_CHANGE_URL = "utilApi/updateTel.api?phone=%s&type=%d&verifycode=%s";// 手机号码的修改
	/**
	 * 地区美食城市列表
	 */
	public static final String RESTAURANT_LIST = "utilApi/restaurant.api?";
	// 获取更新
	/**
	 * 检查是否同步基础数据
	 */
	public static final String CHECK_UPDATE_URL = "utilApi/checkData.api?dataversion=%s";
	/**
	 * 同步基础数据
	 */
	public static final String BASICS_DATA_SYN_URL = "utilApi/syncDictData.api?dataversion=%s&pagenum=1";

	// 喵答
	/**
	 * 
	 * 喵答分类类别
	 */
	public static final String ASK_QUESTION_LIST = "questionApi/askQuestionList.api?";

	/**
	 * 女性黑名单列表
	 */
	public static final String GRILBLACKLIST = "memberBlackApi/girlBlackList.api?pagenum=%d";
	/**
	 * 取消拉黑
	 */
	public static final String DELETEANDUPDATEBLACK = "memberBlackApi/update.api?blackunionid=%s&type=%d";
	/**
	 * 删除银行卡
	 */
	public static final String DELETECARD = "bankCardApi/del.api?";
	/**
	 * 黑名单 喵星人列表
	 */
	public static final String BLACKLIST = "memberBlackApi/list.api?pagenum=%d";
	/**
	 * 总额账单
	 */
	public static final String MEAN_BILLLIST = "dealApi/list.api?pagenum=%d";
	/**
	 * 按类型获取消息列表
	 */
	public static final String MEG_LIST_BY_TYPE = "utilApi/messageListByType.api?";
	/**
	 * 消息类型列表
	 */
	public static final String MEG_TYPE_LIST = "utilApi/messageTypeList.api?";
	/**
	 * 添加新银行卡
	 */
	public static final String ADDBANKCARD = "bankCardApi/add.api?";
	/**
	 * 设置银行卡默认卡
	 */
	public static final String DEFAULTCARD = "bankCardApi/setDefault.api?";
	/**
	 * 得到银行卡列表
	 */
	public static final String BANKCARD = "bankCardApi/list.api?";
	/**
	 * 分页得到银行卡列表
	 */
	public static final String MEAN_BANKLIST = "bankCardApi/list.api?pagenum=%d";
	/**
	 * 系统帮助
	 */
	public static final String SYS_HELP = "sysHelpApi/list.api?";
	/**
	 * 提现
	 */
	public static final String EXCHANGE = "dealApi/withdraw.api?";
	/**
	 * 用户修改提现帐号
	 */
	public static final String MEAN_BACKADD = "bankCardApi/update.api?accountcode=%s&accountname=%s&bankcode=%s&cardtype=%d";
	/**
	 * 申请转为推广人员接口
	 */
	public static final String MEAN_PROMOTION = "utilApi/promoteReport.api?";
	/**
	 * 后台得到用户绑定银行卡
	 */
	public static final String MEAN_BANKCARD = "utilApi/cardinfo.api?";
	/**
	 * 实名认证
	 */
	public static final String MEAN_CERTIFICATION = "utilApi/trueNameAuth.api?name=%s&idcard=%s&phone=%s";
	/**
	 * 设置关闭或打开设置开关
	 */
	public static final String MEAN_SETTINGUSER_MEASSAGE = "utilApi/updateMemberSet.api?code=%s&value=%d";
	/**
	 * 用户充值
	 */
	public static final String MEAN_RECHARGE = "dealApi/recharge.api?operationmode=%d&cash=%s&iapinfo=%s";
	/**
	 * 消息通知后台得到需要的type类型
	 */
	public static final String MEAN_MC_MC = "utilApi/messageTypeList.api";

	// 管理
	/**
	 * 发送验证短信接口
	 */
	public static final String MEAN_TELPHONE = "utilApi/telVerifyCode.api?tel=%s&type=%s";
	/**
	 * 按类型分页获取消息列表
	 */
	public static final String MEAN_MC_DATAILS = "utilApi/messageListByType.api?pagenum=%d&type=%d";
	/**
	 * 喵约追加
	 */
	public static final String YUE_ADDMIAO = "trystApi/additional.api?trystid=%s&virtcash=%s&fmemberunionid=%s";
	/**
	 * 查看账单时间轴
	 */
	public static final String MEAN_BILLLIST_DATA = "dealApi/list.api?btime=%s&etime=%s&currencytype=20";
	/**
	 * 分享
	 */
	public static final String COMPLAINT_SHARE = "utilApi/share.api?";
	/**
	 * 用户投诉 喵内容
	 */
	public static final String ADD_TRYST_COMPLAINT = "trystApi/addTrystComplaint.api?";
	/**
	 * 获取用户投诉 喵列表
	 */
	public static final String TRYST_REL_LIST = "trystApi/complaintTrystList.api?";
	/**
	 * 添加反馈信息
	 */
	public static final String FEED_BACK_API_ADD = "feedbackApi/add.api?";
	/**
	 * 添加反馈信息图片
	 */
	public static final String FEED_UPLOADIMG = "feedbackApi/uploadImage.api";
	/**
	 * 标签添加
	 */
	public static final String TAGADD = "lableApi/add.api?type=%s&fkid=%s&lableids=%s";

	/**
	 * 会员信息
	 */
	public static final String MEMBERINFO = "memberApi/memberInfo.api?";
	/**
	 * 请求喵达人图片
	 */
	public static final String MEMBERIMAGE = "memberApi/memberImage.api?";// 喵达人图片集
	/**
	 * 喵模块接口
	 */
	public static final String MIAO_API = "memberApi/miao.api?";// 喵模块
	/**
	 * 签到
	 */
	public static final String TRYSTAPI_SIGN = "trystApi/sign.api?";
	/**
	 * 取消申请喵约
	 */
	public static final String TRYSTAPI_CANCEL = "trystApi/cancel.api?";
	/**
	 * 取消校验
	 */
	public static final String TRYSTAPI_CANCELCHECK = "trystApi/cancelCheck.api?";
	/**
	 * 我的喵约列表
	 */
	public static final String TRYSTAPI_MYLIST = "trystApi/myList.api?";
	/**
	 * 删除喵约
	 */
	public static final String TRYSTAPI_FILING = "trystApi/filing.api?";

	/**
	 * 喵约关联列表
	 */
	public static final String TRYSTAPI_RELLIST = "trystApi/trystRelList.api?";
	/**
	 * 喵约关联列表
	 */
	public static final String TRYSTRELLIST = "trystApi/trystRelList.api?";

	/**
	 * 删除图片
	 */
	public static final String DEL_PIC = "memberApi/deleteImage.api?imageid=%s";
	/**
	 * 上传图片
	 */
	public static final String UPLOAD_PIC = "memberApi/uploadImage.api";// 上传图片

	// 我的喵约
	/**
	 * 发约接口
	 */
	public static final String MIAO_FAYUE_API = "trystApi/add.api";
	/**
	 * 扫一扫
	 */
	public static final String YUE_SAOYISAO = "trystApi/sweep.api?json=%s";
	/**
	 * 查看评价
	 */
	public static final String YUE_SHOWPINGJIA = "evaluateApi/list.api?trystid=%s&type=%d";
	/**
	 * 我的喵约-我的约喵参加的喵约
	 */
	public static final String YUEBA_MYYUE = "trystApi/myList.api?";
	/**
	 * 约我的喵约
	 */
	public static final String YUEBA_YUEWO = "trystApi/beMyList.api?";
	/**
	 * 删除
	 */
	public static final String YUE_DEL = "trystApi/filing.api?trystid=%s";

	/**
	 * 签到
	 */
	public static final String YUE_QIANDAO = "trystApi/sign.api?trystid=%s&longitude=%s&latitude=%s&address=%s";
	/**
	 * 置底
	 */
	public static final String YUE_ZHIDI = "trystApi/bottom.api?trystid=%s";

	/**
	 * 取消
	 */
	public static final String YUE_CANCEL = "trystApi/cancel.api?trystid=%s&respondcount=%s";
	/**
	 * 戳
	 */
	public static final String YUE_CHUO = "trystApi/poke.api?trystid=%s";

	// 评价
	/**
	 * 添加评价
	 */
	public static final String YUE_ADDPINGJIA = "evaluateApi/add.api?trystid=%s&tunionid=%s&cond1=%d&cond2=%d&cond3=%d&lableids=%s&isanonymity=%d";

	/**
	 * 应约
	 */
	public static final String YINGYUE = "trystApi/respond.api?trystid=%s";

	/**
	 * 添加评价的图片
	 */
	public static final String YUE_ADDPIC = "evaluateApi/uploadEvaluateImage.api";

	// 首页
	/**
	 * 会员核心信息
	 */
	public static final String VIP_HEXIN_URL = "memberApi/memberInfoCore.api";
	/**
	 * 首页福利接口
	 */
	public static final String HOME_FULI = "homePageApi/welfareList.api?1=1";
	/**
	 * 首页约人接口
	 */
	public static final String HOME_YUEBA = "homePageApi/trystForYwc.api?cityname=%s";
	/**
	 * 首页约人详情
	 */
	public static final String HOME_YUEBA_INFO = "homePageApi/trystForYwcInfo.api?trystid=%s";
	/**
	 * 首页邀约接口
	 */
	public static final String HOME_DUOLA = "homePageApi/trystForYyz.api?cityname=%s";// 邀约

	// 大咖 推举的
	/**
	 * 大咖点击请求的接口
	 */
	public static final String VIP_DETAILS_URL = "memberApi/memberInfo.api?beunionid=%s";

	/**
	 * 大咖的相册
	 */
	public static final String MIAO_VIP_ALBUM_URL = "memberApi/memberImage.api?pagenum=%d&beunionid=%s";

	/**
	 * 添加关注 大咖列表
	 */
	public static final String DA_REN_FANS = "memberApi/saveFans.api?1=1";

	/**
	 * 粉丝列表
	 */
	public static final String MIAO_GUAN_ZHU_FEN_SI_URL = "memberFansApi/list.api?type=%d";// 喵关注
																							// 喵粉丝

	public static final String INSERT_ATTION = "memberApi/saveFans.api?beunionid=%s&type=%d";// 添加关注
																								// 粉丝
																								// 列表

	/**
	 * 添加或取消关注
	 */
	public static final String MIAO_GUAN_ZHU_ADD_CANCEL = "memberApi/saveFans.api?beunionid=%s&type=%s";

}
