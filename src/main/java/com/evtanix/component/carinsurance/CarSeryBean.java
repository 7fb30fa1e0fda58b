/*
 * Holds one car series and its model type names; as search data it offers the series name as text.
 */
package com.evtanix.component.carinsurance;

import com.evtanix.widget.searchview.SearchData;

import java.util.List;

public class CarSeryBean implements SearchData {
	private String carSeries;
	private List<String> carTypes;

	@Override
	public String getSearchData() {
		return carSeries;
	}
	
	/**
	 * Series have no picture, so null is returned for the image.
	 */
	@Override
	public String getImageUrl() {
		return null;
	}

	public String getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public List<String> getCarTypes() {
		return carTypes;
	}

	public void setCarTypes(List<String> carTypes) {
		this.carTypes = carTypes;
	}

}
