package com.evtanix.android.event.action.struct;

/**
 * 保存当前点击的股票代码和股票名称的数据结构。
 *
 */
public class EQLookedStockInfo {

	/**
	 * 构造函数
	 * @param stockCode --股票代码
	 * @param stockName --股票名称
	 * @param market --股票市场
	 * @param displayTabIndex -- 跳转之后显示的tabIndex
	 */
	public EQLookedStockInfo(String stockCode, String stockName,
			String market, int displayTabIndex){
		mStockCode = stockCode;
		mStockName = stockName;
		mMarket = market;
		mDisplayTabIndex = displayTabIndex;
	}
	
	/**
	 * 所属市场
	 */
	public String mMarket = "";
	
	/**
	 * 股票名称
	 */
	public String mStockName;
	
	/**
	 * 股票代码
	 */
	public String mStockCode;
	
	/**
	 * 点击跳转之后，显示的Tab页面
	 */
	public int mDisplayTabIndex = -1;
}
