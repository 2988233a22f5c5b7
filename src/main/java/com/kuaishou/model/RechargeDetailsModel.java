package com.kuaishou.model;

/**
 * 充值明细
 * 
 */
public class RechargeDetailsModel {

}
