// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): the base of the line and bar charts: values drawn
// over the x labels in a plot area scaled to the data's range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();
	private boolean mStartAtZero = true;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	/** Whether the y range always includes zero (otherwise it spans only the values). */
	public void setStartAtZero(boolean enabled) {
		mStartAtZero = enabled;
	}

	// Options of the library's renderer that this plain stand-in draws without:

	public void setDrawVerticalGrid(boolean enabled) {
	}

	public void setDrawHorizontalGrid(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	public void setMaxVisibleValueCount(int count) {
	}

	public void setDrawYLabels(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (mStartAtZero) {
			min = Math.min(min, 0f);
			max = Math.max(max, 0f);
		}
		if (max == min) max = min + 1f;

		mPaint.setTextSize(mXLabels.getTextSize() * mDensity);
		mPaint.setColor(mXLabels.getTextColor());
		mPaint.setTextAlign(Paint.Align.CENTER);
		float labelHeight = mPaint.getFontSpacing();
		boolean labelsAtBottom = mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM;
		float pad = 8 * mDensity;
		float top = pad + (labelsAtBottom ? 0f : labelHeight);
		float bottom = getHeight() - pad - (labelsAtBottom ? labelHeight : 0f);
		float left = pad, right = getWidth() - pad;
		int count = Math.max(1, mData.getXValCount());
		float slot = (right - left) / count;
		ArrayList<String> xVals = mData.getXVals();
		for (int i = 0; i < xVals.size(); i++) {
			canvas.drawText(xVals.get(i), left + slot * (i + 0.5f),
					labelsAtBottom ? getHeight() - pad : pad + labelHeight * 0.8f, mPaint);
		}
		drawSeries(canvas, left, top, bottom, slot, min, max);
	}

	/** Draws the data sets; x index i is centred at left + slot * (i + 0.5). */
	protected abstract void drawSeries(Canvas canvas, float left, float top, float bottom, float slot,
			float min, float max);

	protected static float yFor(float val, float top, float bottom, float min, float max) {
		return bottom - (val - min) / (max - min) * (bottom - top);
	}
}
