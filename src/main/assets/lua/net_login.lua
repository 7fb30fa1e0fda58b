-- 登录：FormViewModel 的表单经 FormManager 提交到登录接口；成功后 ifmAutoLogin 用保存的 token 登录并查询用户资料；
-- 常用登录号码的显示与删除
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"

local function vm(id)
	return J.this("getViewModelById", "java.lang.String", id)
end

local function showState()
	local phones = J.static(MP, "getLoginPhones")
	local t = {}
	for i = 0, J.call(phones, "size") - 1 do
		t[#t + 1] = J.call(phones, "get", "int", i)
	end
	J.setText("phones", "常用号码: " .. table.concat(t, "、"))
	local user = J.static(MP, "getUserInfo")
	if user ~= nil then
		local json = J.call(J.static(MP, "getGson"), "toJson", "java.lang.Object", J.ref(user))
		J.setText("loginResult", "已登录: " .. J.call(user, "getUserPhone") .. " " .. (string.match(json, '"customName":"([^"]*)"') or ""))
	end
end

function onFinishInflate()
	J.onClick("loginBtn", "onLogin")
	J.onClick("deletePhone", "onDeletePhone")
end

function onforeground(first)
	showState()
end

function onLogin(v)
	local form = J.call(vm("loginVM"), "getFormManager")
	local json = J.call(form, "getInputTextJsonInCheck")
	-- the device id as ifmAutoLogin sends it ("null" when the phone has none)
	local device = J.static("com.evtanix.common.HexinUtils", "getPhoneImei", "android.content.Context", J.ref(J.this("getContext"))) or "null"
	J.call(vm("loginVM"), "setJsonObject", "java.lang.String",
		string.sub(json, 1, -2) .. ',"orgId":"600048","customLoginDev":"' .. device .. '"}')
	J.call(vm("loginVM"), "load")
end

-- the login answer, parsed by the view model; the server's message was shown as a toast on failure
function updateUI(id, data)
	if id ~= "loginVM" then
		return
	end
	if J.call(data, "getB") ~= 1 then
		J.setText("loginResult", "登录失败")
		return
	end
	J.static("com.evtanix.common.SPConfig", "saveStringSPValue", "android.content.Context;java.lang.String;java.lang.String;java.lang.String",
		J.ref(J.this("getContext")), "sp_user_login_name", "sp_user_login_key", J.call(data, "getDatas"))
	J.setText("loginResult", "正在登录…")
	J.call(vm("autoLogin"), "execute")
end

function onDeletePhone(v)
	J.static(MP, "deleteLoginPhone", "int", 0)
	showState()
end
