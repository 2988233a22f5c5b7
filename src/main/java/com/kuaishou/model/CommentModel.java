package com.kuaishou.model;

public class CommentModel {

	/**
	 * commentId : 评论id content : 评论内容 rank : 评分 createTime : 创建时间
	 * customeId : 用户id customeName : 用户名字 customePic : 用户头像
	 */

	public int commentId;
	public String content;
	public float rank;
	public String createTime;
	public String customeId;
	public String customeName;
	public String customePic;
	/**
	 * Numeric commentTime sits beside the string createTime and is left out of toString.
	 */
	public long commentTime;

	@Override
	public String toString() {
		return "CommentModel [commentId=" + commentId + ", content=" + content + ", rank=" + rank + ", createTime="
				+ createTime + ", customeId=" + customeId + ", customeName=" + customeName + ", customePic=" + customePic
				+ "]";
	}

}
