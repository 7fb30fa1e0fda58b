-- 输入控件：各类型的输入框、倒计时按钮、勾选后才可点击且防连击的提交按钮
local J = require "luaJava"

local count = 0

local view = J.view

function onFinishInflate()
	-- 借款期限：点下拉按钮弹出候选列表
	local items = J.list("3个月", "6个月", "12个月")
	J.call(view("term"), "setShowDropList", "boolean", true)
	J.call(view("term"), "setDataModle", "java.util.List", J.ref(items))

	J.onClick("sendCode", "onSendCode")
	J.onClick("submit", "onSubmit")
	-- 设置点击监听会让按钮可点，未勾选协议时恢复为不可点
	J.call(view("submit"), "setClickable", "boolean", false)

	local agree = J.proxy("android.widget.CompoundButton$OnCheckedChangeListener", {onCheckedChanged = "onAgree"})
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
	J.setText("count", "提交次数：" .. count)
end
