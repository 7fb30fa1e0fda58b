-- 跳转过滤（应用VM vm12，ifmJumpFilter）：filterMap中的id对应这里的函数，ret.set(false)拦下跳转
local J = require "luaJava"

function checkCertified(ret)
	if J.static("com.evtanix.common.MiddlewareProxy", "isCertification") ~= 1 then
		J.call(ret, "set", "boolean", false)
		J.this("toastMsg", "java.lang.String", "请先认证")
	end
end
