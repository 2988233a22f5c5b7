/*
 * Builds and shows the home-service evaluation dialog in its constructor, using the
 * dialog_fix_home_evaluation layout. Quick-tag TextViews put their text in front of the comment
 * box while the joined width stays at 50 or below. Submit hands the trimmed comment and the
 * RatingBar value to the OnFixHomeEvaluationSubmitListener. setSubmitState switches the button
 * label and turns submit off or on, and setEvaluationListener must come before the first submit
 * tap, since submit throws without a listener.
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

public class FixHomeEvaluationDialog
implements android.view.View.OnClickListener
{
    public static interface OnFixHomeEvaluationSubmitListener
    {

        /**
         * Receives the trimmed comment and the star rating widened from float to double.
         */
        public abstract void onFixHomeEvaluationSubmit(String content, double rating);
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
     * Last comment text read; overwritten on each tag tap and each submit.
     */
    String content;
    /**
     * Cleared by setSubmitState 0 or 1 so submit taps are ignored, and restored by -1.
     */
    private boolean submitEnabled;
    
    private OnFixHomeEvaluationSubmitListener listener;

    public FixHomeEvaluationDialog(final Activity activity)
    {
        submitEnabled = true;
        dialog = new Dialog(activity, R.style.Evaluation_dialog_style);
        final View dialogView = View.inflate(activity, R.layout.dialog_fix_home_evaluation, null);
        bindViews(dialogView);
        bindListeners();
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The oversized minimum width lets the content expand to the full width the window allows.
        dialogView.setMinimumWidth(10000);
        dialog.setContentView(dialogView);
        // Set on the attributes object fetched from the dialog's window above.
        layoutParams.gravity = Gravity.FILL_HORIZONTAL;
        dialog.show();
    }

    private void bindViews(final View view)
    {
        ratingBar     = ((RatingBar)view.findViewById(R.id.wash_rb_evaluate));
        commentInput  = ((EditText) view.findViewById(R.id.wash_et_evaluate));
        tag0View            = ((TextView) view.findViewById(R.id.evaluation_tv_0));
        tag1View            = ((TextView) view.findViewById(R.id.evaluation_tv_1));
        tag2View            = ((TextView) view.findViewById(R.id.evaluation_tv_2));
        
        tag10View            = ((TextView) view.findViewById(R.id.evaluation_tv_10));
        tag11View            = ((TextView) view.findViewById(R.id.evaluation_tv_11));
        tag12View            = ((TextView) view.findViewById(R.id.evaluation_tv_12));
        
        cancelButton  = ((TextView) view.findViewById(R.id.whether_tv_canel));
        submitButton  = ((TextView) view.findViewById(R.id.whether_tv_confirm));
    }

    /**
     * Returns trimmed text; throws for a view that is not a TextView.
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
     * Dismisses only when showing, so calling it twice does nothing.
     */
    public void dismiss()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void setSubmitState(final int state)
    {
        // Unlisted state values change neither the label nor whether submit works.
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

    public void setEvaluationListener(final OnFixHomeEvaluationSubmitListener onEvaluationSubmitListener)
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
        	// Tag text is placed before the existing comment with no separator, for example "Neat"
        	// plus "thanks" becomes "Neatthanks".
        	String tag = readText(view);
            content = readText(commentInput);
            // When the joined width would pass 50 the box is not changed and a toast is shown;
            // submit itself applies no width check.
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
                // A missing listener is reported by throwing rather than by ignoring the tap.
                if(listener == null)
                {
                    throw new RuntimeException("evaluationListener can not null");
                }
                content = readText(commentInput);
                double rating = ratingBar.getRating();
                // Nothing here closes the dialog; the listener decides what happens next.
                listener.onFixHomeEvaluationSubmit(content, rating);
            }
        	break;
        case R.id.whether_tv_canel:
        	dismiss();
        	break;
        }
    }
}
