package com.kuaishou.model;

/**
 * 消费明细
 * 
 */
public class RecordDetailsModel {

}
