/*
 * Builds a budget summary screen and, on request, a monthly spreadsheet report. On creation it
 * opens the database, reads total outcomes for the reporting period, the budgeted income, planned
 * outcomes, account totals and goal totals. It shows each figure with a space-grouped, two-decimal
 * pattern followed by the main currency code, then closes the database. Buttons open other
 * screens. The right action-bar icon opens a dialog for a result, and onActivityResult then writes
 * an .xls workbook of per-month incomes, outcomes, totals and running balance to the Download
 * folder, optionally offering it for sending by email.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.activitys.GreatBootActivity;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.newstuff.graph.MPAndroidGraphIncomesOutcomesNew;
import kz.lorrobex.newstuff.graph.MPAndroidGraphYourOutcomes;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class Budget extends Activity implements View.OnClickListener {

	/**
	 * Opened and closed within onCreate; onActivityResult replaces it with a fresh adapter before
	 * reading the report data.
	 */
	private DBAdapter db = new DBAdapter(this);
	private Arrays ar = new Arrays();

	private Resources resources;
	private LinearLayout llContainer;
	private ScrollView scrollView;
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;

	TextView title;
	TextView dohod;
	TextView balans;
	TextView dohbutget;
	TextView dohbutgetsum;
	TextView zap;
	TextView fakt;
	TextView raznica;
	TextView ostatok;
	TextView dohodsum;
	TextView zapsum;
	TextView faktsum;
	TextView raznicasum;
	TextView ostatoksum;
	TextView balanssum;
	
	private Button g_book;
	private Button stat;

	private Button newStat;
	private Button newGraphs;

	/**
	 * Request code for the report dialog started from the right action-bar icon; onActivityResult
	 * matches on it. The same value 25 is also sent to the dialog as its type extra.
	 */
	public static final int GET_REPORT = 25;
	/**
	 * Set in onCreate from the database: fsumm is outcomes for the reporting period, dooh the
	 * fourth column of the first statistics row, zrashod the planned outcomes sum. When no
	 * statistics exist, all three keep their default 0.0, so every figure depending on them shows
	 * zero.
	 */
	private double fsumm, dooh, zrashod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budget_new);
		
		resources = getResources();
		 // Referencing
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);
		
		actionBarRightIcon.setImageResource(R.drawable.icn_exell);
		actionBarText.setText(MainApplication.getInstance().getTitle(100));

		g_book = (Button) findViewById(R.id.g_book);
		stat = (Button) findViewById(R.id.stat);
		
		newStat =(Button)findViewById(R.id.newStat);
		newGraphs =(Button)findViewById(R.id.newGraphs);
		
		// Texts
			g_book.setText(MainApplication.getInstance().getTitle(179));
			stat.setText(MainApplication.getInstance().getTitle(109));	
			
			newStat.setText(MainApplication.getInstance().getTitle(109));
			newGraphs.setText(MainApplication.getInstance().getTitle(108));
			
		// Listeners
			g_book.setOnClickListener(this);
		    stat.setOnClickListener(this);
		    
		    newStat.setOnClickListener(this);
		    newGraphs.setOnClickListener(this);
		    
			
			// Theme value 1 switches the container background and the g_book, stat and newGraphs
			// buttons to the alternate style and text colour; any other value keeps the layout's
			// own look.
			if (Prefs.getThemeOfApp(this) == 1) {
	     		int colorNew = resources.getColor(R.color.brown_light);
	     		llContainer.setBackgroundResource(R.color.great_book_background_old);
		    	g_book.setBackgroundResource(R.drawable.standart_app_button);
	     		stat.setBackgroundResource(R.drawable.standart_app_button);
	     		newGraphs.setBackgroundResource(R.drawable.standart_app_button);
	     		g_book.setTextColor(colorNew);
		    	stat.setTextColor(colorNew);
	     		newGraphs.setTextColor(colorNew);
	     	}
	     		// Both spreadsheet buttons in the layout are hidden; the report is reached only
	     		// through the action-bar icon.
	     		Button b_exell2 = (Button) findViewById(R.id.b_exell2);
	     		b_exell2.setVisibility(View.GONE);
	     		
	     		Button b_exell = (Button) findViewById(R.id.b_exell);
	     		b_exell.setVisibility(View.GONE);
	     		
		db.open();

		dohod = (TextView) findViewById(R.id.dohod);
		dohodsum = (TextView) findViewById(R.id.dohodsumm);
		zap = (TextView) findViewById(R.id.zap);
		fakt = (TextView) findViewById(R.id.fakt);
		raznica = (TextView) findViewById(R.id.raznica);
		ostatok = (TextView) findViewById(R.id.ostatok);
		balans = (TextView) findViewById(R.id.balans);
		dohbutget = (TextView) findViewById(R.id.dohbutget);
		dohbutgetsum = (TextView) findViewById(R.id.dohbutgetsum);
		zapsum = (TextView) findViewById(R.id.zap1);
		faktsum = (TextView) findViewById(R.id.fakt1);
		raznicasum = (TextView) findViewById(R.id.raznica1);
		ostatoksum = (TextView) findViewById(R.id.ostatok1);
		balanssum = (TextView) findViewById(R.id.balanssumm);
		title = (TextView) findViewById(R.id.title);

		
		GregorianCalendar g = new GregorianCalendar();

		String[][] stat;
		if (g.get(g.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt(
				"dorp")) {
			g.add(g.MONTH, -1);
		}
		// A null result means there are no statistics, and the three summary fields are then left
		// unread.
		stat = db.getAllStatNew();

		if (stat != null) {
			fsumm = db.getAllOutcomesForReportingPeriodDate();
			dooh = Double.parseDouble(stat[0][3]);
			zrashod = db.getPlaneOutcomesSumm();
		}

		// With this pattern, 1234567.5 formats as "1 234 567.50", but zero formats as ".00"
		// because no integer digit is required. That is why every zero branch below prepends "0",
		// giving "0.00".
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		// the pattern
		String strange = "###,###.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange, unusualSymbols);

		title.setText(MainApplication.getInstance().getTitle(51));
		
		// The first summary line is account balances plus period outcomes. Both branches set the
		// same label and differ only in the leading "0" for a zero sum.
		if (db.getAccountsSumm() + fsumm != 0) {

			dohod.setText(Html.fromHtml("<b>"+ MainApplication.getInstance().getTitle(51) + "</b> ("
							+ MainApplication.getInstance().getTitle(48)
							+ " + " + MainApplication.getInstance().getTitle(50)
							+ ") :"));
			
			dohodsum.setText(weirdFormatter.format(db.getAccountsSumm() + fsumm) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {
			
			dohod.setText(Html.fromHtml("<b>"+ MainApplication.getInstance().getTitle(51) + "</b> ("
							+ MainApplication.getInstance().getTitle(48)
							+ " + " + MainApplication.getInstance().getTitle(50)
							+ ") :"));

			dohodsum.setText("0"
					+ weirdFormatter.format(db.getAccountsSumm() + fsumm) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}

		if (zrashod != 0) {
			
			zap.setText(MainApplication.getInstance().getTitle(47) + " : ");
			zapsum.setText(weirdFormatter.format(zrashod) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {
			
			zap.setText(MainApplication.getInstance().getTitle(47) + " : ");
			zapsum.setText("0" + weirdFormatter.format(zrashod) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}

		if (fsumm != 0) {

			fakt.setText(MainApplication.getInstance().getTitle(48) + " : ");
			faktsum.setText(weirdFormatter.format(fsumm) + " "
					+db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {

			fakt.setText(MainApplication.getInstance().getTitle(48) + " : ");
			faktsum.setText("0" + weirdFormatter.format(fsumm) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}
		
		
		String st = MainApplication.getInstance().getTitle(49);
		
		// difference rounded to cents
		double ost=0;
		ost=(zrashod-fsumm);
		// Rounding to cents decides the branch. For example, planned 100 and actual 100.004 give
		// -0.004, which becomes -0.4 after multiplying by 100, rounds to 0, and so counts as not
		// over the plan.
		ost=Math.round(ost*100)/100.0;
		
			if (ost>=0){
				
				// When budget setting 4 is non-zero, a different title replaces the default label;
				// the amount shown is the same in both cases.
				if (MainApplication.getInstance().getButget(4) != 0) {
					st = MainApplication.getInstance().getTitle(66) + " : ";
					raznicasum.setText(weirdFormatter.format(zrashod - fsumm) + " " +   db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));
					
				} else {
					st = st + " : ";
					raznicasum.setText(weirdFormatter.format(zrashod - fsumm) + " " + db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

				}
			} else {
				// Outcomes exceed the plan, so the overrun title is used and the difference is
				// negated to show a positive amount. For example, planned 80 and actual 100 show
				// "20.00".
				st = MainApplication.getInstance().getTitle(67) + " : ";
				raznicasum.setText(weirdFormatter.format((zrashod - fsumm) * (-1)) + " "
						+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));
			}
		
		
		raznica.setText(st);

		if (db.getAccountsSumm() != 0) {

			ostatok.setText(MainApplication.getInstance().getTitle(50) + " : ");
			ostatoksum.setText(weirdFormatter.format(db.getAccountsSumm()) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {

			ostatok.setText(MainApplication.getInstance().getTitle(50) + " : ");
			ostatoksum.setText("0" + weirdFormatter.format(db.getAccountsSumm()) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}

		if (dooh != 0) {

			dohbutget.setText(MainApplication.getInstance().getTitle(105) + " : ");
			dohbutgetsum.setText(weirdFormatter.format(dooh) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {

			dohbutget.setText(MainApplication.getInstance().getTitle(105) + " : ");
			// Formats a literal zero rather than dooh, so the result is always "0.00" plus the
			// currency code.
			dohbutgetsum.setText("0" + weirdFormatter.format((double) 0) + " "
					+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}

		// The final balance is account totals plus goal totals, shown under a bold title.
		if (db.getGoalsSumm() + db.getAccountsSumm() != 0) {
			
			balans.setText(Html.fromHtml("<b>"+ MainApplication.getInstance().getTitle(117) + "</b> (" 
							 + MainApplication.getInstance().getTitle(50) + " + " 
							+ MainApplication.getInstance().getTitle(146)+ ")" + " :"));
			
			balanssum.setText(weirdFormatter.format((db.getGoalsSumm() + db.getAccountsSumm())) + " "
					+db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		} else {
			
			balans.setText(Html.fromHtml("<b>"+ MainApplication.getInstance().getTitle(117) + "</b> ("
							+ MainApplication.getInstance().getTitle(50) + " + " + MainApplication.getInstance().getTitle(146)
							+ ")" + " :"));
			
			balanssum.setText("0" +weirdFormatter.format((db.getGoalsSumm() + db.getAccountsSumm()))
					+ " " + db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		}
		db.close();

	}

	// Index of the month in the list, or 0 when it is not there
	private int isDate(String dt, List<String> da) {
		// Month labels are compared as whole strings in "month.year" form. The returned index plus
		// one is used as a spreadsheet column, because column 0 holds the row names.
		for (int i = 0; i < da.size(); i++) {
			if (da.get(i).equals(dt))
				return i;
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case GET_REPORT:
				// Any result code below 2 builds the file. Code 1 then offers it by email; other
				// codes only show a saved message.
				if (resultCode < 2) {
					db = new DBAdapter(this);
					db.open();
					List<DBAdapter.ReportData> reportOutcomes = db.getOutcomesForReport();
					List<DBAdapter.ReportData> reportIncomes = db.getIncomesForReport();
					List<String> listData = db.getAllMontheOfLog();
	
					List<Double> itog = new ArrayList<Double>();
					List<Double> ostatok = new ArrayList<Double>();
					// Nothing is written when there are no outcomes, even if incomes exist.
					if (reportOutcomes.size() > 0) {
						reportOutcomes.get(0).getId();
	
						// One slot per month label: itog accumulates incomes and ostatok
						// accumulates outcomes, both indexed by column minus one.
						for (int i = 0; i < listData.size(); i++) {
							ostatok.add(0.0);
							itog.add(0.0);
						}
	
						// The same fixed path under external storage is reused below for the
						// output stream and for the email attachment, so an existing report is
						// overwritten.
						File report = new File(Environment
								.getExternalStorageDirectory() + "/Download/report.xls");
						if (!report.exists())
							try {
								report.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
	
						Workbook wb = new HSSFWorkbook();
						FileOutputStream is;
						try {
							is = new FileOutputStream(Environment
									.getExternalStorageDirectory()
									+ "/Download/report.xls");
							Sheet sh = wb.createSheet("Report");
							Row row = sh.createRow(0);
							Cell cell = row.createCell(0);
							cell.setCellValue("");
	
							// Header row: column 0 is left blank and columns 1 onward carry the
							// month labels in listData order.
							for (int i = 0; i < listData.size(); i++) {
								cell = row.createCell((short) (i + 1));
								cell.setCellValue(listData.get(i));
							}
	
							int idc = -1;
							int i = 1;
							// A new row starts only when the id changes, so entries sharing an id
							// must arrive consecutively to land on one row. Row index i always
							// points to the next free row.
							for (int k = 0; k < reportIncomes.size(); k++) {
								if (idc != reportIncomes.get(k).getId()) {
									row = sh.createRow((short) i);
									cell = row.createCell((short) 0);
									cell.setCellValue(reportIncomes.get(k).getName());
									idc = reportIncomes.get(k).getId();
									i++;
								}
	
								// Non-positive sums get no cell. The cell shows the raw sum with
								// its currency code, while the total adds the sum multiplied by
								// its coefficient.
								if (reportIncomes.get(k).getSumm() > 0) {
									int c = isDate(reportIncomes.get(k).getMonthe() + "."
											+ reportIncomes.get(k).getYear(), listData) + 1;
									cell = row.createCell((short) c);
									cell
											.setCellValue(reportIncomes.get(k).getSumm()
													+ " " + reportIncomes.get(k).getCode());
									itog.set(c - 1, itog.get(c - 1)
											+ reportIncomes.get(k).getSumm()
											* reportIncomes.get(k).getCoef());
								}
							}
	
							// Skips two rows so that two blank rows separate the income rows from
							// the totals row.
							i += 2;
							// The loop runs one past the list size. Step 0 creates the titled row,
							// and steps 1..n fill columns 1..n, so three months fill columns 1 to
							// 3.
							for (int k = 0; k <= itog.size(); k++) {
								if (k == 0) {
									row = sh.createRow((short) i);
									cell = row.createCell((short) 0);
									cell.setCellValue(MainApplication.getInstance().getTitle(201));
									i++;
								} else {
									cell = row.createCell((short) k);
									cell.setCellValue((double) itog.get(k - 1));
								}
							}
	
							idc = -1;
							i += 2;
							// Outcomes follow the same grouping and column rules as incomes,
							// accumulating into ostatok.
							for (int k = 0; k < reportOutcomes.size(); k++) {
								if (idc != reportOutcomes.get(k).getId()) {
									row = sh.createRow((short) i);
									cell = row.createCell((short) 0);
									cell.setCellValue(reportOutcomes.get(k).getName());
									idc = reportOutcomes.get(k).getId();
									i++;
								}
	
								if (reportOutcomes.get(k).getSumm() > 0) {
									int c = isDate(reportOutcomes.get(k).getMonthe() + "."
											+ reportOutcomes.get(k).getYear(), listData) + 1;
									// Recomputes the same column as c, once for the cell and once
									// for the total.
									cell = row.createCell((short) isDate(
											reportOutcomes.get(k).getMonthe() + "."
													+ reportOutcomes.get(k).getYear(), listData) + 1);
									cell.setCellValue(reportOutcomes.get(k).getSumm() + " "
											+ reportOutcomes.get(k).getCode());
									ostatok.set(c - 1, ostatok.get(c - 1)
											+ reportOutcomes.get(k).getSumm()
											* reportOutcomes.get(k).getCoef());
								}
							}
	
							i += 2;
							for (int k = 0; k <= ostatok.size(); k++) {
								if (k == 0) {
									row = sh.createRow((short) i);
									cell = row.createCell((short) 0);
									cell.setCellValue(MainApplication.getInstance().getTitle(202));
									i++;
								} else {
									cell = row.createCell((short) k);
									cell.setCellValue((double) ostatok.get(k - 1));
								}
							}
	
							i += 2;
							// running balance: incomes minus outcomes, accumulated month by month
							List<Double> balans = new ArrayList<Double>();
							// Balance row: each month's income total minus outcome total, plus the
							// previous month's balance. For example, incomes [100, 50] and
							// outcomes [30, 80] give 70, then 50 - 80 + 70 = 40.
							for (int k = 0; k <= ostatok.size(); k++) {
								if (k == 0) {
									row = sh.createRow((short) i);
									cell = row.createCell((short) 0);
									cell.setCellValue(MainApplication.getInstance().getTitle(117));
									i++;
								} else {
	
									// The first month has no earlier balance, so it takes only its
									// own difference; later months read balans at k - 2, which is
									// the previous month.
									if (k - 1 == 0) {
										balans.add(itog.get(k - 1) - ostatok.get(k - 1));
										cell = row.createCell((short) k);
										cell.setCellValue(balans.get(k - 1));
	
									} else {
										balans.add(itog.get(k - 1) - ostatok.get(k - 1)
												+ balans.get(k - 2));
										cell = row.createCell((short) k);
										cell.setCellValue(balans.get(k - 1));
									}
								}
							}
	
							// The workbook is built in memory and written only here, after every
							// row exists.
							wb.write(is);
							is.close();
						} catch (FileNotFoundException e) {
							Toast.makeText(this, "Ошибка сохранения файла",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
							// The break leaves the switch, so a failed save never reaches the
							// sending step.
							break;
						} catch (IOException e) {
							Toast.makeText(this, "Ошибка сохранения файла",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
							break;
						}
	
						// Sends the saved file through a chooser, with the address from the "mail"
						// preference and a generic binary type; for other codes a message points
						// to the Downloads folder.
						if (resultCode == 1) {
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							File file = new File(Environment
									.getExternalStorageDirectory()
									+ "/Download/report.xls");
							Uri path = Uri.fromFile(file);
	
							emailIntent.setType("application/octet-stream");
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
									new String[] { Prefs.getPrefsStr("mail", this) });
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
									MainApplication.getInstance().getTitle(199));
							emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
									path);
							android.util.Log.d("BDT", "path"
									+ Environment.getExternalStorageDirectory());
							startActivity(Intent.createChooser(emailIntent, 
									MainApplication.getInstance().getTitle(200) + "..."));
						}
						else
							Toast.makeText(this, "Файл сохранен в папку Downloads",
									Toast.LENGTH_LONG).show();
					}
					break;
				}
				break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent in;
			// Every navigation button starts its screen without expecting a result. Three of them
			// also log an analytics action first, and the left icon acts as Back.
			switch (v.getId()) {
				case R.id.g_book:	
					GoogleAnalyticsMethods.sendScreenAction(this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(179));
					in = new Intent(MainApplication.getInstance().getContext(), GreatBootActivity.class);
					Budget.this.startActivity(in);
					break;
					
				case R.id.stat:	
					GoogleAnalyticsMethods.sendScreenAction(this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(109));
					in = new Intent(MainApplication.getInstance().getContext(), Stat.class);
					Budget.this.startActivity(in);
					break;
					
				case R.id.newStat:	
					GoogleAnalyticsMethods.sendScreenAction(this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(109));
					in = new Intent(MainApplication.getInstance().getContext(), MPAndroidGraphIncomesOutcomesNew.class);
					Budget.this.startActivity(in);
					break;

				case R.id.newGraphs:	
					in = new Intent(MainApplication.getInstance().getContext(), MPAndroidGraphYourOutcomes.class);
					Budget.this.startActivity(in);
					break;
					
				case R.id.actionBarLeftIcon:
					onBackPressed();	
					break;
					
				case R.id.actionBarRightIcon:
					GoogleAnalyticsMethods.sendScreenAction(this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(205));
		    		in = new Intent(this, DialogActivity.class);
		    		in.putExtra("DIALOG_ACTIVITYS_TYPE", 25);
		    		// Started for a result so that the dialog's reply returns to onActivityResult
		    		// under GET_REPORT.
		    		Budget.this.startActivityForResult(in, GET_REPORT);
					break;
	
			}
		}

}
