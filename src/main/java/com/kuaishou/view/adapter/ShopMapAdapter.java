/*
 * Renders shop rows with an icon, name, rating, view count, distance and a type badge taken from
 * ShopMapModel. Row views are cached in ShopViewHolder through the view tag. Images come from the
 * ImageLoader instance fetched once in the constructor and shared by all rows.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class ShopMapAdapter extends BaseListAdapter<ShopMapModel> {

	private ImageLoader imageLoader = null;
	
	public ShopMapAdapter(Context context, List<ShopMapModel> items) {
		super(context, items);
		
		imageLoader = ImageLoader.getInstance(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ShopViewHolder holder;
		View view;
		
		if(convertView == null){
			view = inflater.inflate(R.layout.obpro_item, null);

			holder = new ShopViewHolder();
			
			holder.shopIcon = (CustomImageView) view.findViewById(R.id.obpro_civ_shop_icon);
			holder.nameView = (TextView) view.findViewById(R.id.obpro_tv_shop_name);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.obpro_rb_shop);
			holder.numberView = (TextView) view.findViewById(R.id.obpro_tv_number);
			holder.distanceView = (TextView) view.findViewById(R.id.obpro_tv_shop_distance);
			holder.typeView = (TextView) view.findViewById(R.id.obpro_tv_shop_type);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShopViewHolder) view.getTag();
		}
		
		ShopMapModel model = items.get(position);
		
		// The default picture is set before any load, so a recycled row does not show the previous
		// shop's image. The default stays when backPic is null or empty.
		holder.shopIcon.setImageResource(R.drawable.default_shoplist);

		String imageUrl = model.backPic;

		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, holder.shopIcon,true);
		}

		holder.nameView.setText(model.busName);
		
		// RatingBar takes a float, so the double rank is narrowed; for example, 4.5 becomes 4.5f.
		double rate = model.rank;
		
		holder.ratingBar.setRating((float) rate);
		// lookNum is wrapped in parentheses, so 12 shows as "(12)". distance gets "km" appended as
		// is, so 1.3 shows as "1.3km".
		holder.numberView.setText("(" + String.valueOf(model.lookNum) + ")");
		holder.distanceView.setText(model.distance + "km");
		
		// The badge shows only when busType equals the string "15", and a null busType throws
		// here.
		if(model.busType.equals("15")){
			holder.typeView.setVisibility(View.VISIBLE);
		}else{
			holder.typeView.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	class ShopViewHolder{
		ImageView shopIcon;
		TextView nameView;
		RatingBar ratingBar;
		TextView numberView;
		TextView distanceView;
		TextView typeView;
	}

}
