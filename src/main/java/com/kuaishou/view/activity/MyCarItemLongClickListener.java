/*
 * A long press offers deletion only when MyCarActivity was opened outside the HomeWashActivity and
 * FixHomeActivity picking flows.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

class MyCarItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyCarActivity activity;

    MyCarItemLongClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, int position, long id) {

        if (!FixHomeActivity.class.getSimpleName().equals(activity.from) &&
                !HomeWashActivity.class.getSimpleName().equals(activity.from)) {
            // Passes the data index, which is the position minus the one leading row.
            activity.showDeleteDialog(position - 1);
        }

        // True is returned even when no dialog is shown, so a long press is always consumed.
        return true;
    }
}
