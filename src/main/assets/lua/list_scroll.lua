-- 滚动卡片：ifmScrollCardControl 按配置给每页建子视图模型(ifmReacter)并喂 body[i]，两种切换效果(scale、alpha)；
-- 翻页经 ifmScrollCardPageChangeListenerLua 回到脚本
local J = require "luaJava"

local CARDS = '{"body":[{"name":"白金卡"},{"name":"金卡"},{"name":"普卡"}]}'

local function setInfo(text)
	J.setText("cardInfo", text)
end

-- json 文本转成 HashMap（嵌套的 map、list 一并转换）
local function toMap(json)
	return J.static("com.evtanix.common.HexinUtils", "changeLinkToHashMap", "com.google.gson.internal.LinkedTreeMap", J.ref(J.parse(json)))
end

function onFinishInflate()
	local scale = J.this("getViewModelById", "java.lang.String", "scale")
	J.call(scale, "addPageChangeListener", "com.evtanix.luacallback.ifmScrollCardPageChangeListenerLua",
		J.ref(J.listener("com.evtanix.luacallback.ifmScrollCardPageChangeListenerLua", "onCardPage")))
	J.call(scale, "injectData", "java.lang.Object", J.ref(toMap(CARDS)))
	J.call(J.this("getViewModelById", "java.lang.String", "alpha"), "injectData", "java.lang.Object", J.ref(toMap(CARDS)))
end

-- kind："1" 滚动中，"2" 选中第 a 页，"3" 滚动状态 a
function onCardPage(kind, a, b, c)
	if kind == "2" then
		setInfo(string.format("第 %d 张卡片", math.floor(a) + 1))
	end
end
