-- 应用级脚本：随MainActivity的生命周期被调用
local J = require "luaJava"

function onCreate(activity, bundle)
	J.this("luaLog", "java.lang.Object", "app onCreate")
end
