/*
 * Shows one web page in a WebView, under a title chosen from the launching intent. initTitleViews
 * reads the AppConstants.WEB_LOAD extra and picks both the title text and the url field. initViews
 * then loads that url, so the title step has to have run first or loadUrl receives null. The inner
 * client shows the progress indicator when a page starts and hides it when the page finishes. On a
 * load error it logs the failure, shows a toast and returns to the starting url.
 */
package com.kuaishou.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.util.Logger;

public class ExerciseWebActivity extends BaseActivity{
	
	WebView webView;
	private View backIcon;
	private View backLayout;
	/**
	 * Set only in initTitleViews; read by initViews to load the page and by onReceivedError, which
	 * compares each failing address against it.
	 */
	private String url;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_exerweb;
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.web_wv_exer);
		WebSettings webSettings = webView.getSettings();
		// Pages load from the network rather than from cached copies, with JavaScript and DOM
		// storage turned on.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new ExerciseWebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void initListeners() {
		// backLayout is looked up in initTitleViews, so that method must have run before the
		// listener is attached here.
		backLayout.setOnClickListener(new ExerciseWebBackClickListener(this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleNameView = (TextView) findViewById(R.id.title_tv_name);
		int way=getIntent().getIntExtra(AppConstants.WEB_LOAD, 0);
		switch(way){
		// Three fixed values each pick a built-in title and page. 10049 takes both the title and
		// the address from the intent's own extras. Any other value, including the 0 returned when
		// the extra is absent, falls back to the same page as 10048.
		case 10046:
			titleNameView.setText(getResources().getString(R.string.user_agreement));
			url="http://api.carservice.example:8088/page/registerDeal.html";
			break;
		case 10047:
			titleNameView.setText(getResources().getString(R.string.home_more));
			url="http://m.carservice.example/more/index.html";
			break;
		case 10048:
			titleNameView.setText(getResources().getString(R.string.title_huodong));
			url="http://m.carservice.example/ksstatic/huodong.html";
			break;
		case 10049:
			titleNameView.setText(getIntent().getStringExtra("laod_title"));
			url=getIntent().getStringExtra("laod_url");
			break;
			default:
				titleNameView.setText(getResources().getString(R.string.title_huodong));
				url="http://m.carservice.example/ksstatic/huodong.html";
				break;
		}
		backIcon = findViewById(R.id.title_iv_left);
		backIcon.setBackgroundResource(R.drawable.title_back);
		backLayout = findViewById(R.id.title_rl_left);
	}

	public class ExerciseWebViewClient extends WebViewClient{
		 @Override  
         public void onPageFinished(WebView view, String url) {  
			 super.onPageFinished(view, url);
			 dismissProgress();
         }
		 @Override  
         public void onPageStarted(WebView view, String url, Bitmap favicon) {  
			 super.onPageStarted(view, url, favicon);
			 // Every navigation, including the fallback load after an error, shows the indicator
			 // again, and onPageFinished hides it.
			 showProgress();
         }
		 
		 @Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			try {
				// A failing page other than the one chosen at startup goes back to that one; the
				// start page itself is not reloaded, as it would fail again without end.
				if (!failingUrl.equals(url)) {
					view.loadUrl(url);
				}
				Logger.debug("errorCode:"+errorCode+"####description:"+description+"####failingUrl:"+failingUrl);
				KSApplication.getInstance().showToast(getString(R.string.load_error));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(e.getMessage().toString());
			}
		}
	}
}
