-- 样式页：LayoutCreaterEx按framework.css建出的布局（yoga），控件按vId取
local J = require "luaJava"

function onFinishInflate()
	local views = J.this("getMapViews")
	local button = J.call(views, "get", "java.lang.Object", "110402")
	local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
		"com.evtanix.luacallback.CustomViewClickListenerLua", "onAction")
	J.call(button, "setOnClickListener", "android.view.View$OnClickListener", J.ref(listener))
end

function onAction(v)
	local title = J.call(J.this("getMapViews"), "get", "java.lang.Object", "110401")
	J.call(title, "setText", "java.lang.CharSequence", "样式布局已点击")
end
