-- 框架页：Lua调用Java、监听、资源、MiddlewareProxy工具、页间数据、视图模型，及各子页面的入口
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"
local PI = "com.evtanix.control.PublicInterface"
local events = {}

local view = J.view

local function listener(cls, func)
	return J.listener("com.evtanix.luacallback." .. cls, func)
end

-- Gson解析出的Map/List（句柄）
local function fromJson(json)
	local objectClass = J.static("java.lang.Class", "forName", "java.lang.String", "java.lang.Object")
	return J.call(J.static(MP, "getGson"), "fromJson", "java.lang.String;java.lang.Class", json, J.ref(objectClass))
end

local function goPage(id, text)
	local action = J.new("com.evtanix.android.event.action.EQGotoFrameAction", "int;int", 1, id)
	if text then
		local param = J.new("com.evtanix.android.event.param.EQParam", "int;java.lang.Object", 26, text)
		J.call(action, "setParam", "com.evtanix.android.event.param.EQParam", J.ref(param))
	end
	J.static(PI, "gotoPageWithPageId", "com.evtanix.android.event.action.EQGotoFrameAction", J.ref(action))
end

function onFinishInflate()
	J.onClick("callJava", "onCallJava")
	J.onClick("listeners", "onListeners")
	J.onClick("res", "onRes")
	J.onClick("tools", "onTools")
	J.onClick("data", "onData")
	J.onClick("vms", "onVms")
	J.onClick("paying", "onPaying")
	J.onClick("goLife", "onGoLife")
	J.onClick("goOld", "onGoOld")
	J.onClick("goCss", "onGoCss")
	J.onClick("goPlat", "onGoPlat")
	J.onClick("certify", "onCertify")
	J.onClick("goLimited", "onGoLimited")
	J.call(view("input"), "addTextChangedListener", "android.text.TextWatcher",
		J.ref(listener("TextWatcherLua", "onInput")))
end

