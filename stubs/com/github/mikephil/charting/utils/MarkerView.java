// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): a view made from a layout, meant to be shown over a
// selected value; a subclass fills it in refreshContent.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	private float mXOffset = 0f;
	private float mYOffset = 0f;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
		inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	/** Where the marker is drawn relative to the value's point, in pixels. */
	public void setOffsets(float xOffset, float yOffset) {
		mXOffset = xOffset;
		mYOffset = yOffset;
	}

	public float getXOffset() {
		return mXOffset;
	}

	public float getYOffset() {
		return mYOffset;
	}

	/** Fills the marker's views for the selected entry of the data set. */
	public abstract void refreshContent(Entry e, int dataSetIndex);
}
