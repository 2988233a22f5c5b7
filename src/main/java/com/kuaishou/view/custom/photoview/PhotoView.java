/*
 * An ImageView that scales its image to fit, keeping the aspect ratio, and centers it.
 */
package com.kuaishou.view.custom.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 画廊里的整张图片：按比例完整显示在页面中间
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
