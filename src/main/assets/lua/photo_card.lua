-- 卡证识别：身份证、银行卡 OCR(ifmOCR)，人脸核身(ifmFaceVerify)
local J = require "luaJava"

local face

local function listener(className, func)
	return J.listener("com.evtanix.luacallback." .. className, func)
end

local function ocr(cardType)
	J.setText("ocrResult", "")
	local o = J.static("com.evtanix.widget.ifmOCR.ifmOCR", "getInstance")
	J.call(o, "setOcrListener", "com.evtanix.luacallback.MapCallBackListener", J.ref(listener("MapCallBackListenerLua", "onOcr")))
	J.call(o, "init", "java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String",
		"order1172", "app1172", "1.0.0", "nonce1172", "user1172", "sign1172", cardType)
end

function onIdCard(v)
	ocr("IdCard")
end

function onBankCard(v)
	ocr("BankCard")
end

-- 识别结果：type 与各字段
function onOcr(map)
	local text = J.call(map, "get", "java.lang.Object", "type")
	for _, key in ipairs({"name", "id", "bankcardNo", "ocrId", "orderNo"}) do
		local value = J.call(map, "get", "java.lang.Object", key)
		if value then
			text = text .. " " .. key .. "=" .. value
		end
	end
	J.setText("ocrResult", text)
end

function onFace(v)
	J.setText("faceResult", "")
	face = J.new("com.evtanix.widget.ifmFaceRecognition.ifmFaceVerify")
	J.call(face, "setFaceVerifyListener", "com.evtanix.widget.ifmFaceRecognition.ifmFaceVerifyListener",
		J.ref(listener("ifmFaceVerifyListenerLua", "onFaceResult")))
	J.call(face, "initFirst", "java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String",
		"张三", "01", "110101199001011234", "agreement1172", "127.0.0.1", "lgt=0;lat=0")
	J.call(face, "init", "java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String",
		"app1172", "1.0.0", "nonce1172", "user1172", "sign1172", "0", "licence1172")
end

-- 核身结果，参数顺序同 ifmFaceVerifyListenerLua.verifyResult
function onFaceResult(resultCode, nextShowGuide, faceCode, faceMsg, sign)
	J.setText("faceResult", "code=" .. math.floor(resultCode) .. " " .. tostring(faceCode) .. " " .. tostring(faceMsg))
end

function onFinishInflate()
	J.onClick("idCard", "onIdCard")
	J.onClick("bankCard", "onBankCard")
	J.onClick("face", "onFace")
end
