-- 被嵌入的Lua页面（ifmPlatView）：有自己的布局、脚本和事件
local J = require "luaJava"

local view = J.view

function onFinishInflate()
	J.call(view("embedText"), "setText", "java.lang.CharSequence", "嵌入页面已加载")
	local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
		"com.evtanix.luacallback.CustomViewClickListenerLua", "onEmbedButton")
	J.call(view("embedButton"), "setOnClickListener", "android.view.View$OnClickListener", J.ref(listener))
end

function onEmbedButton(v)
	J.call(view("embedText"), "setText", "java.lang.CharSequence", "嵌入按钮已点击")
end
