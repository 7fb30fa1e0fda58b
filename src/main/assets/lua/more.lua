-- 第三级页面（无导航条）：返回两级或回到首页
local J = require "luaJava"

local function onClick(id, func)
	local v = J.call(J.this("getMapViews"), "get", "java.lang.Object", id)
	local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
		"com.evtanix.luacallback.CustomViewClickListenerLua", func)
	J.call(v, "setOnClickListener", "android.view.View$OnClickListener", J.ref(listener))
end

function onFinishInflate()
	onClick("backTwo", "onBackTwo")
	onClick("backFirst", "onBackFirst")
end

function onBackTwo(v)
	J.static("com.evtanix.control.PublicInterface", "goBackWithNum", "int", 2)
end

function onBackFirst(v)
	J.static("com.evtanix.control.PublicInterface", "goBackToFirstPage")
end
