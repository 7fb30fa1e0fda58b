-- 相册(页 1050)：列出手机存储里的照片，点选后“完成”交给 MiddlewareProxy.setListPhotoUpImageItem 并返回
-- 参数 EQParam(12, 可否多选)：Boolean false(证件照片控件、网页)只选一张，"true"(本区的相册多选)可选多张
local J = require "luaJava"

local chosen = {}

local view = J.view

local function showChosen()
	local names = {}
	for _, path in ipairs(chosen) do
		names[#names + 1] = string.match(path, "[^/]*$")
	end
	J.setText("chosen", "已选" .. #chosen .. "张: " .. table.concat(names, "、"))
end

-- 点一张照片：选上或取消；只选一张时换成这张
function onPhoto(v)
	local path = J.call(v, "getTag")
	for i, p in ipairs(chosen) do
		if p == path then
			table.remove(chosen, i)
			J.call(v, "setAlpha", "float", 1.0)
			showChosen()
			return
		end
	end
	local several = J.call(J.this("getParam"), "getValue") == "true"
	if not several and #chosen > 0 then
		local box = view("photos")
		for i = 0, J.call(box, "getChildCount") - 1 do
			J.call(J.call(box, "getChildAt", "int", i), "setAlpha", "float", 1.0)
		end
		chosen = {}
	end
	chosen[#chosen + 1] = path
	J.call(v, "setAlpha", "float", 0.5)
	showChosen()
end

function onFinish(v)
	local list = J.new("java.util.ArrayList")
	for _, path in ipairs(chosen) do
		local item = J.new("com.evtanix.widget.photo.bean.PhotoUpImageItem")
		J.call(item, "setImagePath", "java.lang.String", path)
		J.call(list, "add", "java.lang.Object", J.ref(item))
	end
	J.static("com.evtanix.common.MiddlewareProxy", "setListPhotoUpImageItem", "java.util.List", J.ref(list))
	J.static("com.evtanix.control.PublicInterface", "goBack")
end

function onFinishInflate()
	J.onClick("finish", "onFinish")
end

-- 每次进入：手机里现有的照片，各显示 MultiplePhotoChoiceCtrl.dealImage 按屏幕缩小的图和文件名，未选
function onforeground(first)
	chosen = {}
	local activity = J.static("com.evtanix.control.PublicInterface", "GetGloablActivity")
	local listener = J.listener("com.evtanix.luacallback.CustomViewClickListenerLua", "onPhoto")
	local dir = J.static("android.os.Environment", "getExternalStorageDirectory")
	local names = J.call(dir, "list")
	local paths = {}
	for i = 0, J.static("java.lang.reflect.Array", "getLength", "java.lang.Object", J.ref(names)) - 1 do
		local path = J.call(dir, "getPath") .. "/" .. J.static("java.lang.reflect.Array", "get", "java.lang.Object;int", J.ref(names), i)
		local lower = string.lower(path)
		if string.match(lower, "%.jpe?g$") or string.match(lower, "%.png$") then
			paths[#paths + 1] = path
		end
	end
	table.sort(paths)
	local box = view("photos")
	J.call(box, "removeAllViews")
	for _, path in ipairs(paths) do
		local item = J.new("android.widget.LinearLayout", "android.content.Context", J.ref(activity))
		J.call(item, "setOrientation", "int", 1)
		local image = J.new("android.widget.ImageView", "android.content.Context", J.ref(activity))
		J.call(image, "setImageBitmap", "android.graphics.Bitmap",
			J.ref(J.static("com.evtanix.widget.photo.MultiplePhotoChoiceCtrl", "dealImage", "java.lang.String;android.app.Activity", path, J.ref(activity))))
		J.call(image, "setAdjustViewBounds", "boolean", true)
		local name = J.new("android.widget.TextView", "android.content.Context", J.ref(activity))
		J.call(name, "setText", "java.lang.CharSequence", string.match(path, "[^/]*$"))
		J.call(item, "addView", "android.view.View", J.ref(image))
		J.call(item, "addView", "android.view.View", J.ref(name))
		J.call(item, "setTag", "java.lang.Object", path)
		J.call(item, "setOnClickListener", "android.view.View$OnClickListener", J.ref(listener))
		J.call(box, "addView", "android.view.View", J.ref(item))
	end
	showChosen()
end
