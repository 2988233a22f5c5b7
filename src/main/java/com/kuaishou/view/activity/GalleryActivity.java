/*
 * Shows a swipeable full-screen gallery of the photos passed in the "pic" extra, opening at the
 * "index" extra, with a "position/total" label in the title. The static photoList is shared with
 * the inner adapter, which builds one PhotoView per page and loads its url through ImageLoader.
 * goBack releases the loader and clears the list and pager. Because onStop also calls goBack, the
 * screen closes whenever it leaves view.
 */
package com.kuaishou.view.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CarPhotoModel;
import com.kuaishou.view.custom.image.ImageLoader;
import com.kuaishou.view.custom.photoview.HackyViewPager;
import com.kuaishou.view.custom.photoview.PhotoView;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements
		View.OnClickListener {

	private HackyViewPager viewPager;
	private ImageLoader imageLoader;
	private TextView backButton;
	private int currentIndex;
	TextView indexText;
	
	/**
	 * Static, so the inner adapter reads it directly. After goBack sets it to null, getCount
	 * returns 0 and no further images are loaded.
	 */
	static ArrayList<CarPhotoModel> photoList;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_gallery;
	}

	@Override
	public void initViews() {
		
		//初始化图片
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		imageLoader = ImageLoader.getInstance(this);
		backButton = (TextView) findViewById(R.id.title_tv_left);
		indexText = (TextView)findViewById(R.id.title_tv_index);
		// The index is zero-based. The label adds 1 to it, and setCurrentItem is called only after
		// the adapter is set, so the pages exist by then.
		currentIndex = getIntent().getIntExtra("index", 0);
		photoList = (ArrayList<CarPhotoModel>) getIntent().getSerializableExtra("pic");
		
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new PhotoPagerAdapter());
		viewPager.setCurrentItem(currentIndex);
		if(photoList!=null&&photoList.size()>0){
			// 1+currentIndex is computed as an integer before the string joins. For example, index
			// 2 of 5 photos gives "3/5", not "12/5".
			indexText.setText(1+currentIndex+"/"+photoList.size());
		}
		viewPager.setOnPageChangeListener(new GalleryPageListener(this));
		
	}
	
	
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	
	/**
	 * 返回前一个Activity
	 */
	@Override
	protected void goBack(){
		// The loader is released before the activity finishes. The list and pager are cleared
		// afterwards so the adapter stops loading.
		imageLoader.release();
		super.goBack();
		photoList = null;
		viewPager=null;
		
	}
	
	
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoList != null ? photoList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself, so identity
			// comparison is enough. destroyItem relies on the same fact to remove it.
			return (view == object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		public View createPageView(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());

			if (photoList != null) {
				imageLoader.displayImage(photoList.get(position).url,photoView,true);
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		goBack();
	}
	
	
}
