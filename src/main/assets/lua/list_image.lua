-- 图片轮播：ImageSwitcher(自动播放、圆点、循环、条目点击、最后一页回调)，HexinImageView 从 assets、文件、服务器 URL 加载，
-- HomePageAd 显示广告并按跳转类型跳转，HexinCircleImageView 圆形显示
local J = require "luaJava"

local view = J.view

local function setInfo(text)
	J.setText("imageInfo", text)
end

-- 服务器替身按名字画的图：宽x高-颜色
local function banner(name)
	return J.static("com.evtanix.common.MiddlewareProxy", "getHTTPServer") .. "/interface-web/banner/" .. name .. ".png"
end

local list = J.list

-- 没有现成回调类的接口：luaProxy 把接口方法转给脚本函数
function onFinishInflate()
	-- 循环轮播：三张图，点击回到脚本
	local switcher = view("switcher")
	J.call(switcher, "setDelayTime", "int", 3000)
	J.call(switcher, "setData", "java.util.List", J.ref(list(banner("320x200-ff0000"), banner("320x200-00ff00"), banner("320x200-0000ff"))))
	J.call(switcher, "init")
	J.call(switcher, "setOnImageSwitcherItemClickListener", "com.evtanix.widget.imageswtich.ImageSwitcher$OnImageSwitcherItemClickListener",
		J.ref(J.proxy("com.evtanix.widget.imageswtich.ImageSwitcher$OnImageSwitcherItemClickListener", {onPageItemClick = "onSwitcherItem"})))

	-- 不循环（引导页式）：播到最后一页之后回调
	local guide = view("guide")
	J.call(guide, "setCanFromEndToStart", "boolean", false)
	J.call(guide, "setDelayTime", "int", 2000)
	J.call(guide, "setLastOperationListener", "com.evtanix.widget.imageswtich.ImageSwitcher$LastOperationListener",
		J.ref(J.proxy("com.evtanix.widget.imageswtich.ImageSwitcher$LastOperationListener", {doLast = "onGuideLast"})))
	J.call(guide, "setData", "java.util.List", J.ref(list("assets://branchLogo/aodi.png", "assets://branchLogo/baoma.png")))
	J.call(guide, "init")

	-- 单张图：assets、文件(把 assets 的图存成文件再读)、URL
	local asset = view("imgAsset")
	J.call(asset, "setImageLocalFile", "java.lang.String", "branchLogo/dazhong.png")
	local bmp = J.call(J.call(asset, "getDrawable"), "getBitmap")
	local path = J.static("com.evtanix.common.HexinUtils", "saveBitmapFile", "android.graphics.Bitmap;java.lang.String", J.ref(bmp), "list_image.jpg")
	J.call(view("imgFile"), "setImageAbsoluteFile", "java.lang.String", path)
	J.call(view("imgUrl"), "setImageDownloadUrl", "java.lang.String", banner("60x40-ffcc00"))

	-- 首页广告：第一张跳页面 1152，第二张打开网页
	J.inflate("adBox", "home_first_layout")
	local ad = J.find("home_layout_ad")
	J.call(ad, "setJson", "java.lang.String", '[{"imageUrl":"' .. banner("320x150-336699") .. '","jump":{"type":"2","param":{"pageId":"1152"}}},'
		.. '{"imageUrl":"' .. banner("320x150-993366") .. '","jump":{"type":"1","param":{"title":"广告","url":"' .. banner("320x150-993366") .. '"}}}]')
	setInfo("文件 " .. path)
end

function onSwitcherItem(position, item)
	setInfo(string.format("轮播 %d: %s", position, item))
end

function onGuideLast()
	setInfo("最后一页")
end
