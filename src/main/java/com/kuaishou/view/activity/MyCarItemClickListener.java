/*
 * Decides what tapping a car in MyCarActivity does, based on which screen opened it; activity.from
 * is compared with class simple names. From HomeWashActivity the car is returned at once. From
 * FixHomeActivity it is returned only if it has a name; otherwise CarInfoActivity opens so the car
 * can be completed. From any other origin, CarInfoActivity opens for viewing.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class MyCarItemClickListener implements AdapterView.OnItemClickListener {

    final MyCarActivity activity;

    MyCarItemClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (HomeWashActivity.class.getSimpleName().equals(activity.from)) {
            Intent intent = new Intent(activity, HomeWashActivity.class);
            // Rows sit one below their index in cars, so position 1 is cars index 0.
            intent.putExtra("myCar", activity.cars.get(position - 1));
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.goBack();
        } else if (FixHomeActivity.class.getSimpleName().equals(activity.from)) {
            // TextUtils.isEmpty covers both null and empty names. Such a car goes to
            // CarInfoActivity with request code 65540 and the origin tag, instead of being
            // returned.
            if (TextUtils.isEmpty(activity.cars.get(position - 1).getCarName())) {
                Intent intent = new Intent(activity, CarInfoActivity.class);
                intent.putExtra("myCar", activity.cars.get(position - 1));
                intent.putExtra("from", activity.from);
                activity.startActivityForResult(intent, 65540);
            } else {
                Intent intent = new Intent(activity, FixHomeActivity.class);
                intent.putExtra("myCar", activity.cars.get(position - 1));
                // The result code is RESULT_CANCELED even though a car is returned; the caller
                // reads "myCar" from the intent.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.goBack();
            }

        } else {
            Intent intent = new Intent(activity, CarInfoActivity.class);
            intent.putExtra("myCar", activity.cars.get(position - 1));
            // Request code 65538, sent without a "from" extra, keeps this plain viewing flow apart
            // from the 65540 one.
            activity.startActivityForResult(intent, 65538);
        }
    }
}
