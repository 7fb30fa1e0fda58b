-- 资源版本：热更新包中的脚本（服务器替身 stubs/server 打包，解压到 files/baseres/lua）
local J = require "luaJava"

local function view(id)
	return J.call(J.this("getMapViews"), "get", "java.lang.Object", id)
end

function onFinishInflate()
	J.call(view("resVersion"), "setText", "java.lang.CharSequence", "资源:热更新")
	J.call(view("engineVersion"), "setText", "java.lang.CharSequence",
		"引擎版本:" .. J.static("com.evtanix.common.MiddlewareProxy", "getEngineVersin"))
end
