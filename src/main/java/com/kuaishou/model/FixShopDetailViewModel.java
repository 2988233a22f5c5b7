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
		// Throws NullPointerException when comment or smsBusinessVO is null.
		return "FixShopDetailViewModel{" + "comment=" + comment.size()
				+ ", smsBusinessVO=" + smsBusinessVO.toString() + '}';
	}
}
