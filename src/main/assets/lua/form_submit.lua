-- 表单提交：FormViewModel 的 FormManager 收集输入框，必填项填好后提交按钮才可点击，
-- 提交时检查空项和手机号，再显示要提交的 JSON
local J = require "luaJava"

local view = J.view

function onFinishInflate()
	J.onClick("submit", "onSubmit")
	-- 设置点击监听会让按钮可点，必填项填好前恢复为不可点
	J.call(view("submit"), "setClickable", "boolean", false)
end

function onSubmit(v)
	local form = J.call(J.this("getViewModelById", "java.lang.String", "vmForm"), "getFormManager")
	if J.call(form, "checkEditTextNull", "android.widget.ScrollView", J.ref(view("scroll"))) ~= 1 then
		return
	end
	local phone = J.call(J.call(form, "getInputTextMap"), "get", "java.lang.Object", "phone")
	if J.static("com.evtanix.common.HexinUtils", "checkMobilePhoneNumber", "java.lang.String", phone) ~= 1 then
		J.this("showToast", "java.lang.String", "register_toast_phone_error")
		return
	end
	J.setText("result", J.call(form, "getInputTextJsonInCheck"))
end
