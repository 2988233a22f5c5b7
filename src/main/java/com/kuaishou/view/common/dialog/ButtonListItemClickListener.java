package com.kuaishou.view.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class ButtonListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ButtonListDialog dialogHost;

    ButtonListItemClickListener(ButtonListDialog buttonlistdialog)
    {
        dialogHost = buttonlistdialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The client callback runs first, while the dialog is still showing; the dialog is
        // dismissed afterwards.
        dialogHost.itemClickListener.onItemSelected(adapterview, view, i, l);
        dialogHost.dialog.dismiss();
    }
}
