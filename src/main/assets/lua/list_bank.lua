-- 银行卡：BankSelectCtrl 显示选中的卡，点开弹出卡列表选卡，绑卡或无卡去绑卡页；
-- BankCardSetting 标出主卡，点其他卡设为主卡或删除(CustomDialog 确认)后经 BankCardSetListenerLua 回到脚本，限额链接弹 BankLimitDlg
local J = require "luaJava"

local CARDS = '[{"customBankUrl":"","customBankName":"招商银行","customBankCardNo":"6225880112345678","customBankAccName":"张三丰","customBankIsdefault":"0","customBankFlowNo":"f1"},'
	.. '{"customBankUrl":"","customBankName":"工商银行","customBankCardNo":"6222020287654321","customBankAccName":"张三丰","customBankIsdefault":"0","customBankFlowNo":"f2"}]'
local LIMITS = '[{"bankname":"招商银行","quotaPerDay":"5","quotaPerOrder":"1"},{"bankname":"工商银行","quotaPerDay":"10","quotaPerOrder":"5"}]'

local find = J.find

local function setInfo(text)
	J.setText("bankInfo", text)
end

local parse = J.parse

function onFinishInflate()
	J.inflate("bankBox", "page_my_bankcard")
	local sel = find("bank_sel")
	J.call(sel, "setPopWindowTitle", "java.lang.String", "选择还款银行卡")
	J.call(sel, "initJsonData", "java.util.List", J.ref(parse(CARDS)))

	local setting = find("bank_card_manager")
	J.call(setting, "initJsonData", "java.util.List", J.ref(parse(CARDS)))
	J.call(setting, "setBankCardSetListener", "com.evtanix.widget.bankselect.BankCardSetListener",
		J.ref(J.listener("com.evtanix.widget.bankselect.BankCardSetListenerLua", "onBankSet")))
	J.static("com.evtanix.common.MiddlewareProxy", "setBankLimit", "java.util.List", J.ref(parse(LIMITS)))

	J.onClick("noCard", "onNoCard")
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
