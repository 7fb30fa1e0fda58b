/*
 * Holds one car brand for a search list: the brand name doubles as the search text and its logo as
 * the image, and each brand carries its list of series beans.
 */
package com.evtanix.component.carinsurance;

import com.evtanix.widget.searchview.SearchData;

import java.util.List;

public class CarBrandBean implements SearchData {
	private String carBranch;
	private String carBranchLogo;
	private List<CarSeryBean> carSeriesArray;

	/**
	 * Search matching and display both use the brand name field.
	 */
	@Override
	public String getSearchData() {
		return carBranch;
	}
	
	@Override
	public String getImageUrl() {
		return carBranchLogo;
	}

	public List<CarSeryBean> getCarSeriesArray() {
		return carSeriesArray;
	}

	public void setCarSeriesArray(List<CarSeryBean> carSeriesArray) {
		this.carSeriesArray = carSeriesArray;
	}

	public String getCarBranchLogo() {
		return carBranchLogo;
	}

	public void setCarBranchLogo(String carBranchLogo) {
		this.carBranchLogo = carBranchLogo;
	}

	public String getCarBranch() {
		return carBranch;
	}

	public void setCarBranch(String carBranch) {
		this.carBranch = carBranch;
	}

}
