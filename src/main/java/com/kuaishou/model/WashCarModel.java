package com.kuaishou.model;

/**
 * 洗车车辆列表中的一辆车
 */
public class WashCarModel {
}
