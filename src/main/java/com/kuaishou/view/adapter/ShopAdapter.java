/*
 * Binds FixHomesMode shops to rows of the fixhome_select_item layout, showing picture, name,
 * rating, service count and price. Each row's views are found once and kept in a ShopViewHolder in
 * the view tag. A click on a row's confirm control goes through ShopClickListener to the static
 * itemListener shared by all instances.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomesMode;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class ShopAdapter extends BaseListAdapter<FixHomesMode> {
    /**
     * Static, so one callback registered through setItemListener serves every ShopAdapter;
     * ShopClickListener reads it directly.
     */
    static RequestCallback itemListener;

    public ShopAdapter(Context context, List<FixHomesMode> items) {
        super(context, items);
    }

    public static void setItemListener(RequestCallback pItemListener) {// (通知类)
        itemListener = pItemListener;
    }

    /**
     * Keeps the given list itself and asks the attached list view to redraw.
     */
    public void setItems(List<FixHomesMode> items) {
        this.items = items;
        notifyDataSetChanged();// 通知ListView更新
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fixhome_select_item, null);
            holder = new ShopViewHolder();

            holder.shopIcon = (CustomImageView) convertView.findViewById(R.id.fix_civ_shop_icon);
            holder.shopName = (TextView) convertView.findViewById(R.id.fix_tv_shop_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.fix_rb_shop);
            holder.number = (TextView) convertView.findViewById(R.id.fix_tv_number);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.fix_tv_order_number);
            holder.price = (TextView) convertView.findViewById(R.id.fix_tv_price);
            holder.consume = (TextView) convertView.findViewById(R.id.fix_tv_consume);
            holder.renzheng = (TextView) convertView.findViewById(R.id.fix_tv_renzheng);
            holder.confirmOrder = (TextView) convertView.findViewById(R.id.fix_tv_confirm_order);

            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        final FixHomesMode shop = items.get(position);
        // Reset to the default picture before loading, so a recycled row does not keep the
        // previous shop's image when backPic is empty.
        holder.shopIcon.setImageResource(R.drawable.default_shop);
        if (!TextUtils.isEmpty(shop.backPic)) {
            // The ImageLoader instance is looked up on every bind rather than held in a field.
            ImageLoader.getInstance(context).displayImage(shop.backPic, holder.shopIcon, true);
        }
        holder.shopName.setText(shop.busName);
        holder.ratingBar.setRating(shop.rank);
        holder.number.setText("服务" + shop.serviceNumber + "次");
        // getString with an argument fills fPrice, boxed as a Double, into the show_price
        // resource.
        holder.price.setText(String.format(context.getString(R.string.show_price, Double.valueOf(shop.fPrice))));
        // A new listener per bind ties the recycled view to the shop it now shows.
        holder.confirmOrder.setOnClickListener(new ShopClickListener(this, shop));
        return convertView;
    }

    class ShopViewHolder {
        private CustomImageView shopIcon;

        private TextView shopName;

        private RatingBar ratingBar;

        private TextView number;

        private TextView orderNumber;

        private TextView price;

        private TextView consume;

        private TextView renzheng;

        private TextView confirmOrder;
    }
}
