/*
 * Groups a named area, identified by areaId, with the list of its points; each point's own areaId
 * can link it back here.
 */
package com.kuaishou.model;

import java.util.List;

/**
 * 开放区域model
 */
public class OpenAreaPointModel {
	/**
	 * 区域名称
	 */
	public String areaName;
	 /**
	  * 区域Id
	  */
	public String areaId;
	/**
	 * 区域所有点的集合
	 */
	public List<OpenAreaPointDetailsModel> areaPointList;

	@Override
	public String toString() {
		// Every point prints through its own toString, so large areas give long output.
		return "OpenAreaPointModel{" +
				"areaName='" + areaName + '\'' +
				", areaId='" + areaId + '\'' +
				", areaPointList=" + areaPointList +
				'}';
	}
}
