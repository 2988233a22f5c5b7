/*
 * Carries an order being placed between Android screens as a Parcelable. writeToParcel writes the
 * fields one by one, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly the same order. Strings and doubles use typed calls, addressModel and myCouponModel go
 * through Java serialization, and selectList goes through the generic list writer. A new field
 * must be added at the same position in both methods.
 */
package com.kuaishou.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 维修 下单信息类
 * 
 * 
 */
public class FixHomeOrderIntentModel implements Parcelable {
	/**
	 * 选择 列表
	 */
	public List<FixHomeMaintainTypeModel> selectList;
	/**
	 * 大小保养 汉字
	 */
	public String fixTypeStr;

	/**
	 * 大小保养 int
	 */
	public String fixTypeInt;

	/**
	 * 服务项目 逗号分隔
	 */
	public String commodityIds;

	/** 地址信息 */
	public AddressModel addressModel;

	/**
	 * 商户ID
	 */
	public String businessId;
	/**
	 * 上门费
	 */
	public double siteCharge;

	/**
	 * 下单时间段
	 */
	public String markTime;

	/**
	 * 联系人电话
	 */
	public String markTel;
	/**
	 * 联系人
	 */
	public String markName;

	/**
	 * 预估消费
	 */
	public double orderMoney;

	/**
	 * 预估消费 - 优惠券
	 */
	public double payMoney;

	/** 特别 说明 */
	public String commentMoney;

	/** 优惠券 */
	public MyCouponModel myCouponModel;

	/**
	 * Copied through the parcel as the last double.
	 */
	public double subMoney;

	public FixHomeOrderIntentModel() {
		super();
	}

	protected FixHomeOrderIntentModel(Parcel in) {
		// The loader of this class is passed so that the list's elements can be resolved when read
		// back.
		selectList = in.readArrayList(getClass().getClassLoader());
		fixTypeStr = in.readString();
		fixTypeInt = in.readString();
		commodityIds = in.readString();
		// The cast holds because writeToParcel stored this slot with writeSerializable.
		addressModel = (AddressModel) in.readSerializable();
		businessId = in.readString();
		siteCharge = in.readDouble();
		markTime = in.readString();
		markTel = in.readString();
		markName = in.readString();
		orderMoney = in.readDouble();
		payMoney = in.readDouble();
		commentMoney = in.readString();
		myCouponModel = (MyCouponModel) in.readSerializable();
		subMoney = in.readDouble();

	}

	@Override
	public int describeContents() {

		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public String toString() {
		return "FixHomeOrderIntentModel{" + "selectList=" + selectList
				+ ", fixTypeStr='" + fixTypeStr + '\'' + ", fixTypeInt='"
				+ fixTypeInt + '\'' + ", commodityIds='" + commodityIds + '\''
				+ ", addressModel=" + addressModel + ", businessId='"
				+ businessId + '\'' + ", siteCharge=" + siteCharge
				+ ", markTime='" + markTime + '\'' + ", markTel='" + markTel
				+ '\'' + ", markName='" + markName + '\'' + ", orderMoney="
				+ orderMoney + ", payMoney=" + payMoney + ", commentMoney='"
				+ commentMoney + '\'' + ", myCouponModel=" + myCouponModel
				+ ", subMoney=" + subMoney + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must mirror the Parcel constructor read for read. For example, swapping
		// siteCharge and orderMoney would not fail, because both are doubles, but each value would
		// land in the other field.
		dest.writeList(selectList);
		dest.writeString(fixTypeStr);
		dest.writeString(fixTypeInt);
		dest.writeString(commodityIds);
		dest.writeSerializable(addressModel);
		dest.writeString(businessId);
		dest.writeDouble(siteCharge);
		dest.writeString(markTime);
		dest.writeString(markTel);
		dest.writeString(markName);
		dest.writeDouble(orderMoney);
		dest.writeDouble(payMoney);
		dest.writeString(commentMoney);
		dest.writeSerializable(myCouponModel);
		dest.writeDouble(subMoney);
	}

	/**
	 * Android needs this static CREATOR field to rebuild instances; createFromParcel delegates to
	 * the protected constructor.
	 */
	public static final Parcelable.Creator<FixHomeOrderIntentModel> CREATOR = new Creator<FixHomeOrderIntentModel>() {

		@Override
		public FixHomeOrderIntentModel[] newArray(int size) {

			return new FixHomeOrderIntentModel[size];
		}

		@Override
		public FixHomeOrderIntentModel createFromParcel(Parcel source) {

			return new FixHomeOrderIntentModel(source);
		}
	};
}
