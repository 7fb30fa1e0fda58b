-- 旧格式页（"c"/"m"）：布局来自res(a_test_lua)，导航条右侧是LayoutViewItem加载的res布局test_a，
-- LayedViewItem取页面布局中的test_lua
local J = require "luaJava"

function initViews()
	local label = J.find("test_lua")
	J.call(label, "setText", "java.lang.CharSequence", "initViews")
	local later = J.listener("com.evtanix.luacallback.RunnableLua", "afterShow")
	J.this("runInUIThread", "com.evtanix.luacallback.RunnableLua", J.ref(later))
end

-- 导航条刷新之后：LayoutViewItem已由导航条建出，LayedViewItem由buildViewLua建出
function afterShow()
	local item = J.this("findViewByViewId", "java.lang.String", "fwTitleView")
	local layed = J.this("buildViewLua", "com.evtanix.framework.model.HQJsonView",
		J.ref(J.this("findJsonViewById", "java.lang.String", "fwLayedView")))
	J.call(layed, "append", "java.lang.CharSequence", "," .. J.call(J.call(item, "getClass"), "getSimpleName") .. ",LayedViewItem")
end
