/*
 * Binds city entries to rows that show a letter heading only above the first city with that sort
 * letter, and implements SectionIndexer so an index or fast-scroll bar can jump by letter. For
 * each row, getView asks getSectionForPosition for the row's letter code. It then asks
 * getPositionForSection for the first index carrying that letter and shows the heading only when
 * the two match. Only the first occurrence of a letter gets a heading, so items are expected to
 * arrive sorted by sortLetters.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CityDataModel;

import java.util.List;

public class CityAdapter extends BaseListAdapter<CityDataModel> implements
        SectionIndexer {

    public CityAdapter(Context context, List<CityDataModel> items) {
        super(context, items);
    }

    /**
     * Swaps in the new list reference without copying it and triggers a redraw, so getCount and
     * getView read the new list from then on.
     */
    public void setData(List<CityDataModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so "B" gives 66.
        return items.get(position).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once, then cached in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.city_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.city_tv_title);
            holder.name = (TextView) convertView.findViewById(R.id.city_tv_name);
            holder.line = convertView.findViewById(R.id.city_v_line);
            holder.groups = (GridView) convertView
                    .findViewById(R.id.city_gv_groups_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);

        // Show the letter header only on the first item of each section
        if (position == getPositionForSection(section)) {
            holder.title.setText(items.get(position).sortLetters);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        holder.name.setText(items.get(position).name);

        // The separator is set both ways on every bind because recycled rows keep their previous
        // visibility; only the last row hides it.
        if (position != items.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView name;
        View line;
        GridView groups;
    }
}
