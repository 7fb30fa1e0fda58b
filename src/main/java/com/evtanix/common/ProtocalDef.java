/*
 * Holds integer page ids for the app's screens and actions as named constants; gotoLoginActivity,
 * for one, hands FRAMEID_LOGIN to PublicInterface.gotoPageWithPageId. No two constants share a
 * value, but declaration order doesn't follow numeric order, so check the whole class before
 * picking a new id.
 */
package com.evtanix.common;

public class ProtocalDef {

	// ---------------------------------------------------
	public final static int FRAMEID_HOME = 1001;//首页
	/**
	 * Ids 1005 to 1028 run without a gap for the loan, bank card, repayment and insurance-purchase
	 * screens; no constant here uses 1002 to 1004.
	 */
	public final static int FRAMEID_INSURANCE_HOME = 1005;//保险首页
	public final static int FRAMEID_BINDING_BANK = 1006;//绑定银行卡
	public final static int FRAMEID_CHOOSE_BANK = 1007;//选择银行页
	public final static int FRAMEID_AUDITING = 1008;//审核中
	public final static int FRAMEID_E_PROTOCOL = 1009;//电子单据协议
	public final static int FRAMEID_REFUND_HOME = 1010;//待还款
	public final static int FRAMEID_REFUND_SCHEDULE = 1011;//还款日程
	public final static int FRAMEID_REFUND_SCHEDULE_DETAIL = 1012;//还款日程详情
	public final static int FRAMEID_REFUND_ADVANCED = 1013;//提前还款
	public final static int FRAMEID_REFUND_ADVANCED_DETAIL = 1014;//提前还款详情
	public final static int FRAMEID_LOAN_RECORD = 1015;//借款记录
	public final static int FRAMEID_LOAN_RECORD_DETAIL = 1016;//借款记录详情
	public final static int FRAMEID_MY_BANKCARD = 1017;//我的银行卡
	public final static int FRAMEID_TRADE_DETAIL = 1018;//交易明细
	public final static int FRAMEID_MODIFY_PASSWORD = 1019;//修改登录密码
	public final static int FRAMEID_INVITE = 1020;//邀请好友
	public final static int FRAMEID_MORE = 1021;//更多
	public final static int FRAMEID_PAY = 1022;//转账付款
	public final static int FRAMEID_PAY_SUCCESS = 1023;//转账付款成功
	public final static int FRAMEID_ADD_CAR = 1024;//添加车辆
	public final static int FRAMEID_CHOOSE_CAR_BRAND = 1025;//选择汽车品牌
	public final static int FRAMEID_CHOOSE_CAR_MODEL = 1026;//选择汽车型号
	public final static int FRAMEID_BUY_SUCCESS = 1027;//购买保险成功
	public final static int FRAMEID_PAYING = 1028;//购买保险等待支付结果

	//----------------------------------------------------
	public final static int FRAMEID_SUBMIT_INFO = 1058;		//提交资料界面
	/**
	 * This block is declared out of numeric order: 1058 comes before 1054, and 1055 and 1059
	 * follow.
	 */
	public final static int FRAMEID_MY_PAGE = 1054;		//我的界面
	public final static int FRAMEID_COMMON_WEB_PAGE = 1055;		//通用HTML界面	
	public final static int FRAMEID_CHOICE_INSURANCE = 1059;		//选择险种	
	public final static int FRAMEID_POLICY_QUOTATION = 1060;		//查看保单报价
	
	
	//----------------------------------------------------
	public final static int FRAMEID_OPINION = 1303;		//意见反馈
	public final static int FRAMEID_SIGN_PROTOCOL = 1304;		//电子签名协议
	public final static int FRAMEID_ABOUT = 1305;		//关于我们
	/**
	 * FRAMEID_FORGET_PASSWORD belongs numerically with the login and register ids declared further
	 * down, not with the 1303 to 1305 values around it.
	 */
	public final static int FRAMEID_FORGET_PASSWORD = 1202;		//忘记密码
	//----------------------------------------------------
	
	
	// -----------------------------------------------------------------
	public final static int FRAMEID_LOAN_STRATEGY = 2002;

	//---------------------------------------------------------
	public final static int FRAMEID_LOGIN = 1200;		//登录	
	/**
	 * Ids 1200 to 1202 for login, register and forgotten password are consecutive, although they
	 * are declared in two separate places.
	 */
	public final static int FRAMEID_REGISTER = 1201;	//注册
	
	//-------------------------------账户，授权中心相关-----------------------------------------
	/**
	 * 我的 --》 账户开通--》 我的证券账户
	 * 删除证券开户参数
	 * 
	 */
	public final static int FRAMEID_DELETE_YYB = 2015;	//删除债券前置营业部
	
