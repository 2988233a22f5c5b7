/*
 * Builds and shows a rating-and-comment dialog in its constructor. Six quick-tag TextViews put
 * their text in front of the comment box while the joined text stays within a width of 50; submit
 * reads the trimmed comment and the RatingBar value and passes them to the listener.
 * setSubmitState changes the submit label and turns submit off while the caller processes it or
 * after it is done. setEvaluationListener has to be called before submit is tapped, since submit
 * throws without a listener.
 */
package com.kuaishou.view.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.util.AppUtils;

public class EvaluationDialog
implements android.view.View.OnClickListener
{
	
    public static interface OnEvaluationSubmitListener
    {

        /**
         * The rating is the RatingBar float widened to double.
         */
        public abstract void onEvaluationSubmit(String content, double rating);
    }

    
    private final Dialog dialog;
    private RatingBar ratingBar;
    private TextView tag0View;
    private TextView tag1View;
    private TextView tag2View;
    
    
    private TextView tag10View;
    private TextView tag11View;
    private TextView tag12View;
    
    private EditText commentInput;
    private TextView cancelButton;
    private TextView submitButton;
    
    
    
    /**
     * Holds the last comment text read; every tag tap and submit overwrites it.
     */
    String content;
    /**
     * Turned off by setSubmitState 0 or 1 so extra taps are ignored, and turned back on by -1.
     */
    private boolean submitEnabled;
    
    private EvaluationDialog.OnEvaluationSubmitListener listener;

    public EvaluationDialog(final Activity activity)
    {
        submitEnabled = true;
        dialog = new Dialog(activity, R.style.Evaluation_dialog_style);
        final View dialogView = View.inflate(activity, R.layout.dialog_evaluation, null);
        bindViews(dialogView);
        bindListeners();
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A minimum width far beyond any screen makes the content take the widest width the dialog
        // window allows.
        dialogView.setMinimumWidth(10000);
        dialog.setContentView(dialogView);
        // The gravity is written into the attributes object fetched from the window above.
        layoutParams.gravity = Gravity.FILL_HORIZONTAL;
        dialog.show();
    }

    private void bindViews(final View view)
    {
        ratingBar     = ((RatingBar)view.findViewById(R.id.wash_rb_evaluate));
        commentInput  = ((EditText) view.findViewById(R.id.wash_et_evaluate));
        tag0View      = ((TextView) view.findViewById(R.id.evaluation_tv_0));
        tag1View      = ((TextView) view.findViewById(R.id.evaluation_tv_1));
        tag2View      = ((TextView) view.findViewById(R.id.evaluation_tv_2));
        
        tag10View      = ((TextView) view.findViewById(R.id.evaluation_tv_10));
        tag11View      = ((TextView) view.findViewById(R.id.evaluation_tv_11));
        tag12View      = ((TextView) view.findViewById(R.id.evaluation_tv_12));
        
        cancelButton  = ((TextView) view.findViewById(R.id.whether_tv_canel));
        submitButton  = ((TextView) view.findViewById(R.id.whether_tv_confirm));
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
    private void bindListeners()
    {
        tag0View.setOnClickListener(this);
        tag1View.setOnClickListener(this);
        tag2View.setOnClickListener(this);
        
        tag10View.setOnClickListener(this);
        tag11View.setOnClickListener(this);
        tag12View.setOnClickListener(this);
        
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    /**
     * 	如果对话框正在显示的话，关闭对话框
     */
    public void dismiss()
    {
        // Only dismisses a showing dialog, so a second cancel tap does nothing.
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * 	设置提交数据按钮的提示
     * 
     * @param state 根据自己的需要来设置相应的提示信息
     * 		状态值: 0 评价中   1 已评价
     * 		-1 发表评论 
     */
    public void setSubmitState(final int state)
    {
        // States other than 0, 1 and -1 leave the label and the gate unchanged.
        switch(state)
        {
        case 0:
        	submitButton.setText("评价中");
            submitEnabled = false;
            break;
        case 1:
        	submitButton.setText("已评价");
            submitEnabled = false;
            break;
        case -1:
        	submitButton.setText("发表评论");
            submitEnabled = true;
            break;
        }
    }

    public void setEvaluationListener(final EvaluationDialog.OnEvaluationSubmitListener onEvaluationSubmitListener)
    {
        listener = onEvaluationSubmitListener;
    }
    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
        case R.id.evaluation_tv_0:
        case R.id.evaluation_tv_1:
        case R.id.evaluation_tv_2:
        case R.id.evaluation_tv_10:
        case R.id.evaluation_tv_11:
        case R.id.evaluation_tv_12:
        	// The tag goes in front with no separator: tag "Fast" and comment "good" give
        	// "Fastgood".
        	String tag = readText(view);
            content = readText(commentInput);
            // If the joined text would be wider than 50, the box is left as it was and a toast
            // explains the limit; only tag taps are width-checked, and submit sends whatever the
            // box holds.
            if(AppUtils.getTextWidth(tag + content) > 50D)
            {
                KSApplication.getInstance().showToast("评论长度不能超过50个字符!");
            } else
            {
            	commentInput.setText(tag + content);
            }
        	break;
        case R.id.whether_tv_confirm:
            if(submitEnabled)
            {
                // Throws instead of silently dropping the input when no listener was set.
                if(listener == null)
                {
                    throw new RuntimeException("evaluationListener can not null");
                }
                content = readText(commentInput);
                double rating = ratingBar.getRating();
                // The dialog stays open after submitting; the caller closes it or changes the
                // submit state.
                listener.onEvaluationSubmit(content, rating);
            }
        	break;
        case R.id.whether_tv_canel:
        	dismiss();
        	break;
        }
    }
}
