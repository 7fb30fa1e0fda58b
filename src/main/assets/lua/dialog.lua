-- 对话框：各种弹窗和选择器由按钮打开，选择或输入的结果回到脚本，显示在 result 上
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"
local CTX = "android.content.Context"
local VIEW = "android.view.View"
local SWITCH = "com.evtanix.widget.wheelview.WheelViewSwitchDialog$OnSwitchDialogClickListener"
local SINGLE_COL = "com.evtanix.widget.selectview.OnSingleColClickListener"

local buttons = {"custom", "customList", "password", "verf", "bind", "date", "city3", "city2", "plate",
	"single", "singleEdit", "cityChoose", "colSel", "colPass", "colShadow", "paySet", "payVerify",
	"bankLimit", "refundPlan", "scaleImg", "student", "cover", "loading", "push"}

local function show(text)
	J.setText("result", text)
end

local function context()
	return J.this("getContext")
end

local listener = J.listener

-- 没有现成回调类的接口：luaProxy 把接口的方法转给脚本的函数
local proxy = J.proxy

local list = J.list

local map = J.map

-- 多于8个参数的静态方法：经 Method.invoke 以 Object[] 传参（boolean 须是 Boolean 对象）
local function invokeStatic(className, method, types, ...)
	local m = J.static("com.evtanix.framework.util.ReflectJavaUtil", "getStaticMethod",
		"java.lang.String;java.lang.String;java.lang.String", className, method, types)
	local args = J.new("java.util.ArrayList")
	for i = 1, select("#", ...) do
		local a = select(i, ...)
		if type(a) == "boolean" then
			a = J.ref(J.static("java.lang.Boolean", "REF|valueOf", "boolean", a))
		end
		J.call(args, "add", "java.lang.Object", a)
	end
	return J.call(m, "invoke", "DEFALUT", nil, J.ref(J.call(args, "toArray")))
end

function onFinishInflate()
	for _, id in ipairs(buttons) do
		J.onClick(id, "on_" .. id)
	end
end

-- 离开页面时关闭还款计划
function onbackground()
	J.static(MP, "dismissRefundPlanDlg")
end

-- 1. CustomDialog：标题、消息、两个按钮（createDialog），列表（Builder.setItem）
function on_custom(v)
	local ok = proxy("android.content.DialogInterface$OnClickListener", {onClick = "onCustomOk"})
	local cancel = proxy("android.content.DialogInterface$OnClickListener", {onClick = "onCustomCancel"})
	local dlg = invokeStatic("com.evtanix.widget.dialog.CustomDialog", "createDialog",
		CTX .. ";java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;"
		.. "android.content.DialogInterface$OnClickListener;android.content.DialogInterface$OnClickListener;boolean;" .. VIEW,
		J.ref(context()), "提示", "确定提交借款申请吗?", "提交", "再想想", "#e63b2e", "#666666",
		J.ref(ok), J.ref(cancel), false, nil)
	J.call(dlg, "show")
end

function onCustomOk(dialog, which)
	show("已提交")
end

function onCustomCancel(dialog, which)
	show("已取消")
end

local purposes = {"消费", "装修", "教育"}

function on_customList(v)
	local builder = J.new("com.evtanix.widget.dialog.CustomDialog$Builder", CTX, J.ref(context()))
	J.call(builder, "setTitle", "java.lang.String", "借款用途")
	local items = J.static("android.text.TextUtils", "split", "java.lang.String;java.lang.String", table.concat(purposes, ","), ",")
	J.call(builder, "setItem", "DEFALUT",
		J.ref(items), J.ref(proxy("android.content.DialogInterface$OnClickListener", {onClick = "onPurpose"})))
	J.call(J.call(builder, "create"), "show")
end

function onPurpose(dialog, which)
	show("借款用途:" .. purposes[which + 1])
end

-- 2. 密码、验证码、绑定手机
function on_password(v)
	local dlg = J.new("com.evtanix.widget.dialog.PasswordDialog", CTX, J.ref(context()))
	J.call(dlg, "setMyClickListener", "com.evtanix.widget.dialog.DlgBtnClickListener",
		J.ref(listener("com.evtanix.widget.dialog.BindDialogClickListenerLua", "onPasswordDlg")))
	J.call(dlg, "show")
end

