/*
 * Dismisses the given share-coupon dialog when cancel is tapped, without telling the caller's
 * callback.
 */
package com.kuaishou.view.common.dialog;

import android.app.Dialog;
import android.view.View;

class ShareCouponCancelListener
    implements android.view.View.OnClickListener
{
	final ShareCouponDialog owner;
	final Dialog dialog; 

	ShareCouponCancelListener(ShareCouponDialog owner, Dialog dialog)
    {
    	this.owner = owner;
    	this.dialog = dialog;
    }

    
    @Override
    public void onClick(View view)
    {
    	dialog.dismiss();
    }
}
