-- 响应式表单：ifmReacter 按 vId 绑定输入框、勾选框和按钮（acters），
-- 检查项（checkers）都通过时登录按钮可点，提交时读出 readers，载入资料时写入 outers；
-- 下面的 ifmActer_* 是各个动作的 Lua 钩子
local J = require "luaJava"

local listened = {}
local multi = ""

local view = J.view

local listener = J.listener

local function reacter()
	return J.this("getViewModelById", "java.lang.String", "vmReact")
end

-- 一个 java.lang.Boolean 对象的句柄（ifmActerResult 的值是 Object）
local function javaBoolean(b)
	return J.static("java.lang.Boolean", "REF|valueOf", "boolean", b)
end

function onFinishInflate()
	J.setText("listened", "监听：" .. table.concat(listened, ","))
	local form = J.call(reacter(), "formForKey", "java.lang.String", "login")
	J.call(form, "setDelegate", "com.evtanix.widget.ifmReactive.ifmFormDelegate",
		J.ref(listener("com.evtanix.luacallback.ifmFormDelegateLua", "onLogin")))
	J.call(form, "checkAll")
	J.onClick("load", "onLoad")

	-- ifmMultiListener：同一个点击分发给一个监听对象和一个 Lua 代理
	local acter = J.call(reacter(), "acterForKey", "java.lang.String", "btn")
	local click = "android.view.View$OnClickListener"
	local types = "java.lang.String;java.lang.Object;boolean"
	local multiListener = J.call(acter, "addProxy", types, click,
		J.ref(listener("com.evtanix.luacallback.CustomViewClickListenerLua", "onMultiA")), false)
	local proxy = listener("com.evtanix.luacallback.luaProxy", "")
	J.call(proxy, "addCallBack", "java.lang.String;java.lang.String", "onClick", "onMultiB")
	J.call(acter, "addProxy", types, click, J.ref(proxy), true)
	J.call(view("multi"), "setOnClickListener", click, J.ref(multiListener))
end

function ifmActer_listen(actor, idt, obj, result)
	listened[#listened + 1] = idt
end

function ifmActer_read(actor, idt, obj, result)
	if idt == "agree" then
		J.call(result, "setValue", "java.lang.Object", J.call(obj, "isChecked") == 1 and "1" or "0")
	end
end

function ifmActer_check(actor, idt, obj, value, result)
	if idt == "phone" and #value == 11
			and J.static("com.evtanix.common.HexinUtils", "checkMobilePhoneNumber", "java.lang.String", value) ~= 1 then
		J.call(result, "setRetType", "int", 1)
		J.call(result, "setValue", "java.lang.Object", J.ref(javaBoolean(false)))
	end
end

function ifmActer_write(actor, idt, obj, val, result)
	if idt == "nameOut" then
		J.call(obj, "setText", "java.lang.CharSequence", "姓名：" .. val)
	end
end

function onLogin(params)
	local json = J.call(J.static("com.evtanix.common.HexinUtils", "getGson"), "toJson", "java.lang.Object", J.ref(params))
	J.setText("result", json)
end

function onLoad(v)
	local data = J.map({user = J.ref(J.map({name = "张三"})), phone = "13900139000"})
	J.call(reacter(), "injectData", "java.lang.Object", J.ref(data))
end

function onMultiA(v)
	multi = multi .. "A"
	J.setText("result", "多重监听：" .. multi)
end

function onMultiB(v)
	multi = multi .. "B"
	J.setText("result", "多重监听：" .. multi)
end
