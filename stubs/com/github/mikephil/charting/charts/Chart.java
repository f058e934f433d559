// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): the base of the chart views. It keeps its data,
// answers sums from it, draws it plainly (no animation, legend, description or value texts) and reports a selected
// value to its OnChartValueSelectedListener: highlightTouch(new Highlight(xIndex, dataSetIndex)) is what a tap on a
// value does in the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	protected T mData;
	protected Highlight[] mIndicesToHighlight;
	private OnChartValueSelectedListener mSelectionListener;
	private String mNoDataText = "No chart data available.";
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float mDensity;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setData(T data) {
		mData = data;
		mIndicesToHighlight = null;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/** Sum of the values of all entries of the chart's data. */
	public float getYValueSum() {
		return mData == null ? 0f : mData.getYValueSum();
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	/** Marks these values as highlighted (null: none), without telling the listener. */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	/** Highlights one value as a tap does (null: none) and tells the listener which entry was selected. */
	public void highlightTouch(Highlight high) {
		mIndicesToHighlight = high == null ? null : new Highlight[] { high };
		invalidate();
		if (mSelectionListener == null) return;
		Entry e = null;
		if (high != null && mData != null) {
			DataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
			if (set != null) e = set.getEntryForXIndex(high.getXIndex());
		}
		if (e == null) {
			mIndicesToHighlight = null;
			mSelectionListener.onNothingSelected();
		} else {
			mSelectionListener.onValueSelected(e, high.getDataSetIndex());
		}
	}

	/** Text drawn when there is no data. */
	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	// Options of the library's renderer that this plain stand-in draws without:

	public void setDescription(String desc) {
	}

	public void setNoDataTextDescription(String desc) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	public void setValueTextColor(int color) {
	}

	public void setValueTextSize(float size) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getYValCount() == 0) {
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(12 * mDensity);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
			return;
		}
		drawData(canvas);
	}

	protected abstract void drawData(Canvas canvas);
}
