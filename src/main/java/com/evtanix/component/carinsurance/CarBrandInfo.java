package com.evtanix.component.carinsurance;

/**
 * 选中的车辆品牌、车系、车型
 */
public class CarBrandInfo {
    private String carBranch;
    private String carSeries;
    private String carType;

    public String getCarBranch() {
        return carBranch;
    }

    public void setCarBranch(String carBranch) {
        this.carBranch = carBranch;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
