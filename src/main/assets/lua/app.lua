-- 应用级脚本：随MainActivity的生命周期被调用
local J = require "luaJava"

local function log(s)
	J.this("luaLog", "java.lang.Object", s)
end

function onCreate(activity, bundle)
	log("app onCreate")
end

function onResume(activity)
	log("app onResume")
end

function onPause(activity)
	log("app onPause")
end

function onNewIntent(activity, intent)
	log("app onNewIntent " .. tostring(J.call(intent, "getAction")))
end

function onDestroy(activity)
	log("app onDestroy")
end
