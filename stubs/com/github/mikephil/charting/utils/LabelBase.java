// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): text size and colour of an axis's labels.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public abstract class LabelBase {

	private float mTextSize = 10f;
	private int mTextColor = Color.BLACK;

	/** Text size in dp. */
	public void setTextSize(float size) {
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}
}
