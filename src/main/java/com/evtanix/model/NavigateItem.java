/*
 * Holds the left, middle and right views of a navigation bar item; any slot stays null until set.
 */
package com.evtanix.model;

import android.view.View;

/**
 * 导航内容
 *
 */
public class NavigateItem {

	private View leftView;

	private View middleView;

	private View rightView;

	public View getLeftView() {
		return leftView;
	}

	public View getMiddleView() {
		return middleView;
	}

	public View getRightView() {
		return rightView;
	}

	public void setLeftView(View leftView) {
		this.leftView = leftView;
	}

	public void setMiddleView(View middleView) {
		this.middleView = middleView;
	}

	public void setRightView(View rightView) {
		this.rightView = rightView;
	}

}
