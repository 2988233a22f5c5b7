/*
 * Renders the order list with one row per OrderModel, using four layouts chosen by orderType: 39
 * home maintenance, 40 in-shop maintenance, 41 in-shop wash and 42 home wash. For each type,
 * getView sets the icon and type label and maps orderState to a status text and to whether the
 * action button shows. It then attaches a row listener and an action listener that both capture
 * this bind's model. The listeners get the adapter so they can use its context to start screens,
 * and getData returns the backing list itself, not a copy.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.OrderModel;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<OrderModel> {

	public OrderAdapter(Context context, List<OrderModel> items) {
		super(context, items);
	}

	public List<OrderModel> getData() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderModel model = items.get(position);

		OrderViewHolder holder;
		// Rows are inflated once and their views are cached in the tag. A recycled row keeps the
		// text, visibility and listeners the previous order set, which is why the shared views are
		// rewritten below.
		if (convertView == null) {
			holder = new OrderViewHolder();

			convertView = inflater.inflate(R.layout.order_item, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.orderitem_rl_item);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.orderitem_iv_type);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_type);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_address);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_price);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_status);
			holder.comboView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_combo);
			holder.actionView = (TextView) convertView
					.findViewById(R.id.orderitem_tv_action);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// 地址
		holder.addressView.setText(model.gohomeAddress);
		// 支付金额
		holder.priceView.setText(String
				.format(context.getString(R.string.order_money_s),
						model.payMoney));
		// 套餐
		holder.comboView.setText(model.servicename);
		// 动作按钮先恢复初始状态，复用的条目不带上一个订单的按钮
		holder.actionView.setVisibility(View.VISIBLE);
		// States that set no label, such as 1 or 2 for type 39, then show a visible but empty
		// button rather than a label left over from a reused row.
		holder.actionView.setText(null);

		// 订单类型
		// 家庭保养
		if (model.orderType == 39) {
			holder.typeIcon.setImageResource(R.drawable.order_home_upkeep);
			holder.typeView.setText(R.string.home_fix_home);

			// 订单状态
			if (model.orderState == 1 || model.orderState == 2) {
				holder.statusView.setText("等待付款");
			} else if (model.orderState == 3 || model.orderState == 4) {
				holder.statusView.setText("等待服务");
				holder.actionView.setVisibility(View.INVISIBLE);
			} else if (model.orderState == 5) {
				holder.statusView.setText("开始保养");
				holder.actionView.setVisibility(View.INVISIBLE);
			} else if (model.orderState == 6) {
				holder.statusView.setText("等待评价");
				holder.actionView.setText("去评价");
				holder.actionView.setVisibility(View.VISIBLE);
			} else if (model.orderState == 7) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.canceled)));
			} else if (model.orderState == 8) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.finished)));
			}

			// The row opens the details screen in every state, while the button goes to
			// FixHomeOrderActionClickListener, which acts only on states 6, 7 and 8.
			holder.itemLayout.setOnClickListener(new FixHomeOrderDetailClickListener(this, model));
			
			holder.actionView.setOnClickListener(new FixHomeOrderActionClickListener(this, model));

		} else if (model.orderType == 40) {// 到店保养
			holder.typeIcon.setImageResource(R.drawable.order_shop_upkeep);
			holder.typeView.setText(R.string.home_fix_shop);

			// 订单状态
			if (model.orderState == 31 || model.orderState == 30) {
				holder.statusView.setText("等待付款");
			} else if (model.orderState >= 32 && model.orderState <= 33) {
				holder.statusView.setText("等待服务");
				holder.actionView.setVisibility(View.INVISIBLE);
			} else if (model.orderState == 34) {
				holder.statusView.setText("开始保养");
				holder.actionView.setVisibility(View.INVISIBLE);
			} else if (model.orderState == 35) {
				holder.statusView.setText("等待评价");
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText("去评价");
			} else if (model.orderState == 75) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.finished)));
			} else if (model.orderState == 37) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.canceled)));
			}

			// For this type the row opens OrderStatusActivity through ShopOrderStatusClickListener
			// instead of a details screen.
			holder.actionView.setOnClickListener(new FixShopOrderActionClickListener(this, model));
			
			holder.itemLayout.setOnClickListener(new ShopOrderStatusClickListener(this, model));

		}else if(model.orderType == 41){
			//到店洗车
			holder.typeIcon.setImageResource(R.drawable.order_shop_wash);
			// In-shop wash shows the pay label for states 30 and 31 and the rate label for the
			// whole range 32 to 36. That range is the same one WashShopOrderActionClickListener
			// sends to the rating screen.
			holder.typeView.setText(R.string.home_wash_shop);
			
			// 订单状态
			if (model.orderState == 31 || model.orderState == 30) {
				holder.statusView.setText("等待付款");
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText("去支付");
			} else if (model.orderState >= 32 && model.orderState <= 36) {
				holder.statusView.setText("等待评价");
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText("去评价");
			} else if (model.orderState ==75) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.finished)));
			} else if (model.orderState == 37) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.canceled)));
			}
			
			// Both listeners capture this bind's model, so a recycled row reacts to the order it
			// currently shows.
			holder.actionView.setOnClickListener(new WashShopOrderActionClickListener(this, model));
			
			holder.itemLayout.setOnClickListener(new WashOrderDetailClickListener(this, model));
			
		}else if(model.orderType == 42){
			//上门洗车
			holder.typeIcon.setImageResource(R.drawable.order_home_wash);
			// Home wash splits the states home maintenance groups together: 3 is booked, 4 awaits
			// service and 5 means the wash has started. States 6, 7 and 8 behave as they do for
			// type 39.
			holder.typeView.setText(R.string.home_wash_home);
			
			// 订单状态
			if (model.orderState <= 2 && model.orderState >= 1) {
				holder.statusView.setText("等待付款");
			} else if (model.orderState == 3) {
				holder.statusView.setText("预约成功");
				holder.actionView.setVisibility(View.INVISIBLE);
			}  else if (model.orderState == 4) {
				holder.statusView.setText("等待服务");
				holder.actionView.setVisibility(View.INVISIBLE);
			}else if (model.orderState == 5) {
				holder.statusView.setText("开始洗车");
				holder.actionView.setVisibility(View.INVISIBLE);
			} else if (model.orderState == 6) {
				holder.statusView.setText("等待评价");
				holder.actionView.setText("去评价");
				holder.actionView.setVisibility(View.VISIBLE);
			} else if (model.orderState == 7) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.canceled)));
			} else if (model.orderState == 8) {
				holder.statusView.setText(Html.fromHtml(context
						.getString(R.string.finished)));
			}
			
			// As with type 39, the row opens the order screen and the button handles rating and
			// reordering through HomeWashOrderActionClickListener.
			holder.itemLayout.setOnClickListener(new HomeWashOrderClickListener(this, model));
			holder.actionView.setOnClickListener(new HomeWashOrderActionClickListener(this, model));
		}

		return convertView;
	}

	/**
	 * Views of one order row cached in the tag. The class is static, so it holds no reference to
	 * the adapter.
	 */
	static final class OrderViewHolder {

		RelativeLayout itemLayout;// 整个Item
		ImageView typeIcon; // 类型图标
		TextView typeView; // 订单类型
		TextView addressView; // 地址
		TextView priceView; // 价格
		TextView statusView; // 服务状态
		TextView comboView; // 套餐
		TextView actionView; // 动作
	}

}
