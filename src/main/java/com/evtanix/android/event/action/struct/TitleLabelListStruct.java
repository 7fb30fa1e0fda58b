/*
 * Carries a set of stocks across pages for a title: separate raw lists of codes, names and market
 * ids, the index of the current entry, and whether all entries share one market. The setters store
 * the caller's list references rather than copies, so later changes to those lists show through
 * here. Nothing checks that the lists have equal length or that the index is in range. The index
 * starts at 0 and the market flag at false.
 */
package com.evtanix.android.event.action.struct;

import java.util.List;

/**
 * 标题跨页需要传递的数据结构
 * */
public class TitleLabelListStruct {
	@SuppressWarnings("unchecked")
	private List stockCodeList;
	@SuppressWarnings("unchecked")
	private List stockNameList;
	@SuppressWarnings("unchecked")
	private List stockMarketIdList;
	private int stockListIndex;
	private boolean isSameMarket = false;
	
	public TitleLabelListStruct(){
	}
	@SuppressWarnings("unchecked")
	public List getStockNameList() {
		return stockNameList;
	}
	@SuppressWarnings("unchecked")
	public void setStockNameList(List stockNameList) {
		this.stockNameList = stockNameList;
	}
	@SuppressWarnings("unchecked")
	public List getStockCodeList() {
		return stockCodeList;
	}
	@SuppressWarnings("unchecked")
	public void setStockCodeList(List stockCodeList) {
		this.stockCodeList = stockCodeList;
	}
	public int getStockListIndex() {
		return stockListIndex;
	}
	public void setStockListIndex(int stockListIndex) {
		this.stockListIndex = stockListIndex;
	}
	@SuppressWarnings("unchecked")
	public List getStockMarketIdList() {
		return stockMarketIdList;
	}
	@SuppressWarnings("unchecked")
	public void setStockMarketIdList(List stockMarketIdList) {
		this.stockMarketIdList = stockMarketIdList;
	}
	public boolean isSameMarket() {
		return isSameMarket;
	}
	public void setSameMarket(boolean isSameMarket) {
		this.isSameMarket = isSameMarket;
	}
}
