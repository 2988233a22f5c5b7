package com.kuaishou.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class BannerView extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private Context context;
	private List<ImageView> imageViews;
	private Timer timer;
	private int interval;
	private LinearLayout indicatorLayout;
	private int lastPosition = 0, currentPosition = 0, selectedDotRes, normalDotRes;
	private ImageLoader imageLoader;
	private String[] imageUrls;
	private int[] imageResIds;
	@SuppressLint("HandlerLeak")
	Handler handler = new BannerHandler(this);
	private TextView descriptionView;
	private String[] descriptions;
	private OnBannerClickListener listener;

	public BannerView(Context paramContext) {
		super(paramContext);
	}

	public BannerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public BannerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	private boolean isSwipeRight(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2) {
		return paramMotionEvent2.getX() > 50.0F + paramMotionEvent1.getX();
	}

	/**
	 * 加载Banner（图片可为网络图片或本地资源图片）
	 */
	private void loadImages() {
		int mCount = 0;
		imageViews = new ArrayList<ImageView>();// 定义集合
		if (imageUrls != null) {
			mCount = imageUrls.length;
		} else {
			mCount = imageResIds.length;
		}

		for (int i = 0; i < mCount; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (imageUrls == null) {
				image.setImageResource(imageResIds[i]);
			} else {
				// 从网上获取图片
				ScreenUtil.saveScreenSize((Activity) context);
				// 在加载链接图片时 先加载默认本地图
				image.setImageResource(R.drawable.default_banner);
				imageLoader = ImageLoader.getInstance(context);
				imageLoader.displayImage(imageUrls[i], image, true);
			}
			imageViews.add(image);
		}
	}

	/**
	 * 更新指示器
	 */
	private void updateIndicators() {
		LinearLayout.LayoutParams localLayoutParams;
		if ((this.indicatorLayout != null) && (imageViews.size() < 2)) {
			this.indicatorLayout.removeAllViews();
			ViewGroup.LayoutParams localLayoutParams1 = this.indicatorLayout.getLayoutParams();
			localLayoutParams1.height = 0;
		} else if (this.indicatorLayout != null) {
			this.indicatorLayout.removeAllViews();
			int realHeight = this.indicatorLayout.getLayoutParams().height;
			int dotSize = (int) (realHeight * 0.6);
			int half = (int) (realHeight * 0.3);
			localLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			localLayoutParams.setMargins(half, 0, half, 0);
			for (int i = 0; i < this.imageViews.size(); i++) {
				View v = new View(this.context);
				v.setLayoutParams(localLayoutParams);
				v.setBackgroundResource(this.normalDotRes);
				this.indicatorLayout.addView(v);
			}
			this.indicatorLayout.getChildAt(0).setBackgroundResource(this.selectedDotRes);
		}
	}
	/**
	 * 停止自动滚动
	 */
	public void stopAutoPlay() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 初始化Banner
	 */
	public void setBannerData(Context context, String[] imageUrls, int[] imageResIds, int interval,
			LinearLayout indicatorLayout, int selectedDotRes, int normalDotRes, TextView descriptionView,
			String[] descriptions) {
		// 常规数据初始化
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageResIds = imageResIds;
		this.interval = interval;
		this.indicatorLayout = indicatorLayout;
		this.selectedDotRes = selectedDotRes;
		this.normalDotRes = normalDotRes;
		this.descriptionView = descriptionView;
		this.descriptions = descriptions;

		loadImages();

		setAdapter(new BannerPagerAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0F);
		setSpacing(0);
		updateIndicators();
		if (!imageViews.isEmpty()) {
			setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
		}
		setFocusableInTouchMode(true);
		startAutoPlay();
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoPlay() {
		if (timer == null && imageViews.size() > 1 && interval > 0) {
			timer = new Timer();
			timer.schedule(new BannerAutoScrollTask(this), interval, interval);
		}
	}

	public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
			float paramFloat2) {
		int i = isSwipeRight(paramMotionEvent1, paramMotionEvent2) ? 21 : 22;
		onKeyDown(i, null);
		return true;
	}

	/**
	 * 轮播图片点击事件
	 */
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		if (listener != null) {
			listener.onBannerClick(this.currentPosition);
		}
	}

	/**
	 * 滑动选中事件
	 */
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		currentPosition = paramInt % this.imageViews.size();
		if ((this.indicatorLayout != null) && (this.imageViews.size() > 1)) {
			this.indicatorLayout.getChildAt(lastPosition).setBackgroundResource(normalDotRes);
			this.indicatorLayout.getChildAt(this.currentPosition).setBackgroundResource(selectedDotRes);
			if ((this.descriptions != null) && (this.currentPosition < this.descriptions.length)) {
				this.descriptionView.setText(this.descriptions[this.currentPosition]);
			}
			this.lastPosition = this.currentPosition;
		}
	}

	
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}

	public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
			float paramFloat2) {
		return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
	}

	/**
	 * 滑动监听
	 */
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if ((1 == paramMotionEvent.getAction()) || (3 == paramMotionEvent.getAction())) {
			startAutoPlay();
		} else {
			stopAutoPlay();
		}
		return false;
	}

	/**
	 * 轮播适配器
	 */
	class BannerPagerAdapter extends BaseAdapter {

		public BannerPagerAdapter() {
		}

		public int getCount() {
			if (imageViews.size() < 2) {
				return imageViews.size();
			}
			return Integer.MAX_VALUE;
		}

		public Object getItem(int paramInt) {
			return null;
		}

		public long getItemId(int paramInt) {
			return paramInt;
		}

		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			return (View) imageViews.get(paramInt % imageViews.size());
		}
	}

	public void setMyOnItemClickListener(OnBannerClickListener listener){
		this.listener = listener;
	}

	public interface OnBannerClickListener {
		public void onBannerClick(int currentIndex);
	}

}
