/*
 * Holds a list of RecoEvenModel entries behind accessors, plus a public roomPrice; toString prints
 * both.
 */
package com.kuaishou.model;

import java.util.List;

public class CareEvenModel {

	/**
	 * recomAndOtherList : [] roomPrice : 预约金额
	 */

	private List<RecoEvenModel> recomAndOtherList;
	/**
	 * A public double with no accessor; it reads 0.0 until assigned.
	 */
	public double roomPrice;

	public List<RecoEvenModel> getRecomAndOtherList() {
		return recomAndOtherList;
	}

	public void setRecomAndOtherList(List<RecoEvenModel> recomAndOtherList) {
		this.recomAndOtherList = recomAndOtherList;
	}

	@Override
	public String toString() {
		return "CareEvenModel [recomAndOtherList=" + recomAndOtherList + ", roomPrice=" + roomPrice + "]";
	}

}
