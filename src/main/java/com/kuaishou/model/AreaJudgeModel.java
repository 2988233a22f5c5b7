/*
 * A response wrapper holding a string code, a message, one matched area and a list of areas, with
 * accessors and toString. The list is stored and returned as the same reference, so null stays
 * null and callers share one list.
 */
package com.kuaishou.model;

import java.util.List;

public class AreaJudgeModel {

	/**
	 * code : 1 message : area : {"id":"1","areaName":"自家城区"} washAreas :
	 */

	private String code;
	private String message;
	private AreaModel area;
	private List<AreaModel> washAreas;

	public AreaModel getArea() {
		return area;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<AreaModel> getWashAreas() {
		return washAreas;
	}

	public void setArea(AreaModel area) {
		this.area = area;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setWashAreas(List<AreaModel> washAreas) {
		this.washAreas = washAreas;
	}

	@Override
	public String toString() {
		return "AreaJudgeModel [code=" + code + ", message=" + message + ", area=" + area + ", washAreas=" + washAreas
				+ "]";
	}

}
