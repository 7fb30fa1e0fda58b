package com.evtanix.component.carinsurance;

/**
 * 选中的车辆品牌、车系、车型
 */
public class CarBrandInfo {
}
