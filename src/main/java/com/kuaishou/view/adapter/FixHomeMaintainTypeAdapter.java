/*
 * Binds FixHomeMaintainTypeModel items to rows of the product_fixhome_item layout, filling grade,
 * model, name with volume and count, market price, selection icon and picture. Rows are grouped by
 * commodityType: a row shows its category header when it is first or its type differs from the row
 * above, so items must be ordered by type for each category to get one header. Recommended
 * quantities in headers come from items.get(0), not from the row itself. Clicks go to
 * ChangeClickListener and TypeClickListener, which report through the static itemListener shared
 * by every instance.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeMaintainTypeModel;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class FixHomeMaintainTypeAdapter extends BaseListAdapter<FixHomeMaintainTypeModel> {
    /**
     * Fetched once in the constructor and reused for every row's picture.
     */
    private ImageLoader imageLoader = null;
    /**
     * Static, so one callback set through setItemListener serves all instances until replaced; the
     * click listeners in this package read it directly and skip reporting while it is null.
     */
    static RequestCallback itemListener;

    public FixHomeMaintainTypeAdapter(Context context, List<FixHomeMaintainTypeModel> items) {
        super(context, items);
        imageLoader = ImageLoader.getInstance(context);
    }

    public static void setItemListener(RequestCallback pItemListener) {//(通知类)
        itemListener = pItemListener;
    }

    public List<FixHomeMaintainTypeModel> getItems() {
        return this.items;
    }

    /**
     * Stores the given list itself and, unlike ShopAdapter.setItems, does not call
     * notifyDataSetChanged.
     */
    public void setItems(List<FixHomeMaintainTypeModel> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintainTypeViewHolder holder = null;
        // Views are found once per inflated row and cached in its tag; recycled rows take the
        // holder back instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_fixhome_item, null);
            holder = new MaintainTypeViewHolder();

            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.product_iv_selected);
            holder.logo = (ImageView) convertView.findViewById(R.id.product_iv_logo);
            holder.gradeText = (TextView) convertView.findViewById(R.id.product_tv_grade);
            holder.modelText = (TextView) convertView.findViewById(R.id.product_tv_model);

            holder.nameText = (TextView) convertView.findViewById(R.id.product_tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.product_tv_price);
            holder.typeNameText = (TextView) convertView.findViewById(R.id.product_tv_typename);
            holder.typeNameLayout = (LinearLayout) convertView.findViewById(R.id.product_ll_typename);
            holder.changeText = (TextView) convertView.findViewById(R.id.product_tv_change);
            convertView.setTag(holder);
        } else {
            holder = (MaintainTypeViewHolder) convertView.getTag();
        }

        // position indexes items directly, so it must lie in 0 to size-1.
        final FixHomeMaintainTypeModel model = items.get(position);

        // Grade and model text are only written when non-null, so a recycled row keeps the
        // previous item's text when these are null.
        if (model.commodityGrade != null) {
            holder.gradeText.setText("适配油品：" + model.commodityGrade);
        }
        if (model.commodityModel != null) {
            holder.modelText.setText("适配型号：" + model.commodityModel);
        }
        // Type 4 shows the grade line and counts litres; other types hide it and count pieces,
        // e.g. name A, volume 4, count 2 gives 品牌/规格：A/4L *2 for type 4.
        if (model.commodityType == 4) {
            holder.gradeText.setVisibility(LinearLayout.VISIBLE);
            holder.nameText.setText("品牌/规格：" + model.commodityName + "/" + model.volume + "L *" + model.commodityNum);
        } else {
            holder.gradeText.setVisibility(LinearLayout.GONE);
            holder.nameText.setText("品牌/规格：" + model.commodityName + "/" + model.volume + "只 *" + model.commodityNum);
        }
        holder.priceText.setText("市场价¥" + model.fprice);

        if (position == 0) {
            holder.typeNameLayout.setVisibility(LinearLayout.VISIBLE);

            // Types outside 4 to 8 and 10 to 13 leave the header text as it was, which on a
            // recycled row is the earlier item's text.
            if (model.commodityType == 4) {
                holder.typeNameText.setText("机油(推荐用量" + items.get(0).jiyou + "L)");
            } else if (model.commodityType == 5) {
                holder.typeNameText.setText("机油滤清器(推荐用量" + items.get(0).jiyou_l + "只)");
            } else if (model.commodityType == 6) {
                holder.typeNameText.setText("空气滤清器(推荐用量" + items.get(0).kongqi_l + "只)");
            } else if (model.commodityType == 7) {
                holder.typeNameText.setText("空调滤清器(推荐用量" + items.get(0).kongtiao_l + "只)");
            } else if (model.commodityType == 8) {
                holder.typeNameText.setText("燃油滤清器(推荐用量" + items.get(0).kongtiao_l + "只)");
            } else if (model.commodityType == 10) {
                holder.typeNameText.setText("PM2.5滤芯");
            } else if (model.commodityType == 11) {
                holder.typeNameText.setText("空调制冷剂");
            } else if (model.commodityType == 12) {
                holder.typeNameText.setText("火花塞");
            } else if (model.commodityType == 13) {
                holder.typeNameText.setText("防冻液");
            }
        } else {
            // For types 4, 4, 5 the headers show at rows 0 and 2 and hide at row 1.
            if (model.commodityType == items.get(position - 1).commodityType) {
                holder.typeNameLayout.setVisibility(LinearLayout.GONE);
            } else {
                holder.typeNameLayout.setVisibility(LinearLayout.VISIBLE);
            }

            // Header text is set even when the header is hidden, using the same mapping as the
            // first row.
            if (model.commodityType == 4) {
                holder.typeNameText.setText("机油(推荐用量" + items.get(0).jiyou + "L)");
            } else if (model.commodityType == 5) {
                holder.typeNameText.setText("机油滤清器(推荐用量" + items.get(0).jiyou_l + "只)");
            } else if (model.commodityType == 6) {
                holder.typeNameText.setText("空气滤清器(推荐用量" + items.get(0).kongqi_l + "只)");
            } else if (model.commodityType == 7) {
                holder.typeNameText.setText("空调滤清器(推荐用量" + items.get(0).kongtiao_l + "只)");
            } else if (model.commodityType == 8) {
                holder.typeNameText.setText("燃油滤清器(推荐用量" + items.get(0).kongtiao_l + "只)");
            } else if (model.commodityType == 10) {
                holder.typeNameText.setText("PM2.5滤芯");
            } else if (model.commodityType == 11) {
                holder.typeNameText.setText("空调制冷剂");
            } else if (model.commodityType == 12) {
                holder.typeNameText.setText("火花塞");
            } else if (model.commodityType == 13) {
                holder.typeNameText.setText("防冻液");
            }
        }

        if (model.isSecleted == true) {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_fixhome_product_selected);
        } else {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_fixhome_product_notselected);
        }

        // Reset to the default picture first so a recycled row never shows the previous item's
        // image while loading or when pic is empty.
        holder.logo.setImageResource(R.drawable.default_goods);
        if (!TextUtils.isEmpty(model.pic)) {
            imageLoader.displayImage(model.pic, holder.logo, true);
        }
        // New listeners are made on every bind so a recycled view reports the model it now shows;
        // TypeClickListener also takes the holder to redraw this row's icon.
        holder.changeText.setOnClickListener(new ChangeClickListener(this, model));
        holder.typeNameLayout.setOnClickListener(new TypeClickListener(this, model, holder));
        return convertView;
    }

    class MaintainTypeViewHolder {
        ImageView selectedIcon;
        ImageView logo;
        TextView gradeText;
        TextView modelText;
        TextView nameText;

        TextView priceText;
        TextView typeNameText;
        LinearLayout typeNameLayout;
        TextView changeText;
    }
}
