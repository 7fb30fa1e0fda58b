-- 样式页：LayoutCreaterEx按framework.css建出的布局（yoga），控件按vId取
local J = require "luaJava"

function onFinishInflate()
	J.onClick("110402", "onAction")
end

function onAction(v)
	J.setText("110401", "样式布局已点击")
end
