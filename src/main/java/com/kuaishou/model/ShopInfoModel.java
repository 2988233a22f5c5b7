/*
 * Pairs two lists, business information entries and business details, with getters and setters
 * that store and return the list references as given.
 */
package com.kuaishou.model;

import java.util.List;

public class ShopInfoModel {
	/**
	 * The field name starts with a capital B, so its setter can assign it without this while the
	 * parameter name starts in lowercase.
	 */
	private List<BusinessinformationListModel> BusinessinformationList;
	private List<BusinessDetailsModel> businessDetails;
	public List<BusinessDetailsModel> getBusinessDetails() {
		return businessDetails;
	}
	public List<BusinessinformationListModel> getBusinessinformationList() {
		return BusinessinformationList;
	}
	public void setBusinessDetails(List<BusinessDetailsModel> businessDetails) {
		this.businessDetails = businessDetails;
	}
	public void setBusinessinformationList(
			List<BusinessinformationListModel> businessinformationList) {
		BusinessinformationList = businessinformationList;
	}
	@Override
	public String toString() {
		return "ShopInfoModel [BusinessinformationList="
				+ BusinessinformationList + ", businessDetails="
				+ businessDetails + "]";
	}

	

	
}
