-- 表单：各表单页面的入口，按钮 menuN 进入页面 N
local J = require "luaJava"

local entries = {1142, 1143, 1144, 1145}

function onFinishInflate()
	local views = J.this("getMapViews")
	for _, id in ipairs(entries) do
		local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
			"com.evtanix.luacallback.CustomViewClickListenerLua", "onMenu" .. id)
		J.call(J.call(views, "get", "java.lang.Object", "menu" .. id), "setOnClickListener",
			"android.view.View$OnClickListener", J.ref(listener))
		_G["onMenu" .. id] = function(v)
			J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", id)
		end
	end
end
