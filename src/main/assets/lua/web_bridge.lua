-- 网页桥接(1162)：LayoutCreaterEx 建出的 web 控件由 ifmWebControl 打开 dist/web.html；
-- 加载完成/失败、网址回调、返回键(先退网页历史)、网页经 js 桥发来的消息都回到本脚本，显示在两行文字里
local J = require "luaJava"

local view = J.view

local function web()
	return view("116201")
end

local function setState(text)
	J.setText("116202", text)
end

local function setMessage(text)
	J.setText("116203", text)
end

local function listener(class, func)
	return J.ref(J.listener(class, func))
end

function onFinishInflate()
	local b = web()
	J.call(b, "setLoadFinishedListener", "com.evtanix.widget.browser.onBrowserLoadFinished",
		listener("com.evtanix.widget.browser.onBrowserLoadLua", "onLoaded"))
	J.call(b, "setFailedToLoadUrlListener", "com.evtanix.widget.browser.Browser$FailedToLoadUrlListener",
		listener("com.evtanix.widget.browser.FailedToLoadUrlListenerLua", "onFailed"))
	J.call(b, "setListenerLua", "com.evtanix.widget.browser.Browser$OnKeyDownListener",
		listener("com.evtanix.luacallback.BrowserOnKeyDownListenerLua", "onKey"))
	J.call(J.this("getViewModelById", "java.lang.String", "web"), "setBrowserUrlCallBackListener",
		"com.evtanix.luacallback.BrowserUrlCallBackListener", listener("com.evtanix.luacallback.BrowserUrlCallBackLua", "onUrl"))
end

local loads = 0
local failed = false

-- 加载完成(失败的也会完成)：加载次数
function onLoaded(title)
	if failed then
		failed = false
		return
	end
	loads = loads + 1
	setState("已加载" .. loads .. "次")
end

-- 加载失败
function onFailed(finished)
	failed = true
	setState("加载失败")
end

-- 加载完成的网址，及网页留下的 cookie
function onUrl(url)
	local cookie = J.call(J.this("getViewModelById", "java.lang.String", "web"), "getCustomCookie", "java.lang.String", url)
	local name = string.match(url, "[^/]*$")
	setMessage(name .. (cookie ~= "" and (" cookie:" .. cookie) or ""))
end

-- 返回键：网页能后退先后退，否则退出本页(Browser.goBack)
function onKey(name, keyCode, event)
	if keyCode == 4 then
		J.call(web(), "goBack")
		setState("返回:" .. tostring(string.match(J.call(web(), "getUrl") or "", "[^/]*$")))
	end
end

-- 网页经 js 桥发来的资料(WebJSModule 已把名称换成编号)：显示并回给网页
function onJs(browser, message)
	setMessage("网页资料:" .. message)
	J.call(J.static("com.evtanix.component.webpage.webjs.WebJSModule", "getInstance"), "setWebviewDefaultValue",
		"android.webkit.WebView;java.lang.String", J.ref(browser), message)
	return false
end

-- 网页要的照片、联系人
function onResult(requestCode, resultCode, data)
	J.webResult(web(), requestCode, resultCode, data)
end

-- 网页要的车型(proNo)：选择汽车品牌(1025)选中的
function onPageResult(model)
	J.webValue(web(), "proNo", model)
end

-- 离开本页：释放网页
function onRemove()
	J.call(web(), "destroy")
end
