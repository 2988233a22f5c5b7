/*
 * Returns the tapped color from SelectCarColorActivity to its caller under "color" and closes the
 * screen through goBack.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 选择颜色
class SelectColorItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCarColorActivity activity;

    SelectColorItemClickListener(SelectCarColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(activity, CarInfoActivity.class);

        // Rows are offset by one from colors, so position 1 is colors index 0.
        intent.putExtra("color", activity.colors.get(position - 1));
        // RESULT_CANCELED carries the chosen color, so callers read the extra rather than relying
        // on the result code.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.goBack();
    }
}
