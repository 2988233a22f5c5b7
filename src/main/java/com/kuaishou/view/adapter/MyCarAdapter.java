/*
 * Binds MyCarModel items to car rows that show logo, name, model, colour, plate number and
 * mileage, reusing recycled rows through CarViewHolder. When a car-click listener is set, each row
 * also shows a selection area. Its marker is on for the car that AppNavigator returns, matched by
 * id, and a tap reports that car through CarSelectListener. Each bind installs new click listeners
 * tied to the row's current car, because a recycled view may have shown another car before.
 */
package com.kuaishou.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

/**
 * 我的车列表适配器，提供给Activity使用
 *
 */

public class MyCarAdapter extends BaseListAdapter<MyCarModel> {

    /**
     * Package-private so that CarSelectListener can read it at click time; when it is null,
     * getView leaves the selection area untouched.
     */
    OnCarClickListener listener;
    /**
     * Stays null when the context is not an Activity; MileageClickListener and
     * AppNavigator.getMyCar receive it as it is.
     */
    Activity activity;
    private ImageLoader imageLoader;


    public interface OnCarClickListener {
        void onCarClick(MyCarModel carModel, int position);
    }


    public void setOnCarClickListener(OnCarClickListener listener) {
        this.listener = listener;
    }


    public MyCarAdapter(Context context, List<MyCarModel> items) {
        super(context, items);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyCarModel carModel = items.get(position);
        CarViewHolder holder;
        if (convertView == null) {
            holder = new CarViewHolder();
            convertView = inflater.inflate(R.layout.my_car_item,
                    null);
            holder.carLogo = (CustomImageView) convertView.findViewById(R.id.car_civ_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.car_tv_name);
            holder.defaultText = (TextView) convertView.findViewById(R.id.car_tv_default);
            holder.modelText = (TextView) convertView.findViewById(R.id.car_tv_model);
            holder.carNumberText = (TextView) convertView.findViewById(R.id.car_tv_carNumber);
            holder.mileageText = (TextView) convertView.findViewById(R.id.car_tv_mileage);
            holder.colorText = (TextView) convertView.findViewById(R.id.car_tv_color);
            holder.defaultIcon = (ImageView) convertView.findViewById(R.id.car_iv_default);
            holder.defaultLayout = (RelativeLayout) convertView.findViewById(R.id.car_rl_default);

            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        // The displayed name joins the two name parts with no separator.
        holder.nameText.setText(carModel.getTopCarName() + carModel.getTowCarName());
        holder.modelText.setText(carModel.getCarName());
        holder.colorText.setText(carModel.getColorName());
        // Looked up on every row bind to decide which row is marked as selected.
        MyCarModel myCarModel = AppNavigator.getMyCar(activity);

        // 选中状态处理
        if (listener != null) {
            holder.defaultLayout.setVisibility(View.VISIBLE);

            if (myCarModel != null && carModel.getId() == myCarModel.getId()) {
                holder.defaultText.setSelected(true);
                holder.defaultIcon.setImageResource(R.drawable.icon_payment_selected);
            } else {
                holder.defaultText.setSelected(false);
                holder.defaultIcon.setImageResource(R.drawable.icon_payment_notselected);
            }

            holder.defaultLayout.setOnClickListener(new CarSelectListener(this,carModel, position));
        }

        // The placeholder is set first, so a recycled row does not keep the previous car's logo
        // when this car has no picture URL.
        holder.carLogo.setImageResource(R.drawable.default_car_small);
        // 车logo
        if (!TextUtils.isEmpty(carModel.getPic())) {
            imageLoader.loadImage(carModel.getPic(), holder.carLogo, true);
        }

        // 车牌号
        if (!TextUtils.isEmpty(carModel.getCarNum())) {
            holder.carNumberText.setText(carModel.getCarNum());
        }

        // 车牌号
        if (!TextUtils.isEmpty(carModel.getCarNum())) {
            holder.carNumberText.setText(carModel.getCarNum());
        } else {
            // Text is set in both branches, which clears any plate number left over from a
            // recycled row.
            holder.carNumberText.setText("您还没有添加车牌号");
        }

        // 当前公里数
        if (TextUtils.isEmpty(carModel.getMileage())) {
            // Empty text is set explicitly for the same reason, since a recycled row could still
            // show another car's mileage.
            holder.mileageText.setText("");
        } else {
            holder.mileageText.setText(carModel.getMileage() + "");
        }

        // 公里数点击监听
        holder.mileageText.setOnClickListener(new MileageClickListener(this,carModel));

        return convertView;
    }

    /**
     * Caches the row's child views so that a recycled row is rebound without new lookups.
     */
    static final class CarViewHolder {
        CustomImageView carLogo;
        TextView nameText;
        TextView defaultText;
        TextView modelText;
        TextView carNumberText;
        TextView mileageText;
        TextView colorText;
        ImageView defaultIcon;
        RelativeLayout defaultLayout;
    }


}
