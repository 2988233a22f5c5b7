/*
 * Lists optional items with a tick icon that the user toggles per row. The choice is stored in
 * each model's isSecleted flag, not in the view, so it survives row recycling. Callers read the
 * choices back through getData.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.RecoEvenModel;

import java.util.List;

public class OptionalItemAdapter extends BaseListAdapter<RecoEvenModel> {

    public OptionalItemAdapter(Context context, List<RecoEvenModel> items) {
        super(context, items);
    }

    /**
     * Returns the adapter's own list, so the caller sees the isSecleted flags changed by clicks.
     */
    public List<RecoEvenModel> getData() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upkeep_optional_item, null);
            // The divider is hidden on the row inflated for the last position; this runs only when
            // a row is inflated.
            if (position == items.size() - 1) {
                convertView.findViewById(R.id.view_line).setVisibility(
                        View.INVISIBLE);
            }
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.upkeep_iv_selected);
            holder.product = (TextView) convertView
                    .findViewById(R.id.upkeep_tv_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecoEvenModel model = items.get(position);
        // The icon is redrawn from the model flag on every bind because a recycled row shows the
        // last drawable it was given.
        if (model.isSecleted) {
            holder.icon
                    .setBackgroundResource(R.drawable.icon_payment_selected);
        } else {
            holder.icon
                    .setBackgroundResource(R.drawable.icon_payment_notselected);
        }
        // A new listener per bind ties the icon to the current model and this row's holder.
        holder.icon.setOnClickListener(new OptionalItemClickListener(this,
                model, holder));
        holder.product.setText(model.commTypeName);

        return convertView;
    }

    class ViewHolder {
        TextView product;
        ImageView icon;

        /**
         * The private constructor is still callable from the outer adapter, because Java allows
         * access between enclosing and nested classes.
         */
        private ViewHolder() {}
    }

}
