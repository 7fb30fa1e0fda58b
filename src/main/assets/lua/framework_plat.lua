-- 嵌入页的宿主：ifmPlatView按framework_embed.json在页面中建出一个Lua页面
local J = require "luaJava"

function onFinishInflate()
	local plat = J.call(J.this("getMapViews"), "get", "java.lang.Object", "plat")
	J.call(plat, "createView", "java.lang.String", "framework_embed.json")
end
