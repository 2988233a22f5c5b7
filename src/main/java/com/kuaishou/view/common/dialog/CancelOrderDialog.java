/*
 * Builds and shows an order-cancel dialog in its constructor, with four reason rows, a comment box
 * and cancel and confirm buttons, all routed to this object's onClick. Tapping a row marks it as
 * the only selected one and stores its index and label; confirm checks the comment width and that
 * a reason was chosen before calling the OnCancelReasonListener. setCancelListener has to be
 * called before confirm can deliver anything. setConfirmState switches the confirm label and turns
 * confirm on or off while the caller processes the cancel.
 */
package com.kuaishou.view.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.util.AppUtils;

import java.util.ArrayList;

public class CancelOrderDialog
implements android.view.View.OnClickListener
{
    /**
     * Receives the chosen reason index (0 to 3), the trimmed comment and the reason label read
     * from resources.
     */
    public static interface OnCancelReasonListener
    {

        public abstract void onCancelSubmit(int reasonIndex, String content, String reasonText);
    }


    /**
     * Index of the chosen row in layoutViews, or -1 until a row is tapped; confirm shows a toast
     * instead of submitting while it is -1.
     */
    private int selectedIndex;
    private RelativeLayout reason0Layout;
    private ImageView reason0Icon;
    private TextView reason0Text;
    private RelativeLayout reason1Layout;
    private ImageView reason1Icon;
    private TextView reason1Text;
    private RelativeLayout reason2Layout;
    private ImageView reason2Icon;
    private TextView reason2Text;
    private RelativeLayout reason3Layout;
    private ImageView reason3Icon;
    private TextView reason3Text;
    private EditText contentInput;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * iconViews and layoutViews are parallel lists filled in bindViews in row order 0 to 3, so
     * icon i belongs to row i.
     */
    private ArrayList<ImageView> iconViews;
    private ArrayList<RelativeLayout> layoutViews;
    /**
     * Indexed like layoutViews, so the label for row i is reasonStrings[i].
     */
    private int reasonStrings[] = {
    		R.string.cancel_reason0, R.string.cancel_reason1, R.string.cancel_reason2, R.string.cancel_reason3
    };
    /**
     * Set false by setConfirmState 0 or 1, which makes confirm taps do nothing until state -1
     * turns it back on.
     */
    private boolean confirmEnabled;
    private Context context;
    private final Dialog dialog;
    private String content;
    private String reasonText;
    private CancelOrderDialog.OnCancelReasonListener listener;
    private int pendingIndex;
    
    /**
     * The dialog is already visible when the constructor returns; the caller then attaches the
     * listener.
     */
    public CancelOrderDialog(final Activity activity)
    {
        iconViews = new ArrayList<ImageView>();
        layoutViews = new ArrayList<RelativeLayout>();
        confirmEnabled = true;
        selectedIndex = -1;
        content = "";
        reasonText = "";
        pendingIndex = -1;
        context = activity;
        dialog = new Dialog(activity, R.style.Evaluation_dialog_style);
        final View contentView = View.inflate(activity, R.layout.dialog_cancel, null);
        // Views are bound first because bindListeners dereferences the fields that bindViews
        // fills.
        bindViews(contentView);
        bindListeners();
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A minimum width far beyond any screen makes the content take the widest width the dialog
        // window allows.
        contentView.setMinimumWidth(10000);
        dialog.setContentView(contentView);
        // The gravity is written into the same attributes object fetched from the window above.
        layoutParams.gravity = Gravity.FILL_HORIZONTAL;
        dialog.show();
    }

    private void bindViews(final View view)
    {
        reason0Layout = (RelativeLayout)view.findViewById(R.id.cancel_rl_0);
        reason0Icon = (ImageView)view.findViewById(R.id.cancel_iv_0);
        reason0Text = (TextView)view.findViewById(R.id.cancel_tv_0);
        reason1Layout = (RelativeLayout)view.findViewById(R.id.cancel_rl_1);
        reason1Icon = (ImageView)view.findViewById(R.id.cancel_iv_1);
        reason1Text = (TextView)view.findViewById(R.id.cancel_tv_1);
        reason2Layout = (RelativeLayout)view.findViewById(R.id.cancel_rl_2);
        reason2Icon = (ImageView)view.findViewById(R.id.cancel_iv_2);
        reason2Text = (TextView)view.findViewById(R.id.cancel_tv_2);
        reason3Layout = (RelativeLayout)view.findViewById(R.id.cancel_rl_3);
        reason3Icon = (ImageView)view.findViewById(R.id.cancel_iv_3);
        reason3Text = (TextView)view.findViewById(R.id.cancel_tv_3);
        contentInput = (EditText)view.findViewById(R.id.cancel_et_content);
        cancelButton = (TextView)view.findViewById(R.id.cancel_tv_cancel);
        confirmButton = (TextView)view.findViewById(R.id.cancel_tv_confirm);
        layoutViews.add(reason0Layout);
        layoutViews.add(reason1Layout);
        layoutViews.add(reason2Layout);
        layoutViews.add(reason3Layout);
        iconViews.add(reason0Icon);
        iconViews.add(reason1Icon);
        iconViews.add(reason2Icon);
        iconViews.add(reason3Icon);
    }

    /**
     * 	设置被选中的项，剩余的项取消为未选中
     * 
     * @param view	被点击的原因项
     */
    private void selectReason(final RelativeLayout view)
    {
        if(view == null)
        {
            new IllegalArgumentException("view 不能为空 ！");
        } else
        {
            // Every row is visited: the tapped row gets the selected icon and records its index
            // and label, every other row gets the unselected icon, so at most one row ever shows
            // as selected.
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
     * Returns the text trimmed of leading and trailing whitespace; any view that is not a TextView
     * (an EditText is one) throws.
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
     * 为原因项和按钮设置点击监听，在onClick里根据view进行判断
     */
    private void bindListeners()
    {
        reason0Layout.setOnClickListener(this);
        reason1Layout.setOnClickListener(this);
        reason2Layout.setOnClickListener(this);
        reason3Layout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void dismiss()
    {
        // Only dismisses a showing dialog, so calling it again after a close does nothing.
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * 
     * 
     * @param state 根据自己的需要来设置相应的提示信息
     * 		状态值: 0 取消中   1 已取消 
     * 		-1 提交用户填写的信息  
     */
    public void setConfirmState(int state)
    {
        // Any state other than 0, 1 or -1 leaves both the label and the confirm gate unchanged.
        switch(state)
        {
        case 0:
            confirmButton.setText("取消中");
            confirmEnabled = false;
            break;

        case 1:
            confirmButton.setText("已取消");
            confirmEnabled = false;
            break;
        case -1:
            confirmButton.setText("确认");
            confirmEnabled = true;
            break;
        }
    }

    public void setCancelListener(CancelOrderDialog.OnCancelReasonListener listener)
    {
        if(listener == null)
        {
            new IllegalArgumentException("没有设置取消订单监听!");
        } else
        {
            this.listener = listener;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        // Clicks from views outside the rows and buttons are ignored.
        default:
            break;

        case R.id.cancel_rl_0: 
        case R.id.cancel_rl_1: 
        case R.id.cancel_rl_2: 
        case R.id.cancel_rl_3:
        	// The cast holds because only the four reason rows carry these ids.
        	selectReason((RelativeLayout) view);
            break;

        case R.id.cancel_tv_cancel:
        	dismiss();
            break;

        case R.id.cancel_tv_confirm: 
            // While confirm is off, taps are ignored without any message.
            if(confirmEnabled)
            {
                content = readText(contentInput);
                // Width is checked before the reason: an empty comment (width 0) or one wider than
                // 50 gets the length toast even when no reason was picked.
                if(AppUtils.getTextWidth(content) > 50D || AppUtils.getTextWidth(content) < 1.0D)
                {
                    KSApplication.getInstance().showToast("评论长度应为1—50个字符!");
                } else
                if(selectedIndex == -1)
                {
                    KSApplication.getInstance().showToast("您还未选择取消原因！");
                } else
                {
                    // The dialog stays open after submitting; closing it or changing the confirm
                    // state is left to the caller.
                    listener.onCancelSubmit(selectedIndex, content, reasonText);
                }
            }
            break;
        }
    }


}
