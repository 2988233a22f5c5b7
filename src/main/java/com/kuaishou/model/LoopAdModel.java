/*
 * Public-field record of one rotating banner entry shown after launch, with the image address in
 * value and a separate url. toString prints every field except url.
 */
package com.kuaishou.model;

/**
 * 启动之后的轮播图Model
 */
public class LoopAdModel {

	public String createTime;
	public String createTimeBegin;
	public String createTimeEnd;
	public int id;
	public String remake;
	public String sortColumns;
	public int status;
	public int type;
	/** 图片地址 */
	public String value;
	public String url;
	@Override
	public String toString() {
		return "LoopAdModel [createTime=" + createTime + ", createTimeBegin=" + createTimeBegin + ", createTimeEnd="
				+ createTimeEnd + ", id=" + id + ", remake=" + remake + ", sortColumns=" + sortColumns + ", status="
				+ status + ", type=" + type + ", value=" + value + "]";
	}

}
