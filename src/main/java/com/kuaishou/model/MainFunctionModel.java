/*
 * Serializable public-field record for one home-page function entry, with type, ids, picture, url,
 * ordering and text. toString prints every field.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 *
 * 首页功能Model
 *
 */
public class MainFunctionModel implements Serializable {

	/**
	 * A fixed version id keeps previously serialized entries readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 12389797507689L;
	/**
	 * 功能类型
	 */
	public int loadType;
	public String remark;
	public int businessType;
	public int cityId;

	/** 状态 */
	public int state;

	public String pic;
	public String url;

	/**
	 * An int; nothing in this class sorts entries by it.
	 */
	public int serviceOrder;

	/** 服务ID */
	public int id;

	public String content;
	public int serviceType;

	public String title;
	@Override
	public String toString() {
		return "MainFunctionModel{" + "loadType=" + loadType + ", remark='" + remark + '\'' + ", businessType="
				+ businessType
				+ ", cityId=" + cityId + ", state=" + state + ", pic='" + pic + '\'' + ", serviceType=" + serviceType
				+ ", url='" + url + '\'' + ", id=" + id + ", content='" + content + '\'' + ", title='" + title + '\'' +
				", serviceOrder=" + serviceOrder + '}';
	}
}
