/*
 * Draws the rows as a donut pie chart whose center shows the total, or the name or date and amount
 * of the selected slice. Rows come first from the "data" argument and later from fillGraph calls
 * by the activity; fillGraph keeps the latest list so the selection callbacks can map a slice's x
 * index back to its row. onCreateView sets up the chart's styling once, and the theme preference
 * picks the background color.
 */
package kz.lorrobex.newstuff.graph.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kz.lorrobex.newstuff.graph.Colors;
import kz.lorrobex.newstuff.graph.model.GraphModel;
import kz.lorrobex.newstuff.helper.DetermineState;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class PieGraphFragment extends Fragment implements
		OnChartValueSelectedListener {

	private PieChart mChart;
	private ArrayList<GraphModel> data;
	private ArrayList<Integer> colors;
	private String mainCurrency;
	/**
	 * Formats amounts in the center text with two decimals and space grouping.
	 */
	private NumberFormat numberFormat;
	private DecimalFormat decimalFormat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		colors = Colors.getColors_v2();

		Bundle bundle = getArguments();
		if (bundle != null) {
			data = bundle.getParcelableArrayList("data");
			mainCurrency = bundle.getString("mainCurrency");
		}

		numberFormat = new NumberFormat();
		decimalFormat = numberFormat.getDecimalFormat();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mp_android_graph_graph, container,
				false);

		mChart = (PieChart) v.findViewById(R.id.pieChart);

		// The inner hole and the slightly larger translucent ring leave the middle free for the
		// center text.
		mChart.setHoleRadius(60f);
		mChart.setTransparentCircleRadius(65f);

		mChart.setDescription("");

		mChart.setDrawYValues(true);
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setValueTextColor(getResources().getColor(android.R.color.black));

		mChart.setDrawXValues(true);

		// disabling the legend
		mChart.setDrawLegend(false);

		// This later call overrides the setDrawXValues(true) above, so slice names are not drawn
		// on the chart.
		mChart.setDrawXValues(false);
		mChart.setRotationEnabled(true);
		mChart.setUsePercentValues(true);
		mChart.setNoDataText("");

		mChart.setOnChartValueSelectedListener(this);

		// Color graph background
		if (Prefs.getThemeOfApp(getActivity()) == 1) {
			mChart.setBackgroundColor(getResources().getColor(
					R.color.great_book_background_old));
		} else {
			mChart.setBackgroundColor(getResources().getColor(
					R.color.appBackgroundBlue));
		}

		// Set data to graph
		mChart.animateXY(1500, 1500);

		// data is null here when no arguments were given; fillGraph then ends in its
		// NullPointerException catch, which only logs.
		fillGraph(data);

		return v;
	}

	public void fillGraph(ArrayList<GraphModel> data) {
		try {
			if (data.size() > 0) {

				mChart.setVisibility(View.VISIBLE);

				// Kept so onValueSelected can index by e.getXIndex(); entry i and name i both come
				// from row i.
				this.data = data;

				ArrayList<Entry> yVals1 = new ArrayList<Entry>();

				for (int i = 0; i < data.size(); i++) {
					yVals1.add(new Entry((float) data.get(i).getSum(), i));
				}

				ArrayList<String> xVals = new ArrayList<String>();

				for (int i = 0; i < data.size(); i++)

					xVals.add(data.get(i).getName());

				PieDataSet set1 = new PieDataSet(yVals1, "Расходы");
				set1.setSliceSpace(3f);
				// Slice i takes color i, matching row i in ListFragment.
				set1.setColors(colors);

				mChart.animateXY(1500, 1500);

				PieData pieData = new PieData(xVals, set1);

				mChart.setData(pieData);

				// The total is cast to int with no grouping, so a sum of 1234.9 shows as 1234.
				mChart.setCenterText(MainApplication.getInstance().getTitle(253)
						+ "\n"
						+ (int) mChart.getYValueSum()
						+ " "
						+ mainCurrency);

				mChart.highlightValues(null);

			} else {

				// An empty data set replaces the old one before the chart is hidden, so old slices
				// are not kept.
				ArrayList<Entry> yVals1 = new ArrayList<Entry>();

				ArrayList<String> xVals = new ArrayList<String>();

				PieDataSet set1 = new PieDataSet(yVals1, "Расходы");

				PieData pieData = new PieData(xVals, set1);

				mChart.setData(pieData);

				mChart.setVisibility(View.GONE);
			}
			mChart.invalidate();
		} catch (NullPointerException e) {
			Log.e("", "NullPointerException");
		}
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		// Details rows are labelled by their date and summaries by their name; the amount shown is
		// the raw slice value, not its percentage.
		if ((DetermineState.getCurrentCategoryType(getActivity())
				.equalsIgnoreCase("specificDetals"))) {

			mChart.setCenterText(data.get(e.getXIndex()).getRealDate()
					+ "\n" + "\n"
					+ decimalFormat.format(e.getVal()) + " " + mainCurrency);

		} else {

			mChart.setCenterText(data.get(e.getXIndex()).getName() + "\n"
					+ decimalFormat.format(e.getVal()) + " " + mainCurrency);
		}

	}

	@Override
	public void onNothingSelected() {
		// Here the truncated total goes through decimalFormat, so 1234.9 shows as "1 234.00",
		// unlike the plain integer set in fillGraph.
		mChart.setCenterText(MainApplication.getInstance().getTitle(253)
				+ "\n"
				+ decimalFormat.format((int) mChart.getYValueSum())
				+ " "
				+ mainCurrency);

	}

}
