/*
 * Renders coupon rows and reuses recycled rows through CouponViewHolder kept in the view tag. Each
 * bind reads one MyCouponModel and shows the amount, source text, expiry date and an optional
 * range tip. It then chooses the action label, visibility and click handlers from the used flag
 * and from whether the hosting context is exactly MyCouponActivity. Both click listeners check the
 * holder's action text when tapped, so the label set here decides which of them does anything.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.util.DateUtil;
import com.kuaishou.view.activity.MyCouponActivity;

import java.util.List;

public class MyCouponAdapter extends BaseListAdapter<MyCouponModel> {

	private CouponActionListener listener = null;

	public void setListener(CouponActionListener listener) {
		this.listener = listener;
	}

	public MyCouponAdapter(Context context, List<MyCouponModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CouponViewHolder holder;
		View view;

		// A fresh row is inflated with a null parent and its views are cached in the tag. A
		// recycled row gets its holder back from the tag, so every visibility, text and listener
		// below has to be set again on each bind.
		if (convertView == null) {
			holder = new CouponViewHolder();
			view = inflater.inflate(R.layout.mycoupon_item, null);

			holder.moneyView = (TextView) view
					.findViewById(R.id.mycoupon_tv_money);
			holder.titleView = (TextView) view
					.findViewById(R.id.mycoupon_tv_title);
			holder.timeView = (TextView) view
					.findViewById(R.id.mycoupon_tv_time);
			holder.actionView = (TextView) view
					.findViewById(R.id.mycoupon_tv_action);
			holder.usedView = (ImageView) view
					.findViewById(R.id.mycoupon_iv_isused);
			holder.allView = (ImageView) view.findViewById(R.id.mycoupon_iv_all);
			holder.tipsView = (TextView) view.findViewById(R.id.mycoupon_tv_tips);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CouponViewHolder) view.getTag();
		}

		final MyCouponModel model = items.get(position);

		// used == 1 marks a usable coupon. In MyCouponActivity the action text is hidden and the
		// whole row applies the coupon through CouponUseClickListener. In any other context the
		// action text shows the share label. The context check compares class names exactly, so a
		// subclass of MyCouponActivity counts as another context.
		if (model.used == 1) {
			if (context
					.getClass()
					.getName()
					.equals(MyCouponActivity.class.getName())) {
				holder.actionView.setVisibility(View.GONE);
				holder.actionView.setText("使用");
				holder.allView.setVisibility(View.GONE);
				holder.usedView.setVisibility(View.GONE);

				view.setOnClickListener(new CouponUseClickListener(this,
						holder, model));
			} else {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText("分享");
				
				holder.allView.setVisibility(View.GONE);
				holder.usedView.setVisibility(View.GONE);
			}
		} else {
			// 复用的行不再保留可用券的点击
			view.setOnClickListener(null);
			if (context
					.getClass()
					.getName()
					.equals(MyCouponActivity.class.getName())) {
				holder.actionView.setVisibility(View.GONE);
				holder.actionView.setText("使用");
				holder.allView.setVisibility(View.VISIBLE);
				holder.usedView.setVisibility(View.VISIBLE);
			}
		}

		// 优惠卷金额
		holder.moneyView.setText(model.giveMoney);
		// 优惠卷描述
		holder.titleView.setText(model.couSource);
		// 截至时间
		String overTime = DateUtil
				.parseToMillis(model.overTime, "yyyy-MM-dd");
		holder.timeView
				.setText("有效期至"
						+ DateUtil.formatDate(Long.parseLong(overTime),
								"yyyy-MM-dd"));

		// The tip shows only when couRange equals "4", and a null couRange throws here.
		if (model.couRange.equals("4")) {
			holder.tipsView.setVisibility(View.VISIBLE);
			holder.tipsView.setText("满100减10元，最高减100元");
		} else {
			holder.tipsView.setVisibility(View.GONE);
		}
		
		// The share listener is attached on every bind. In MyCouponActivity both branches set the
		// action text to the use label, so the listener's share check never passes there.
		holder.actionView.setOnClickListener(new CouponShareClickListener(this, holder, model, overTime));
		
		return view;
	}

	/**
	 * Cached views of one coupon row. allView and usedView are made visible together only for
	 * coupons whose used is not 1 inside MyCouponActivity.
	 */
	class CouponViewHolder {
		TextView moneyView;// 抵扣金额
		TextView titleView;// 描述
		TextView timeView;// 时间
		TextView actionView;// 使用/分享
		TextView tipsView; // 优惠券说明
		ImageView usedView;// 过期或者使用
		ImageView allView;// 过期或者使用
	}

	public interface CouponActionListener {
	}

}
