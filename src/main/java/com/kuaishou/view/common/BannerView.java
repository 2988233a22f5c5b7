/*
 * A Gallery-based banner that cycles through images, either loaded from URLs or taken from local
 * drawables. setBannerData must be called first: it stores its arguments, builds one ImageView per
 * image, and installs an adapter that reports Integer.MAX_VALUE items so scrolling wraps around.
 * It then draws the dot indicators, picks a middle starting position and starts the timer.
 * Selected positions are reduced modulo the image count to index images, dots and descriptions. A
 * touch pauses auto-play until the finger lifts, and a fling moves exactly one image.
 */
package com.kuaishou.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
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
	/**
	 * lastPosition is the highlighted dot and currentPosition the image index of the selection;
	 * both stay in the range 0 to image count minus one.
	 */
	private int lastPosition = 0, currentPosition = 0, selectedDotRes, normalDotRes;
	private ImageLoader imageLoader;
	private String[] imageUrls;
	private int[] imageResIds;
	@SuppressLint("HandlerLeak")
	Handler handler = new BannerHandler(this);
	private TextView descriptionView;
	private String[] descriptions;
	private OnBannerClickListener listener;

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		// A move of more than 50 pixels to the right counts as a right swipe; for example, x going
		// from 100 to 160 is a right swipe, and 100 to 140 is not.
		return e2.getX() > 50.0F + e1.getX();
	}

	/**
	 * 加载Banner（图片可为网络图片或本地资源图片）
	 */
	private void loadImages() {
		int count = 0;
		imageViews = new ArrayList<ImageView>();// 定义集合
		// When both arrays are given, the URLs are used; imageResIds is read only when imageUrls
		// is null.
		if (imageUrls != null) {
			count = imageUrls.length;
		} else {
			count = imageResIds.length;
		}

		for (int i = 0; i < count; i++) {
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
				// The default drawable set just before stays visible until the loader replaces it
				// with the downloaded image.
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
		LinearLayout.LayoutParams dotParams;
		// With fewer than two images the dots are removed and the strip's height is set to zero,
		// so it takes no space.
		if ((this.indicatorLayout != null) && (imageViews.size() < 2)) {
			this.indicatorLayout.removeAllViews();
			ViewGroup.LayoutParams indicatorParams = this.indicatorLayout.getLayoutParams();
			indicatorParams.height = 0;
		} else if (this.indicatorLayout != null) {
			this.indicatorLayout.removeAllViews();
			int realHeight = this.indicatorLayout.getLayoutParams().height;
			// Dots are 60% of the strip height, with 30% as each side margin; a 20 px strip gives
			// 12 px dots and 6 px on each side. The strip's layout params must therefore hold a
			// fixed pixel height.
			int dotSize = (int) (realHeight * 0.6);
			int half = (int) (realHeight * 0.3);
			dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			dotParams.setMargins(half, 0, half, 0);
			for (int i = 0; i < this.imageViews.size(); i++) {
				View v = new View(this.context);
				v.setLayoutParams(dotParams);
				v.setBackgroundResource(this.normalDotRes);
				this.indicatorLayout.addView(v);
			}
			// The first dot starts highlighted, which matches the initial lastPosition of 0.
			this.indicatorLayout.getChildAt(0).setBackgroundResource(this.selectedDotRes);
		}
	}
	/**
	 * 停止自动滚动
	 */
	public void stopAutoPlay() {
		if (timer != null) {
			// A cancelled Timer cannot be rescheduled, so the field is set to null and
			// startAutoPlay creates a new one.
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

		// Must run before the adapter, indicators and initial selection, because all of them read
		// imageViews.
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
			// Starts near the middle of the virtual range, on a multiple of the image count, so
			// the first image shows and the user can scroll either way. With 3 images: 2147483647
			// / 2 = 1073741823, / 3 = 357913941, × 3 = 1073741823, which is image 0. With one
			// image the count is 1, so the selection is 0.
			setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
		}
		setFocusableInTouchMode(true);
		startAutoPlay();
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoPlay() {
		// Needs at least two images and a positive interval, which serves as both the first delay
		// and the period in milliseconds; the null check keeps repeated calls, such as one per
		// ACTION_UP, from stacking timers.
		if (timer == null && imageViews.size() > 1 && interval > 0) {
			timer = new Timer();
			timer.schedule(new BannerAutoScrollTask(this), interval, interval);
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Ignores velocity and replaces the fling with a single D-pad key press, left for a
		// rightward swipe and right otherwise, so one fling moves exactly one item.
		int keyCode = isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	/**
	 * 轮播图片点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// Reports the image index computed in onItemSelected, not the raw adapter position.
			listener.onBannerClick(this.currentPosition);
		}
	}

	/**
	 * 滑动选中事件
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions run up to Integer.MAX_VALUE, so they are reduced to an image index;
		// position 1073741824 with 3 images gives 1.
		currentPosition = position % this.imageViews.size();
		if ((this.indicatorLayout != null) && (this.imageViews.size() > 1)) {
			this.indicatorLayout.getChildAt(lastPosition).setBackgroundResource(normalDotRes);
			this.indicatorLayout.getChildAt(this.currentPosition).setBackgroundResource(selectedDotRes);
			// Descriptions are optional and may be fewer than the images; for an index past the
			// end, the text is left unchanged.
			if ((this.descriptions != null) && (this.currentPosition < this.descriptions.length)) {
				this.descriptionView.setText(this.descriptions[this.currentPosition]);
			}
			this.lastPosition = this.currentPosition;
		}
	}

	
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * 滑动监听
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the Gallery still handles the touch itself; this listener only pauses
		// auto-play while a finger is down.
		if ((MotionEvent.ACTION_UP == event.getAction()) || (MotionEvent.ACTION_CANCEL == event.getAction())) {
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
			// Two or more images report an almost endless count so the banner wraps; getView maps
			// each position back with a modulo.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the prebuilt ImageView and ignores convertView, so all positions with the
			// same index share one view instance.
			return imageViews.get(position % imageViews.size());
		}
	}

	public void setMyOnItemClickListener(OnBannerClickListener listener){
		this.listener = listener;
	}

	public interface OnBannerClickListener {
		public void onBannerClick(int currentIndex);
	}

}