	/**
	 * 我的 --》 账户开通--》 我的证券账户  
	 * 打开授权中心接口
	 */
	public final static int FRAMEID_REQUEST_AUTH_CENTER_YYB = 2016;	//打开授权中心 
	
	/**
	 * 我的 --》 账户开通--》 添加前置   
	 * 不走开户流程 直接请求证券登录协议 获取密码规则
	 */
	public final static int FRAMEID_REQUEST_YYB_WHEN_ADD = 2018;	//添加债券前置营业部
	
	/**
	 * 我的 --》 账户开通--》 我的证券账户 添加债券账户--》 手机验证码 
	 * 同步授权中心的营业部
	 */
	public final static int FRAMEID_SYNC_AUTH_CENTER_YYB = 2017;	//同步授权中心的营业部
	
	/**
	 * 前置营业部请求基准地址
	 */
	public final static int FRAMEID_REQUEST_YYB_BASE_ID= 2019;	//营业部基地址
	
	/**
	 * 债券交易相关
	 */
	public final static int FRAMEID_WEITUO_ADD_QS = 2012;	//添加债券账户
	/**
	 * Together with the ids declared above, 2012 to 2019 are all assigned; the account and
	 * authorization-center ids are declared in the order 2015, 2016, 2018, 2017, 2019.
	 */
	public final static int FRAMEID_WEITUO_QS_DQ = 2013;	//已添加的前置营业部或第三方账户
	public final static int FRAMEID_WEITUO_QS_DQ_YYB = 2014;	//查看已添加前置营业部详情
	/**
	 * Most brokerage trading ids lie between 2602 and 2639; 2680, 2682, 2683 and 2821 are the ones
	 * outside that span.
	 */
	public final static int FRAMEID_WEITUO_HOST= 2680;	    //基地址 
    
    public final static int FRAMEID_WEITUO_LOGIN = 2602;        //登录
    public final static int FRAMEID_WEITUO_SALE = 2604;        //卖出
    public final static int FRAMEID_WEITUO_CHICANG = 2605;        //持仓
    
    public final static int FRAMEID_WEITUO_DANGRI = 2610;        //当日可委托
    public final static int FRAMEID_WEITUO_CHENGJIAO_TODAY = 2609;        //当日成交
    public final static int FRAMEID_WEITUO_CHENGJIAO_HISTORY = 2611;        //历史成交
    public final static int FRAMEID_WEITUO_MODIFY_TRADE_PASSWORD = 2613;        //修改交易密码
    public final static int FRAMEID_WEITUO_MODIFY_COMM_PASSWORD = 2614;        //修改通讯密码
    public final static int FRAMEID_WEITUO_MODIFY_PASSWORD = 2821;        //修改密码（原密码 交易密码通用）
    public final static int FRAMEID_WEITUO_SPLASH = 2616;        //用户服务协议界面
    public final static int FRAMEID_WEITUO_BUY_CONFIRM = 2617;        //交易买入确认
    public final static int FRAMEID_WEITUO_RECALL_CONFIRM = 2619;        //交易撤单确认
    /**
     * Sell confirm (2618) is declared after recall confirm (2619), so the three confirm pages from
     * 2617 to 2619 appear out of order.
     */
    public final static int FRAMEID_WEITUO_SALE_CONFIRM = 2618;        //交易卖出确认
    public final static int FRAMEID_WEITUO_BIND_MOBILE = 2606;        //绑定手机号
    public final static int FRAMEID_YZZZ = 2621;        //一账通账户
    public final static int FRAMEID_B2Q_COMFIRM = 2622;        //银转券确认
    public final static int FRAMEID_Q2B_COMFIRM = 2623;        //券转银确认
    /**
     * No constant uses 2625 to 2629, and the forced-password ids below continue from 2630.
     */
    public final static int FRAMEID_DELETE_EMPTY = 2624;        //删除未开户的香港、美股账户标征

    /**
     * 强制修改密码
     */
    public final static int FRAMEID_WEITUO_FORCE_PWD = 2630;        //强制修改密码配置
    public final static int FRAMEID_ORDER_HELP = 2631;        //港美股下单帮助说明
    public final static int FRAMEID_WEITUO_FORCECOMPWD = 2632;        //强制修改通迅密码界面
    public final static int FRAMEID_ADD_QS_ACCOUNT = 2639;        //港美股 账户开通
    public final static int FRAMEID_WEITUO_BUY = 2682;        //港美股 交易买入下单
    /**
     * Ids 2682 and 2683 follow the 2680 base id, with 2681 unassigned; the last constant, 2638,
     * falls back inside the 2630 to 2639 block.
     */
    public final static int FRAMEID_WEITUO_RECALL = 2683;     //港美股 撤单

    /**
     * 穿透式登录反核实  代理商编号
     */
    public final static int FRAMEID_SIMPLE_WEITUOLOGIN_SWITCH = 2638;        //从反核实到穿透式登录
}
