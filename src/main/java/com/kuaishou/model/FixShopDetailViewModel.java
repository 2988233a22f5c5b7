package com.kuaishou.model;

import java.util.List;

/**
 * 维修 评论接口
 */
public class FixShopDetailViewModel {

	
	public FixHomeShopDetailModel smsBusinessVO;
	
	public List<CommentModel> comment;

	@Override
	public String toString() {
		// A missing comment list or smsBusinessVO prints as null.
		return "FixShopDetailViewModel{" + "comment=" + (comment == null ? null : comment.size())
				+ ", smsBusinessVO=" + smsBusinessVO + '}';
	}
}
