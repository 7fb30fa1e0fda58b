-- 照片证件：证件照片控件(UploadPhotoCtrlEx)的各种类型、拍照裁剪到图片和网页、联系人选择
local J = require "luaJava"

local upload
-- 等相机结果的是谁："image" 图片，"album" 相册，nil 别人(证件照片控件、联系人控件或网页，见 J.webResult)
local waiting = nil

local view = J.view

local function activity()
	return J.static("com.evtanix.control.PublicInterface", "GetGloablActivity")
end

-- 重建证件照片控件，showType：0 夫妻身份证，1 本人身份证，2 驾驶证和房产证，3 结婚证
local function showUpload(showType, urls)
	local box = view("uploadBox")
	J.call(box, "removeAllViews")
	upload = J.new("com.evtanix.widget.photo.UploadPhotoCtrlEx", "android.content.Context", J.ref(activity()))
	J.call(box, "addView", "android.view.View", J.ref(upload))
	local listener = J.listener("com.evtanix.luacallback.CustomViewClickListenerLua", "onComplete")
	J.call(upload, "setClickListener", "android.view.View$OnClickListener", J.ref(listener))
	if urls then
		J.call(upload, "setCurInitImgIndex", "int", 0)
	end
	J.call(upload, "initImgUrl", "int;java.util.ArrayList;int", 1171, urls and J.ref(urls), showType)
	J.setText("photoResult", "")
end

for t = 0, 3 do
	_G["onType" .. t] = function(v)
		showUpload(t)
	end
end

-- 已上传到服务器的两张照片(image.jpg、image1.jpg，见 MiddlewareProxy.getHttpEntity)下载到本人身份证的两格
function onDownload(v)
	local base = J.static("com.evtanix.common.MiddlewareProxy", "getHTTPServer")
	showUpload(1, J.list(base .. "/img/image.jpg", base .. "/img/image1.jpg"))
end

-- 完成：取控件里的照片(上传用)
function onComplete(v)
	local list = J.call(upload, "getListBmp")
	local map = J.call(upload, "getMapBmp")
	local text = "照片" .. math.floor(J.call(list, "size")) .. "张，第一格" .. math.floor(J.call(upload, "getMapFirstKey"))
	for i = 0, J.call(list, "size") - 1 do
		local bmp = J.call(list, "get", "int", i)
		text = text .. "，" .. math.floor(J.call(bmp, "getWidth")) .. "x" .. math.floor(J.call(bmp, "getHeight"))
	end
	J.setText("photoResult", text .. "，共" .. math.floor(J.call(map, "size")) .. "项")
	-- 前两张上传到服务器
	local entity = J.static("com.evtanix.common.MiddlewareProxy", "getHttpEntity", "android.graphics.Bitmap;android.graphics.Bitmap",
		J.ref(J.call(list, "get", "int", 0)), J.call(list, "size") > 1 and J.ref(J.call(list, "get", "int", 1)) or nil)
	J.setText("uploadResult", "上传中…")
	J.this("runBmpWithId", "java.lang.String;org.apache.http.entity.mime.MultipartEntity", "upload", J.ref(entity))
end

function updateUI(id, a, b)
	if id == "upload" then
		if a ~= 1 then
			J.setText("uploadResult", "上传失败")
			return
		end
		local names = {}
		for i = 0, J.call(b, "size") - 1 do
			names[#names + 1] = J.call(J.call(b, "get", "int", i), "get", "java.lang.Object", "filename")
		end
		J.setText("uploadResult", "已上传: " .. table.concat(names, "、"))
	end
end

function onToImage(v)
	waiting = "image"
	J.static("com.evtanix.widget.photo.utils.CameraHelper", "takeCameraPhoto", "android.app.Activity", J.ref(activity()))
end

-- MiddlewareProxy.imagePageId：去相册的页(公开的静态字段)
local function imagePageId()
	local cls = J.static("java.lang.Class", "forName", "java.lang.String", "com.evtanix.common.MiddlewareProxy")
	return J.call(cls, "getField", "java.lang.String", "imagePageId")
end

-- 相册(页 1050)多选，回到本页时 onforeground 取结果
function onAlbum(v)
	waiting = "album"
	J.call(imagePageId(), "setInt", "java.lang.Object;int", nil, 1171)
	local action = J.new("com.evtanix.android.event.action.EQGotoFrameAction", "int;int", -1, 1050)
	J.call(action, "setParam", "com.evtanix.android.event.param.EQParam",
		J.ref(J.new("com.evtanix.android.event.param.EQParam", "int;java.lang.Object", 12, "true")))
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "com.evtanix.android.event.action.EQGotoFrameAction", J.ref(action))
end

