// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): names one value of a chart: the entry at an x index
// of a data set.
package com.github.mikephil.charting.utils;

public class Highlight {

	private final int mXIndex;
	private final int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}
}
