/*
 * Loads the city list from the server, sorts it by pinyin and lets the user search it, jump by
 * initial letter and pick one. loadCities sends the stored token and user id, and the reply
 * reaches handleResult. There each city gets its display pinyin and sort letter, the list is
 * sorted and the single CityAdapter is created. filterCities, the side bar and item taps all work
 * on that adapter and the cities list, and do nothing until a non-empty list has arrived. A tapped
 * city is saved to CarCache and the screen closes.
 */
package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.CityDataModel;
import com.kuaishou.parser.CityDataListParser;
import com.kuaishou.net.HttpManager;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.CharacterParser;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.CityAdapter;
import com.kuaishou.view.common.ClearEditText;
import com.kuaishou.view.common.sortlistview.CityDataModelComparator;
import com.kuaishou.view.common.sortlistview.CitySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, CitySideBar.OnTouchingLetterChangedListener {

    private View backLayout;
    private TextView backView;
    private ClearEditText filterEditText;// 搜索框
    private CharacterParser characterParser;// 汉字转拼音
    private CityAdapter cityAdapter;// 列表适配器
    private ListView cityListView;// 整个要布局的listview
    private CitySideBar sideBar; // 中间竖着拖动的字母
    private TextView letterDialog; // 中间拖动字母的时候显示的控件
    private CityDataModelComparator pinyinComparator;// 按照拼音排序
    /**
     * Sorted full list from the last successful load; filtering builds subsets of it but never
     * replaces it.
     */
    private List<CityDataModel> cities;// 城市列表

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initViews() {
        filterEditText = (ClearEditText) findViewById(R.id.cet_filter);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CityDataModelComparator();
        sideBar = (CitySideBar) findViewById(R.id.sidrbar);
        letterDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(letterDialog);
        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        loadCities(); // 加载城市数据
    }

    /**
     * 获取城市数据
     */
    private void loadCities() {
        // The what value 10059 ties this request to the matching cases in handleResult and
        // handleFailure.
        String token = PrefsUtil.getUserString(this, "token");
        String userId = PrefsUtil.getUserString(this, "user_id");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);

        CityDataListParser parser = new CityDataListParser();
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088//common/getCity.htm", params, 10059,
                serviceHandler, parser, this);

    }

    @Override
    protected void handleFailure(int requestWhat, Object resultData) {
        super.handleFailure(requestWhat, resultData);
        switch (requestWhat) {
        case 10059:
            // On failure the user only sees a toast; cityAdapter stays null, so search and the
            // side bar remain inert.
            KSApplication.getInstance().showToast("获取城市失败！");
            break;

        default:
            break;
        }
    }

    @Override
    protected void handleResult(int requestWhat, Object resultData) {
        super.handleResult(requestWhat, resultData);
        switch (requestWhat) {
        case 10059:
            cities = (List<CityDataModel>) resultData;
            Logger.log("城市列表:" + (cities == null ? 0 : cities.size()));
            // A null or empty reply skips adapter creation and leaves cityAdapter null, which is
            // the guard that filterCities and onTouchingLetterChanged check.
            if (cities != null && cities.size() > 0) {
                cities = fillSortLetters(cities); // 给对象设置显示拼音、拼音首字母
                // Runs after fillSortLetters, so each model already carries its sort letter when
                // it is compared.
                Collections.sort(cities, pinyinComparator); // 按照拼音排序
                cityAdapter = new CityAdapter(this, cities); // 新建适配器
                cityListView.setAdapter(cityAdapter); // 为listview控件设置适配器
            }

            break;

        default:
            break;
        }
    }

    /**
     * 为城市设置显示用的拼音和排序用的首字母
     */
    private List<CityDataModel> fillSortLetters(List<CityDataModel> cityList) {

        // The models are updated in place and collected into a new list in the same order; only
        // allLetters and sortLetters change.
        List<CityDataModel> mSortList = new ArrayList<CityDataModel>();
        for (int i = 0; i < cityList.size(); i++) {
            CityDataModel cityDatamodel = cityList.get(i);

            String pinyin = cityDatamodel.pinyin; // 全拼

            // Only the first pinyin character decides the group: "beijing" gives "B", while a
            // pinyin that starts with a digit or another non-letter gives "#".
            String firstLetter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault()); // 取第一个字的首字母

            // 设置展示用的拼音
            cityDatamodel.allLetters = pinyin; // 设置显示的拼音
            // 这里简单判断一下是否是字母
            if (firstLetter.matches("[A-Z]")) {
                // 是字母
                cityDatamodel.sortLetters = firstLetter.toUpperCase(Locale.getDefault());
            } else {
                // 不是字母
                cityDatamodel.sortLetters = "#";
            }
            mSortList.add(cityDatamodel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterCities(String filterStr) {
        // 城市数据尚未加载
        if (cityAdapter == null) {
            return;
        }
        // Matches go into a fresh list, so building it never alters cities; for an empty filter
        // the full list itself is handed to the adapter.
        List<CityDataModel> mSortList = new ArrayList<CityDataModel>();
        if (TextUtils.isEmpty(filterStr)) {
            mSortList = cities;
        } else {
            mSortList.clear();
            for (CityDataModel sortModel : cities) {
                String name = sortModel.name;
                // A city matches when its name contains the typed text anywhere, or when its
                // spelling from CharacterParser starts with it. So "bei" finds a city whose
                // spelling begins with "bei", and a fragment of the Chinese name finds it too.
                if (name.indexOf(filterStr) != -1 || characterParser.getSpelling(name).startsWith(filterStr)) {
                    mSortList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(mSortList, pinyinComparator);
        // The adapter now shows only the sorted matches; clearing the text hands it the full list
        // again.
        cityAdapter.setData(mSortList);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        if (cityAdapter != null && !TextUtils.isEmpty(s)) {
            // The first character of the side-bar letter is looked up; -1 means no city in that
            // group, and the list is left where it is.
            int position = cityAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                cityListView.setSelection(position);
            }
        }

    }

    /**
     * Runs on every keystroke and refilters from the full cities list each time rather than
     * narrowing the previous result, so deleting characters widens the list again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据输入框中的值来过滤数据并更新ListView
        filterCities(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initListeners() {
        // backView and backLayout come from initTitleViews, which has to run first; both lead to
        // goBack in onClick.
        backView.setOnClickListener(this);
        filterEditText.addTextChangedListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        cityListView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_tv_left:
        case R.id.title_rl_left:
            goBack();
            break;

        default:
            break;
        }
    }

    /**
     * The position indexes the adapter's current, possibly filtered, data. The chosen model is
     * stored under the key "last_city;", semicolon included, so any reader needs that exact
     * string.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 保存最后一次使用的城市
        CarCache.getInstance(this).put("last_city;", cityAdapter.getItem(position));
        Logger.log(cityAdapter.getItem(position).toString());
        goBack();
    }

    @Override
    protected void initTitleViews() {
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_select_city);
        backView = (TextView) findViewById(R.id.title_tv_left);
        backView.setBackgroundResource(R.drawable.title_back);
        backLayout = findViewById(R.id.title_rl_left);

    }
}
