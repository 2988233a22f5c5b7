/*
 * Attaches the reason-picking and submit behaviour to a Dialog the caller has already built,
 * looking up the four reason rows, their icons, the comment box and the two buttons with
 * dialog.findViewById, so the dialog's content must be set before construction. Row taps mark one
 * reason as selected and store its index and label; confirm checks the comment width and that a
 * reason exists, then passes index, comment and label to the submit listener. Cancel dismisses the
 * dialog; submit leaves it open.
 */
package com.kuaishou.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.util.AppUtils;

import java.util.ArrayList;

public class CancelReasonListener
    implements android.view.View.OnClickListener
{
	
    public static interface OnCancelReasonSubmitListener
    {

        /**
         * Receives the reason index (0 to 3), the trimmed comment and the reason label taken from
         * resources.
         */
        public abstract void onCancelReasonSubmit(int reasonIndex, String content, String reasonText);
    }
	
    private Dialog dialog;
	/**
	 * Filled in the constructor in the same row order as iconViews, so entry i of each list is the
	 * same reason.
	 */
	private ArrayList<RelativeLayout> layoutViews;
	private ArrayList<ImageView> iconViews;
	
	private EditText contentInput;
	
	private int selectedIndex;
    private String content;
    private String reasonText;
    /**
     * Label resources indexed like layoutViews, so row i's label is reasonStrings[i].
     */
    private int reasonStrings[];

    private Context context;
    private OnCancelReasonSubmitListener listener;
    /**
     * Set true in the constructor and not changed anywhere in this class, so confirm always runs
     * its checks.
     */
    private boolean confirmEnabled;
    
    /**
     * Handles the reason rows and buttons of dialog, whose content is dialog_cancel, and hands a
     * submitted reason to listener.
     */
    public CancelReasonListener(final Dialog dialog, final OnCancelReasonSubmitListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;
        context = dialog.getContext();
        contentInput = (EditText)dialog.findViewById(R.id.cancel_et_content);
        layoutViews = new ArrayList<RelativeLayout>();
        iconViews = new ArrayList<ImageView>();
        // Row ids and icon ids are listed in matching order, which keeps the two lists aligned.
        final int rows[] = {R.id.cancel_rl_0, R.id.cancel_rl_1, R.id.cancel_rl_2, R.id.cancel_rl_3};
        final int icons[] = {R.id.cancel_iv_0, R.id.cancel_iv_1, R.id.cancel_iv_2, R.id.cancel_iv_3};
        for(int i = 0; i < rows.length; i++)
        {
            layoutViews.add((RelativeLayout)dialog.findViewById(rows[i]));
            iconViews.add((ImageView)dialog.findViewById(icons[i]));
            // Each row sends its clicks to this object's onClick, which passes them to
            // selectReason.
            layoutViews.get(i).setOnClickListener(this);
        }
        dialog.findViewById(R.id.cancel_tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_tv_confirm).setOnClickListener(this);
        reasonStrings = new int[] {
            R.string.cancel_reason0, R.string.cancel_reason1, R.string.cancel_reason2, R.string.cancel_reason3
        };
        // -1 until a reason is picked, so confirm asks for one.
        selectedIndex = -1;
        confirmEnabled = true;
    }
    
    /**
     * Returns the text trimmed of surrounding whitespace; a view that is not a TextView throws.
     */
    private String readText(final View text)
    {
        if(!(text instanceof TextView))
        {
            throw new RuntimeException("view instanceof TextView is false");
        }
        return ((TextView)text).getText().toString().trim();
    }
    
    /**
     * 	设置被选中的原因项，剩余的项取消为未选中
     * @param view	被点击的原因项
     */
    private void selectReason(final RelativeLayout view)
    {
        if(view == null)
        {
            new IllegalArgumentException("view 不能为空 ！");
        } else
        {
            // Visits every row so the tapped one gets the selected icon and the rest get the
            // unselected icon, leaving at most one marked.
            for(int i = 0; i < layoutViews.size(); i++)
            {
            	RelativeLayout layoutView = layoutViews.get(i);
            	ImageView    iconView   = iconViews.get(i);
                if(view == layoutView)
                {
                    iconView.setImageResource(R.drawable.icon_payment_selected);
                    selectedIndex = i;
                    reasonText    = context.getString(reasonStrings[i]);
                } else
                {
                    iconView.setImageResource(R.drawable.icon_payment_notselected);
                }
            }
        }
    }
    
    /**
     * 	如果对话框正在显示的话，关闭对话框
     */
    public void dismiss()
    {
        // Only dismisses a showing dialog, so repeated cancel taps do nothing.
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel_tv_cancel:
			dismiss();
			break;
		case R.id.cancel_tv_confirm:
			if(confirmEnabled){
				content = readText(contentInput);
	            // The comment width must fall between 1 and 50 by AppUtils.getTextWidth; this is
	            // checked before the reason, so an empty comment gets the length toast first.
	            if(AppUtils.getTextWidth(content) > 50 || AppUtils.getTextWidth(content) < 1)
	            {
		                KSApplication.getInstance().showToast("评论长度应为1—50个字符!");
	            } else
	            if(selectedIndex == -1)
	            {
	            	KSApplication.getInstance().showToast("您还未选择取消原因！");
	            } else
	            {
	            	// The dialog is not closed here; that is left to the listener or a later
	            	// dismiss call.
	            	listener.onCancelReasonSubmit(selectedIndex, content, reasonText);
	            }
			}
			break;
		case R.id.cancel_rl_0:
		case R.id.cancel_rl_1:
		case R.id.cancel_rl_2:
		case R.id.cancel_rl_3:
        	// Only the four RelativeLayout reason rows carry these ids, so the cast holds.
        	selectReason((RelativeLayout) v);
			break;
		}
	}
}
