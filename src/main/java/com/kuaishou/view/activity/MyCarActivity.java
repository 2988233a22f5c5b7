/*
 * Shows the signed-in user's saved cars in a pull-to-refresh list and keeps the locally stored
 * default car in step with the server's list. loadCarList fetches the list, and handleResult takes
 * the first entry whose type is 1 as the default and stores it in preferences and CarCache. When
 * no entry is marked, it clears the stored default and asks the server to mark the first car, and
 * the 10019 reply saves that car locally. Deletion goes through a confirm dialog that records
 * selectedCarId, so the delete reply can tell whether the stored default was removed. The "from"
 * extra decides whether a newly added car is passed back to HomeWashActivity or FixHomeActivity or
 * only triggers a refresh.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.parser.CarListParser;
import com.kuaishou.parser.MyCarParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.MyCarAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarActivity extends BaseActivity implements
		View.OnClickListener{
	private View leftLayout, leftTextView, addButton;
    private PullToRefreshListView listView;
    private AlertDialog deleteDialog;
    /**
     * Last list received with request code 10016, replaced on every reply; list positions given to
     * showDeleteDialog index into it.
     */
    List<MyCarModel> cars;
    private MyCarAdapter adapter;
    /**
     * Id of the car picked in the delete dialog; the 10017 branch of handleResult compares it with
     * the stored default's getId.
     */
    private int selectedCarId = 0;
    /**
     * Loaded from preferences in initViews; showDeleteDialog reloads either one if it is still
     * empty.
     */
    private String userId, token;
    /**
     * Simple class name of the calling activity from the "from" extra; empty or null means the
     * screen was opened on its own.
     */
    String from;

    /**
     * 删除dialog
     * 
     */
    void showDeleteDialog(int position) {
        // The map is handed to MyCarDeleteConfirmListener; this method itself sends nothing.
        Map<String, String> parameters = new HashMap<String, String>();
        if (TextUtils.isEmpty(token)) {
            token = PrefsUtil.getUserString(MyCarActivity.this, "token");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsUtil.getUserString(MyCarActivity.this, "user_id");
        }
        parameters.put("token", token);
        parameters.put("userId", userId);

        // position must be a valid index into cars; getId is used here (not getCarId) so the 10017
        // handling can match it against the stored car's getId.
        selectedCarId = cars.get(position).getId();
        parameters.put("id", String.valueOf(cars.get(position).getId()));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setTitle(R.string.alert_tip)
                .setCancelable(false)
                .setMessage(R.string.alert_delete_car)
                .setPositiveButton(R.string.confirm,
                        new MyCarDeleteConfirmListener(MyCarActivity.this, parameters))
                .setNegativeButton(R.string.cancel, new MyCarCancelDialogListener(MyCarActivity.this))
                .setCancelable(true);

        deleteDialog = dialogBuilder.create();
        deleteDialog.show();
    }

    /**
     * 设置默认车型
     * 
     * @param myCar
     */
    void setDefaultCar(MyCarModel myCar) {
        // With a null model no request is sent.
        if (null != myCar) {
            MyCarParser request = new MyCarParser();
            String token = PrefsUtil.getUserString(MyCarActivity.this, "token");
            String userId = PrefsUtil.getUserString(MyCarActivity.this, "user_id");

            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("token", token);
            paramsMap.put("userId", userId);
            // The server call is keyed by getCarId, while saveDefaultCar and clearDefaultCar key
            // local storage by getId.
            paramsMap.put("carId", String.valueOf(myCar.getCarId()));
            paramsMap.put("type", "1");

            // The reply comes back with code 10019, where the returned model is saved as the local
            // default.
            HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/myCar/setDefaultCar.htm",
                    paramsMap, 10019, serviceHandler,
                    request, getApplicationContext());
        }
        else {
            new IllegalStateException("MyCarModel can not null");
        }
    }

    /**
     * 按照模型保存默认车型
     * 
     * @param myCar
     */
    void saveDefaultCar(MyCarModel myCar) {
        // Writes the id as a string under "my_car" and caches the model under the same string, so
        // the two lookups stay paired; clearDefaultCar removes both together.
        int carId = myCar.getId();
        PrefsUtil.putUserString(MyCarActivity.this, "my_car", String.valueOf(carId));
        CarCache.getInstance(getApplicationContext()).put(String.valueOf(carId), myCar);

    }

    /**
     * 拉取车型列表
     */
    final void loadCarList() {
        // Credentials are read fresh from preferences rather than from the fields; the reply
        // carries code 10016.
        CarListParser request = new CarListParser();

        String token = PrefsUtil.getUserString(MyCarActivity.this, "token");
        String userId = PrefsUtil.getUserString(MyCarActivity.this, "user_id");

        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("token", token);
        parameters.put("userId", userId);

        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/myCar/getUserCarsList.htm",
                parameters, 10016, serviceHandler,
                request, getApplicationContext());
    }

    /**
     * 清除用户当前经常用车车型信息
     */
    private void clearDefaultCar(){
        // Acts only when a stored car is found; its getId gives the CarCache key to drop together
        // with the "my_car" preference.
        MyCarModel myCar = AppNavigator.getMyCar(MyCarActivity.this);
        if (null != myCar) {
            PrefsUtil.removeUserString(MyCarActivity.this, "my_car");
            CarCache.getInstance(getApplicationContext()).remove(String.valueOf(myCar.getId()));
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_mycar;
    }

    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);

        switch (requestCode) {
        // Three outcomes follow: an empty list, a non-empty list, and a null result.
        case 10016:
            @SuppressWarnings("unchecked")
            List<MyCarModel> myCars = (List<MyCarModel>) result;
            this.cars = myCars;
            // Called before branching, so every outcome ends the pull-to-refresh state.
            listView.onRefreshComplete();
            // For an empty list the stored default is cleared and an empty adapter is shown. With
            // no "from" only a toast appears; from HomeWashActivity ChooseCarActivity opens with
            // code 65537; any other "from" value does nothing further.
            if (this.cars != null && cars.size() == 0) {
                clearDefaultCar(); //清除默认车型
                Intent intent = new Intent(this, ChooseCarActivity.class);
                adapter = new MyCarAdapter(MyCarActivity.this, cars);
                listView.setAdapter(adapter);
                if (TextUtils.isEmpty(from)) {
                    KSApplication.getInstance().showToast("您还没有添加车型!");
                } else {
                    if (HomeWashActivity.class.getSimpleName().equals(from)) {
                        intent.putExtra("from", from);
                        startActivityForResult(intent, 65537);
                    }
                }
            } else if (this.cars != null && cars.size() > 0) {
                boolean hasDefaultCar = false;
                MyCarModel defaultCar = null;
                // The first match wins: types [0, 1, 1] pick index 1.
                for (int i = 0; i < cars.size(); i++) {
                    if (cars.get(i).getType() == 1) {
                        hasDefaultCar = true;
                        defaultCar = cars.get(i);
                        break;
                    }
                }

                // With no marked default, the local default is cleared and the server is asked to
                // mark cars.get(0); the 10019 reply stores it. The outer branch already guarantees
                // a non-empty list.
                if (!hasDefaultCar) { //清除默认车型.
                    clearDefaultCar();
                    if (cars.size() > 0) {
                        setDefaultCar(cars.get(0));         //设置默认车型
                    }
                } else {   
                    if (null != defaultCar) {
                        saveDefaultCar(defaultCar); //保存默认车型
                    }
                }
                
                // A new adapter is built on every reply, so the car click listener has to be
                // attached again each time.
                adapter = new MyCarAdapter(MyCarActivity.this, cars);
                listView.setAdapter(adapter);
                adapter.setOnCarClickListener(new MyCarOperationListener(this));
                
                //车型已经被删除
                MyCarModel myCar = AppNavigator.getMyCar(this);
                // With exactly one car whose id differs from the stored default, or with no stored
                // default, that car is sent as the new default. Example: single car id 7, stored
                // default id 5, so setDefaultCar runs.
                if (cars.size() == 1
                		&& (null==myCar || cars.get(0).getId() != myCar.getId())) {
                    setDefaultCar(cars.get(0));
                }
            } else {
                // Reached only when the result is null: a toast is shown and "my_car" is set to
                // null; CarCache is left as it is.
                KSApplication.getInstance().showToast(getString(R.string.not_add_car));
                PrefsUtil.putUserString(MyCarActivity.this, "my_car", null);
                if (null != this.cars) {
                    this.cars.clear();
                    adapter = new MyCarAdapter(MyCarActivity.this, cars);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        case 10017:
            // If the car just deleted was the stored default, both the preference and its cache
            // entry are dropped and a different toast is shown.
            MyCarModel myCar = AppNavigator.getMyCar(this);
            if (myCar != null && myCar.getId() == selectedCarId) {
                PrefsUtil.removeUserString(MyCarActivity.this, "my_car");
                CarCache.getInstance(getApplicationContext()).remove(String.valueOf(selectedCarId));
                KSApplication.getInstance().showToast(getString(R.string.delete_default_car));
            } else {
                KSApplication.getInstance().showToast(getString(R.string.delete_success));
            }
      
            // Putting the list back into the refreshing state is how the list is loaded again
            // after a delete.
            listView.setRefreshing(true);
            break;

        case 10019:
            // The server's returned model becomes the local default; the adapter then redraws so
            // the rows reflect it.
            MyCarModel newDefaultCar = (MyCarModel) result;
            saveDefaultCar(newDefaultCar);
            
            KSApplication.getInstance().showToast(getString(R.string.set_default_car_success));
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void initViews() {

        Intent intent = getIntent();
        // Read before any request is sent, because handleResult and onClick branch on it.
        from = intent.getStringExtra("from");

        token = PrefsUtil.getUserString(this, "token");
        userId = PrefsUtil.getUserString(this, "user_id");

        listView = (PullToRefreshListView) findViewById(R.id.mycar_prl_all);
        addButton = findViewById(R.id.mycar_tv_add);

        // Starts the first load; initListeners also puts the list into the refreshing state.
        loadCarList();
    }

    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
        // Every failure shows a toast; only the list request also ends the refresh spinner.
        switch (requestCode) {
        case 10016:
            KSApplication.getInstance().showToast(getString(R.string.get_carlist_failed));
            listView.onRefreshComplete();
            break;
        case 10017:
            KSApplication.getInstance().showToast(getString(R.string.delete_failed));
            break;
        case 10019:
            KSApplication.getInstance().showToast("设置默认车型失败!");
            break;
        default:
            break;
        }
    }

    @Override
    public void initListeners() {
        // leftLayout is assigned in initTitleViews, so that method must have run before this one.
        leftLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        listView.setOnRefreshListener(new MyCarRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MyCarLoadMoreListener(this));
        listView.setOnItemClickListener(new MyCarItemClickListener(this));
        listView.setOnItemLongClickListener(new MyCarItemLongClickListener(this));
        listView.setRefreshing(true);
    }

    @Override
    protected void initTitleViews() {
        TextView titleName = (TextView) findViewById(R.id.title_tv_name);
        titleName.setText(getResources().getString(R.string.title_mycar));
        leftLayout = findViewById(R.id.title_rl_left);
        leftTextView = findViewById(R.id.title_tv_left);
        leftTextView.setBackgroundResource(R.drawable.title_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null data intent returns at once, so even the 65538 refresh is skipped when
        // ChooseCarActivity returns no data.
        if (intent == null)
            return;

        switch (requestCode) {
        // Used by the HomeWashActivity flow: the chosen car is passed back to the caller and this
        // screen closes.
        case 65537:
            MyCarModel myCar = (MyCarModel) intent.getSerializableExtra("myCar");
            intent = new Intent(this, HomeWashActivity.class);
            intent.putExtra("myCar", myCar);
            // The car is attached although the result code is RESULT_CANCELED, so the caller has
            // to read the "myCar" extra whatever the code.
            setResult(RESULT_CANCELED, intent);

            goBack();
            break;

        // Used for a standalone add: the list is reloaded to include the new car.
        case 65538:
            listView.setRefreshing(true);
            break;
            
        case 65539:
            MyCarModel myCar1 = (MyCarModel) intent
                    .getSerializableExtra("myCar");
            intent = new Intent(this, FixHomeActivity.class);
            intent.putExtra("myCar", myCar1);
            setResult(RESULT_CANCELED, intent);

            goBack();
            break;
            
        // Handled the same way as 65539; no call shown here starts a request with this code.
        case 65540:
            MyCarModel myCar2 = (MyCarModel) intent
                    .getSerializableExtra("myCar");
            intent = new Intent(this, FixHomeActivity.class);
            intent.putExtra("myCar", myCar2);
            setResult(RESULT_CANCELED, intent);

            goBack();
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_rl_left:
        case R.id.title_tv_left:
            goBack();
            break;
        // The request code follows "from": empty gives 65538, HomeWashActivity gives 65537,
        // FixHomeActivity gives 65539; any other value starts nothing.
        case R.id.mycar_tv_add:
            Intent intent = new Intent(this, ChooseCarActivity.class);
            if (TextUtils.isEmpty(from)) {
                startActivityForResult(intent, 65538);
                break;
            }
            if (HomeWashActivity.class.getSimpleName().equals(from)) {
                intent.putExtra("from", from);
                startActivityForResult(intent, 65537);
                break;
            }
            
            if (FixHomeActivity.class.getSimpleName().equals(from)) {
                intent.putExtra("from", from);
                startActivityForResult(intent, 65539);
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (null != deleteDialog && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }
}
