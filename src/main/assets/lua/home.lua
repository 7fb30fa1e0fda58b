-- 主页：欢迎语由脚本设置，点击按钮带参数进入详情页
local J = require "luaJava"

function onFinishInflate()
	J.setText("welcome", "欢迎使用")
	J.onClick("goDetail", "onGoDetail")
end

function onGoDetail(v)
	local param = J.new("com.evtanix.android.event.param.EQParam", "int;java.lang.Object", 26, "来自主页")
	local action = J.new("com.evtanix.android.event.action.EQGotoFrameAction", "int;int", 1, 1002)
	J.call(action, "setParam", "com.evtanix.android.event.param.EQParam", J.ref(param))
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId",
		"com.evtanix.android.event.action.EQGotoFrameAction", J.ref(action))
end
