-- 选择与长按：布局 test_b1 中的控件。登录手机号输入框下列出记住的手机号（SelectDeleteView），
-- 单列列表（SingleColView），按住 2 秒才响应的长按区域（CustomLongClickView），联系人输入框（ifmContactCtrl）
local J = require "luaJava"

local view = J.find

local function showPhones()
	local phones = J.static("com.evtanix.common.MiddlewareProxy", "getLoginPhones")
	local list = view("ll_user_phones")
	J.call(list, "initDateByView", "java.util.List;android.view.View;android.view.View;android.view.View",
		J.ref(phones), J.ref(list), J.ref(view("customedit_phone")), J.ref(list))
end

function onFinishInflate()
	showPhones()
	J.onClick("remember", "onRemember")

	local items = J.list("本人", "配偶", "父母")
	J.call(view("listview_layout"), "setDatas", "java.util.List", J.ref(items))

	local longClick = J.proxy("com.evtanix.widget.longclickview.CustomLongClickListener", {customLongClick = "onLongPress"})
	J.call(view("press"), "setCustomLongClickListener",
		"com.evtanix.widget.longclickview.CustomLongClickListener;int", J.ref(longClick), 2000)
end

function onRemember(v)
	local phone = J.call(view("customedit_phone"), "getText")
	if phone ~= "" then
		J.static("com.evtanix.common.MiddlewareProxy", "setLoginPhones", "java.lang.String", phone)
		showPhones()
	end
end

function onLongPress(v)
	J.call(view("message"), "setText", "java.lang.CharSequence", "长按已响应")
end
