-- 图标签到：DynamicScrollCtrl 每行 4 个图标，点击去图标的页面（要求登录的未登录时去登录页）；
-- SignDateCtrl 签到日期条，点今天签到并回到脚本；FoldShowView 标题与内容列表
local J = require "luaJava"

local ICONS = '[{"id":"a","androidLink":"1152","title":"协议列表","url":"sd_app","isToLogin":"0"},'
	.. '{"id":"b","androidLink":"1153","title":"分组网格","url":"sd_app","isToLogin":"1"},'
	.. '{"id":"c","androidLink":"1025","title":"搜索列表","url":"sd_app","isToLogin":"0"},'
	.. '{"id":"d","androidLink":"1155","title":"图片轮播","url":"sd_app","isToLogin":"0"},'
	.. '{"id":"e","androidLink":"1157","title":"滚动卡片","url":"sd_app","isToLogin":"0"}]'
local DATES = '["2024-5-1","2024-5-2","2024-5-3","2024-5-4","2024-5-5"]'
local SIGNED = '[{"id":"1","signDate":"2024-5-1"},{"id":"2","signDate":"2024-5-2"}]'
local FOLD = '[{"title":"申请条件","content":"年满18周岁，有稳定收入"},{"title":"所需材料","content":"身份证、银行卡"}]'

local find = J.find

local function setInfo(text)
	J.setText("signInfo", text)
end

local parse = J.parse

function onFinishInflate()
	local box = J.inflate("signBox", "page_sign")
	J.call(find("scroll_home"), "refreshView", "java.util.List", J.ref(parse(ICONS)))
	J.onClick("refreshIcons", "onRefreshIcons")

	local sign = find("scroll_view")
	J.call(sign, "setTodayDate", "java.lang.String", "2024-5-3")
	J.call(sign, "setCanClick", "boolean", true)
	J.call(sign, "setSignDateClickListener", "com.evtanix.widget.signdate.SignDateClickListener",
		J.ref(J.proxy("com.evtanix.widget.signdate.SignDateClickListener", {onItemviewClick = "onSign"})))
	J.call(sign, "refreshView", "java.util.List;java.util.List", J.ref(parse(DATES)), J.ref(parse(SIGNED)))

	J.call(find("fold_show"), "initData", "android.content.Context;java.util.List", J.ref(J.call(box, "getContext")), J.ref(parse(FOLD)))
end

-- 图标数据再来一次（如服务器下发了新的图标）
function onRefreshIcons(v)
	J.call(find("scroll_home"), "refreshView", "java.util.List", J.ref(parse(ICONS)))
	setInfo("图标已刷新")
end

function onSign(date)
	setInfo("签到 " .. date)
end
