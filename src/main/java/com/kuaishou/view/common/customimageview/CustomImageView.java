/*
 * Clips both the background and the image to a circle. draw rebuilds a path centered in the view
 * whose radius is half the shorter side; a 100×60 view gets radius 30 at (50, 30). save and
 * restore keep the clip from affecting later drawing.
 */
package com.kuaishou.view.common.customimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片控件（头像、图标）：背景和图片都裁剪成圆形显示
 */
public class CustomImageView extends ImageView {

	private final Path circle = new Path();

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.draw(canvas);
		canvas.restore();
	}
}
