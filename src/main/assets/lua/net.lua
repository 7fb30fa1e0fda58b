-- 网络：页面的网络请求（自动请求、JSON与表单参数、请求过滤、上传）、服务器选择
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"
local vmSearching = false

local view = J.view

local function input(id)
	return J.call(J.call(view(id), "getText"), "toString")
end

local function int(n)
	return string.format("%d", math.floor(n))
end

local function params(key, value)
	return J.map({[key] = value})
end

-- the titles of a java List of notices (maps)
local function titles(list)
	local t = {}
	for i = 0, J.call(list, "size") - 1 do
		t[#t + 1] = J.call(J.call(list, "get", "int", i), "get", "java.lang.Object", "title")
	end
	return table.concat(t, "、")
end

function onFinishInflate()
	J.onClick("addNotice", "onAddNotice")
	J.onClick("search", "onSearch")
	J.onClick("vmSearch", "onVmSearch")
	J.onClick("refresh", "onRefresh")
	J.onClick("uploadOne", "onUploadOne")
	J.onClick("uploadTwo", "onUploadTwo")
	J.onClick("chooseServer", "onChooseServer")
	J.onClick("choosePush", "onChoosePush")
	J.onClick("goSession", "onGoSession")
	J.setText("noticeResult", "正在加载通知…")
end

-- NetViewModel noticeVM (autoRun at the page start, then as the buttons set it): the answer parsed into NetData
function updateUI(id, a, b)
	if id == "noticeVM" then
		local label = vmSearching and "searchResult" or "noticeResult"
		if J.call(a, "getB") ~= 1 then
			J.setText(label, "请求失败")
			return
		end
		local list = J.call(a, "getDataList")
		if vmSearching then
			J.setText(label, "视图模型找到" .. int(J.call(list, "size")) .. "条: " .. titles(list))
		else
			J.setText(label, "共" .. int(J.call(list, "size")) .. "条通知: " .. titles(list))
			local host = string.match(J.call(a, "getDatas"), '"host":"([^"]*)"')
			local ctx = J.this("getContext")
			local loginUrl = J.static(MP, "getCompleteUrl", "android.content.Context;int", J.ref(ctx),
				J.call(J.this("getLuaRes"), "getStringId", "java.lang.String", "login_url"))
			J.setText("serverLabel", "应答来自: " .. host .. "\n登录地址: " .. J.static(MP, "getHTTPUrl", "java.lang.String", loginUrl)
				.. "\n推送服务器: " .. J.static(MP, "getPushServer"))
		end
	elseif id == "upload" then
		if a ~= 1 then
			J.setText("uploadResult", "上传失败")
			return
		end
		local t = {}
		for i = 0, J.call(b, "size") - 1 do
			local part = J.call(b, "get", "int", i)
			t[#t + 1] = J.call(part, "get", "java.lang.Object", "name") .. "("
				.. J.call(part, "get", "java.lang.Object", "filename") .. ", "
				.. int(J.call(part, "get", "java.lang.Object", "size")) .. "字节)"
		end
		J.setText("uploadResult", "服务器已收到: " .. table.concat(t, "、"))
	end
end

-- noticeSearch has failTip "1": every answer comes here with its error code and message
function updateUIEx(id, code, data, message)
	if id == "noticeSearch" then
		if code == 1 then
			local t = {}
			for title in string.gmatch(data, '"title":"([^"]*)"') do
				t[#t + 1] = title
			end
			J.setText("searchResult", "表单找到" .. #t .. "条: " .. table.concat(t, "、"))
		else
			J.setText("searchResult", "错误" .. int(code) .. ": " .. message)
		end
	end
end

-- noticeAdd names the request filter checkTitle: the page runs it before the request
function requestFiltersCallBack(filters, id, param, run, callback)
	for i = 0, J.call(filters, "size") - 1 do
		if not _G[J.call(filters, "get", "int", i)](param) then
			return
		end
	end
	if run == "runWithId" then
		J.this("runWithId", "java.lang.String;java.util.HashMap", id, J.ref(param))
	else
		J.this("runWithIdNew", "java.lang.String;java.util.HashMap;java.lang.String", id, J.ref(param), callback)
	end
end

function checkTitle(param)
	local title = J.call(param, "get", "java.lang.Object", "title")
	local trimmed = string.match(title, "^%s*(.-)%s*$")
	if trimmed == "" then
		J.setText("addResult", "请先填写标题")
		return false
	end
	J.call(param, "put", "java.lang.Object;java.lang.Object", "title", trimmed)
	return true
end

function onAddNotice(v)
	J.this("requestFilters", "java.lang.String;java.util.HashMap;java.lang.String;java.lang.String",
		"noticeAdd", J.ref(params("title", input("noticeTitle"))), "runWithIdEx", "onNoticeAdded")
end

-- noticeAdd's acceptType is ifmStdResponse/ServerTableData; a failure was shown as a toast (failTip)
function onNoticeAdded(id, ok, data)
	if ok == 1 then
		local body = J.call(data, "getBody")
		J.setText("addResult", "已发布第" .. int(J.call(body, "get", "java.lang.Object", "id")) .. "条: "
			.. J.call(body, "get", "java.lang.Object", "title") .. "，共" .. int(J.call(body, "get", "java.lang.Object", "total")) .. "条")
	else
		J.setText("addResult", "发布失败")
	end
end

function onSearch(v)
	J.this("runWithId", "java.lang.String;java.util.HashMap", "noticeSearch", J.ref(params("keyword", input("keyword"))))
end

local function loadVm(url, body)
	local vm = J.this("getViewModelById", "java.lang.String", "noticeVM")
	J.call(vm, "setUrl", "java.lang.String", url)
	J.call(vm, "setContentType", "java.lang.String", "json")
	J.call(vm, "setJsonObject", "java.lang.String", body)
	J.call(vm, "load")
end

function onVmSearch(v)
	vmSearching = true
	loadVm("/interface-web/notice/noticeSearch", '{"keyword":"' .. string.gsub(input("keyword"), '["\\]', "") .. '"}')
end

function onRefresh(v)
	vmSearching = false
	loadVm("/interface-web/notice/noticeList", '{"orgId":"600048"}')
end

local function bitmap(color)
	local config = J.static("android.graphics.Bitmap$Config", "valueOf", "java.lang.String", "ARGB_8888")
	local bmp = J.static("android.graphics.Bitmap", "createBitmap", "int;int;android.graphics.Bitmap$Config", 64, 48, J.ref(config))
	J.call(bmp, "eraseColor", "int", color)
	return bmp
end

function onUploadOne(v)
	local entity = J.static(MP, "getHttpEntityOne", "android.graphics.Bitmap", J.ref(bitmap(-16776961)))
	J.this("runBmpWithId", "java.lang.String;org.apache.http.entity.mime.MultipartEntity", "upload", J.ref(entity))
end

function onUploadTwo(v)
	local entity = J.static(MP, "getHttpEntity", "android.graphics.Bitmap;android.graphics.Bitmap",
		J.ref(bitmap(-65536)), J.ref(bitmap(-16711936)))
	J.this("runBmpWithId", "java.lang.String;org.apache.http.entity.mime.MultipartEntity", "upload", J.ref(entity))
end

function onChooseServer(v)
	J.static(MP, "changeHTTPServerDialog", "android.view.View", J.ref(v))
end

function onChoosePush(v)
	J.static(MP, "changePushServerDialog", "android.view.View", J.ref(v))
end

function onGoSession(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1112)
end
