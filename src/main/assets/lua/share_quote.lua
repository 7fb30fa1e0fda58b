-- 行情：页面的HQViewModel在推送服务器的连接上发TCP请求，应答经updateUI以提示显示
local J = require "luaJava"

function updateUI(vmId, model)
	local result = J.call(J.call(model, "getClass"), "getField", "java.lang.String", "result")
	J.this("toastMsg", "java.lang.String", J.call(result, "get", "java.lang.Object", J.ref(model)))
end
