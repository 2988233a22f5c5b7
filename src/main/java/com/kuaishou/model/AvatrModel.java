/*
 * Holds four image addresses for one picture in private fields, with a getter and setter for each
 * and a toString that prints all four.
 */
package com.kuaishou.model;

public class AvatrModel {

	/*
	 * pic : 显示原始尺寸 mPic : 中型尺寸 lPci : 高清尺寸 sPic : 小型尺寸
	 */
	private String pic;
	private String mPic;
	private String lPci;
	private String sPic;

	public String getPic() {
		return pic;
	}

	/**
	 * Accessor names keep the lowercase letter after get, matching field names such as lPci rather
	 * than the usual LPci form.
	 */
	public String getlPci() {
		return lPci;
	}

	public String getmPic() {
		return mPic;
	}

	public String getsPic() {
		return sPic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setlPci(String lPci) {
		this.lPci = lPci;
	}

	public void setmPic(String mPic) {
		this.mPic = mPic;
	}

	public void setsPic(String sPic) {
		this.sPic = sPic;
	}

	@Override
	public String toString() {
		return "AvatrModel [lPci=" + lPci + ", mPic=" + mPic + ", sPic=" + sPic + ", pic=" + pic + "]";
	}

}
