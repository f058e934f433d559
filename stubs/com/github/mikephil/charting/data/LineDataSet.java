// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): one line of a line chart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet extends DataSet<Entry> {

	private float mLineWidth = 1f;
	private float mCircleSize = 4f;
	private int mCircleColor = Color.rgb(140, 234, 255);

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Line width in dp. */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	/** Radius of the value circles in dp. */
	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	/** Colour of the highlight indicator; this stand-in draws no indicator. */
	public void setHighLightColor(int color) {
	}
}
