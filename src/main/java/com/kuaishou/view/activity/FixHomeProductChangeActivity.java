/*
 * Lets the user swap the product used in an at-home maintenance order. It fetches filter options
 * and a product list for the car and the commodity type passed in, and returns the user's pick to
 * the calling screen. initViews reads commodityType to decide which filter bar to show, then fires
 * the option and list requests; every reply comes back through handleResult, keyed by request
 * code. All three filter popups share onDismiss, which reads sortMenuType (set in onClick) to tell
 * which menu closed, then re-queries the list with the chosen filter. A product picked in the list
 * arrives in onResult, is posted to the server, and the server's reply becomes the activity
 * result.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeMaintainTypeModel;
import com.kuaishou.model.JiYouTypeModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CommodityParser;
import com.kuaishou.parser.JiYouTypeParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.ProductChooseAdapter;
import com.kuaishou.view.adapter.ServiceTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for the filter bars and the back button, the dismiss listener for all
 * three popups, and the RequestCallback that receives choices reported from the product rows.
 */
public class FixHomeProductChangeActivity extends BaseActivity implements OnClickListener, OnDismissListener,
        RequestCallback {

    private PullToRefreshListView productListView;

    private View backView;

    /**
     * Session credentials read from preferences in initViews and sent with every request.
     */
    private String token;
    private String userId;
    /**
     * Car whose id is sent with the list and submit requests, so it must be non-null before either
     * runs.
     */
    private MyCarModel currentCar;

    private RelativeLayout typeSortLayout;
    private RelativeLayout modelSortLayout;
    private View typeSortView;
    private View brandSortView;
    private TextView typeSortText;
    private TextView modelSortText;
    private TextView brandSortText;
    private ImageView typeSortIcon;
    private ImageView modelSortIcon;
    private ImageView brandSortIcon;
    /**
     * Each popup is created on the first tap of its bar and then reused, so each adapter is built
     * only once.
     */
    PopupWindow typePopup;
    PopupWindow modelPopup;
    PopupWindow brandPopup;
    ListView typeListView;
    ListView modelListView;
    ListView brandListView;
    ServiceTypeAdapter typeAdapter;
    ServiceTypeAdapter modelAdapter;
    ServiceTypeAdapter brandAdapter;
    /**
     * Option lists filled by the 10000 reply; typeOptions holds the grade list, so a type choice
     * is sent as commodityGrade.
     */
    private List<String> typeOptions;
    private List<String> modelOptions;
    private List<String> brandOptions;
    /**
     * Records which menu is open: 1 is type, 2 is model, 3 is brand. onClick sets it before the
     * popup shows and onDismiss reads it, because all three popups share one dismiss listener.
     */
    private int sortMenuType;
    /**
     * Index of the highlighted row in each popup. Each starts at 0, so dismissing without a pick
     * still takes the first option through getItem.
     */
    int typeIndex;
    int modelIndex;
    int brandIndex;
    /**
     * Current filter values; selectedType and selectedModel are always sent together, while
     * selectedBrand is sent alone.
     */
    String selectedType;
    String selectedModel;
    String selectedBrand;

    private ProductChooseAdapter productAdapter;
    /**
     * Read from the launching intent. The value 4 selects the type/model filter bar and any other
     * value the brand bar; it is also sent with every list request.
     */
    private int commodityType;

    /**
     * Fetches brand options for the given commodity type. It shares request code 10000 with
     * loadCategoryInfo, so both replies are parsed by JiYouTypeParser and land in the same
     * handleResult case.
     */
    private void loadCommodityBrands(int type) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        maps.put("type", String.valueOf(type));
        HttpManager.getInstance()
                .requestJson(
                        "https://api.carcare.example/smby/customer/toHomeMaintain/getCommodityBrandInfo.htm",
                        maps, 10000, serviceHandler, new JiYouTypeParser(),
                        this);
    }

    /**
     * Posts the product the user picked for this car. The 10002 reply closes the screen and
     * becomes its result; currentCar must be non-null.
     */
    private void submitCommodityChoice(int type, String name, String model) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        maps.put("carId", String.valueOf(currentCar.getCarId()));
        maps.put("commodityType", String.valueOf(type));
        maps.put("commodityName", name);
        maps.put("commodityModel", model);
        HttpManager
                .getInstance()
                .requestJson(
                        "https://api.carcare.example/smby/customer/toHomeMaintain/replaceCommodityChoose.htm",
                        maps, 10002, serviceHandler, new CommodityParser(),
                        this);
    }

    /**
     * Reloads the product list for the car and commodityType, adding each filter only when it is
     * non-empty. For example, loadProducts(null, "m", null) sends token, userId, carId,
     * commodityType and commodityModel only. The 10001 reply replaces the list adapter.
     */
    void loadProducts(String commodityName, String commodityModel, String commodityGrade) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        maps.put("carId", String.valueOf(currentCar.getCarId()));
        maps.put("commodityType", String.valueOf(commodityType));
        if (!TextUtils.isEmpty(commodityName)) {
            maps.put("commodityName", commodityName);
        }
        if (!TextUtils.isEmpty(commodityModel)) {
            maps.put("commodityModel", commodityModel);
        }
        if (!TextUtils.isEmpty(commodityGrade)) {
            maps.put("commodityGrade", commodityGrade);
        }
        HttpManager.getInstance().requestJson(
                "https://api.carcare.example/smby/customer/toHomeMaintain/replaceCommodity.htm",
                maps, 10001, serviceHandler, new CommodityParser(), this);
    }

    /**
     * Fetches the grade, model and brand options for the type-4 screen; the reply fills the three
     * option lists through case 10000.
     */
    private void loadCategoryInfo() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        HttpManager.getInstance()
                .requestJson(
                        "https://api.carcare.example/smby/customer/toHomeMaintain/getOllCategoryInfo.htm",
                        maps, 10000, serviceHandler, new JiYouTypeParser(),
                        this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fixhome_productchange;
    }

    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);
        switch (requestCode) {
            case 10000:
                JiYouTypeModel typeModel = (JiYouTypeModel) result;
                // Only stores the lists; a popup adapter that is already built is not rebuilt from
                // them.
                typeOptions = typeModel.ollGrade;
                modelOptions = typeModel.ollModel;
                brandOptions = typeModel.brand;
                break;
            case 10001:
                // Runs before the null check so the pull-to-refresh indicator stops even when no
                // list came back.
                productListView.onRefreshComplete();
                List commodityList = (List) result;
                if (commodityList != null) {
                    // Builds a new adapter for each reply, so the list is replaced as a whole
                    // rather than appended to.
                    productAdapter = new ProductChooseAdapter(this, commodityList);
                    productListView.setAdapter(productAdapter);
                }
                break;
            case 10002:
                ArrayList selectedModels = (ArrayList) result;
                Intent intent = new Intent();
                // The reply list is returned under the key "seletctModel", with RESULT_CANCELED as
                // the result code.
                intent.putExtra("seletctModel", selectedModels);
                setResult(RESULT_CANCELED, intent);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onResult(int requestCode, String jsonString, Object objectResult) {
        if (requestCode == 20000) {
            FixHomeMaintainTypeModel chosenModel = (FixHomeMaintainTypeModel) objectResult;
            submitCommodityChoice(chosenModel.commodityType, chosenModel.commodityName,
                    chosenModel.commodityModel);
        }
    }

    @Override
    public void initViews() {
        token = PrefsUtil.getUserString(this, "token");
        userId = PrefsUtil.getUserString(this, "user_id");
        currentCar = AppNavigator.getMyCar(this);
        Bundle bundle = getIntent().getExtras();
        commodityType = bundle.getInt("commodityType");
        typeSortView = findViewById(R.id.fixhome_ll_type_sort);
        brandSortView = findViewById(R.id.fixhome_ll_brand_sort);
        typeSortLayout = (RelativeLayout) findViewById(R.id.fixhome_rl_type_sort);
        modelSortLayout = (RelativeLayout) findViewById(R.id.fixhome_rl_model_sort);
        typeSortText = (TextView) findViewById(R.id.fixhome_tv_type_sort);
        modelSortText = (TextView) findViewById(R.id.fixhome_tv_model_sort);
        brandSortText = (TextView) findViewById(R.id.fixhome_tv_brand_sort);
        typeSortIcon = (ImageView) findViewById(R.id.fixhome_iv_type_sort);
        modelSortIcon = (ImageView) findViewById(R.id.fixhome_iv_model_sort);
        brandSortIcon = (ImageView) findViewById(R.id.fixhome_iv_brand_sort);
        productListView = (PullToRefreshListView) findViewById(R.id.fixhome_prl_select_product);

        // Type 4 shows the type/model bar and loads category options; other types show the brand
        // bar and load brands for that type. Both paths start with the unfiltered list.
        if (commodityType == 4) {
            typeSortView.setVisibility(View.VISIBLE);
            brandSortView.setVisibility(View.GONE);
            loadCategoryInfo();
            loadProducts(null, null, null);
        } else {
            typeSortView.setVisibility(View.GONE);
            brandSortView.setVisibility(View.VISIBLE);
            loadCommodityBrands(commodityType);
            loadProducts(null, null, null);
        }

        // Registered through a static method of ProductChooseAdapter rather than on an adapter
        // instance, since a new adapter is created for each list reply.
        ProductChooseAdapter.setListener(this);

        productListView.setOnRefreshListener(new ProductRefreshListener(this));
    }

    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(this);
        typeSortLayout.setOnClickListener(this);
        modelSortLayout.setOnClickListener(this);
        brandSortView.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        super.initTitleViews();
        ((TextView) findViewById(R.id.title_tv_name)).setText(getResources()
                .getString(R.string.title_change_product));
        backView = findViewById(R.id.title_rl_left);
        ((TextView) findViewById(R.id.title_tv_left))
                .setBackgroundResource(R.drawable.title_back);
    }

    /**
     * Builds the type popup from typeOptions as a full-screen, focusable window with a tinted
     * background that covers the screen. Row taps go to ProductDialogItemListener and taps on the
     * backdrop go to ProductDialogCancelListener. This must run before onClick uses typeAdapter.
     */
    public void showTypePopup() {
        View v = LayoutInflater.from(FixHomeProductChangeActivity.this).inflate(
                R.layout.pop_menu_list, null);
        typePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ColorDrawable background = new ColorDrawable(getResources().getColor(
                R.color.mycoupon));
        typePopup.setBackgroundDrawable(background);
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(R.style.popwin_anim_style);
        typeListView = (ListView) v
                .findViewById(R.id.pop_menu_lv);
        // typeOptions is read only here, on the first open; if the 10000 reply has not arrived
        // yet, the adapter gets whatever the field holds at that moment.
        typeAdapter = new ServiceTypeAdapter(FixHomeProductChangeActivity.this,
                typeOptions);
        typeListView.setAdapter(typeAdapter);
        typeListView
                .setOnItemClickListener(new ProductDialogItemListener(FixHomeProductChangeActivity.this));
        typePopup.showAsDropDown(typeSortView);
        v.setOnClickListener(new ProductDialogCancelListener(FixHomeProductChangeActivity.this));
        typePopup.setOnDismissListener(this);
        typePopup.update();
    }

    /**
     * Built the same way as showTypePopup, but over brandOptions, anchored under the brand bar and
     * wired to the Second* listeners.
     */
    public void showBrandPopup() {
        View v = LayoutInflater.from(FixHomeProductChangeActivity.this).inflate(
                R.layout.pop_menu_list, null);
        brandPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ColorDrawable background = new ColorDrawable(getResources().getColor(
                R.color.mycoupon));
        brandPopup.setBackgroundDrawable(background);
        brandPopup.setOutsideTouchable(true);
        brandPopup.setAnimationStyle(R.style.popwin_anim_style);
        brandListView = (ListView) v
                .findViewById(R.id.pop_menu_lv);
        brandAdapter = new ServiceTypeAdapter(FixHomeProductChangeActivity.this,
                brandOptions);
        brandListView.setAdapter(brandAdapter);
        brandListView
                .setOnItemClickListener(new SecondDialogItemListener(FixHomeProductChangeActivity.this));
        brandPopup.showAsDropDown(brandSortView);
        v.setOnClickListener(new SecondDialogCancelListener(FixHomeProductChangeActivity.this));
        brandPopup.setOnDismissListener(this);
        brandPopup.update();
    }

    /**
     * Built the same way over modelOptions and wired to the Third* listeners. It drops down under
     * typeSortView, the same anchor the type popup uses.
     */
    public void showModelPopup() {
        View v = LayoutInflater.from(FixHomeProductChangeActivity.this).inflate(
                R.layout.pop_menu_list, null);
        modelPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ColorDrawable background = new ColorDrawable(getResources().getColor(
                R.color.mycoupon));
        modelPopup.setBackgroundDrawable(background);
        modelPopup.setOutsideTouchable(true);
        modelPopup.setAnimationStyle(R.style.popwin_anim_style);
        modelListView = (ListView) v
                .findViewById(R.id.pop_menu_lv);
        modelAdapter = new ServiceTypeAdapter(FixHomeProductChangeActivity.this,
                modelOptions);
        modelListView.setAdapter(modelAdapter);
        modelListView
                .setOnItemClickListener(new ThirdDialogItemListener(FixHomeProductChangeActivity.this));
        modelPopup.showAsDropDown(typeSortView);
        v.setOnClickListener(new ThirdDialogCancelListener(FixHomeProductChangeActivity.this));
        modelPopup.setOnDismissListener(this);
        modelPopup.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fixhome_rl_type_sort:
                // 类型选择
                sortMenuType = 1;
                if (typePopup == null) {
                    showTypePopup();
                } else {
                    typePopup.showAsDropDown(typeSortView);
                    typePopup.update();
                }

                typeAdapter.setSelectedPosition(typeIndex);
                typeSortText.setSelected(true);
                typeSortIcon.setImageResource(R.drawable.iconfont_jiantou_shang);
                break;
            case R.id.fixhome_rl_model_sort:
                sortMenuType = 2;
                if (modelPopup == null) {
                    showModelPopup();
                } else {
                    modelPopup.showAsDropDown(typeSortView);
                    modelPopup.update();
                }

                modelAdapter.setSelectedPosition(modelIndex);
                modelSortText.setSelected(true);
                modelSortIcon.setImageResource(R.drawable.iconfont_jiantou_shang);
                break;
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.fixhome_ll_brand_sort:
                // 品牌
                sortMenuType = 3;
                if (brandPopup == null) {
                    showBrandPopup();
                } else {
                    brandPopup.showAsDropDown(brandSortView);
                    brandPopup.update();
                }

                brandAdapter.setSelectedPosition(brandIndex);
                brandSortText.setSelected(true);
                brandSortIcon.setImageResource(R.drawable.iconfont_jiantou_shang);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Dismissing the type or the model menu sends the current model and type together, so each
        // filter keeps the other's last choice.
        if (sortMenuType == 1) {
            // 类型选择
            typeSortIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
            typeSortText.setSelected(false);
            selectedType = typeAdapter.getItem(typeIndex);
            typeSortText.setText(selectedType);
            loadProducts(null, selectedModel, selectedType);
        } else if (sortMenuType == 2) {
            modelSortIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
            modelSortText.setSelected(false);
            selectedModel = modelAdapter.getItem(modelIndex);
            modelSortText.setText(selectedModel);
            loadProducts(null, selectedModel, selectedType);
        } else if (sortMenuType == 3) {
            // 品牌
            brandSortIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
            brandSortText.setSelected(false);
            selectedBrand = brandAdapter.getItem(brandIndex);
            brandSortText.setText(selectedBrand);
            // A brand filter is sent on its own, leaving any type or model choice out of the
            // request.
            loadProducts(selectedBrand, null, null);
        }
    }
}
