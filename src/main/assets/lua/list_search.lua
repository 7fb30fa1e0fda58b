-- 搜索列表：车辆品牌(GetDataList 读 brand.json)在 HexinSearchView 里按 A-Z 分组、带侧边字母条，输入名称或拼音首字母筛选；
-- 选中品牌回到脚本(OnChildClickListenerLua)，再列出该品牌的车系(可筛选的单列表)和车型(CarModelAdater)
local J = require "luaJava"

local view = J.view

local find = J.find

local function setInfo(text)
	J.setText("searchInfo", text)
end

local listener = J.listener

-- 把布局 layout 放进 searchBox（HexinSearchView 的子视图在 onFinishInflate 里建，要从布局来）
local function inflate(layout)
	J.call(view("searchBox"), "removeAllViews")
	J.inflate("searchBox", layout)
end

function onFinishInflate()
	inflate("page_choose_carbrand")
	local search = find("hexinsearchview")
	local brands = J.call(J.static("com.evtanix.component.carinsurance.GetDataList", "getInstance"), "getDataList")
	J.call(search, "setData", "java.util.List", J.ref(brands))
	J.call(search, "setOnChildClickListener", "com.evtanix.widget.searchview.HexinSearchView$OnChildClickListener",
		J.ref(listener("com.evtanix.widget.searchview.OnChildClickListenerLua", "onBrand")))
	setInfo("品牌 " .. math.floor(J.call(brands, "size")) .. " 个")
end

-- 选中品牌：车系列表 + 车型列表
function onBrand(parent, v, group, child, brand)
	local name = J.call(brand, "getCarBranch")
	local series = J.call(brand, "getCarSeriesArray")
	inflate("page_choose_carmodel")
	local hs = find("hs_model")
	J.call(hs, "setData", "java.util.List", J.ref(series))
	J.call(hs, "setOnItemClickListener", "com.evtanix.widget.searchview.HexinSearchView$OnItemClickListener",
		J.ref(J.proxy("com.evtanix.widget.searchview.HexinSearchView$OnItemClickListener", {onItemClick = "onSeries"})))

	local models = J.new("java.util.ArrayList")
	for i = 0, J.call(series, "size") - 1 do
		local s = J.call(series, "get", "int", i)
		local types = J.call(s, "getCarTypes")
		for k = 0, J.call(types, "size") - 1 do
			J.call(models, "add", "java.lang.Object", J.call(s, "getCarSeries") .. " " .. J.call(types, "get", "int", k))
		end
	end
	local adapter = J.new("com.evtanix.component.carinsurance.viewmodel.CarModelAdater")
	J.call(adapter, "setHeadName", "java.lang.String", name)
	J.call(adapter, "setModelFinalNames", "java.util.List", J.ref(models))
	local final = find("lv_car_model_final_list")
	J.call(final, "setAdapter", "android.widget.ListAdapter", J.ref(adapter))
	J.call(final, "setOnItemClickListener", "android.widget.AdapterView$OnItemClickListener",
		J.ref(J.proxy("android.widget.AdapterView$OnItemClickListener", {onItemClick = "onModel"})))
	setInfo(string.format("已选 %s：车系 %d 个，车型 %d 个", name, math.floor(J.call(series, "size")), math.floor(J.call(models, "size"))))
end

function onSeries(adapterView, v, position, id, series)
	setInfo("车系 " .. J.call(series, "getCarSeries"))
end

-- 选中车型：作为本页的结果回到上一页(PageControl.setPageResult，返回时交给上一页的 onPageResult)
function onModel(adapterView, v, position, id)
	J.this("setPageResult", "java.lang.Object", J.call(adapterView, "getItemAtPosition", "int", position))
	J.static("com.evtanix.control.PublicInterface", "goBack")
end
