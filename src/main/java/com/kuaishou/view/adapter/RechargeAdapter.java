/*
 * Shows the recharge history as rows with a fixed type label, the amount paid plus any bonus, the
 * record's time text and the balance, formatted from string resources in the default locale. The
 * divider below each row is hidden on the last one.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.RechargeModel;

import java.util.List;
import java.util.Locale;

/**
 * 充值记录界面
 *
 */
public class RechargeAdapter extends BaseListAdapter<RechargeModel> {

	public RechargeAdapter(Context context, List<RechargeModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeHolder holder;
		RechargeModel model = items.get(position);
		if (null == convertView) {
			holder = new RechargeHolder();
			convertView = inflater.inflate(R.layout.record_item, null);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.record_rl_item);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.record_tv_type);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.record_tv_money);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.record_tv_time);
			holder.balanceView = (TextView) convertView
					.findViewById(R.id.record_tv_balance);
			holder.lineView = convertView.findViewById(R.id.record_v_line);
			convertView.setTag(holder);
		} else {
			holder = (RechargeHolder) convertView.getTag();
		}

		holder.typeView.setText(R.string.recharge_text);
		// A non-zero rechangeGiveMoney selects the give_money format with two arguments, real and
		// bonus money; exactly 0.0 falls back to yuan_text with the real amount alone. Each format
		// string must take the matching number of arguments.
		String moneyString = model.rechangeGiveMoney != 0.0 ? String
				.format(Locale.getDefault(),
						context.getString(R.string.give_money),
						model.rechangeRealMoney, model.rechangeGiveMoney)
				: String.format(Locale.getDefault(),
						context.getString(R.string.yuan_text),
						model.rechangeRealMoney);
		holder.moneyView.setText(moneyString);
		holder.timeView.setText(model.rechangeData);
		String balanceString = String.format(Locale.getDefault(),
				context.getString(R.string.balance_rmb), model.balance);
		holder.balanceView.setText(balanceString);
		// The last row hides its divider; INVISIBLE keeps its space so row height stays the same.
		// With five records only position 4 hides it.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	final class RechargeHolder {
		RelativeLayout rlItem;
		TextView typeView;
		TextView moneyView;
		TextView timeView;
		TextView balanceView;
		View lineView;
	}

}
