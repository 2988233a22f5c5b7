/*
 * Binds engineers to rows with avatar, name and skill. Clicking the whole row opens the detail
 * screen through EngineerDetailListener. A choose button is wired to EngineerChooseListener but
 * kept hidden. Both listeners capture this adapter and the row position and read the item from the
 * adapter's list only when clicked.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.EngineerModel;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class EngineerAdapter extends BaseListAdapter<EngineerModel> {

    public EngineerAdapter(Context context, List<EngineerModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.engineer_item, null);
            holder.avatar = (CustomImageView) convertView.findViewById(R.id.engineer_civ_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.engineer_tv_name);
            holder.skill = (TextView) convertView.findViewById(R.id.engineer_tv_skill);
            holder.choose = (TextView) convertView.findViewById(R.id.engineer_tv_choose);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.engineer_tl_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The default background is set on every bind, and the picture is requested only when
        // getPic is non-empty.
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        holder.avatar.setBackgroundResource(R.drawable.default_engineer_big);
        if(!TextUtils.isEmpty(items.get(position).getPic())){
            imageLoader.displayImage(items.get(position).getPic(), holder.avatar, true);
        }
        holder.name.setText(items.get(position).getEngName());
        holder.skill.setText(items.get(position).getSkill());
        // New listeners are made on each bind so a recycled row points at its current position,
        // not the one it was first created for.
        holder.choose.setOnClickListener(new EngineerChooseListener(this, position));
        // The choose button is always hidden here, so its listener gets no taps while it stays
        // GONE.
        holder.choose.setVisibility(View.GONE);
        holder.row.setOnClickListener(new EngineerDetailListener(this, position));

        return convertView;
    }

    static class ViewHolder {
        CustomImageView avatar;
        TextView choose;
        TextView name;
        TextView skill;
        RelativeLayout row;
    }

}
