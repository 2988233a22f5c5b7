/*
 * Lists recommended items with a selectable tick, a brand line, a price and an optional change
 * button. Items whose isSelect is "1" are forced selected and made unclickable; the others toggle
 * through RecoEvenClickListener. When showChoose is set, the change button opens the sliding layer
 * through SlidingLayerClickListener. Both listeners report to one static RequestCallback
 * registered with setListener. The selection lives in each model's isSecleted flag and is read
 * back through getData.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.RecoEvenModel;

import java.util.List;

public class RecoEvenAdapter extends BaseListAdapter<RecoEvenModel> {
    /**
     * Shared by every RecoEvenAdapter. SlidingLayerClickListener checks it for null but
     * RecoEvenClickListener does not, so it must be set before a selectable row can be tapped.
     */
    static RequestCallback listener;
    /**
     * Fixed at construction; it decides on each bind whether the change button is shown and wired.
     */
    private boolean showChoose;

    public RecoEvenAdapter(Context context, List<RecoEvenModel> items,
            boolean showChoose) {
        super(context, items);
        this.showChoose = showChoose;
    }

    public static void setListener(RequestCallback listener) {
        RecoEvenAdapter.listener = listener;

    }

    public List<RecoEvenModel> getData() {
        return items;
    }

    /**
     * Replaces the list reference and redraws; no copy is made.
     */
    public void setData(List<RecoEvenModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upkeep_fixed_item, null);
            // The dashed divider is hidden on the row inflated for the last position; this check
            // runs only when a row is inflated.
            if (position == items.size() - 1) {
                convertView.findViewById(R.id.view_dash_line).setVisibility(
                        View.GONE);
            }
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.upkeep_iv_selected);
            holder.product = (TextView) convertView
                    .findViewById(R.id.upkeep_tv_product);
            holder.brand = (TextView) convertView
                    .findViewById(R.id.upkeep_tv_brand);
            holder.change = (TextView) convertView
                    .findViewById(R.id.upkeep_tv_change);
            holder.price = (TextView) convertView
                    .findViewById(R.id.upkeep_tv_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecoEvenModel model = items.get(position);

        // isSelect must be non-null, because equals is called on it. A value of "1" marks a fixed
        // item and also writes isSecleted = true into the model.
        if (model.isSelect.equals("1")) {
            holder.icon
                    .setBackgroundResource(R.drawable.icon_payment_selected);
            model.isSecleted = true;
            // A recycled row may still carry an earlier click listener; marking both views
            // unclickable stops taps from reaching it.
            holder.icon.setClickable(false);
            holder.product.setClickable(false);
        } else {
            final RecoEvenClickListener click = new RecoEvenClickListener(this,
                    model, holder);
            // Clickability is restored explicitly because this row may have been disabled on an
            // earlier bind for a fixed item.
            holder.icon.setClickable(true);
            holder.product.setClickable(true);
            holder.product.setOnClickListener(click);
            holder.icon.setOnClickListener(click);
        }
        // This second check draws the icon from isSecleted for both branches, so a toggled
        // optional item keeps its tick after recycling.
        if (model.isSecleted) {
            holder.icon
                    .setBackgroundResource(R.drawable.icon_payment_selected);
        } else {
            holder.icon.setBackgroundResource(R.drawable.icon_payment_notselected);
            
        }
        holder.product.setText(model.commTypeName);
        // The brand line joins the parts with no spaces. For example, name "A", model "B", count 2
        // and unit "L" give "AB(2L)".
        holder.brand.setText(model.name + model.commModel + "(" + model.commNum
                + model.unitName + ")");
        // The price is the rmb string resource followed directly by fprice.
        holder.price.setText(context.getResources().getString(R.string.rmb)
                + model.fprice);
       
        // The visibility is set both ways on each bind, because recycled rows keep their last
        // state. The listener gets the parent list so the click can find the sliding layer from
        // its root view.
        if (!showChoose) {
            holder.change.setVisibility(View.GONE);
        } else {
            holder.change.setVisibility(View.VISIBLE);
            holder.change.setOnClickListener(new SlidingLayerClickListener(this,
                    parent, model));
        }

        return convertView;
    }

    class ViewHolder {
        TextView product;
        ImageView icon;
    	TextView brand;
        TextView change;
        TextView price;
    }

}
