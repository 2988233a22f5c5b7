/*
 * Lists the user's saved addresses in a pull-to-refresh list and changes its behaviour to suit the
 * screen that opened it, named by the "from" extra. loadAddresses posts request 10001, and
 * handleResult either fills the adapter or, when nothing is saved, may send the user straight to a
 * map screen to add one. When opened from HomeWashActivity or FixHomeActivity, adding goes through
 * a map picker whose result is passed back to the caller before this screen closes; otherwise the
 * title's add button opens AddressActivity. Request 10002 is a delete reply that starts a list
 * refresh.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.AddressAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private View backContainer;
    private TextView rightButton;
    private TextView addAddressButton;

    private PullToRefreshListView listView;

    private AddressAdapter adapter;
    String userId;
    String token;
    /**
     * Read from the address_type extra, defaulting to 0; only 1 registers
     * AddressSelectClickListener.
     */
    private int addressType;

    List<AddressModel> addresses;
    /**
     * Simple class name of the opening activity, from the "from" extra; compared with
     * HomeWashActivity and FixHomeActivity to choose the request parameter, buttons, listeners and
     * where adding leads.
     */
    String fromActivity;

    /**
     * Sends address type 3 when opened from HomeWashActivity and 4 for every other caller,
     * including a null fromActivity. Empty credentials are reloaded from preferences first, and
     * the reply arrives as request 10001.
     */
    final void loadAddresses() {
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsUtil.getUserString(MyAddressActivity.this, "user_id");
        }
        if (TextUtils.isEmpty(token)) {
            token = PrefsUtil.getUserString(MyAddressActivity.this, "token");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        if (HomeWashActivity.class.getSimpleName().equals(fromActivity)) {
            params.put("addressType", 3 + "");
        } else {
            params.put("addressType", 4 + "");
        }
        String url = "https://api.service.example:8088/customer/myAdd/getUserAddress.htm";
        HttpManager.getInstance().requestJson(url, params, 10001, serviceHandler, new AddressListParser(),
                        getApplicationContext()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myaddress;
    }

    @Override
    protected void handleResult(int whatRequest, Object result) {
        super.handleResult(whatRequest, result);
        Logger.debug("result:" + result);
        switch (whatRequest) {
            case 10001:
                addresses = (List<AddressModel>) result;
                // A non-empty list gets a new adapter each time, so a refresh replaces the rows
                // instead of appending to them.
                if (addresses != null && addresses.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    adapter = new AddressAdapter(MyAddressActivity.this, addresses);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {
                    // With no saved addresses, a caller from HomeWashActivity or FixHomeActivity
                    // is sent straight to the matching map screen; any other caller only sees the
                    // hidden list and the toast.
                    if (HomeWashActivity.class.getSimpleName().equals(fromActivity)) {
                        Intent intent = new Intent(this, MyMapCarAddressActivity.class);
                        intent.putExtra("from", fromActivity);
                        startActivityForResult(intent, 0x10001);
                    } else if (FixHomeActivity.class.getSimpleName().equals(fromActivity)) {
                        Intent intent = new Intent(this, FixHomeMapAddressActivity.class);
                        intent.putExtra("from", fromActivity);
                        startActivityForResult(intent, 10007);
                    }
                    listView.onRefreshComplete();
                    listView.setVisibility(View.INVISIBLE);
                    KSApplication.getInstance().showToast(getString(R.string.not_add_address));
                }
                break;
            case 10002:

                KSApplication.getInstance().showToast(getString(R.string.delete_address_success));
                // After a delete, puts the list into its refreshing state, the same state a pull
                // gesture starts.
                listView.setRefreshing(true);

                break;
        }
    }

    @Override
    public void initViews() {
        userId = PrefsUtil.getUserString(MyAddressActivity.this, "user_id");
        token = PrefsUtil.getUserString(MyAddressActivity.this, "token");
        addressType = getIntent().getIntExtra("address_type", 0);
        listView = (PullToRefreshListView) findViewById(R.id.address_prl_all);
        loadAddresses();
    }

    @Override
    protected void handleFailure(int whatRequest, Object result) {
        super.handleFailure(whatRequest, result);
        Logger.debug("result:" + result);
        switch (whatRequest) {
            case 10001:
                KSApplication.getInstance().showToast(getString(R.string.get_address_failed));
                listView.onRefreshComplete();
                break;
            case 10002:
                KSApplication.getInstance().showToast(getString(R.string.delete_failed));
                listView.setRefreshing(true);
                break;
        }

    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        listView.setOnRefreshListener(new MyAddressRefreshListener(this));
        // These checks can all match at once; when several apply, the listener set last replaces
        // the earlier ones, so the caller checks take precedence over addressType 1.
        if (addressType == 1) {
            listView.setOnItemClickListener(new AddressSelectClickListener(this));
        }
        if (HomeWashActivity.class.getSimpleName().equals(fromActivity)) {
            listView.setOnItemClickListener(new AddressDetailClickListener(this));
        }
        if (FixHomeActivity.class.getSimpleName().equals(fromActivity)) {
            listView.setOnItemClickListener(new AddressEditClickListener(this));
        }
        listView.setOnItemLongClickListener(new AddressLongClickListener(this));
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        fromActivity = getIntent().getStringExtra("from");
        TextView tvTitle = (TextView) findViewById(R.id.title_tv_name);
        tvTitle.setText(getResources().getString(R.string.address_frequent));
        backContainer = findViewById(R.id.title_rl_left);
        backView = findViewById(R.id.title_iv_left);
        backView.setBackgroundResource(R.drawable.title_back);
        rightButton = (TextView) findViewById(R.id.title_tv_right);
        rightButton.setText(R.string.add);
        addAddressButton = (TextView) findViewById(R.id.myaddress_tv_add);

        // Screens reached from HomeWashActivity or FixHomeActivity use the bottom add button and
        // the second title; all other callers use the title's add button.
        if (HomeWashActivity.class.getSimpleName().equals(fromActivity) || FixHomeActivity.class.getSimpleName().equals(fromActivity)) {
            addAddressButton.setVisibility(View.VISIBLE);
            addAddressButton.setOnClickListener(this);
            rightButton.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.address_frequent2));
        } else {
            addAddressButton.setVisibility(View.GONE);
            addAddressButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(R.string.address_frequent));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x10001 is a hex code (65537), distinct from the decimal 10007 used for FixHomeActivity.
        // The map screen's updateAddress flag is passed on to the caller and this screen closes.
        // The flag travels with RESULT_CANCELED, so only the extra tells whether an address was
        // added.
        if (requestCode == 0x10001 && data != null) {
            boolean isAddAddress = data.getBooleanExtra("updateAddress", false);
            Intent intent = new Intent(this, HomeWashActivity.class);
            intent.putExtra("updateAddress", isAddAddress);
            setResult(RESULT_CANCELED, intent);
            goBack();
        }
        if (requestCode == 10007 && data != null) {
            boolean isAddAddress = data.getBooleanExtra("updateAddress", false);
            Intent intent = new Intent(this, FixHomeActivity.class);
            intent.putExtra("updateAddress", isAddAddress);
            setResult(RESULT_CANCELED, intent);
            goBack();
        }
        // Any successful result, including the AddressActivity reply under code 100, starts a
        // refresh when the list exists.
        if (resultCode == RESULT_OK && listView != null) {
            listView.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
            case R.id.title_iv_left:
                this.goBack();
                break;
            case R.id.myaddress_tv_add:
                if (HomeWashActivity.class.getSimpleName().equals(fromActivity)) {
                    Intent intent = new Intent(this, MyMapCarAddressActivity.class);
                    intent.putExtra("from", fromActivity);
                    startActivityForResult(intent, 0x10001);
                } else if (FixHomeActivity.class.getSimpleName().equals(fromActivity)) {
                    Intent intent = new Intent(this, FixHomeMapAddressActivity.class);
                    intent.putExtra("from", fromActivity);
                    startActivityForResult(intent, 10007);
                }
                break;
            case R.id.title_tv_right:
                // Code 100 returns to onActivityResult, where RESULT_OK refreshes the list.
                startActivityForResult(new Intent(this, AddressActivity.class), 100);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
