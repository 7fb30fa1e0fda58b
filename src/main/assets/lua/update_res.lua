-- 资源版本：本脚本随应用内置（assets）；热更新后 files/baseres/lua 中的同名脚本先于它被读取
local J = require "luaJava"

function onFinishInflate()
	J.setText("resVersion", "资源:内置")
	J.setText("engineVersion", "引擎版本:" .. J.static("com.evtanix.common.MiddlewareProxy", "getEngineVersin"))
end
