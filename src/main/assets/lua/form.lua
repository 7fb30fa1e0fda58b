-- 表单：各表单页面的入口，按钮 menuN 进入页面 N
local J = require "luaJava"

local entries = {1142, 1143, 1144, 1145}

function onFinishInflate()
	J.pageButtons("menu", entries)
end
