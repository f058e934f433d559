// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): a pie chart view: one slice per entry of its data
// set, a hole and a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

	private float mHoleRadiusPercent = 50f;
	private boolean mDrawHole = true;
	private boolean mDrawCenterText = true;
	private String mCenterText = null;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Radius of the hole, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadiusPercent = percent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setCenterText(String text) {
		mCenterText = text;
		invalidate();
	}

	public String getCenterText() {
		return mCenterText;
	}

	// Options of the library's renderer that this plain stand-in draws without:

	public void setTransparentCircleRadius(float percent) {
	}

	/**
	 * Ignored in this stub, unlike MPAndroidChart, which draws each slice's x label on it when
	 * enabled.
	 */
	public void setDrawXValues(boolean enabled) {
	}

	/**
	 * Ignored here; in the library it lets the user turn the pie by touch.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	/**
	 * Ignored here; in the library the values are shown as percentages of the total.
	 */
	public void setUsePercentValues(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		float sum = set.getYValueSum();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.FILL);
		float angle = 270f;
		for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
			float sweep = Math.abs(set.getYVals().get(i).getVal()) / sum * 360f;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + set.getSliceSpace() / 2f,
					Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
			angle += sweep;
		}
		if (mDrawHole) {
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
		}
		if (mDrawCenterText && mCenterText != null) {
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(12 * mDensity);
			mPaint.setTextAlign(Paint.Align.CENTER);
			String[] lines = mCenterText.split("\n");
			float lineHeight = mPaint.getFontSpacing();
			float y = cy - lineHeight * (lines.length - 1) / 2f;
			for (String line : lines) {
				canvas.drawText(line, cx, y, mPaint);
				y += lineHeight;
			}
		}
	}
}
