-- 详情页：显示跳转参数带来的文字，可再进入下一级页面
local J = require "luaJava"

local from = ""

local function view(id)
	local views = J.this("getMapViews")
	return views and J.call(views, "get", "java.lang.Object", id)
end

local function showFrom()
	local label = view("from")
	if label then
		J.call(label, "setText", "java.lang.CharSequence", from)
	end
end

function dispatchParam(param)
	from = J.call(param, "getValue")
	showFrom()
end

function onFinishInflate()
	showFrom()
	J.onClick("goMore", "onGoMore")
end

function onGoMore(v)
	local action = J.new("com.evtanix.android.event.action.EQGotoFrameAction", "int;int", 1, 1003)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId",
		"com.evtanix.android.event.action.EQGotoFrameAction", J.ref(action))
end