-- 从相册回来：本页的多选结果，或证件照片控件选的一张(refreshView)
function onforeground(first)
	if first or J.call(imagePageId(), "getInt", "java.lang.Object", nil) ~= 1171 then
		return
	end
	J.call(imagePageId(), "setInt", "java.lang.Object;int", nil, -1)
	if waiting == "album" then
		waiting = nil
		local items = J.static("com.evtanix.common.MiddlewareProxy", "getListPhotoUpImageItem")
		local names = {}
		for i = 0, J.call(items, "size") - 1 do
			names[#names + 1] = string.match(J.call(J.call(items, "get", "int", i), "getImagePath"), "[^/]*$")
		end
		J.static("com.evtanix.common.MiddlewareProxy", "setListPhotoUpImageItem", "java.util.List", nil)
		J.setText("imageResult", "相册选了" .. #names .. "张: " .. table.concat(names, "、"))
	else
		J.call(upload, "refreshView")
	end
end

function onWebPositive(v)
	J.call(J.static("com.evtanix.component.webpage.webjs.WebJSModule", "getInstance"), "dealJsData",
		"com.evtanix.widget.browser.Browser;java.lang.String", J.ref(view("web")), "{\"type\":\"positive\"}")
end

function onWebContact(v)
	J.call(J.static("com.evtanix.component.webpage.webjs.WebJSModule", "getInstance"), "dealJsData",
		"com.evtanix.widget.browser.Browser;java.lang.String", J.ref(view("web")), "{\"type\":\"customLinkManList\"}")
end

function onResult(requestCode, resultCode, data)
	local helper = "com.evtanix.widget.photo.utils.CameraHelper"
	local intent = data ~= nil and data >= 0 and J.ref(data) or nil
	if waiting == "image" then
		J.static(helper, "onComponentContainerResult",
			"int;int;android.content.Intent;android.app.Activity;android.widget.ImageView",
			requestCode, resultCode, intent, J.ref(activity()), J.ref(view("cameraImage")))
		if resultCode == 0 then
			waiting = nil
		elseif requestCode == 1 then
			waiting = nil
			local items = J.static("com.evtanix.common.MiddlewareProxy", "getListPhotoUpImageItem")
			if items then
				J.setText("imageResult", J.call(J.call(items, "get", "int", 0), "getImagePath"))
			end
		end
	else
		J.webResult(view("web"), requestCode, resultCode, data)
	end
end

-- 网页要的车型(proNo)：选择汽车品牌(1025)选中的
function onPageResult(model)
	J.webValue(view("web"), "proNo", model)
end

function onToCard(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1172)
end

function onFinishInflate()
	showUpload(0)
	for t = 0, 3 do
		J.onClick("type" .. t, "onType" .. t)
	end
	for _, id in ipairs({"download", "toImage", "album", "webPositive", "webContact", "toCard"}) do
		J.onClick(id, "on" .. id:sub(1, 1):upper() .. id:sub(2))
	end
	-- the contacts that the contact control (not the web page) picks stay its own
	local web = view("web")
	J.call(J.field(web, "curSelContactIndex"), "setInt", "java.lang.Object;int", J.ref(web), -1)
	local contact = view("contact")
	J.call(contact, "setTitle", "java.lang.String", "联系人电话")
	J.call(contact, "setRelateTextview", "android.widget.TextView", J.ref(view("contactName")))
	J.call(contact, "init")
end
