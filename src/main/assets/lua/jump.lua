-- 代码跳去的页面（绑定银行卡 4005、等待支付结果 1028、忘记密码 1202、选择险种 1059、行驶证 1302、还款计划 1056，
-- 对话框打开的推送设置 1038、找回支付密码 1044）：
-- 标题在导航栏，页面上显示跳转带来的参数
local J = require "luaJava"

local text = "无参数"

local function showParam()
	local views = J.this("getMapViews")
	local label = views and J.call(views, "get", "java.lang.Object", "param")
	if label then
		J.call(label, "setText", "java.lang.CharSequence", text)
	end
end

function dispatchParam(param)
	local value = J.call(param, "REF|getValue")
	text = "参数: " .. (value and J.call(value, "toString") or "")
	showParam()
end

function onFinishInflate()
	showParam()
end
