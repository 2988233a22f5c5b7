/*
 * Returns the tapped car series from SelectCarPatternActivity to its caller and closes the screen
 * through goBack. The extra key is "CarParrern", and the reading side must use that exact
 * spelling.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 选择车型
class SelectPatternItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCarPatternActivity activity;

    SelectPatternItemClickListener(SelectCarPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, CarInfoActivity.class);

        // Rows are offset by one from cars, so position 1 is cars index 0.
        intent.putExtra("CarParrern", activity.cars.get(position - 1));
        // As with the color picker, RESULT_CANCELED is the code that carries the selection.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.goBack();
    }
}
