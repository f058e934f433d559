// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): how a chart's y labels are placed. The stand-in
// charts draw no y labels, so these settings are accepted and have no effect.
package com.github.mikephil.charting.utils;

public class YLabels extends LabelBase {

	public enum YLabelPosition {
		LEFT, BOTH_SIDED
	}

	public void setPosition(YLabelPosition position) {
	}

	public void setLabelCount(int count) {
	}
}
