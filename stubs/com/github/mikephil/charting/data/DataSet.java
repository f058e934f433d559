// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): a labelled series of entries and its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public abstract class DataSet<T extends Entry> {

	private final ArrayList<T> mYVals;
	private final String mLabel;
	private ArrayList<Integer> mColors = new ArrayList<Integer>();

	public DataSet(ArrayList<T> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<T>() : yVals;
		mLabel = label;
		mColors.add(Color.rgb(140, 234, 255));
	}

	public ArrayList<T> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	/** The entry at this x index, or null if the set has none there. */
	public T getEntryForXIndex(int xIndex) {
		for (T e : mYVals) {
			if (e.getXIndex() == xIndex) return e;
		}
		return null;
	}

	public float getYValueSum() {
		float sum = 0f;
		for (T e : mYVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	/** Colour values (not resource ids). */
	public void setColors(int[] colors) {
		mColors = new ArrayList<Integer>();
		for (int c : colors) {
			mColors.add(c);
		}
	}

	/** The colour for the entry at this position, repeating the colours when there are fewer. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}
}
