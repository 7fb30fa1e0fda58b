-- 卡片切换：页面布局 page_loan_strategy(layoutid 10)里的 PageSwitcher 由 PageSwitcherViewModel 按页面 JSON 建卡片，
-- 首尾各加一张副本循环；卡片的跳转按钮已登录去它的页面，未登录去登录页 1200。脚本不用做什么
local J = require "luaJava"