-- 1. Lua调用Java
function onCallJava(v)
	local out = {}
	J.this("setDataForKey", "java.lang.String;java.lang.Object", "name", "框架页")
	out[#out + 1] = "this=" .. J.this("getDataForKey", "java.lang.String", "name")
	out[#out + 1] = "int=" .. J.static("java.lang.String", "valueOf", "int", 42)
	out[#out + 1] = "double=" .. J.static("java.lang.String", "valueOf", "double", 2.5)
	out[#out + 1] = "boolean=" .. J.static("java.lang.String", "valueOf", "boolean", true)
	out[#out + 1] = "long=" .. J.static("java.lang.String", "valueOf", "long", 12345678901)
	out[#out + 1] = "float=" .. J.static("java.lang.String", "valueOf", "float", 1.5)
	out[#out + 1] = "short=" .. J.static("java.lang.Short", "toString", "short", 7)
	out[#out + 1] = "byte=" .. J.static("java.lang.Byte", "toString", "byte", 8)
	out[#out + 1] = "char=" .. J.static("java.lang.String", "valueOf", "char", 65)
	out[#out + 1] = "static=" .. tostring(J.static(MP, "isNumber", "DEFALUT", "123") == 1)
	local sb = J.new("java.lang.StringBuilder", "java.lang.String", "Lua")
	local kept = J.call(sb, "REF|append", "java.lang.String", "+Java")
	J.this("setDataForKey", "java.lang.String;java.lang.Object", "sb", J.ref(kept))
	out[#out + 1] = "ref=" .. J.call(J.this("getDataForKey", "java.lang.String", "sb"), "toString")
	-- 方法内抛出的异常由ReflectJavaUtil捕获，结果为nil
	out[#out + 1] = "inner=" .. tostring(J.static("java.lang.Integer", "parseInt", "java.lang.String", "abc"))
	-- 到达桥的Java异常（参数不符）成为Lua错误
	local ok, err = pcall(J.static, "java.lang.Integer", "toHexString", "int", nil)
	out[#out + 1] = "error=" .. (ok and "none" or string.match(err, "[%w%.]*Exception"))
	J.setText("result", table.concat(out, "\n"))
end

-- 3. 监听
local function event(name)
	events[#events + 1] = name
	J.setText("result", table.concat(events, ","))
end

function onInput(kind, s)
	if kind == 2 then
		J.setText("echo", "输入:" .. J.call(s, "toString"))
	end
end

function onListeners(v)
	events = {}
	J.this("runInUIThread", "com.evtanix.luacallback.RunnableLua", J.ref(listener("RunnableLua", "onRun")))
	J.this("runDelayedInUIThread", "com.evtanix.luacallback.RunnableLua;long",
		J.ref(listener("RunnableLua", "onDelayed")), 3000)
	J.static("com.evtanix.util.TimerUtil", "start", "com.evtanix.luacallback.TimerTaskListenerLua;int",
		J.ref(listener("TimerTaskListenerLua", "onTimer")), 2000)
	-- luaProxy：任意接口（这里是Runnable）的方法转到Lua函数
	local runnable = J.proxy("java.lang.Runnable", {run = "onProxyRun"})
	J.call(view("echo"), "post", "java.lang.Runnable", J.ref(runnable))
	-- ifmEventFactory：按key订阅、发送事件
	local factory = J.static("com.evtanix.luacallback.event.ifmEventFactory", "getInstance")
	J.call(factory, "startServiceWithKey", "java.lang.String", "fwEvent")
	local callback = J.proxy("com.evtanix.luacallback.event.ifmEventCallback", {callback = "onEvent"})
	local sub = J.call(factory, "sign", "java.lang.String;java.lang.Object;java.lang.String;com.evtanix.luacallback.event.ifmEventCallback",
		"fwEvent", "订阅者", "java.lang.Runnable", J.ref(callback))
	-- 订阅者的objProxy（这里是Runnable）被调用时，事件送到回调
	local objProxy = J.call(J.call(J.call(sub, "getClass"), "getField", "java.lang.String", "objProxy"),
		"get", "java.lang.Object", J.ref(sub))
	J.call(view("echo"), "post", "java.lang.Runnable", J.ref(objProxy))
end

function onRun()
	event("立即")
end

function onDelayed()
	event("延时")
end

function onTimer()
	event("定时")
end

function onProxyRun()
	event("代理")
end

function onEvent(objs, list)
	local A = "java.lang.reflect.Array"
	local who = J.static(A, "get", "java.lang.Object;int", J.ref(objs), 0)
	event("事件:" .. who .. "/" .. J.call(list, "size"))
end

-- 7. 资源
function onRes(v)
	local out = {}
	out[#out + 1] = "string=" .. J.this("getString", "java.lang.String", "app_name")
	out[#out + 1] = string.format("color=#%06x", J.this("getColor", "java.lang.String", "tabwidget_selected") & 0xffffff)
	local drawable = J.this("getDrawable", "java.lang.String", "ic_launcher")
	out[#out + 1] = "drawable=" .. J.call(J.call(drawable, "getClass"), "getSimpleName")
	out[#out + 1] = string.format("dimen=%g", J.this("getDimen", "java.lang.String", "titlebar_height"))
	out[#out + 1] = "layout=" .. J.this("getLayoutId", "java.lang.String", "page_container")
	J.setText("result", table.concat(out, "\n"))
	J.this("showToast", "java.lang.String", "app_name")
	J.this("showToast", "java.lang.String", "请稍候再试")
end

-- 9. MiddlewareProxy的工具
function onTools(v)
	local out = {}
	local act = J.static(PI, "GetGloablActivity")
	local input = view("input")
	J.call(input, "requestFocus")
	J.static(MP, "hideKeyBoard", "android.content.Context;android.view.View", J.ref(act), J.ref(input))
	J.static(MP, "closeInput", "android.view.View", J.ref(input))
	J.static(MP, "setViewGone", "android.view.View;int", J.ref(view("logo")), 8)
	J.static(MP, "setStatusBarStyle", "android.app.Activity;int", J.ref(act),
		J.this("getColor", "java.lang.String", "tabwidget_selected"))
	J.static(MP, "backgroundAlpha", "float", 0.5)
	out[#out + 1] = "statusBar=" .. tostring(J.static(MP, "getStatusBarHeight", "android.content.Context", J.ref(act)))
	out[#out + 1] = "version=" .. tostring(J.static(MP, "getVersion"))
	out[#out + 1] = "engine=" .. tostring(J.static(MP, "getEngineVersin"))
	out[#out + 1] = "package=" .. tostring(J.static(MP, "getPackageType"))
	out[#out + 1] = "date=" .. tostring(J.static(MP, "getCurDate"))
	out[#out + 1] = "number=" .. tostring(J.static(MP, "isNumber", "java.lang.String", "12a") == 1)
	out[#out + 1] = "asset=" .. J.static(MP, "openAssetsFileInputStream", "android.content.Context;java.lang.String",
		J.ref(act), "json/framework_data.json")
	J.setText("result", table.concat(out, "\n"))
end

-- 9. 页间数据：在这里保存，生命周期页读出
function onData(v)
	J.static(MP, "saveCarInfo", "java.lang.String", '{"carNo":"粤A12345","carOwner":"张三"}')
	J.static(MP, "saveInsuranceInfo", "java.lang.String", '{"amount":"3000","status":3,"bxDetails":[{"bxName":"交强险"}]}')
	J.static(MP, "saveBankBean", "java.util.Map", J.ref(fromJson('{"customBankName":"招商银行","customBankCardNo":"6225"}')))
	J.static(MP, "setRefundPlan", "java.util.List", J.ref(fromJson('[{"period":"1"},{"period":"2"}]')))
	J.static(MP, "saveHkfs", "java.util.List", J.ref(fromJson('[{"inteType":"1,2","inteTypeName":"等额本息,先息后本"}]')))
	J.static(MP, "setServerDate", "java.lang.String", "2024-01-02")
	J.static(MP, "setIsNeedRefresh", "boolean", true)
	local bean = J.static(MP, "getPayBean", "java.lang.String", '{"payStatus":"1","nameOut":"李四","totalAmount":"100"}')
	J.this("setDataForKey", "java.lang.String;java.lang.Object", "payBean", J.ref(bean))
	J.setText("result", "已保存")
end

-- 支付中的账单(payStatus 3)：getPayBean 转到等待支付结果页(1028)，带上时间和金额
function onPaying(v)
	J.static(MP, "getPayBean", "java.lang.String", '{"payStatus":"3","ctime":"2024-01-02 10:00","totalAmount":"3000"}')
end

-- 5. 视图模型
local function vmInfo(id)
	local vm = J.this("getViewModelById", "java.lang.String", id)
	return id .. ":" .. J.call(J.call(vm, "getClass"), "getSimpleName"), vm
end

function onVms(v)
	local out = {}
	local text, vm = vmInfo("fwTest")
	out[#out + 1] = text .. " view=" .. tostring(J.call(vm, "getView") ~= nil)
	text, vm = vmInfo("fwNet")
	out[#out + 1] = text .. " toast=" .. tostring(J.call(vm, "IsShowToastFalse") == 1)
	text, vm = vmInfo("fwChanged")
	local ext = J.call(J.call(vm, "getJsonModel"), "getExt")
	out[#out + 1] = text .. " newKey=" .. tostring(J.call(ext, "get", "java.lang.Object", "newKey"))
	J.setText("result", table.concat(out, "\n"))
end

function onGoLife(v)
	goPage(1102, "来自框架")
end

function onGoOld(v)
	J.static(PI, "gotoPageWithPageId", "int", 1103)
end

function onGoCss(v)
	J.static(PI, "gotoPageWithPageId", "int", 1104)
end

function onGoPlat(v)
	J.static(PI, "gotoPageWithPageId", "int", 1105)
end

-- 6. 跳转过滤：受限页(1106)只在"认证"后可进入（见 framework_filter.lua）
function onCertify(v)
	J.static(MP, "setIsCertification", "boolean", true)
	J.setText("result", "已认证")
end

function onGoLimited(v)
	goPage(1106)
end
