-- 被嵌入的Lua页面（ifmPlatView）：有自己的布局、脚本和事件
local J = require "luaJava"

function onFinishInflate()
	J.setText("embedText", "嵌入页面已加载")
	J.onClick("embedButton", "onEmbedButton")
end

function onEmbedButton(v)
	J.setText("embedText", "嵌入按钮已点击")
end
