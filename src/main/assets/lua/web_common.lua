-- 公共网页(1055)：MiddlewareProxy.gotoWebPage 带来的参数 {title, url, isSupportZoom}，标题放到导航栏，网址在网页里打开
local J = require "luaJava"

local url

local function load()
	local views = J.this("getMapViews")
	local web = views and J.call(views, "get", "java.lang.Object", "web")
	if web and url then
		J.call(web, "loadCustomerUrl", "java.lang.String", url)
	end
end

function dispatchParam(param)
	local map = J.call(param, "getValue")
	J.this("SetTitle", "java.lang.String", J.call(map, "get", "java.lang.Object", "title"))
	url = J.call(map, "get", "java.lang.Object", "url")
	load()
end

function onFinishInflate()
	load()
end

-- the photo or contact the page asked for
function onResult(requestCode, resultCode, data)
	J.webResult(J.view("web"), requestCode, resultCode, data)
end

-- 网页要的车型(proNo)：选择汽车品牌(1025)选中的
function onPageResult(model)
	J.webValue(J.view("web"), "proNo", model)
end
