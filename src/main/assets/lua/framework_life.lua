-- 生命周期页：Java调用的各个Lua钩子依次记在hooks上；held显示框架页保存的页间数据；args显示execLuaFunc带来的各类参数
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"
local hooks = {}

local function view(id)
	local views = J.this("getMapViews")
	return views and J.call(views, "get", "java.lang.Object", id)
end

local function setText(id, s)
	local v = view(id)
	if v then
		J.call(v, "setText", "java.lang.CharSequence", s)
	end
end

local function hook(name)
	hooks[#hooks + 1] = name
	setText("hooks", table.concat(hooks, ","))
end

local function field(obj, name)
	local f = J.call(J.call(obj, "getClass"), "getField", "java.lang.String", name)
	return J.call(f, "get", "java.lang.Object", J.ref(obj))
end

function dispatchParam(param)
	hook("dispatchParam:" .. J.call(param, "getValue"))
end

function initDelay()
	hook("initDelay")
end

function onFinishInflate()
	hook("onFinishInflate")
	J.onClick("next", "onNext")
	J.onClick("forResult", "onForResult")
	J.onClick("keep", "onKeep")
	local car = J.static(MP, "getCarInfo")
	if car then
		local bank = J.static(MP, "getBankBean")
		local insurance = J.static(MP, "getInsuranceInfo")
		setText("held", table.concat({
			"车辆:" .. J.call(car, "getCarNo"),
			"保险:" .. field(insurance, "amount"),
			"银行:" .. J.call(bank, "getCustomBankName"),
			"还款计划:" .. J.call(J.static(MP, "getRefundPlan"), "size"),
			"还款方式:" .. J.static(MP, "getHkfsForName", "java.lang.String", "先息后本"),
			"日期:" .. J.static(MP, "getServerDate"),
			"刷新:" .. tostring(J.static(MP, "isNeedRefresh") == 1)}, " "))
	end
	J.this("requestLocalFile", "java.lang.String", "fwTree")
	J.this("requestLocalFile", "java.lang.String", "fwMissing")
end

-- requestLocalFile的回调：(id, 1, Gson的Map) 或 (id, 0, nil)
local args = {}
function updateUI(id, ok, obj)
	if obj then
		local list = J.call(obj, "get", "java.lang.Object", "list")
		args[#args + 1] = string.format("%s:%d,%s,%s,%d,%s", id, ok, math.type(ok),
			J.call(obj, "get", "java.lang.Object", "name"), J.call(list, "size"),
			tostring(J.call(obj, "get", "java.lang.Object", "ok") == 1))
	else
		args[#args + 1] = string.format("%s:%d,%s", id, ok, tostring(obj))
	end
	setText("args", table.concat(args, " "))
end

function onforeground(isFirst)
	hook(isFirst and "onforeground(首次)" or "onforeground")
end

function onbackground()
	hook("onbackground")
end

function onRemove()
	J.this("toastMsg", "java.lang.String", "生命周期页已移除")
end

function onInnerBack()
	hook("onInnerBack")
	-- 这次返回已被拦下；之后的返回照常
	local allow = J.listener("com.evtanix.luacallback.RunnableLua", "allowBack")
	J.this("runInUIThread", "com.evtanix.luacallback.RunnableLua", J.ref(allow))
end

function allowBack()
	J.this("setNotAutoBack", "boolean", false)
end

function onResult(requestCode, resultCode, data)
	hook(string.format("onResult:%d,%d,%s", requestCode, resultCode, data and J.call(data, "getStringExtra", "java.lang.String", "answer")))
end

function onNext(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1103)
end

function onForResult(v)
	local act = J.static("com.evtanix.control.PublicInterface", "GetGloablActivity")
	local intent = J.new("android.content.Intent", "java.lang.String", "android.intent.action.GET_CONTENT")
	J.call(act, "startActivityForResult", "android.content.Intent;int", J.ref(intent), 7)
end

function onKeep(v)
	J.this("setNotAutoBack", "boolean", true)
	hook("setNotAutoBack")
end
