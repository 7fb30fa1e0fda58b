-- 对话框打开的页面（找回支付密码 1044、推送设置 1038）：显示跳转带来的参数
local J = require "luaJava"

local text = ""

local function showParam()
	local views = J.this("getMapViews")
	local label = views and J.call(views, "get", "java.lang.Object", "param")
	if label then
		J.call(label, "setText", "java.lang.CharSequence", text)
	end
end

function dispatchParam(param)
	local value = J.call(param, "getValue")
	if value then
		text = "type=" .. tostring(J.call(value, "get", "java.lang.Object", "type"))
	end
	showParam()
end

function onFinishInflate()
	showParam()
end
