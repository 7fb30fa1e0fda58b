-- 第三方登录结果：微信登录的授权码、QQ登录的openid
local J = require "luaJava"

function onFinishInflate()
	local code = J.static("com.evtanix.common.MiddlewareProxy", "getWeixinLoginCode") or ""
	local openid = J.call(J.static("com.evtanix.component.tencent.TencentManager", "getInstance"), "getTecentLoginOpenid")
	J.setText("weixinCode", "微信授权码：" .. code)
	J.setText("qqOpenid", "QQ openid：" .. openid)
end
