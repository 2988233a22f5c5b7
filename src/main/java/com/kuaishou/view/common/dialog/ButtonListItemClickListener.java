/*
 * Relays a list row click to the owning ButtonListDialog's item listener and then dismisses that
 * dialog, so each pick closes it.
 */
package com.kuaishou.view.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class ButtonListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ButtonListDialog dialogHost;

    ButtonListItemClickListener(ButtonListDialog dialogHost)
    {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The callback runs while the dialog is still showing; dismissal follows it.
        dialogHost.itemClickListener.onItemSelected(parent, view, position, id);
        dialogHost.dialog.dismiss();
    }
}
