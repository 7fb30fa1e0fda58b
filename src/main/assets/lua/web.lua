-- 网页：进入网页桥接页(1162)，用公共网页(1055)打开带标题的网址，交给系统浏览器，下载并打开PDF
local J = require "luaJava"

local MP = "com.evtanix.common.MiddlewareProxy"

function onToBridge(v)
	J.static("com.evtanix.control.PublicInterface", "gotoPageWithPageId", "int", 1162)
end

function onToWebPage(v)
	J.static(MP, "gotoWebPage", "java.lang.String;java.lang.String;boolean",
		"使用帮助", "file:///android_asset/dist/web_next.html", false)
end

function onToSystemWeb(v)
	J.static(MP, "gotoSystemWeb", "java.lang.String", J.static(MP, "getHTTPUrl", "java.lang.String", "/help.html"))
end

local function download(name)
	local pdf = J.static("com.evtanix.component.pdf.PdfProxy", "getInstance")
	J.call(pdf, "DownLoadFile", "java.lang.String;java.lang.String",
		J.static(MP, "getHTTPUrl", "java.lang.String", "/interface-web/file/pdf/" .. name), name)
end

function onPdf(v)
	download("guide.pdf")
end

function onPdfMissing(v)
	download("missing.pdf")
end

function onFinishInflate()
	for _, id in ipairs({"toBridge", "toWebPage", "toSystemWeb", "pdf", "pdfMissing"}) do
		J.onClick(id, "on" .. id:sub(1, 1):upper() .. id:sub(2))
	end
end