function onPasswordDlg(kind, v, dialog, password)
	if kind == 0 then
		show("密码已验证:" .. string.rep("*", #password))
		J.call(dialog, "dismiss")
	end
end

local function phoneDialog(className, listenerClass, listenerType, func)
	local dlg = J.new(className, CTX, J.ref(context()))
	J.call(dlg, "setMyClickListener", listenerType, J.ref(listener(listenerClass, func)))
	J.call(dlg, "show")
end

function on_verf(v)
	phoneDialog("com.evtanix.widget.dialog.VerfDialog", "com.evtanix.widget.dialog.VerfDialogClickListenerLua",
		"com.evtanix.widget.dialog.VerfDialog$MyClickListener", "onPhoneDlg")
end

function on_bind(v)
	phoneDialog("com.evtanix.widget.dialog.BindDialog", "com.evtanix.widget.dialog.BindDialogClickListenerLua",
		"com.evtanix.widget.dialog.DlgBtnClickListener", "onPhoneDlg")
end

-- kind: 0 获取验证码，1 确定，2 关闭
function onPhoneDlg(kind, v, dialog, phone, code)
	if kind == 0 then
		show("验证码已发送至" .. phone)
	elseif kind == 1 then
		show("已验证:" .. phone .. " " .. code)
		J.call(dialog, "dismiss")
	else
		show("已关闭")
		J.call(dialog, "dismiss")
	end
end

-- 3. 滚轮选择：日期、省市区、车牌、单项、单项或填写
local function switchListener()
	return proxy(SWITCH, {onConfirmBtnClick = "onWheelConfirm", onCancelBtnClick = "onWheelCancel"})
end

function onWheelConfirm(data, id)
	show(data .. " " .. math.tointeger(id))
end

function onWheelCancel()
	show("取消选择")
end

function on_date(v)
	J.static(MP, "showTimeDlg", VIEW .. ";" .. SWITCH, J.ref(v), J.ref(switchListener()))
end

function on_city3(v)
	J.static(MP, "showCityDlg", VIEW .. ";int;" .. SWITCH, J.ref(v), 3, J.ref(switchListener()))
end

function on_city2(v)
	J.static(MP, "showCityDlg", VIEW .. ";int;" .. SWITCH, J.ref(v), 2, J.ref(switchListener()))
end

-- 车牌数据要登录后从服务器取得，取到后再弹出
local plateButton

function on_plate(v)
	plateButton = v
	J.call(J.static("com.evtanix.component.union.LicencePlateDataManager", "getInstance"), "getConfig",
		CTX .. ";com.evtanix.component.union.LoadSucessLisener", J.ref(context()),
		J.ref(proxy("com.evtanix.component.union.LoadSucessLisener", {LoadSucess = "onPlateData"})))
end

function onPlateData(areas, plates)
	J.static(MP, "showPlateDlg", VIEW .. ";" .. SWITCH, J.ref(plateButton), J.ref(switchListener()))
end

function on_single(v)
	J.static(MP, "showSingleDlg", VIEW .. ";java.util.List;" .. SWITCH, J.ref(v),
		J.ref(list("本科", "硕士", "博士")), J.ref(switchListener()))
end

-- DLG_EDIT(4)：滚轮之外还可填写
function on_singleEdit(v)
	local dlg = J.new("com.evtanix.widget.wheelview.WheelViewSwitchDialog", VIEW .. ";java.util.List;int",
		J.ref(v), J.ref(list("1万", "3万", "5万", "10万", "20万")), 4)
	J.call(dlg, "setShowBottomView", "boolean", true)
	J.call(dlg, "setOnSwitchDialogClickListener", SWITCH, J.ref(switchListener()))
	J.call(dlg, "showDialog")
end

-- 4. 切换城市（省、市两列）
function on_cityChoose(v)
	J.static(MP, "showCityChooseDlg", CTX .. ";" .. VIEW .. ";java.lang.String;java.lang.String;"
		.. "com.evtanix.widget.LinkageSelectView.LinkageSelectListener", J.ref(context()), J.ref(v),
		"丽水市", "浙江省", J.ref(listener("com.evtanix.luacallback.LinkageSelectListenerLua", "onCityChosen")))
end

function onCityChosen(cityName, cityCode, provinceName)
	show(provinceName .. cityName .. " " .. cityCode)
end

-- 5. 单列选择
local banks = {"工商银行", "建设银行", "农业银行"}

local function singleCol(method, v, items)
	J.static(MP, method, CTX .. ";" .. VIEW .. ";java.util.List;" .. SINGLE_COL, J.ref(context()), J.ref(v),
		J.ref(list(table.unpack(items))), J.ref(listener("com.evtanix.luacallback.ShowSingleColSelDlgLua", "onColItem")))
end

function on_colSel(v)
	singleCol("showSingleColSelDlg", v, banks)
end

function on_colPass(v)
	singleCol("showSinglePassColSelDlg", v, banks)
end

function on_colShadow(v)
	singleCol("showSingleColShadowSelDlg", v, {"本人", "配偶", "父母", "子女"})
end

function onColItem(name, position, item)
	show(math.tointeger(position) .. ":" .. item)
end

-- 6. 支付密码：设置（两次输入一致）、验证（剩余次数，用完显示错误界面）
local payPassword = "246810"
local chances = 3

local function payDialog(v, status)
	J.static(MP, "showPaymentPasswdDlg", CTX .. ";" .. VIEW .. ";java.lang.String;java.lang.String;java.lang.String;"
		.. "com.evtanix.widget.passwordview.OnPasswdClickListener", J.ref(context()), J.ref(v), status,
		tostring(3 - chances), tostring(chances), J.ref(listener("com.evtanix.luacallback.ShowPaymentPasswdDlg", status)))
end

function on_paySet(v)
	payDialog(v, "NOT_PASSWD")
end

function on_payVerify(v)
	payDialog(v, "OWN_PASSWD")
end

function NOT_PASSWD(name, password)
	payPassword = password
	chances = 3
	show("支付密码已设置")
end

function OWN_PASSWD(name, password)
	if password == payPassword then
		chances = 3
		J.static(MP, "paymentDlgDismiss")
		show("支付密码正确")
	else
		chances = chances - 1
		J.static(MP, "paymentDlgSetChanceNum", "java.lang.String", tostring(chances))
		show("支付密码错误，剩余" .. chances .. "次")
	end
end

-- 7. 银行限额、还款计划、大图、学生认证
function on_bankLimit(v)
	J.static(MP, "setBankLimit", "java.util.List", J.ref(list(
		J.ref(map({bankname = "工商银行", quotaPerDay = "5", quotaPerOrder = "1"})),
		J.ref(map({bankname = "建设银行", quotaPerDay = "10", quotaPerOrder = "2"})))))
	J.static(MP, "showBankLimit", CTX .. ";" .. VIEW, J.ref(context()), J.ref(v))
end

function on_refundPlan(v)
	J.static(MP, "setRefundPlan", "java.util.List", J.ref(list(
		J.ref(map({repayDay = "2024年07月15日", totalAmount = "1050.00", principal = "1000.00", interest = "50.00"})),
		J.ref(map({repayDay = "2024年08月15日", totalAmount = "1045.00", principal = "1000.00", interest = "45.00"})))))
	J.static(MP, "showRefundPlanDlg", CTX .. ";" .. VIEW, J.ref(context()), J.ref(v))
end

function on_scaleImg(v)
	local dlg = J.new("com.evtanix.widget.imageview.ScaleImgDialog", CTX, J.ref(context()))
	J.call(dlg, "setImg", "java.lang.String", "assets://img/dialog_sample.png")
	J.call(dlg, "showDialog")
end

local studentCode = "8264"

function on_student(v)
	J.static(MP, "showStudentVerificateDlg", CTX .. ";com.evtanix.luacallback.MapCallBackListener;java.lang.String;java.lang.String",
		J.ref(context()), J.ref(listener("com.evtanix.luacallback.MapCallBackListenerLua", "onStudentCode")),
		"请输入图中的验证码", "assets://img/dialog_sample.png")
end

function onStudentCode(data)
	local code = J.call(data, "get", "java.lang.Object", "verification")
	if code == studentCode then
		J.static(MP, "closeStudentVerificateDlg")
		show("学生认证通过")
	else
		J.static(MP, "showStudentVerificateDlg", CTX .. ";com.evtanix.luacallback.MapCallBackListener;java.lang.String;java.lang.String",
			J.ref(context()), J.ref(listener("com.evtanix.luacallback.MapCallBackListenerLua", "onStudentCode")),
			"验证码错误，请重新输入", "assets://img/dialog_sample.png")
	end
end

-- 8. 遮罩、加载框（1秒后收起）、推送设置提示
local function later(func)
	local handler = J.new("android.os.Handler")
	J.call(handler, "postDelayed", "java.lang.Runnable;long", J.ref(listener("com.evtanix.luacallback.RunnableLua", func)), 1000)
end

function on_cover(v)
	J.static(MP, "showCoverDialog")
	show("遮罩显示")
	later("hideCover")
end

function hideCover()
	J.static(MP, "hideCoverDialog")
	show("遮罩已收起")
end

function on_loading(v)
	J.static(MP, "showLoadingDialog")
	show("加载中")
	later("hideLoading")
end

function hideLoading()
	J.static(MP, "hideLoadingDialog")
	show("加载完成")
end

function on_push(v)
	J.static(MP, "showPushSettingDiog")
end
