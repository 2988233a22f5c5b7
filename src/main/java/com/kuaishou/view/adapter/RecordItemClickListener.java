/*
 * Opens ConsumptionDetailsActivity for one consumption record when its row is tapped. It passes
 * the record's id as a string under the "id" key and starts the screen from the adapter's context
 * through the application's openActivity.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ConsumptionModel;
import com.kuaishou.view.activity.ConsumptionDetailsActivity;

/**
 * 点击消费记录，打开该记录的详情
 */
class RecordItemClickListener implements View.OnClickListener {

    final RecordAdapter adapter;
    final ConsumptionModel model;

    RecordItemClickListener(RecordAdapter adapter, ConsumptionModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(model.id));
        KSApplication.getInstance().openActivity(adapter.context, ConsumptionDetailsActivity.class, bundle);
    }
}
