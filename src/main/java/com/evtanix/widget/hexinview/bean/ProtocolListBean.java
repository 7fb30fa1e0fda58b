/*
 * Holds one page of list-protocol data: paging counters, row-click actions and row bodies, with
 * both lists typed as plain Object. Only curpage, rowclick and body have getters. The other fields
 * can only be set from Java code.
 */
package com.evtanix.widget.hexinview.bean;

import java.util.List;

/**
 * 列表协议数据封装类（由Gson映射）
 * 
 */
public class ProtocolListBean {
	// 是否为空
	private String empty;
	// 总条数
	private int total;
	// 当前页
	private int curpage;
	// 每页条数
	private int limit;
	// 总页数
	private int pages;
	// 行点击动作
	private List<Object> rowclick;
	// 列表数据
	private List<Object> body;

	/**
	 * An explicit no-argument constructor lets reflective mappers such as Gson create an instance
	 * before filling its fields.
	 */
	public ProtocolListBean(){
		
	}

	public void setEmpty(String empty) {
		this.empty = empty;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<Object> getRowclick() {
		return rowclick;
	}

	public void setRowclick(List<Object> rowclick) {
		this.rowclick = rowclick;
	}

	public List<Object> getBody() {
		return body;
	}

	public void setBody(List<Object> body) {
		this.body = body;
	}
}
