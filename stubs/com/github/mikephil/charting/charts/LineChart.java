// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): a line chart view: one line with value circles per
// data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Lines are drawn as straight segments with circles only, and no highlight indicator, fill or
 * value texts appear, unlike MPAndroidChart, which can draw these.
 */
public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawSeries(Canvas canvas, float left, float top, float bottom, float slot, float min, float max) {
		for (LineDataSet set : mData.getDataSets()) {
			mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
			float prevX = 0f, prevY = 0f;
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getYVals().get(i);
				float x = left + slot * (e.getXIndex() + 0.5f);
				float y = yFor(e.getVal(), top, bottom, min, max);
				if (i > 0) {
					mPaint.setColor(set.getColor(i));
					canvas.drawLine(prevX, prevY, x, y, mPaint);
				}
				mPaint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * mDensity, mPaint);
				prevX = x;
				prevY = y;
			}
		}
	}
}
