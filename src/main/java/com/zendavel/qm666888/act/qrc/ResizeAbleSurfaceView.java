/*
 * A SurfaceView whose size can be forced from code: resize stores the dimensions, fixes the
 * surface buffer size and asks for a new layout, after which onMeasure reports the stored size
 * instead of measuring normally.
 */
package com.zendavel.qm666888.act.qrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView{

	public ResizeAbleSurfaceView(Context context) {
		super(context);
	}
	
	public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizeAbleSurfaceView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * -1 means no forced size yet; both fields must be set before onMeasure overrides the
	 * measurement.
	 */
	private int mWidth = -1;
	private int mHeight = -1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		if (-1 != mWidth && -1 != mHeight) {
			setMeasuredDimension(mWidth, mHeight); 
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
		invalidate();
	}
}
