/*
 * Passes a confirm tap to the caller's RequestCallback as onResult(0, null, dialog), leaving the
 * dialog open for the callback to close.
 */
package com.kuaishou.view.common.dialog;

import android.app.Dialog;
import android.view.View;

class ShareCouponConfirmListener
    implements android.view.View.OnClickListener
{
	final ShareCouponDialog owner;
	final com.kuaishou.callback.RequestCallback listener; 
	final Dialog dialog;
    ShareCouponConfirmListener(ShareCouponDialog owner, com.kuaishou.callback.RequestCallback 	listener, Dialog dialog)
    {
    	this.owner = owner;
    	this.listener = listener;
    	this.dialog = dialog;
    }


    @Override
    public void onClick(View view)
    {
        // With no callback the tap does nothing and the dialog stays open.
        if(listener != null)
            listener.onResult(0, null, dialog);
    }
}
