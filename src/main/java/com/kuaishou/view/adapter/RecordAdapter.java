/*
 * Binds consumption records to rows showing type, time, formatted balance and spent amount, with
 * the divider hidden on the last row. Each bind attaches a fresh RecordItemClickListener built
 * from this adapter and the row's model.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.ConsumptionModel;

import java.util.List;
import java.util.Locale;

public class RecordAdapter extends BaseListAdapter<ConsumptionModel> {

    public RecordAdapter(Context context, List<ConsumptionModel> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The model is read first and held final so it can be handed to the click listener built
        // below.
        final ConsumptionModel model = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.record_item, null);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.record_rl_item);
            holder.type = (TextView) convertView.findViewById(R.id.record_tv_type);
            holder.money = (TextView) convertView.findViewById(R.id.record_tv_money);
            holder.time = (TextView) convertView.findViewById(R.id.record_tv_time);
            holder.balance = (TextView) convertView.findViewById(R.id.record_tv_balance);
            holder.line = convertView.findViewById(R.id.record_v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.type.setText(model.orderCom);
        holder.time.setText(model.expendData);
        // Both amounts are formatted with the device's default locale through the balance_rmb and
        // subtract_text resources.
        String balance = String.format(Locale.getDefault(), context.getString(R.string.balance_rmb), model.balance);
        holder.balance.setText(balance);
        String consumption = String.format(Locale.getDefault(), context.getString(R.string.subtract_text), model.expendMoney);
        holder.money.setText(consumption);
        // The divider is set both ways on each bind because recycled rows keep their previous
        // visibility; the last row keeps its space but draws no line.
        if (position == items.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A new listener per bind keeps the click tied to the record now shown in this row.
        holder.row.setOnClickListener(new RecordItemClickListener(this, model));
        return convertView;
    }

    final class ViewHolder {
        RelativeLayout row;
        TextView type;
        TextView money;
        TextView time;
        TextView balance;
        View line;
    }
}
