/*
 * Holds a city name and a city code as two plain string properties with getters and setters.
 */
package com.evtanix.widget.wheelview;

/**
 * 城市：名称和百度城市编码
 */
public class CityContent {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
