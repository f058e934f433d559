// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting): the x labels and data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private final ArrayList<String> mXVals;
	private final ArrayList<T> mDataSets;

	/**
	 * No entry is checked against the x labels here, unlike MPAndroidChart, which throws
	 * IllegalArgumentException for data sets longer than the x values.
	 */
	public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public ChartData(String[] xVals, ArrayList<T> dataSets) {
		this(new ArrayList<String>(Arrays.asList(xVals)), dataSets);
	}

	static <T> ArrayList<T> listOf(T item) {
		ArrayList<T> list = new ArrayList<T>();
		list.add(item);
		return list;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public ArrayList<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
	}

	/** Sum of the (absolute) values of all entries of all data sets. */
	public float getYValueSum() {
		float sum = 0f;
		for (T set : mDataSets) {
			sum += set.getYValueSum();
		}
		return sum;
	}

	public int getYValCount() {
		int count = 0;
		for (T set : mDataSets) {
			count += set.getEntryCount();
		}
		return count;
	}
}
