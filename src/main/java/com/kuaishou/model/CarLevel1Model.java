/*
 * Top node of a serializable three-level car tree, holding CarLevel2Model children readable only
 * through the getter.
 */
package com.kuaishou.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一级车型（品牌），下含二级车型
 */
public class CarLevel1Model implements Serializable {

	private static final long serialVersionUID = 100000011L;
	private List<CarLevel2Model> childCars;

	public List<CarLevel2Model> getChildCars() {
		return childCars;
	}
}
