/*
 * Builds one list row per FixHomeGoodsModel and reuses recycled row views through a
 * GoodsViewHolder kept in the view's tag. Each getView call first resets the picture to the
 * default and asks the shared ImageLoader for the model's pic. It then fills the name, grade,
 * model, brand and price texts from the model's fields and string resources.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeGoodsModel;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

/**
 * Shows goods rows with image, name, grade, model, brand and price. It has no click handling.
 */
public class FixHomeGoodsAdapter extends BaseListAdapter<FixHomeGoodsModel> {

    /**
     * ImageLoader keeps a single instance, so every adapter shares the same memory cache and
     * download threads.
     */
    private ImageLoader imageLoader = null;

    public FixHomeGoodsAdapter(Context context, List<FixHomeGoodsModel> items) {
        super(context, items);
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FixHomeGoodsModel model = items.get(position);
        GoodsViewHolder holder;

        // A new row is inflated and its child views are looked up once, then stored as the tag.
        // Later calls with a recycled view read them back from the tag instead of searching the
        // layout again.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            // The parent is null, so the layout is not attached here; the list attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.goods_item, null);

            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.goods_rl_item);
            holder.logo = (ImageView) convertView.findViewById(R.id.goods_iv_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.goods_tv_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.goods_tv_type);
            holder.modelText = (TextView) convertView.findViewById(R.id.goods_tv_model);
            holder.brandText = (TextView) convertView.findViewById(R.id.goods_tv_brand);
            holder.priceText = (TextView) convertView.findViewById(R.id.goods_tv_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // The default image is set before loading, so a recycled row does not keep the previous
        // row's picture.
        holder.logo.setImageResource(R.drawable.default_goods);
        // Because cache is true, a downloaded picture stays in the loader's memory cache. A null
        // pic returns early and leaves the default image. The loader remembers the latest url for
        // each ImageView, so a download that ends after this row was reused for another item is
        // not shown.
        imageLoader.displayImage(model.pic, holder.logo, true);
        holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.goods_rl_item);
        holder.logo = (ImageView) convertView.findViewById(R.id.goods_iv_logo);

        // The name falls back to commodityAlias when commodityTypeName is null or empty.
        if (!TextUtils.isEmpty(model.commodityTypeName)) {
            holder.nameText.setText(model.commodityTypeName);
        } else {
            holder.nameText.setText(model.commodityAlias);
        }

        // Visibility is set in both branches because a recycled view keeps whatever visibility the
        // previous row left.
        if (!TextUtils.isEmpty(model.commodityGrade)) {
            holder.typeText.setVisibility(TextView.VISIBLE);
            holder.typeText.setText(context.getString(R.string.confirm_order_type) + model.commodityGrade);
        } else {
            holder.typeText.setVisibility(TextView.GONE);
        }

        // Uses the same label-plus-value pattern as the grade, but this text is always shown, even
        // when commodityModel is empty.
        holder.modelText.setText(context.getString(R.string.confirm_order_model) + model.commodityModel);
        // Shows the brand label, then name and volume joined by a slash. For example, name "A" and
        // volume 4 give "A/4".
        holder.brandText.setText(context.getString(R.string.confirm_order_brand) + model.commodityName + "/" + model.volume);
        // The price goes through the rmb_s format string with fprice as its argument.
        holder.priceText.setText(context.getString(R.string.rmb_s, model.fprice));

        return convertView;
    }

    /**
     * Holds the row's child views so getView can rebind a recycled row without calling
     * findViewById again.
     */
    static final class GoodsViewHolder {
        RelativeLayout rowLayout;
        ImageView logo;
        TextView nameText;
        TextView typeText;
        TextView modelText;
        TextView brandText;
        TextView priceText;

    }
}
