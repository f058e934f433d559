/*
 * Builds a screen with one small bar chart per record from the database adapter. Each chart has
 * three bars: the record's actual accounts value, the planned outcomes total (the same value for
 * every record), and the record's actual outcomes. Each chart sits under a localized month title.
 * onCreate picks the X-label text size from the screen width and loads the currency, the records
 * and the planned total. fillList then builds one BarData per record and a parallel list of date
 * strings, and ChartDataAdapter reads both lists at the same position to draw each row. When the
 * record list is null, the list is hidden and a no-data text is shown instead.
 */
package kz.lorrobex.newstuff.graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.newstuff.graph.model.IncomesOutcomesModel;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.dateOperation;

public class MPAndroidGraphIncomesOutcomesNew extends FragmentActivity implements
		View.OnClickListener {
	private Resources resources;

	private LinearLayout llContainer;
	private ListView listView;

	private TextView title, noData;
	private DBAdapter db;
	private dateOperation oD;
	private ArrayList<String> dataOnlyDates;
	/**
	 * Null means there is nothing to chart and triggers the empty view; otherwise each index lines
	 * up with the same index in list and dataOnlyDates.
	 */
	private ArrayList<IncomesOutcomesModel> data;
	private String currency;
	private double outcomesPlanned;
	private int xl_text_size;

	// colors
	private int green, yellow, red;

	/**
	 * Holds one chart dataset per record, in the same order as data, so position i in the adapter
	 * also reads dataOnlyDates.get(i).
	 */
	private ArrayList<BarData> list;

	private ImageView actionBarLeftIcon, actionBarRightIcon;
	private TextView actionBarText;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// получаем ширину экрана
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		// для чарта
		if (width <= 480) {
			xl_text_size = 10;
		} else if (width <= 640) {
			xl_text_size = 12;
		} else {
			xl_text_size = 14;
		}

		setContentView(R.layout.incomes_outcomes_graph);

		resources = getResources();

		green = resources.getColor(R.color.io_green);
		yellow = resources.getColor(R.color.io_yellow);
		red = resources.getColor(R.color.io_red);

		oD = new dateOperation();

		dataOnlyDates = new ArrayList<String>();
		list = new ArrayList<BarData>();

		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		listView = (ListView) findViewById(R.id.listView);

		noData = (TextView) findViewById(R.id.noData);
		noData.setText(MainApplication.getInstance().getTitle(331));

        // Header and footer are attached before setAdapter runs further down, which older ListView
        // versions require.
        View header = getLayoutInflater().inflate(R.layout.incomes_outcomes_graph_header, null);
        View footer = getLayoutInflater().inflate(R.layout.incomes_outcomes_graph_footer, null);

        listView.addHeaderView(header);
        listView.addFooterView(footer);
        
        // The title lives inside the inflated header, so it is looked up there rather than on the
        // activity.
        title = (TextView) header.findViewById(R.id.titlegrafics);
        
        actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);

		actionBarText.setText(MainApplication.getInstance().getTitle(109));
		actionBarRightIcon.setImageResource(R.drawable.icn_reference);

		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);

		db = new DBAdapter(MainApplication.getInstance().getContext());

		currency = db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);
		title.setText(MainApplication.getInstance().getTitle(106) + " (" + currency + ")");

		data = db.getIncomesOutcomesData();
		// A single planned sum used as the middle bar of every record's chart.
		outcomesPlanned = db.getPlaneOutcomesSumm();

		if (Prefs.getThemeOfApp(this) == 1) {
			llContainer.setBackgroundResource(R.color.great_book_background_old);
		}

		// A non-null but empty record list still takes this branch, leaving only the header and
		// footer visible.
		if (data != null) {
			fillList();

			ChartDataAdapter cda = new ChartDataAdapter(
					getApplicationContext(), list, dataOnlyDates);
			listView.setAdapter(cda);
		} else {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	private void fillList() {
		// строки
		ArrayList<BarEntry> entries;

		if (data != null) {
			for (int i = 0; i < data.size(); i++) {

				entries = new ArrayList<BarEntry>();

				// Values are cast to int, so fractions are truncated; for example, 1234.9 becomes
				// a bar of 1234. The second argument is the x index, 0 to 2, matching the order of
				// getLabelX.
				entries.add(new BarEntry((int) data.get(i).getAccountsActual(), 0));
				entries.add(new BarEntry((int) outcomesPlanned, 1));
				entries.add(new BarEntry((int) data.get(i).getOutcomesActual(), 2));

				BarDataSet d = new BarDataSet(entries, "New DataSet " + i);
				d.setBarSpacePercent(10f);
				// Colors are applied by bar index: green for accounts, yellow for planned, red for
				// outcomes.
				d.setColors(new int[] { green, yellow, red });
				d.setBarShadowColor(Color.rgb(203, 203, 203));

				ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
				sets.add(d);

				BarData cd = new BarData(getLabelX(), sets);

				list.add(cd);
				dataOnlyDates.add(data.get(i).getDate());
			}
		}
	}

	/**
	 * Returns three axis labels, one for each x index used in fillList, built fresh on each call.
	 */
	private ArrayList<String> getLabelX() {
		ArrayList<String> x_axis_label = new ArrayList<String>();
		x_axis_label.add(MainApplication.getInstance().getTitle(345));
		x_axis_label.add(MainApplication.getInstance().getTitle(346));
		x_axis_label.add(MainApplication.getInstance().getTitle(347));
		return x_axis_label;
	}

	/**
	 * Binds list rows to charts. Position i always pairs list.get(i) with dataOnlyDates.get(i), so
	 * both lists must stay the same length and order.
	 */
	private class ChartDataAdapter extends ArrayAdapter<BarData> {

		private ArrayList<String> dataOnlyDates;
		/**
		 * Fields reused across getView calls: day holds the first part of the date string and
		 * indexes months, and month holds the second part, shown in parentheses.
		 */
		private double day, month;

		private int color_white = getResources().getColor(R.color.white);
		private int color_setting_text = getResources().getColor(R.color.settingsTextColor);
		/**
		 * Column index into the months table, one column per language.
		 */
		private int lang;

		public ChartDataAdapter(Context context, List<BarData> objects,
				ArrayList<String> dataOnlyDates) {
			super(context, 0, objects);

			this.dataOnlyDates = dataOnlyDates;
			lang = MainApplication.getInstance().returnLang();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BarData c = getItem(position);

			ViewHolder holder;

			// если холдера нет, создаем из него объект
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item_barchart, null);
				holder.chart = (BarChart) convertView.findViewById(R.id.chart);
				holder.dateTitle = (TextView) convertView.findViewById(R.id.dateTitle);

				holder.line = (View) convertView.findViewById(R.id.line);
				holder.lineWhite = (View) convertView.findViewById(R.id.lineWhite);

				convertView.setTag(holder);
			}

			// если холдер существует, берем его из тега
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The separator lines are hidden above the first row only and turned back on for every
			// other position, since a recycled view may carry either state.
			if (position == 0) {
				holder.line.setVisibility(View.GONE);
				holder.lineWhite.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.lineWhite.setVisibility(View.VISIBLE);
			}

			// The date string is split on "-". If the first part is "3", months[2][lang] is shown.
			// A non-numeric part, or a first part outside 1 to 12, throws; the exception is only
			// logged and the title text is not updated.
			try {
				day = Double.parseDouble(String.valueOf(oD.stringParseDateNew(
						dataOnlyDates.get(position), 1, "-")));
				month = Double.parseDouble(String.valueOf(oD.stringParseDateNew(
						dataOnlyDates.get(position), 2, "-")));

				holder.dateTitle.setText(months[(int) day - 1][lang] + " ("
						+ (int) month + ")");
			} catch (Exception e) {
				Log.e("", "Exception when setting date in incomes outcomes graph");
			}

			// hide Description
			holder.chart.setDescription("");

			// hide grid lines
			holder.chart.setDrawVerticalGrid(false);
			// All chart settings are reapplied on each bind because a recycled chart may have been
			// configured for a different row.
			holder.chart.setDrawGridBackground(false);

			// disable touch
			holder.chart.setTouchEnabled(false);

			// скрываем легенду
			holder.chart.setDrawLegend(false);

			// выставляем размеры текста и значений
			holder.chart.setValueTextSize(14);
			holder.chart.setValueTextColor(color_setting_text);
			holder.chart.setBackgroundColor(color_white);

			// получаем подписи X
			XLabels xl = holder.chart.getXLabels();
			// размер текста
			xl.setTextSize(xl_text_size);
			xl.setTextColor(color_setting_text);
			// центральный текст
			xl.setCenterXLabelText(true);
			// местоположение
			xl.setPosition(XLabels.XLabelPosition.BOTTOM);

			// получаем описание Y
			YLabels yl = holder.chart.getYLabels();
			// количество строк
			yl.setLabelCount(5);
			// The Y label count and size are set even though the Y labels are hidden below.
			yl.setTextSize(12);

			// устанавливаем данные
			holder.chart.setData(c);

			// скрываем подписи оси Y
			holder.chart.setDrawYLabels(false);

			// анимация по оси Y
			holder.chart.animateY(700);

			// animateY runs on every bind, so a chart replays its animation whenever its row
			// scrolls back into view.
			return convertView;
		}

		/**
		 * Caches the row's chart, date title and the two separator views.
		 */
		private class ViewHolder {
			BarChart chart;
			TextView dateTitle;
			View line, lineWhite;
		}
	}

	@Override
	public void onClick(View v) {
		// The left icon acts as back navigation; the right icon opens the help dialog.
		switch (v.getId()) {
		
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;

		case R.id.actionBarRightIcon:
			IncomesOutcomesHelperDialog dialog = new IncomesOutcomesHelperDialog(this);
			// The window title feature is removed before show() is called.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
	}

	// store months per language
	private String[][] months = {
			{ "Январь", "January", "Қантар", "一月", "一月", "Січень" },
			{ "Февраль", "February", "Ақпан", "二月", "二月", "Лютого" },
			{ "Март", "March", "Наурыз", "三月", "三月", "Березня" },
			{ "Апрель", "April", "Кокек", "四月", "四月", "Квітня" },
			{ "Май", "May", "Мамыр", "五月", "五月", "Травня" },
			{ "Июнь", "June", "Маусым", "六月", "六月", "Червень" },
			{ "Июль", "July", "Шілде", "七月", "七月", "Липня" },
			{ "Август", "August", "Тамыз", "八月", "八月", "Серпня" },
			{ "Сентябрь", "September", "Қыркүйек", "九月", "九月", "Вересень" },
			{ "Октябрь", "October", "Қазан", "十月", "十月", "Жовтень" },
			{ "Ноябрь", "November", "Қараша", "十一月", "十一月", "Листопад" },
			{ "Декабрь", "December", "Желтоқсан", "十二月", "十二月", "Грудня" } };

}
