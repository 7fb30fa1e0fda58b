-- 列表：各列表与内容控件页面的入口，按钮 goN 进入页面 N
local J = require "luaJava"

function onFinishInflate()
	local views = J.this("getMapViews")
	for id = 1152, 1159 do
		local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
			"com.evtanix.luacallback.CustomViewClickListenerLua", "onGo" .. id)
		J.call(J.call(views, "get", "java.lang.Object", "go" .. id), "setOnClickListener",
			"android.view.View$OnClickListener", J.ref(listener))
		_G["onGo" .. id] = function(v)
			J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", id)
		end
	end
end
