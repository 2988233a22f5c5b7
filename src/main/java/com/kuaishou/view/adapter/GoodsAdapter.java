/*
 * Binds goods to rows with name, sold count, price and a logo image. One ImageLoader is fetched in
 * the constructor and reused for every row. Child views are cached in a ViewHolder kept in the row
 * tag. Each bind logs the model, fills the text from format resources and reloads the logo.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.GoodsModel;
import com.kuaishou.util.Logger;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsModel> {
    private ImageLoader imageLoader;

    public GoodsAdapter(Context context, List<GoodsModel> items) {
        super(context, items);
        // The loader is fetched once here so getView does not look it up on each bind.
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upkeep_product_item, null);
            holder = new ViewHolder();
            holder.logo = (CustomImageView) convertView
                    .findViewById(R.id.product_civ_logo);
            holder.brand = (TextView) convertView
                    .findViewById(R.id.product_tv_brand);
            holder.selling = (TextView) convertView
                    .findViewById(R.id.product_tv_selling);
            holder.price = (TextView) convertView
                    .findViewById(R.id.product_tv_price);
            holder.number = (TextView) convertView
                    .findViewById(R.id.product_tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsModel model = items.get(position);

        // Every bind writes the model's toString to the debug log, so scrolling logs each visible
        // row again.
        Logger.debug("goodsModel:" + model.toString());

        holder.brand.setText(model.name);
        // The has_sold format resource is filled with sellNum using String.format's default
        // locale.
        holder.selling.setText(String.format(context.getResources().getString(R.string.has_sold), model.sellNum));
        // The price goes through the rmb_s format resource with fprice as its argument.
        holder.price.setText(String.format(context.getResources().getString(R.string.rmb_s), model.fprice));
        // The default logo is set before any load, so a recycled row with an empty commPic shows
        // the placeholder and not the previous item's picture.
        holder.logo.setImageResource(R.drawable.default_goods);
        String path = model.commPic;
        if (!TextUtils.isEmpty(path)) {
            imageLoader.displayImage(path, holder.logo, true);
        }

        return convertView;
    }

    class ViewHolder {
        TextView brand;
        CustomImageView logo;
        TextView number;
        TextView price;
        TextView selling;
    }
}
