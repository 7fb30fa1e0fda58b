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

-- vm11 (app.json): loaded at the start and again when the network comes back (ifmNetReceiver)
function updateUI(id, data)
	local ok = J.call(data, "getB") == 1
	log("app " .. id .. (ok and (" 共" .. math.floor(J.call(J.call(data, "getDataList"), "size")) .. "条通知") or " 请求失败"))
end

function onDestroy(activity)
	log("app onDestroy")
end
