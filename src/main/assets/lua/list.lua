-- 列表：各列表与内容控件页面的入口，按钮 goN 进入页面 N
local J = require "luaJava"

function onFinishInflate()
	J.pageButtons("go", {1152, 1153, 1025, 1155, 1156, 1157, 1158, 1159})
end
