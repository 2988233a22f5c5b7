package com.kuaishou.model;

import java.util.List;

/**
 * 快修支付页面 model
 * 
 */
public class WashInfoModel {
	/**
	 * 商家余额
	 */
	public WashCardModel account;
	/**
	 * 商家充值集合
	 */
	public List<RechangeTermsModel> accountRechangeTermsList;
	/**
	 * 商家最大打赏金额
	 */
	public Double maxDouble;
}
