/*
 * Fills comment rows with avatar, user name, star rating, relative time and comment text, reusing
 * recycled rows through a ViewHolder kept in the view tag. The avatar comes from the shared
 * ImageLoader only when the comment has a picture URL; otherwise only the default drawable is
 * shown.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CommentModel;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.TimeUtils;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CommentModel> {

    public CommentAdapter(Context context, List<CommentModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its views are looked up only when no recycled row is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.commentclient_item, null);
            holder.avatar = (CustomImageView) convertView.findViewById(R.id.engineer_civ_user_avatar);
            holder.userName =  (TextView) convertView.findViewById(R.id.engineer_tv_user_name);
            holder.comment = (TextView) convertView.findViewById(R.id.engineer_tv_user_comment);
            holder.time = (TextView) convertView.findViewById(R.id.engineer_tv_comment_time);
            holder.rating = (RatingBar) convertView.findViewById(R.id.engineer_rb_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentModel model = items.get(position);

        // The loader is fetched on every bind through getInstance rather than held in a field.
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        // The default avatar is set first and the loaded picture cleared, so a recycled row with an
        // empty customePic does not keep the previous user's avatar.
        holder.avatar.setBackgroundResource(R.drawable.default_user_small);
        holder.avatar.setImageDrawable(null);
        if (!TextUtils.isEmpty(model.customePic)) {
            imageLoader.displayImage(model.customePic, holder.avatar, true);
        }
        holder.userName.setText(model.customeName);
        // rank is passed straight to the RatingBar, so its value is read in the bar's own star
        // units.
        holder.rating.setRating(model.rank);
        // commentTime is shown as a relative time formatted by TimeUtils, not as the raw value.
        String time = TimeUtils.formatTimeAgo(model.commentTime);
        holder.time.setText(time);
        // Line breaks in the content are processed by AppUtils.replaceLineBreaks before display.
        holder.comment.setText(AppUtils.replaceLineBreaks(model.content));
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        CustomImageView avatar;
        TextView userName;
        TextView comment;
        TextView time;
        RatingBar rating;
    }
}
