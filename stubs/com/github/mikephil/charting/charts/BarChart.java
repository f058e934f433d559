// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): a bar chart view: at each x index one bar per data
// set, side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Options of the library's renderer that this plain stand-in draws without:

	public void setDrawValuesForWholeStack(boolean enabled) {
	}

	public void set3DEnabled(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	@Override
	protected void drawSeries(Canvas canvas, float left, float top, float bottom, float slot, float min, float max) {
		mPaint.setStyle(Paint.Style.FILL);
		int sets = mData.getDataSetCount();
		float zero = yFor(Math.max(min, Math.min(0f, max)), top, bottom, min, max);
		for (int d = 0; d < sets; d++) {
			BarDataSet set = mData.getDataSetByIndex(d);
			float space = slot * set.getBarSpace();
			float width = (slot - space) / sets;
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getYVals().get(i);
				float x = left + slot * e.getXIndex() + space / 2f + width * d;
				float y = yFor(e.getVal(), top, bottom, min, max);
				mPaint.setColor(set.getColor(i));
				canvas.drawRect(x, Math.min(y, zero), x + width, Math.max(y, zero), mPaint);
			}
		}
	}
}
