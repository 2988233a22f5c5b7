/*
 * Pairs an area id with its name, both kept as strings, with plain accessors and a toString that
 * prints both.
 */
package com.kuaishou.model;

public class AreaModel {

	/**
	 * id : 1 areaName : 自家城区 ( 一级 都是1 二级 都是2)
	 */
	private String id;
	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public String getId() {
		return id;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "AreaModel [id=" + id + ", areaName=" + areaName + "]";
	}

}
