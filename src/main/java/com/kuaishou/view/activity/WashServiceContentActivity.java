/*
 * Shows one wash service package passed in as the "washService" extra: its picture, its price, a
 * struck-through market price and a web page with its content. initTitleViews and initViews fill
 * the view fields that initListeners then wires to onClick, so both must run before it. Tapping
 * the order button hands the same model back to the calling activity as result data and closes the
 * page.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.WashDetailModel;
import com.kuaishou.view.custom.image.ImageLoader;

/**
 * 洗车套餐内容
 */
public class WashServiceContentActivity extends BaseActivity implements View.OnClickListener {
    private TextView backView;
    private ImageView picView;
    private TextView priceView;
    private TextView marketPriceView;
    private TextView orderView;
    private WebView webView;
    private View leftLayout;
    private WashDetailModel washService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wash_service_content;
    }

    @Override
    protected void handleResult(int code, Object data) {
        super.handleResult(code, data);
        switch (code) {

            default:
                break;
        }
    }

    @Override
    public void initViews() {
        // This may be null when the extra is missing. The picture, prices and page then keep their
        // defaults, but the order button still returns an intent carrying null.
        washService = (WashDetailModel) getIntent().getSerializableExtra("washService");

        // 初始化控件
        picView = (ImageView) findViewById(R.id.service_iv_pic);
        priceView = (TextView) findViewById(R.id.service_tv_fprice);
        marketPriceView = (TextView) findViewById(R.id.service_tv_mprice);
        orderView = (TextView) findViewById(R.id.service_tv_order);
        webView = (WebView) findViewById(R.id.service_wv_order);

        // 添加删除线
        marketPriceView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // 初始化内容
        picView.setImageResource(R.drawable.default_ad);
        ImageLoader imageLoader = ImageLoader.getInstance(this);
        if (washService != null) {
            // The picture path is appended to the static base and every "t1." becomes "t2.", e.g.
            // "/a/t1.jpg" gives ".../static/a/t2.jpg".
            imageLoader.displayImage(("http://api.service.example:8088/static" + washService.pictureUrl).replace("t1.", "t2."), picView, true);
            // Casting to int drops the fraction, so a price of 29.9 shows as 29 after the currency
            // sign.
            priceView.setText(getResources().getString(R.string.rmb) + ((int) washService.servicePirce));
            marketPriceView.setText("市场价:" + getResources().getString(R.string.rmb) + ((int) washService.serviceMarketPirce));
            webView.loadUrl(washService.url);
        }
        WebSettings webSettings = webView.getSettings();
        // With LOAD_NO_CACHE every load fetches the page from the network rather than using a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The client is attached before the load below, so a failure of that load shows the error
        // toast.
        webView.setWebViewClient(new WebErrorClient());
        if (washService != null) {
            webView.loadUrl("http://api.service.example:8088/" + washService.url);
        }
    }

    /**
     * Only reports a failed load with a toast; the page keeps whatever the WebView shows for the
     * error.
     */
    public class WebErrorClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            KSApplication.getInstance().showToast("页面加载出错");
        }
    }

    @Override
    protected void handleFailure(int code, Object data) {
        super.handleFailure(code, data);
        switch (code) {
            case 100001:
                KSApplication.getInstance().showToast("洗车套餐失败!");
                break;

            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        // backView and leftLayout are assigned in initTitleViews, so calling this before that
        // method would throw a NullPointerException.
        backView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        ((TextView) findViewById(R.id.title_tv_name)).setText("选择服务项目内容");
        backView = (TextView) findViewById(R.id.title_tv_left);
        backView.setBackgroundResource(R.drawable.title_back);
        leftLayout = findViewById(R.id.title_rl_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_rl_left:
            case R.id.title_tv_left:
                goBack();
                break;
            case R.id.service_tv_order:
                Intent intent = new Intent(this, SelectWashServiceActivity.class);
                intent.putExtra("washService", washService);
                // The result code is RESULT_CANCELED even on this path, so the caller must read
                // the washService extra from the returned intent rather than rely on the code. The
                // SelectWashServiceActivity class in the intent is not used to start anything.
                setResult(RESULT_CANCELED, intent);
                goBack();
                break;

            default:
                break;
        }
    }
}
