/*
 * Plain holder for one stock's name, code, price, market, bond type, pinyin and flag, all kept as
 * strings in public fields that callers read and write directly or through the few getters and
 * setters. The constructors fill different subsets of these fields. Any field a constructor does
 * not set stays null, except mFlag, which starts as "0".
 */
package com.evtanix.android.event.action.struct;

/**
 * 
 * 基本股票信息
 *
 */
public class EQBasicStockInfo {
    /**
     * 股票名称
     */
    public String mStockName;
    /**
     * 股票代码
     */
    public String mStockCode;
    /**
     * 股票价格
     */
    public String mPrice;
    /**
     * 所属市场
     */
    public String mMarket;
    
    public String mBondType;
    /**
     * 股票拼音
     */
    public String mStockPingY;
    /**
     * 股票标记-0
     */
    public String mFlag="0";
    
    /**
     * 构造函数
     */
    public EQBasicStockInfo(){
        
    }
    /**
     * 创建股票信息
     * @param stockName
     * @param stockCode
     */
    public EQBasicStockInfo(String stockName,String stockCode){
        mStockName=stockName;
        mStockCode=stockCode;
    }
    
    /**
     * 创建股票信息
     * @param stockName
     * @param stockCode
     */
    public EQBasicStockInfo(String stockName,String stockCode,String mMarket){
        mStockName=stockName;
        mStockCode=stockCode;
        this.mMarket=mMarket;
    }
    
    /**
     * 创建股票信息
     * @param srcStockInfo
     */
    public EQBasicStockInfo(EQBasicStockInfo srcStockInfo){
        // Copies name, code, price, market and flag from the source; mBondType and mStockPingY
        // stay null, and a null source throws NullPointerException.
        mStockName=srcStockInfo.mStockName;
        mStockCode=srcStockInfo.mStockCode;
        mPrice=srcStockInfo.mPrice;
        mMarket=srcStockInfo.mMarket;
        mFlag=srcStockInfo.mFlag;
    }
    
    
    /**
     * 创建股票信息
     * @param Falg
     * 
     */
    public EQBasicStockInfo(String Falg){
        // Only the flag is set here, so name, code and the other fields stay null.
        mFlag=Falg;
    }
	public String getmFlag() {
		return mFlag;
	}
	public void setmFlag(String mFlag) {
		this.mFlag = mFlag;
	}
	public String getmMarket() {
		return mMarket;
	}
	public void setmMarket(String mMarket) {
		this.mMarket = mMarket;
	}
}
