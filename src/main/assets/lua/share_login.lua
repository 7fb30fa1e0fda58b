-- 第三方登录结果：微信登录的授权码、QQ登录的openid
local J = require "luaJava"

local function setText(id, text)
	J.call(J.call(J.this("getMapViews"), "get", "java.lang.Object", id), "setText", "java.lang.CharSequence", text)
end

function onFinishInflate()
	local code = J.static("com.evtanix.common.MiddlewareProxy", "getWeixinLoginCode") or ""
	local openid = J.call(J.static("com.evtanix.component.tencent.TencentManager", "getInstance"), "getTecentLoginOpenid")
	setText("weixinCode", "微信授权码：" .. code)
	setText("qqOpenid", "QQ openid：" .. openid)
end
