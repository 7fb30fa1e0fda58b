/*
 * Callback that receives a chosen city's name, code and province name.
 */
package com.evtanix.widget.LinkageSelectView;

public interface LinkageSelectListener {
    void selectCityInfo(String cityName, String cityCode,String provinceName);
}
