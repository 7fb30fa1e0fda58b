-- 第三级页面（无导航条）：返回两级或回到首页
local J = require "luaJava"

function onFinishInflate()
	J.onClick("backTwo", "onBackTwo")
	J.onClick("backFirst", "onBackFirst")
end

function onBackTwo(v)
	J.static("com.evtanix.control.PublicInterface", "goBackWithNum", "int", 2)
end

function onBackFirst(v)
	J.static("com.evtanix.control.PublicInterface", "goBackToFirstPage")
end
