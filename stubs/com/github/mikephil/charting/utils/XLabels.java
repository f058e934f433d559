// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): how a chart's x labels are placed.
package com.github.mikephil.charting.utils;

public class XLabels extends LabelBase {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.TOP;

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}

	public XLabelPosition getPosition() {
		return mPosition;
	}

	/** Centres each label on its value; this stand-in always does. */
	public void setCenterXLabelText(boolean enabled) {
	}

	/** Keeps the first and last labels inside the chart; this stand-in always does. */
	public void setAvoidFirstLastClipping(boolean enabled) {
	}
}
