/*
 * Serializable car record whose private fields are reached only through plain getters and setters,
 * none of which validate or convert, so values are stored as given. Ints default to 0 and strings
 * to null, except mileage. toString prints every field with strings quoted.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 车辆Model
 * 
 * 
 */
public class MyCarModel  implements Serializable {

	/**
	 * A fixed version id keeps serialized cars readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 10000L;
	/**
	 * carId and id are separate ints; nothing here links them.
	 */
	private int carId;
	private String carName;
	private String carNum;
	private int colorId;
	private String colorName;
	private int id;
	private String level;

	/**
	 * Text that starts as "0" rather than null, so a new car shows zero mileage until setMileage
	 * is called; setMileage(null) would still store null.
	 */
	private String mileage = "0";
	private String name;
	private String pic;
	private String topCarName;
	private String towCarName;

	private int type;

	public int getCarId() {
		return carId;
	}

	public String getCarName() {
		return carName;
	}

	public String getCarNum() {
		return carNum;
	}

	public int getColorId() {
		return colorId;
	}

	public String getColorName() {
		return colorName;
	}

	public int getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getMileage() {
		return mileage;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getTopCarName() {
		return topCarName;
	}

	public String getTowCarName() {
		return towCarName;
	}

	public int getType() {
		return type;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTopCarName(String topCarName) {
		this.topCarName = topCarName;
	}

	public void setTowCarName(String towCarName) {
		this.towCarName = towCarName;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Lists towCarName first, ahead of the other fields.
	 */
	@Override
	public String toString() {
		return "MyCarModel{" + "towCarName='" + towCarName + '\'' + ", carId=" + carId + ", carName='" + carName + '\''
				+ ", carNum='" + carNum + '\'' + ", colorId=" + colorId + ", colorName='" + colorName + '\'' + ", id="
				+ id + ", level='" + level + '\'' + ", mileage='" + mileage + '\'' + ", name='" + name + '\''
				+ ", pic='" + pic + '\'' + ", topCarName='" + topCarName + '\'' + ", type=" + type + '}';
	}
}
