-- 银行卡：BankSelectCtrl 显示选中的卡，点开弹出卡列表选卡，绑卡或无卡去绑卡页；
-- BankCardSetting 标出主卡，点其他卡设为主卡或删除(CustomDialog 确认)后经 BankCardSetListenerLua 回到脚本，限额链接弹 BankLimitDlg
local J = require "luaJava"

local CARDS = '[{"customBankUrl":"","customBankName":"招商银行","customBankCardNo":"6225880112345678","customBankAccName":"张三丰","customBankIsdefault":"0","customBankFlowNo":"f1"},'
	.. '{"customBankUrl":"","customBankName":"工商银行","customBankCardNo":"6222020287654321","customBankAccName":"张三丰","customBankIsdefault":"0","customBankFlowNo":"f2"}]'
local LIMITS = '[{"bankname":"招商银行","quotaPerDay":"5","quotaPerOrder":"1"},{"bankname":"工商银行","quotaPerDay":"10","quotaPerOrder":"5"}]'

local view = J.view

local function find(id)
	return J.this("findRealViewByRId", "java.lang.String", id)
end

local function setInfo(text)
	J.call(view("bankInfo"), "setText", "java.lang.CharSequence", text)
end

local function parse(json)
	local gson = J.static("com.evtanix.common.HexinUtils", "getGson")
	local cls = J.static("java.lang.Class", "forName", "java.lang.String", "java.lang.Object")
	return J.call(gson, "fromJson", "java.lang.String;java.lang.Class", json, J.ref(cls))
end

function onFinishInflate()
	local box = view("bankBox")
	J.static("android.view.View", "inflate", "android.content.Context;int;android.view.ViewGroup",
		J.ref(J.call(box, "getContext")), J.this("getLayoutId", "java.lang.String", "page_my_bankcard"), J.ref(box))
	local sel = find("bank_sel")
	J.call(sel, "setPopWindowTitle", "java.lang.String", "选择还款银行卡")
	J.call(sel, "initJsonData", "java.util.List", J.ref(parse(CARDS)))

	local setting = find("bank_card_manager")
	J.call(setting, "initJsonData", "java.util.List", J.ref(parse(CARDS)))
	J.call(setting, "setBankCardSetListener", "com.evtanix.widget.bankselect.BankCardSetListener",
		J.ref(J.this("getLuaListener", "java.lang.String;java.lang.String", "com.evtanix.widget.bankselect.BankCardSetListenerLua", "onBankSet")))
	J.static("com.evtanix.common.MiddlewareProxy", "setBankLimit", "java.util.List", J.ref(parse(LIMITS)))

	local listener = J.this("getLuaListener", "java.lang.String;java.lang.String",
		"com.evtanix.luacallback.CustomViewClickListenerLua", "onNoCard")
	J.call(view("noCard"), "setOnClickListener", "android.view.View$OnClickListener", J.ref(listener))
end

-- 卡都解绑了：选卡控件显示“无卡”
function onNoCard(v)
	J.call(find("bank_sel"), "initJsonData", "java.util.List", J.ref(J.new("java.util.ArrayList")))
	setInfo("无卡")
end

-- kind 1 设为主卡，2 删除；服务器答应后刷新列表
function onBankSet(kind, bank)
	local setting = find("bank_card_manager")
	if kind == 1 then
		J.call(setting, "changeBankListData")
		setInfo("主卡 " .. J.call(bank, "getBankNumber"))
	else
		J.call(setting, "delBankCardData")
		setInfo("已删除 " .. J.call(bank, "getBankNumber"))
	end
end
