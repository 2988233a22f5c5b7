/*
 * Holds two public lists of MainFunctionModel for the upper and lower button groups; toString
 * prints both, showing a missing list as null.
 */
package com.kuaishou.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页功能列表Model（城市开通的服务）
 */
public class MainFunctionListModel implements Serializable {

	private static final long serialVersionUID = 12389797507690L;

	/** 首页上方服务按钮（洗车、保养等） */
	public List<MainFunctionModel> ComCityServiceBusType1;

	/** 首页下方功能按钮（活动页面等） */
	public List<MainFunctionModel> ComCityServiceBusType2;

	@Override
	public String toString() {
		return "MainFunctionListModel{" + "ComCityServiceBusType1=" + ComCityServiceBusType1
				+ ", ComCityServiceBusType2=" + ComCityServiceBusType2 + '}';
	}
}
