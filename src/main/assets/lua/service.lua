-- 服务窗口：各功能的入口，按钮 menuN 进入页面 N
local J = require "luaJava"

local entries = {1101, 1111, 1121, 1131, 1141, 1151, 1161, 1171, 1181}

function onFinishInflate()
	J.pageButtons("menu", entries)
end
