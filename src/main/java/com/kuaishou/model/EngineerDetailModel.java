/*
 * Combines an engineer's profile with one customer comment. The profile holds id, name,
 * good-review count, brand, picture, detail, skill and phone. The comment holds its author's name
 * and picture, its rank, text and time, alongside the engineer's total comment count. Every field
 * is private and reached only through plain getters and setters, and toString prints all fourteen.
 */
package com.kuaishou.model;

public class EngineerDetailModel {

	/**
	 * id : 编号 engName : 员工姓名 goodNum : 好评个数 busName : 品牌 pic : 头像 detail : 个人信息
	 * skill : 特点 tel : 手机号 customeName : 客户姓名 customePic : 客户头像 commentRank :
	 * 评论等级 commentContent : 客户评论内容 commentTime : 客户评论时间 engCommentNum : 工程师评论数量
	 */

	private int id;
	private String engName;
	private int goodNum;
	private String busName;
	private String pic;
	private String detail;
	private String skill;
	private String tel;
	private String customeName;
	private String customePic;
	/**
	 * Rank is a float, so a fractional score such as 4.5 is kept as given.
	 */
	private float commentRank;
	private String commentContent;
	/**
	 * The comment time is held as a long number, and the code gives it no unit.
	 */
	private long commentTime;
	/**
	 * The engineer's total comment count, kept apart from goodNum; the model holds the details of
	 * only one comment.
	 */
	private int engCommentNum;

	public String getBusName() {
		return busName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public float getCommentRank() {
		return commentRank;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public String getCustomeName() {
		return customeName;
	}

	public String getCustomePic() {
		return customePic;
	}

	public String getDetail() {
		return detail;
	}

	public int getEngCommentNum() {
		return engCommentNum;
	}

	public String getEngName() {
		return engName;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public int getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getSkill() {
		return skill;
	}

	public String getTel() {
		return tel;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentRank(float commentRank) {
		this.commentRank = commentRank;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public void setCustomeName(String customeName) {
		this.customeName = customeName;
	}

	public void setCustomePic(String customePic) {
		this.customePic = customePic;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEngCommentNum(int engCommentNum) {
		this.engCommentNum = engCommentNum;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		return "EngineerDetailModel [id=" + id + ", engName=" + engName + ", goodNum=" + goodNum + ", busName="
				+ busName + ", pic=" + pic + ", detail=" + detail + ", skill=" + skill + ", tel=" + tel
				+ ", customeName=" + customeName + ", customePic=" + customePic + ", commentRank=" + commentRank
				+ ", commentContent=" + commentContent + ", commentTime=" + commentTime + ", engCommentNum="
				+ engCommentNum + "]";
	}

}
