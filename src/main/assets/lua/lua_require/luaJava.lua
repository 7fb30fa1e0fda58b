-- luaJava: what page scripts use to reach Java (require "luaJava").
-- A thin wrapper over the globals that libCcallJava installs (java.call, java.static, java.del).
-- types: nil (no parameters), "DEFALUT" (the only public method of that name) or "t1;t2;..."
-- (int, double, boolean, ... or a full class name). A method name starting with "REF|" keeps
-- the returned object and gives its handle. Java objects come to Lua as handle numbers; pass one as
-- an argument with J.ref.
local J = {}

-- J.call(handle, method, types, ...): a method of the object of a handle
function J.call(handle, method, types, ...)
	return java.call(handle, method, types, ...)
end

-- J.this(method, types, ...): a method of the page running this script
function J.this(method, types, ...)
	return java.call("this", method, types, ...)
end

-- J.static(className, method, types, ...): a static method
function J.static(className, method, types, ...)
	return java.static(className, method, types, ...)
end

-- J.new(className, types, ...): a new object; returns its handle
function J.new(className, types, ...)
	return java.static(className, "REF|new", types, ...)
end

-- J.ref(handle): the object of a handle, as an argument of the calls above
function J.ref(handle)
	return {ref = handle}
end

-- J.view(id): the view of the page's JSON layout with that id (or vId)
function J.view(id)
	return java.call(java.call("this", "getMapViews"), "get", "java.lang.Object", id)
end

-- J.listener(className, func): a com.evtanix.luacallback adapter calling the page's Lua function func
function J.listener(className, func)
	return java.call("this", "getLuaListener", "java.lang.String;java.lang.String", className, func)
end

-- J.setText(id, text): sets the text of the page's view with that id
function J.setText(id, text)
	java.call(J.view(id), "setText", "java.lang.CharSequence", text)
end

-- J.onClick(id, func): a click on the page's view with that id calls the page's Lua function func
function J.onClick(id, func)
	java.call(J.view(id), "setOnClickListener", "android.view.View$OnClickListener",
		J.ref(J.listener("com.evtanix.luacallback.CustomViewClickListenerLua", func)))
end

-- J.find(id): the view with that R.id name in the layouts the page inflated (findRealViewByRId)
function J.find(id)
	return java.call("this", "findRealViewByRId", "java.lang.String", id)
end

-- J.inflate(boxId, layout): inflates the layout of that name into the page's view boxId; returns the box
function J.inflate(boxId, layout)
	local box = J.view(boxId)
	java.static("android.view.View", "inflate", "android.content.Context;int;android.view.ViewGroup",
		J.ref(java.call(box, "getContext")), java.call("this", "getLayoutId", "java.lang.String", layout), J.ref(box))
	return box
end

-- J.parse(json): what Gson reads from the json text as an Object (maps, lists, ...)
function J.parse(json)
	local cls = java.static("java.lang.Class", "forName", "java.lang.String", "java.lang.Object")
	return java.call(java.static("com.evtanix.common.HexinUtils", "getGson"), "fromJson",
		"java.lang.String;java.lang.Class", json, J.ref(cls))
end

-- J.proxy(interface, calls): an object of that interface whose methods call the page's Lua functions
-- (calls: {method = "luaFunction"}), through luaProxy
function J.proxy(interface, calls)
	local p = J.listener("com.evtanix.luacallback.luaProxy", "")
	for method, func in pairs(calls) do
		java.call(p, "addCallBack", "java.lang.String;java.lang.String", method, func)
	end
	return java.call(p, "createProxy", "java.lang.String", interface)
end

-- J.list(...): a new java.util.ArrayList of the arguments
function J.list(...)
	local l = J.new("java.util.ArrayList")
	for _, item in ipairs({...}) do
		java.call(l, "add", "java.lang.Object", item)
	end
	return l
end

-- J.map(t): a new java.util.HashMap of the table's keys and values
function J.map(t)
	local m = J.new("java.util.HashMap")
	for k, v in pairs(t) do
		java.call(m, "put", "java.lang.Object;java.lang.Object", k, v)
	end
	return m
end

-- J.pageButtons(prefix, ids): a click on the page's view prefix .. id opens page id
-- (through the page's Lua function "on" .. Prefix .. id)
function J.pageButtons(prefix, ids)
	for _, id in ipairs(ids) do
		local func = "on" .. prefix:sub(1, 1):upper() .. prefix:sub(2) .. id
		_G[func] = function(v)
			java.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", id)
		end
		J.onClick(prefix .. id, func)
	end
end

-- J.field(handle, name): the public field of that name of the object of a handle (a java.lang.reflect.Field)
function J.field(handle, name)
	return java.call(java.call(handle, "getClass"), "getField", "java.lang.String", name)
end

-- J.webResult(web, requestCode, resultCode, data): a page's onResult hands the camera's or the contacts'
-- result to the page in the Browser web, if that page asked for it: WebJSModule notes a photo asked in
-- web.type, a contact in web.curSelContactIndex (-1: none asked), and both are cleared once answered
function J.webResult(web, requestCode, resultCode, data)
	local intent = data ~= nil and data >= 0 and J.ref(data) or nil
	local photo, contact = J.field(web, "type"), J.field(web, "curSelContactIndex")
	-- 0x1001: ContactsInfo.REQUEST_CODE_CONTACTS; 0: CameraHelper.IMAGE_FROM_CAMERA
	if requestCode == 0x1001 and java.call(contact, "getInt", "java.lang.Object", J.ref(web)) >= 0 then
		java.call(java.static("com.evtanix.component.webpage.webjs.WebJSModule", "getInstance"), "onComponentContainerResult",
			"com.evtanix.widget.browser.Browser;int;int;android.content.Intent", J.ref(web), requestCode, resultCode, intent)
		java.call(contact, "setInt", "java.lang.Object;int", J.ref(web), -1)
	elseif requestCode == 0 and java.call(photo, "get", "java.lang.Object", J.ref(web)) ~= nil then
		java.static("com.evtanix.widget.photo.utils.CameraHelper", "onComponentContainerResult",
			"int;int;android.content.Intent;com.evtanix.widget.browser.Browser", requestCode, resultCode, intent, J.ref(web))
		java.call(photo, "set", "java.lang.Object;java.lang.Object", J.ref(web), nil)
	end
end

-- J.webValue(web, key, value): value goes to the page in the Browser web as WebJSModule's pickers answer
-- (setWebviewValue: getPickerValue with the category key)
function J.webValue(web, key, value)
	java.call(java.static("com.evtanix.component.webpage.webjs.WebJSModule", "getInstance"), "setWebviewValue",
		"android.webkit.WebView;java.lang.String;java.lang.String", J.ref(web), key, value)
end

-- J.del(handle): frees the handle
function J.del(handle)
	java.del(handle)
end

return J
