/*
 * Shows one account spending record. initViews reads the stored credentials and the record's "id"
 * extra, then requestDetail asks the server for the detail under code 10000. handleResult copies
 * the order number, commodity name, date and formatted balance into the text views. Any failure
 * shows a generic toast. The title's left text view acts as the back button.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.ConsumptionDetailsModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ConsumptionDetailsParser;
import com.kuaishou.util.PrefsUtil;

import java.util.HashMap;

public class ConsumptionDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView orderNumView;
    private TextView orderTypeView;
    private TextView orderTimeView;
    private TextView balanceView;
    private TextView backView;
    
    private String userId, token;
    private String recordId;

    /**
     * accountType "1" is sent with every request. The record id comes from the launching Intent.
     */
    private void requestDetail() {
        ConsumptionDetailsParser parser = new ConsumptionDetailsParser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("accountType", "1");
        params.put("id", recordId);
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/account/getAccountExpendRecordDetail.htm", params,
                10000, serviceHandler, parser, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumption_details;
    }

    @Override
    protected void handleResult(int what, Object obj) {
        super.handleResult(what, obj);

        switch (what) {
        case 10000:

            // Assumes a non-null model, because its fields are read without a check.
            ConsumptionDetailsModel account = (ConsumptionDetailsModel) obj;
            orderNumView.setText(account.orderNum);
            orderTypeView.setText(account.commName);
            orderTimeView.setText(account.expendData);
            // The balance is put into the balance_rmb_yuan format string, so the display depends
            // on that resource's placeholder.
            balanceView.setText(String.format(getString(R.string.balance_rmb_yuan), account.balance));
            break;
        default:
            break;
        }
    }

    @Override
    public void initViews() {
        userId = PrefsUtil.getUserString(this, "user_id");
        token = PrefsUtil.getUserString(this, "token");
        recordId = getIntent().getStringExtra("id");
        orderNumView = (TextView) findViewById(R.id.record_tv_order_number);
        orderTypeView = (TextView) findViewById(R.id.record_tv_order_type);
        orderTimeView = (TextView) findViewById(R.id.record_tv_order_time);
        balanceView = (TextView) findViewById(R.id.record_tv_order_balance);

        requestDetail();
    }

    @Override
    protected void handleFailure(int what, Object obj) {
        super.handleFailure(what, obj);
        // Shows a toast for every request code, after the base class handling.
        KSApplication.getInstance().showToast(getString(R.string.get_data_failed));
    }

    @Override
    public void initListeners() {
        // Needs backView to have been assigned in initTitleViews before this runs.
        backView.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        TextView titleView = (TextView) findViewById(R.id.title_tv_name);
        titleView.setText(R.string.title_activity_consumption_details);
        backView = (TextView) findViewById(R.id.title_tv_left);
        backView.setBackgroundResource(R.drawable.title_back);

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;

		default:
			break;
		}
		
	}
}
