-- 文件更新：启动时更新的文件（本地文件、表单选项、地址、车型与银行、压缩包），车牌数据，热更新，行为统计，崩溃上报
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"
local CTX = "android.content.Context"

local buttons = {"localFile", "union", "address", "carBank", "plate", "tips", "hotUpdate", "resPage", "behavior", "crash", "login"}

local function show(text)
	J.setText("result", text)
end

local function context()
	return J.this("getContext")
end

local listener = J.listener

local proxy = J.proxy

-- java 列表的每一项经 f 变成文字，以“、”连接
local function join(list, f)
	local t = {}
	for i = 0, J.call(list, "size") - 1 do
		t[#t + 1] = f(J.call(list, "get", "int", i))
	end
	return table.concat(t, "、")
end

local function int(n)
	return string.format("%d", math.floor(n))
end

function onFinishInflate()
	for _, id in ipairs(buttons) do
		J.onClick(id, "on_" .. id)
	end
end

-- 1. 本地文件（localist 的 type "0"：经 FileUpdateCtrl.getFile，accept "tree" 解析为 JSON）
function on_localFile(v)
	J.this("requestLocalFile", "java.lang.String", "area")
end

function updateUI(id, code, data)
	if id == "area" and code == 1 then
		show("省份:" .. join(data, function(p) return J.call(p, "get", "java.lang.Object", "areaName") end))
	end
end

-- 2. 表单选项（UnionDataManager：学历、家庭关系等，名称与编号互查）
function on_union(v)
	local union = J.static("com.evtanix.component.union.UnionDataManager", "getInstance")
	local xl = J.static("com.evtanix.component.union.FileType", "valueOf", "java.lang.String", "FILE_XL")
	local names = J.call(union, "getConfig", "com.evtanix.component.union.FileType", J.ref(xl))
	local jtgx = J.static("com.evtanix.component.union.FileType", "valueOf", "java.lang.String", "FILE_JTGX")
	local relations = J.call(union, "getConfig", "com.evtanix.component.union.FileType", J.ref(jtgx))
	show("学历:" .. join(names, tostring)
		.. "\n本科=" .. J.call(union, "getIdForName", "java.lang.String;int", "本科", 0)
		.. " 1=" .. J.call(union, "getNameForId", "java.lang.String;int", "1", 0)
		.. "\n家庭关系:" .. join(relations, tostring)
		.. "\n婚姻状况2=" .. J.call(union, "getNameForId", "java.lang.String;int", "2", 7))
end

-- 3. 省市区（area.json）与城市（newArea.json）
function on_address(v)
	local address = J.static("com.evtanix.widget.wheelview.AddressDataManager", "getInstance")
	J.call(address, "initConfig")
	local ex = J.static("com.evtanix.widget.wheelview.AddressDataManagerEx", "getInstance")
	J.call(ex, "initConfig")
	local cities = J.call(ex, "getListCity", "java.lang.String", "浙江省")
	show("浙江省/杭州市=" .. int(J.call(address, "getIdForNamepath", "java.lang.String", "浙江省/杭州市"))
		.. " 110105=" .. J.call(address, "getNamepathForId", "int", 110105)
		.. "\n浙江城市:" .. join(cities, function(c) return J.call(c, "getCityName") .. J.call(c, "getCityCode") end))
end

-- 4. 车型（brand.json）与银行（bank.json）
function on_carBank(v)
	local data = J.static("com.evtanix.component.carinsurance.GetDataList", "getInstance")
	local brands = J.call(data, "getDataList")
	local first = J.call(brands, "get", "int", 0)
	local series = J.call(J.call(first, "getCarSeriesArray"), "get", "int", 0)
	local banks = J.call(data, "getBankList")
	local ccb = J.call(data, "findBankInfoByKeyWord", "java.lang.String", "CCB")
	show("品牌:" .. join(brands, function(b) return J.call(b, "getCarBranch") end)
		.. "\n" .. J.call(first, "getCarBranch") .. J.call(series, "getCarSeries") .. ":" .. join(J.call(series, "getCarTypes"), tostring)
		.. "\n银行" .. int(J.call(banks, "size")) .. "家 CCB:" .. (ccb and J.call(ccb, "getKeyWord") or "无"))
end

-- 5. 车牌数据（登录后从服务器 down_licence_plate 取得）
function on_plate(v)
	J.call(J.static("com.evtanix.component.union.LicencePlateDataManager", "getInstance"), "getConfig",
		CTX .. ";com.evtanix.component.union.LoadSucessLisener", J.ref(context()),
		J.ref(proxy("com.evtanix.component.union.LoadSucessLisener", {LoadSucess = "onPlateData"})))
end

function onPlateData(areas, plates)
	show("车牌:" .. join(areas, function(a)
		return a .. join(J.call(plates, "get", "java.lang.Object", a), tostring)
	end))
end

-- 6. 压缩包中的文件（FileZipConfig：tips.zip 里的 tips.txt，文字交给脚本）
function on_tips(v)
	J.call(J.static("com.evtanix.component.updatefile.FileUpdateCtrl", "getInstance"), "getFile",
		"java.lang.String;java.lang.String;com.evtanix.component.updatefile.OnFileLoadSucceedListener", "tips.zip", "tips.txt",
		J.ref(listener("com.evtanix.component.updatefile.OnFileTxtLoadSucceedLua", "onTips")))
end

function onTips(text)
	show(text)
end

-- 7. 热更新：与服务器比较应用版本和引擎版本
function on_hotUpdate(v)
	show("引擎版本:" .. J.static(MP, "getEngineVersin"))
	J.call(J.static("com.evtanix.widget.hotupdate.HotUpdateCtrl", "getInstance", CTX, J.ref(context())), "startUpdateFiles")
end

function on_resPage(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1122)
end

-- 8. 行为统计（登录后记录，定时发往服务器）
function on_behavior(v)
	J.static(MP, "saveUserBehavior", "java.lang.String", "update_behavior")
	J.static(MP, "saveUmBehavior", "java.lang.String", "update_um")
	show("已记录行为")
end

-- 9. 崩溃：未捕获的异常交给默认处理器（崩溃时系统所做的）
function on_crash(v)
	local e = J.new("java.lang.IllegalStateException", "java.lang.String", "文件更新页模拟崩溃")
	local handler = J.static("java.lang.Thread", "getDefaultUncaughtExceptionHandler")
	J.call(handler, "uncaughtException", "java.lang.Thread;java.lang.Throwable",
		J.ref(J.static("java.lang.Thread", "currentThread")), J.ref(e))
end

function on_login(v)
	J.static(MP, "gotoLoginActivity")
end
