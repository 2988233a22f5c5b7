/*
 * Renders each wash shop as a row with its picture, name, star rating, view and order counts,
 * distance, address, starting price and a struck-through original price. Views are cached in a
 * holder, and the shown fields are set on each bind so recycled rows carry nothing over from
 * earlier shops.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

/**
 * 洗车门店界面，门店Item
 *
 */
public class ShopListAdapter extends BaseListAdapter<ShopMapModel> {

	private ImageLoader imageLoader;

	public ShopListAdapter(Context context, List<ShopMapModel> items) {
		super(context, items);
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.wash_shop_item, null);
			holder = new ShopHolder();
			holder.shopIcon = (CustomImageView) convertView
					.findViewById(R.id.wash_civ_shop_icon);
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.wash_tv_shop_name);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.wash_rb_shop);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.wash_tv_number);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.wash_tv_shop_distance);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.wash_tv_address);
			holder.orderNumberView = (TextView) convertView
					.findViewById(R.id.wash_tv_order_number);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.wash_tv_price);
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.wash_tv_price_original);
			convertView.setTag(holder);
		} else {
			holder = (ShopHolder) convertView.getTag();
		}

		ShopMapModel model = items.get(position);
		// Default picture first, replaced by the loaded backPic only when one is given, so
		// recycled rows drop the old shop's image.
		holder.shopIcon.setImageResource(R.drawable.default_shoplist);
		String backUrl = model.backPic;
		if (!TextUtils.isEmpty(backUrl)) {
			imageLoader.display(backUrl, holder.shopIcon, true);
		}
		holder.shopNameView.setText(model.busName);
		double ratingBarNumber = model.rank;

		// rank is a double narrowed to float, which RatingBar takes.
		holder.ratingBar.setRating((float) (ratingBarNumber));
		// With lookNum 12 and orderCount 3 this shows "(12) | 3单".
		holder.numberView.setText("(" + String.valueOf(model.lookNum) + ")"
				+ " | " + model.orderCount + "单");
		// Distance is printed as stored, between the 距离 prefix and a km suffix.
		holder.distanceView.setText("距离" + model.distance + "km");
		holder.addressView.setText(model.address);
		holder.priceView.setText(model.washPrice + "元起");
		// original_price must hold one format argument for ysWashPrice.
		holder.originalPriceView.setText(String.format(
				context.getString(R.string.original_price), model.ysWashPrice));
		TextPaint paint = holder.originalPriceView.getPaint();
		// setFlags replaces the paint's flags rather than adding to them, so the result is exactly
		// strike-through plus anti-aliasing; setting it on each bind keeps recycled rows
		// consistent.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}

	class ShopHolder {
		CustomImageView shopIcon;
		TextView shopNameView;
		RatingBar ratingBar;
		TextView numberView;
		TextView distanceView;
		TextView addressView;
		TextView orderNumberView;
		TextView priceView;
		TextView originalPriceView;
	}

}
