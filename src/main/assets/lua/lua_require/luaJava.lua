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

-- J.proxy(interface, calls): an object of that interface whose methods call the page's Lua functions
-- (calls: {method = "luaFunction"}), through luaProxy
function J.proxy(interface, calls)
	local p = J.listener("com.evtanix.luacallback.luaProxy", "")
	for method, func in pairs(calls) do
		java.call(p, "addCallBack", "java.lang.String;java.lang.String", method, func)
	end
	return java.call(p, "createProxy", "java.lang.String", interface)
end

-- J.del(handle): frees the handle
function J.del(handle)
	java.del(handle)
end

return J
