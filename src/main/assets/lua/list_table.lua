-- 协议列表：HexinCtrlView 按 ServerTableData 应答建行，可切换各种列表形式，行/单元点击回到脚本
local J = require "luaJava"

local PAGES = 2
local hx, info
local kind = 1

local view = J.view

local function setInfo(text)
	J.call(info, "setText", "java.lang.CharSequence", text)
end

local listener = J.listener

-- Lua 实现 Java 接口：luaProxy 把接口方法转给同名的 Lua 函数
-- 第 page 页的 ServerTableData 应答，每页 3 行
local function answer(page)
	local rows = {}
	for i = 1, 3 do
		local n = (page - 1) * 3 + i
		rows[i] = string.format('{"id":{"v":"%d"},"name":{"v":"商品%d","c":"#333333"},"icon":{"v":"sd_app"},'
			.. '"desc":{"v":[{"v":"第%d页 "},{"v":"说明","c":"#0000ff","at":"desc","a":{"id":"%d"}}]},'
			.. '"btn":{"v":"购买","at":"buy","a":{"id":"%d"}}}', n, n, page, n, n)
	end
	return string.format('{"error":"1","message":"","datas":{"rowclick":{"action":"detail","id":"id","title":"name"},'
		.. '"page":%d,"pages":%d,"empty":"0","body":[%s]}}', page, PAGES, table.concat(rows, ","))
end

local EMPTY = '{"error":"1","message":"","datas":{"page":1,"pages":1,"empty":"1","body":[]}}'

local function showPage()
	local page = math.tointeger(J.call(J.call(hx, "getProtocolListBean"), "getCurpage"))
	setInfo(string.format("第%d/%d页 共%d行", page, PAGES, math.tointeger(J.call(hx, "getHxItemCount"))))
end

local function load(k)
	kind = k
	J.call(hx, "inflateViewType", "int;int", k, J.this("getLayoutId", "java.lang.String", "item"))
	if k == 6 then
		J.call(hx, "setOnRefreshListener", "library.PullToRefreshBase$OnRefreshListener",
			J.ref(listener("com.evtanix.luacallback.OnRefreshListenerLua", "onHxRefresh")))
	end
	J.call(hx, "clearData")
	J.call(hx, "parseData", "java.lang.String", answer(1))
	showPage()
end

function onFinishInflate()
	hx = view("hx")
	info = view("info")
	J.call(hx, "setOnIndicatorClickListner", "com.evtanix.widget.hexinview.core.indicator.OnIndicatorClickListener",
		J.ref(J.proxy("com.evtanix.widget.hexinview.core.indicator.OnIndicatorClickListener", {onIndicatorClick = "onRowClick"})))
	J.call(hx, "setOnIndicatorItemClickListner", "com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener",
		J.ref(J.proxy("com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener", {onIndicatorItemClick = "onCellClick"})))
	for _, k in ipairs({1, 2, 3, 4, 5, 6, 7}) do
		J.onClick("kind" .. k, "onKind" .. k)
		_G["onKind" .. k] = function(v) load(k) end
	end
	J.onClick("empty", "onEmpty")
	load(1)
end

-- 行点击：rowclick 把本行的 id、name 填进 ProtocolActionBean
function onRowClick(indicator, bean)
	local params = J.call(bean, "getItemDataMap")
	setInfo(string.format("行 %s: %s %s", J.call(bean, "getAction"),
		J.call(params, "get", "java.lang.Object", "id"), J.call(params, "get", "java.lang.Object", "title")))
end

-- 单元点击：单元自己的 at/a
function onCellClick(item, bean)
	local params = J.call(bean, "getItemDataMap")
	setInfo(string.format("单元 %s: %s", J.call(bean, "getAction"), J.call(params, "get", "java.lang.Object", "id")))
end

-- 空表：应答 empty 为 "1"、没有行
function onEmpty(v)
	J.call(hx, "clearData")
	J.call(hx, "parseData", "java.lang.String", EMPTY)
	if kind == 6 then
		J.call(J.call(hx, "getHexinView"), "showFootView", "java.lang.String", "暂无数据")
	end
	setInfo("暂无数据")
end

-- 下拉回到第一页，上拉加载下一页
function onHxRefresh(event, refreshView)
	if event ~= "onRefresh" then
		return
	end
	local list = J.call(hx, "getHexinView")
	if J.call(refreshView, "getScrollY") < 0 then
		J.call(list, "hideFootView")
		J.call(hx, "clearData")
		J.call(hx, "parseData", "java.lang.String", answer(1))
	else
		local page = math.tointeger(J.call(J.call(hx, "getProtocolListBean"), "getCurpage"))
		if page < PAGES then
			J.call(hx, "parseData", "java.lang.String", answer(page + 1))
		else
			J.call(list, "showFootView", "java.lang.String", "暂无相关数据")
		end
	end
	J.call(hx, "onRefreshComplete")
	showPage()
end
