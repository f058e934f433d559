// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): told when a value of a chart is selected by a tap
// (Chart.highlightTouch) or when the selection is cleared.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
