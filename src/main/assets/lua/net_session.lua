-- 会话：登录后的资料保存（带登录 cookie 的请求），在另一台设备登录（之后的请求得到 -2），退出登录
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"

local view = J.view

local function input(id)
	return J.call(J.call(view(id), "getText"), "toString")
end

local params = J.map

local function gson()
	return J.static(MP, "getGson")
end

-- the logged-in user as UserInfo holds it
local function showUser()
	local user = J.static(MP, "getUserInfo")
	if user == nil then
		J.setText("userLabel", "未登录")
		return
	end
	local json = J.call(gson(), "toJson", "java.lang.Object", J.ref(user))
	local men = {}
	for man in string.gmatch(json, "{[^{}]*}") do
		local name = string.match(man, '"customLinkManName":"([^"]*)"')
		if name then
			men[#men + 1] = name .. " " .. (string.match(man, '"customLinkManTel":"([^"]*)"') or "")
		end
	end
	J.setText("userLabel", "已登录: " .. J.call(user, "getUserPhone") .. "（客户号" .. J.call(user, "getUserid") .. "）"
		.. "\n姓名: " .. (string.match(json, '"customName":"([^"]*)"') or "")
		.. "\n联系人: " .. table.concat(men, "、"))
end

function onFinishInflate()
	J.onClick("goLogin", "onGoLogin")
	J.onClick("saveInfo", "onSaveInfo")
	J.onClick("queryInfo", "onQueryInfo")
	J.onClick("otherDevice", "onOtherDevice")
	J.onClick("logout", "onLogout")
end

function onforeground(first)
	showUser()
end

function onGoLogin(v)
	J.static(MP, "gotoLoginActivity")
end

function onSaveInfo(v)
	J.this("runWithIdNew", "java.lang.String;java.util.HashMap;java.lang.String", "saveInfo",
		J.ref(params({customName = input("customName"), customLinkManName = input("linkManName"),
			customLinkManTel = input("linkManTel")})), "onInfoSaved")
end

-- the server's profile goes into UserInfo
function onInfoSaved(id, ok, body)
	if ok ~= 1 then
		J.setText("sessionResult", "保存失败")
		return
	end
	J.static(MP, "saveUserInfo", "java.lang.String", J.call(gson(), "toJson", "java.lang.Object", J.ref(J.call(body, "get", "int", 0))))
	J.setText("sessionResult", "资料已保存")
	showUser()
end

-- the server's profile of the logged-in customer through the view model infoVM (NetViewModel)
function onQueryInfo(v)
	local user = J.static(MP, "getUserInfo")
	local vm = J.this("getViewModelById", "java.lang.String", "infoVM")
	J.call(vm, "setJsonObject", "java.lang.String", '{"orgId":"600048","custId":"' .. (user and J.call(user, "getUserid") or "") .. '"}')
	J.call(vm, "load")
end

function updateUI(id, data)
	if J.call(data, "getB") ~= 1 then
		J.setText("sessionResult", "查询失败")
		return
	end
	J.setText("sessionResult", "服务器资料: " .. J.call(J.call(J.call(data, "getDataList"), "get", "int", 0), "get", "java.lang.Object", "customLoginName"))
end

-- a login with the saved token from another device: this device's session is taken over
function onOtherDevice(v)
	local user = J.static(MP, "getUserInfo")
	if user == nil then
		J.setText("sessionResult", "请先登录")
		return
	end
	local saved = J.static("com.evtanix.common.SPConfig", "getStringSPValue", "android.content.Context;java.lang.String;java.lang.String",
		J.ref(J.this("getContext")), "sp_user_token_name", "sp_user_token_key")
	J.this("runWithIdNew", "java.lang.String;java.util.HashMap;java.lang.String", "otherDevice",
		J.ref(params({orgId = "600048", customLoginName = J.call(user, "getUserPhone"), customLoginDev = "另一台设备",
			token = string.match(saved, "MYHEXIN_ACCESS_TOKEN=([^;]*)") or ""})), "onOtherDeviceLogin")
end

function onOtherDeviceLogin(id, ok, body)
	J.setText("sessionResult", ok == 1 and "另一台设备已登录" or "另一台设备登录失败")
end

function onLogout(v)
	J.static(MP, "outLogin")
	J.setText("sessionResult", "已退出登录")
	showUser()
end
