/*
 * Middle node of the car tree, holding a name and a list of CarLevel3Model leaves, both readable
 * only through getters.
 */
package com.kuaishou.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二级车型（车系），下含三级车型
 */
public class CarLevel2Model implements Serializable {

	private static final long serialVersionUID = 100000012L;
	private String name;
	private List<CarLevel3Model> childCars;

	public String getName() {
		return name;
	}

	public List<CarLevel3Model> getChildCars() {
		return childCars;
	}
}
