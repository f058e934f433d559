/*
 * Builds a monthly statistics chart from database rows. Each row becomes an entry in the numeric
 * table mass, and the largest income, outcome or planned value becomes the scale N. Each entry is
 * then drawn as a month heading followed by three ForStat bars sized as a percentage of N. The
 * database is opened in onCreate, read for the currency code, the stats rows and the planned sum,
 * and closed before any drawing. In the action bar, the right icon opens a help dialog and the
 * left icon acts as back.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import kz.lorrobex.newstuff.graph.IncomesOutcomesHelperDialog;

public class Stat extends Activity implements View.OnClickListener {

	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;

	private LinearLayout llContainer;
	private ScrollView scrollView;

	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	String cur;
	ForStat fs;
	/**
	 * Each entry holds the income value, the outcome value, a 1-based month index, the second date
	 * part and the planned sum; when getAllStat() returns null, this single default entry is what
	 * gets drawn.
	 */
	double mass[][] = { { 0.0, 0.0, 9.0, 2012.0, 0.0 } };
	int width, height;
	double forincomes, forplan, foroutcomes;
	LinearLayout.LayoutParams lp;
	/**
	 * Rows are months and the column is picked by returnLang(), so that value has to stay within 0
	 * to 5.
	 */
	String month[][] = {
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

	private dateOperation oD = new dateOperation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setContentView(R.layout.stat);

		width = metrics.widthPixels;
		height = metrics.heightPixels;

		db.open();
		cur = db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);

		TextView t = (TextView) findViewById(R.id.titlegrafics);
		t.setText(MainApplication.getInstance().getTitle(106) + "(" + cur + ")");

		/*
		 * Initialize views and set onClickListener
		 */
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(MainApplication.getInstance().getTitle(109));
		actionBarRightIcon.setImageResource(R.drawable.icn_reference);

		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);

		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		if (Prefs.getThemeOfApp(this) == 1) {
			llContainer.setBackgroundResource(R.color.great_book_background_old);
		}

		String allincomes[][] = db.getAllStat();
		double plane = db.getPlaneOutcomesSumm();

		db.close();

		// From each database row, field 0 is a date string split on "-", field 1 goes to
		// mass[i][1] and field 2 to mass[i][0]. Every entry gets the same planned sum, because
		// getPlaneOutcomesSumm gives one value for all rows.
		if (allincomes != null) {
			mass = new double[allincomes.length][5];
			for (int i = 0; i < allincomes.length; i++) {
				mass[i][0] = Double.parseDouble(allincomes[i][2]);
				mass[i][1] = Double.parseDouble(allincomes[i][1]);
				mass[i][2] = Double.parseDouble(String.valueOf(oD.stringParseDateNew(
						allincomes[i][0], 1, "-")));
				mass[i][3] = Double.parseDouble(String.valueOf(oD.stringParseDateNew(
						allincomes[i][0], 2, "-")));
				mass[i][4] = plane; // planned outcomes
			}
		}

		// N ends up as the largest of all income, outcome and plan values; for example, entries
		// (500, 300) and (800, 100) with plan 2000 give N = 2000.
		double N = mass[0][0];

		for (int i = 0; i < mass.length; i++) {
			double doh = mass[i][0];
			double ras = mass[i][1];
			double zras = mass[i][4];
			if (N < doh)
				N = doh;
			if (N < ras)
				N = ras;
			if (N < zras)
				N = zras;
		}

		LinearLayout l = (LinearLayout) findViewById(R.id.grafics);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams ltv;
		TextView tv;

		Log.i("width", "" + width);
		Log.i("N", N + "");

		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');

		// With the symbols set above, this pattern prints 12345.5 as "12 345.50" and prints zero
		// as ".00", which is why a "0" prefix is added before zero values below.
		String strange = "###,###.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange, unusualSymbols);

		// Screens taller than 320 pixels get font size 8; shorter ones get 15.
		int font = 15;
		if (height > 320)
			font = 8;

		for (int i = 0; i < mass.length; i++) {
			// Each bar length is a truncated percentage of N: with N = 2000, an income of 500
			// gives 25 and 1999 gives 99. If every value is 0, N is 0, 0/0 is NaN and the int cast
			// gives 0.
			int inc = (int) (mass[i][0] / N * 100);
			int plan = (int) (mass[i][4] / N * 100);
			int out = (int) (mass[i][1] / N * 100);

			String nol = "";

			forincomes = ((double) (width - 74) / 100) * (double) inc;
			forplan = ((double) (width - 74) / 100) * (double) plan;
			foroutcomes = ((double) (width - 74) / 100) * (double) out;

			ltv = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			tv = new TextView(MainApplication.getInstance().getContext());
			// mass[i][2] is 1-based, so month 9 reads row 8 of the table; the value must lie
			// within 1 to 12 to stay inside it.
			tv.setText(month[(int) mass[i][2] - 1][MainApplication.getInstance()
					.returnLang()]
					+ " (" + (int) mass[i][3] + ")");
			tv.setLayoutParams(ltv);
			tv.setTextColor(getResources()
					.getColor(R.color.settingsTextColor));
			tv.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
			l.addView(tv);

			nol = "";
			if (mass[i][0] == 0)
				nol = "0";

			// Bars are added in the order income (type 2), plan (type 1), outcome (type 3), each
			// as a new ForStat sharing the same fill-width layout params.
			fs = new ForStat(MainApplication.getInstance().getContext());
			fs.setLayoutParams(lp);
			fs.setBackgroundResource(R.drawable.backforstat);
			fs.setValue(inc, nol + weirdFormatter.format(mass[i][0]),
					2, font);
			l.addView(fs);

			nol = "";
			if (mass[i][4] == 0)
				nol = "0";

			fs = new ForStat(MainApplication.getInstance().getContext());
			fs.setLayoutParams(lp);
			fs.setBackgroundResource(R.drawable.backforstat);
			fs.setValue(plan, nol + weirdFormatter.format(mass[i][4]),
					1, font);
			l.addView(fs);

			nol = "";
			if (mass[i][1] == 0)
				nol = "0";

			fs = new ForStat(MainApplication.getInstance().getContext());
			fs.setLayoutParams(lp);
			fs.setBackgroundResource(R.drawable.backforstat);
			fs.setValue(out, nol + weirdFormatter.format(mass[i][1]),
					3, font);
			l.addView(fs);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;

		case R.id.actionBarRightIcon:
			IncomesOutcomesHelperDialog dialog = new IncomesOutcomesHelperDialog(
					this);
			// The title feature is removed before show(), since window features have to be
			// requested before the dialog's content is set up.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;

		default:
			break;
		}
	}

}
