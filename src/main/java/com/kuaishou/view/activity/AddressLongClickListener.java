/*
 * On a long press in MyAddressActivity's list, shows a confirmation dialog. Its confirm button
 * hands the chosen address to DeleteDialogConfirmListener, which sends the delete request. Its
 * cancel button only dismisses. This listener is passed to both buttons as their route back to the
 * activity.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;

/**
 *  删除地址 
 */
class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyAddressActivity activity;

    AddressLongClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Same one-row offset as the click listeners, so list position 1 is addresses index 0.
        final AddressModel addressModel = activity.addresses
                .get(position - 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With setCancelable(false), back presses and outside taps do not close the dialog; only
        // the two buttons do.
        builder.setTitle(R.string.alert_tip)
                .setCancelable(false)
                .setMessage(R.string.delete_address)
                .setPositiveButton(R.string.confirm,
                        new DeleteDialogConfirmListener(this, addressModel))
                .setNegativeButton(R.string.cancel,
                        new DeleteDialogCancelListener(this));

        Dialog dialog = builder.create();
        dialog.show();

        // Returning true consumes the long press, so no ordinary item click fires after it.
        return true;
    }
}
