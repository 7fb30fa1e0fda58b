-- 分组网格：ifmGridControl 按配置建组头、条目、组尾，数据由脚本注入；点击、上下拉、侧滑回到脚本
local J = require "luaJava"

local GRID = '{"group":"true","body":['
	.. '{"header":{"title":"水果","stickyValue":"水果"},"footer":{"title":"水果完"},"rows":[{"name":"苹果"},{"name":"香蕉"},{"name":"橙子"}]},'
	.. '{"header":{"title":"蔬菜","stickyValue":"蔬菜"},"footer":{"title":"蔬菜完"},"rows":[{"name":"白菜"},{"name":"萝卜"}]}]}'
local MORE = '{"rows":[{"name":"土豆"},{"name":"茄子"}]}'
local SWIPE = '{"group":"false","body":[{"name":"消息一"},{"name":"消息二"}]}'

local function setInfo(text)
	J.setText("gridInfo", text)
end

-- json 文本转成 HashMap（嵌套的 map、list 一并转换）
local function toMap(json)
	return J.static("com.evtanix.common.HexinUtils", "changeLinkToHashMap", "com.google.gson.internal.LinkedTreeMap", J.ref(J.parse(json)))
end

local function vm(id)
	return J.this("getViewModelById", "java.lang.String", id)
end

function onFinishInflate()
	local grid = vm("grid")
	J.call(J.call(grid, "getView"), "setColumn", "int", 2)
	J.call(grid, "injectData", "java.lang.Object", J.ref(toMap(GRID)))
	local swipe = vm("swipe")
	J.call(swipe, "setSwipeClickListener", "com.evtanix.widget.ifmGrid.ifmGridSwipeClickListener",
		J.ref(J.listener("com.evtanix.luacallback.ifmGridSwipeClickListenerLua", "onSwipeMenu")))
	J.call(swipe, "setSwipeItemClickListener", "com.evtanix.widget.ifmGrid.ifmGridSwipeItemClickListener",
		J.ref(J.listener("com.evtanix.luacallback.ifmGridSwipeItemClickListenerLua", "onSwipeItem")))
	J.call(swipe, "injectData", "java.lang.Object", J.ref(toMap(SWIPE)))
end

function ifmItem_click(section, row)
	setInfo(string.format("条目 %d-%d", section, row))
end

function ifmHead_click(section)
	setInfo(string.format("组头 %d", section))
end

function ifmFoot_click(section)
	setInfo(string.format("组尾 %d", section))
end

-- 下拉：重新注入数据
function ifmPullDown(refreshView)
	local grid = vm("grid")
	J.call(grid, "injectData", "java.lang.Object", J.ref(toMap(GRID)))
	J.call(grid, "stopRefresh")
	setInfo("已刷新")
end

-- 上拉：在最后一组追加条目
function ifmPullUp(refreshView)
	local grid = vm("grid")
	J.call(grid, "appendData", "java.lang.Object;int", J.ref(J.call(toMap(MORE), "get", "java.lang.Object", "rows")), 1)
	J.call(grid, "stopRefresh")
	setInfo("已加载更多")
end

function onSwipeMenu(row, index)
	setInfo(string.format("侧滑 %d 按钮 %d", row, index))
end

function onSwipeItem(row, index)
	setInfo(string.format("侧滑条目 %d", row))
end
