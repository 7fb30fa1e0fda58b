-- 分享推送：微信分享(网页、图片、应用消息，给好友或到朋友圈)，微信登录、QQ登录(结果页1182)，切换推送服务器，行情(页1183)
local J = require "luaJava"

local SHARE = "com.evtanix.component.weixinshare.WeiXinShare"
local FRIEND, TIMELINE = 1, 2  -- WeiXinShare.SHOW_WAY_FRIEND / SHOW_WAY_FRIENDSTER
local LOGIN_PAGE = 1182

local function activity()
	return J.static("com.evtanix.control.PublicInterface", "GetGloablActivity")
end

local function weixin()
	return J.new(SHARE, "android.content.Context", J.ref(activity()))
end

-- 分享用的图片：应用图标 sd_app
local function picture()
	local id = J.call(J.this("getLuaRes"), "getDrawableId", "java.lang.String", "sd_app")
	return J.static("android.graphics.BitmapFactory", "decodeResource", "android.content.res.Resources;int",
		J.ref(J.call(activity(), "getResources")), id)
end

local function shareWeb(way)
	J.call(weixin(), "shareText", "int;java.lang.String;java.lang.String;java.lang.String", way,
		"小额贷款", "快速申请，当天到账", "http://127.0.0.1:18080/share.html")
end

local function shareImage(way)
	J.call(weixin(), "shareImage", "int;java.lang.String;java.lang.String;android.graphics.Bitmap", way,
		"小额贷款", "应用图标", J.ref(picture()))
end

local function shareApp(way)
	J.call(weixin(), "shareAppExtend", "java.lang.String;int;java.lang.String;java.lang.String;android.graphics.Bitmap",
		"page=1181", way, "小额贷款", "打开应用查看", J.ref(picture()))
end

function onFinishInflate()
	J.onClick("shareWebFriend", "onShareWebFriend")
	J.onClick("shareWebTimeline", "onShareWebTimeline")
	J.onClick("shareImageFriend", "onShareImageFriend")
	J.onClick("shareImageTimeline", "onShareImageTimeline")
	J.onClick("shareAppFriend", "onShareAppFriend")
	J.onClick("shareAppTimeline", "onShareAppTimeline")
	J.onClick("loginWeixin", "onLoginWeixin")
	J.onClick("loginQQ", "onLoginQQ")
	J.onClick("switchPush", "onSwitchPush")
	J.onClick("quote", "onQuote")
end

function onShareWebFriend(v) shareWeb(FRIEND) end
function onShareWebTimeline(v) shareWeb(TIMELINE) end
function onShareImageFriend(v) shareImage(FRIEND) end
function onShareImageTimeline(v) shareImage(TIMELINE) end
function onShareAppFriend(v) shareApp(FRIEND) end
function onShareAppTimeline(v) shareApp(TIMELINE) end

-- 登录成功后进入第三方登录结果页
function onLoginWeixin(v)
	J.static("com.evtanix.common.MiddlewareProxy", "setThirdLoginPageId", "int", LOGIN_PAGE)
	J.call(weixin(), "loginWeixin")
end

function onLoginQQ(v)
	J.static("com.evtanix.common.MiddlewareProxy", "setThirdLoginPageId", "int", LOGIN_PAGE)
	J.call(J.static("com.evtanix.component.tencent.TencentManager", "getInstance"), "login",
		"android.app.Activity", J.ref(activity()))
end

-- 选择框显示在当前窗口底部
function onSwitchPush(v)
	local window = J.call(J.call(activity(), "getWindow"), "getDecorView")
	J.static("com.evtanix.common.MiddlewareProxy", "changePushServerDialog", "android.view.View", J.ref(window))
end

function onQuote(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1183)
end
