/*
 * Leaf of the car tree: a numeric carId and a name, with getters and no setters.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 三级车型，具体子车型
 */
public class CarLevel3Model implements Serializable {

	private static final long serialVersionUID = 100000013L;
	private int carId;
	private String name;

	public int getCarId() {
		return carId;
	}

	public String getName() {
		return name;
	}
}
