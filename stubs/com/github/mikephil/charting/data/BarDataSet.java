// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): one series of bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet extends DataSet<BarEntry> {

	private float mBarSpace = 0.15f;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	/** Space left free around each group of bars, in percent of its width. */
	public void setBarSpacePercent(float percent) {
		mBarSpace = percent / 100f;
	}

	public float getBarSpace() {
		return mBarSpace;
	}

	/** Alpha of the highlight; this stand-in draws no highlight. */
	public void setHighLightAlpha(int alpha) {
	}

	/** Colour of the bar shadow; this stand-in draws no shadow. */
	public void setBarShadowColor(int color) {
	}
}
