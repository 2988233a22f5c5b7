package com.kuaishou.model;

import java.util.List;

/**
 * 维修详情， 评论model
 * 
 * 
 */
public class FixHomeCommonModel {

	public List<CommentModel> data;
	public int currentPage;

	@Override
	public String toString() {
		// Prints only the list size, or null when data is null.
		return "FixHomeCommonModel{" + "currentPage=" + currentPage + ", data=" + (data == null ? null : data.size()) + '}';
	}
}
