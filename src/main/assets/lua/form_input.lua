-- 输入控件：各类型的输入框、倒计时按钮、勾选后才可点击且防连击的提交按钮
local J = require "luaJava"

local count = 0

local view = J.view

local listener = J.listener

local function onClick(id, func)
	J.call(view(id), "setOnClickListener", "android.view.View$OnClickListener",
		J.ref(listener("com.evtanix.luacallback.CustomViewClickListenerLua", func)))
end

function onFinishInflate()
	-- 借款期限：点下拉按钮弹出候选列表
	local items = J.new("java.util.ArrayList")
	for _, s in ipairs({"3个月", "6个月", "12个月"}) do
		J.call(items, "add", "java.lang.Object", s)
	end
	J.call(view("term"), "setShowDropList", "boolean", true)
	J.call(view("term"), "setDataModle", "java.util.List", J.ref(items))

	onClick("sendCode", "onSendCode")
	onClick("submit", "onSubmit")
	-- 设置点击监听会让按钮可点，未勾选协议时恢复为不可点
	J.call(view("submit"), "setClickable", "boolean", false)

	local proxy = listener("com.evtanix.luacallback.luaProxy", "")
	J.call(proxy, "addCallBack", "java.lang.String;java.lang.String", "onCheckedChanged", "onAgree")
	local agree = J.call(proxy, "createProxy", "java.lang.String", "android.widget.CompoundButton$OnCheckedChangeListener")
	J.call(view("agree"), "setOnCheckedChangeListener",
		"android.widget.CompoundButton$OnCheckedChangeListener", J.ref(agree))
end

function onSendCode(v)
	J.call(v, "setTime", "int", 60)
	J.call(v, "startCountDown", "java.lang.String", "重新获取(60s)")
end

function onAgree(button, checked)
	J.call(view("submit"), "setClickable", "boolean", checked)
end

function onSubmit(v)
	count = count + 1
	J.call(view("count"), "setText", "java.lang.CharSequence", "提交次数：" .. count)
end
