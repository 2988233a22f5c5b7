/*
 * Shows product rows with category, model, brand and spec line, market price, image and a change
 * button. A click on change goes through ProductChooseClickListener to a static RequestCallback
 * registered with setListener. That callback is shared by every instance of this adapter. The
 * image loader is obtained once in the constructor and reused for every row.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeMaintainTypeModel;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class ProductChooseAdapter extends
        BaseListAdapter<FixHomeMaintainTypeModel> {
    private ImageLoader imageLoader;
    /**
     * Static, so one callback serves every ProductChooseAdapter; the last setListener call wins.
     * While it is null, change clicks do nothing, because the click listener checks for null.
     */
    static RequestCallback listener;

    public ProductChooseAdapter(Context context,
            List<FixHomeMaintainTypeModel> items) {
        super(context, items);

        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Registers the callback globally rather than per adapter, so it should be set before the list
     * can be clicked.
     */
    public static void setListener(RequestCallback listener) {
        ProductChooseAdapter.listener = listener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_choose_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView
                    .findViewById(R.id.product_iv_logo);
            holder.grade = (TextView) convertView
                    .findViewById(R.id.product_tv_grade);
            holder.model = (TextView) convertView
                    .findViewById(R.id.product_tv_model);
            holder.name = (TextView) convertView
                    .findViewById(R.id.product_tv_name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.product_tv_price);
            holder.change = (TextView) convertView
                    .findViewById(R.id.product_tv_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FixHomeMaintainTypeModel model = items.get(position);
        if (model.commodityGrade != null) {
            // Grade and model are shown with fixed label prefixes before their values.
            holder.grade.setText("类别：" + model.commodityGrade);
        }
        if (model.commodityModel != null) {
            holder.model.setText("型号：" + model.commodityModel);
        }
        // Type 4 shows the grade and uses the litre unit "L"; every other type hides the grade and
        // uses "只". For example, name X, volume 4 and count 2 with type 4 give "品牌/规格：X/4L *2".
        if (model.commodityType == 4) {
            holder.grade.setVisibility(View.VISIBLE);
            holder.name.setText("品牌/规格：" + model.commodityName + "/"
                    + model.volume + "L *" + model.commodityNum);
        } else {
            holder.grade.setVisibility(View.GONE);
            holder.name.setText("品牌/规格：" + model.commodityName + "/"
                    + model.volume + "只 *" + model.commodityNum);
        }
        // The market price is shown as a fixed label and the ¥ sign, followed by fprice
        // concatenated as is.
        holder.price.setText("市场价¥" + model.fprice);
        // The placeholder is set first so a recycled row with no pic path does not keep an old
        // product image.
        holder.logo.setImageResource(R.drawable.default_goods);
        String path = model.pic;
        if (!TextUtils.isEmpty(path)) {
            imageLoader.displayImage(path, holder.logo, true);
        }
        // A listener per bind carries the current model, so the callback receives the product of
        // the row that was tapped.
        final ProductChooseClickListener click = new ProductChooseClickListener(
                this, model);
        holder.change.setOnClickListener(click);
        return convertView;
    }

    class ViewHolder {
        TextView grade;
        TextView model;
        TextView name;
        TextView price;
        TextView change;
        ImageView logo;
    }
}
