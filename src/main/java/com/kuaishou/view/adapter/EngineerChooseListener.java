/*
 * Click handler that shows an application-wide toast naming the engineer found at the captured
 * position in the adapter's list when clicked.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.application.KSApplication;

class EngineerChooseListener implements View.OnClickListener {
    final EngineerAdapter adapter;
    final int position;

   EngineerChooseListener( EngineerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        KSApplication
                .getInstance()
                .showToast("您选择可" + adapter.items.get(position).getEngName());

    }

}
