/*
 * Cancel-button handler for DateTimePickerDialog that puts back the text the TextView had before,
 * discarding any value picked.
 */
package com.kuaishou.util;

import android.content.DialogInterface;
import android.widget.TextView;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog owner;
    final TextView view;
    final String text;

    CancelClickListener(DateTimePickerDialog owner, TextView view, String text) {
        this.owner = owner;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setText(text);
    }
}
