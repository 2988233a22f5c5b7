/*
 * Shows goods rows with name, type name and quantity plus unit. Child views are cached in a
 * ViewHolder stored in the row's tag, so recycled rows skip the lookups.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CommoModel;

import java.util.List;

public class CommoAdapter extends BaseListAdapter<CommoModel> {

    public CommoAdapter(Context context, List<CommoModel> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commo_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.commo_tv_name);
            holder.type = (TextView) convertView.findViewById(R.id.commo_tv_type_name);
            holder.number = (TextView) convertView.findViewById(R.id.commo_tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still shows the previous
        // item's text.
        holder.name.setText(items.get(position).getName());
        holder.type.setText(items.get(position).getCommoTypeName());
        // Quantity and unit are joined with no separator; a count of 2 and unitName "L" display as
        // "2L".
        holder.number.setText(items.get(position).getCommNum()+ items.get(position).unitName);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView type;
        TextView number;
    }
}
