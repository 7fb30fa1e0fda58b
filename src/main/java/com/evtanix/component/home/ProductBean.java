package com.evtanix.component.home;

/**
 * 首页选中的产品
 */
public class ProductBean {
}
