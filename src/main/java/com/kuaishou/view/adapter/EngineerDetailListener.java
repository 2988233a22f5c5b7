/*
 * Click handler that opens EngineerDetailActivity for the engineer at the captured position,
 * passing the engineer's id as a string extra.
 */
package com.kuaishou.view.adapter;

import android.content.Intent;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.view.activity.EngineerDetailActivity;

class EngineerDetailListener implements View.OnClickListener {
    final EngineerAdapter adapter;
    final int position;

   EngineerDetailListener(EngineerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is used to build the intent, but the start goes through the
        // application object.
        Intent intent = new Intent(adapter.context,
                EngineerDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
        // context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is converted to a String, so the receiving screen must read "engId" as a string
        // extra.
        intent.putExtra("engId",
                String.valueOf(adapter.items.get(position).getId()));
        KSApplication.getInstance().startActivity(intent);
    }

}
