/*
 * Checks the money figures on the budget screen, the Stat bars, both chart screens, the ledger and
 * the Excel export, all computed from one set of seeded data. setUp makes one account, one income,
 * three expense items with planned sums and a goal, with the report day at 1 so each period is a
 * calendar month. seed then books seven transactions on two days through transfer, which changes
 * both sides' sums and writes a linked pair of log rows. Dates are relative to today, so expected
 * texts are built with the same formats, and tests whose current month has no transactions on the
 * 1st allow for that day.
 */
package kz.lorrobex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Highlight;
import com.roomorama.caldroid.CaldroidFragment;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kz.lorrobex.activitys.GreatBootActivity;
import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.newstuff.graph.MPAndroidGraphIncomesOutcomesNew;
import kz.lorrobex.newstuff.graph.MPAndroidGraphYourOutcomes;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The budget summary, statistics, charts and the ledger, over two months of transactions. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private final MainApplication app = MainApplication.getInstance();
	private int cash, salary, groceries, cafe, taxi;

	@Before
	public void setUp() {
		app.setLang(1);
		// With report day 1, each period runs from the 1st of a month.
		Prefs.setPrefsInt("dorp", 1, app);
		cash = TestData.account("Cash", 0);
		salary = TestData.income("Salary", 0);
		groceries = TestData.outcome("Groceries", 500); // category Groceries, group Food
		// Its third argument, 150, is the planned sum that counts in the 750 planned total, as
		// does 100 for Taxi.
		cafe = (int) TestData.db().insertOutcomes(12, 0, 150, "Cafe", "i_cafe.png", 0, ""); // Food
		taxi = (int) TestData.db().insertOutcomes(15, 0, 100, "Taxi", "i_taxi.png", 0, ""); // Transport
		// The goal adds 200 to the balance: 1270 on the account + 200 = 1470.
		TestData.goal("Trip", 200, 1000);
	}

	/** A transaction as AddTransactionsFragment.checkSumm writes it: both sums, then the two log rows (pod 3). */
	private void transfer(int fromId, int fromTab, int toId, int toTab, double sum, Calendar day) {
		// fromTab and toTab are 1-based indexes here: 1 incomes, 2 accounts, 3 outcomes, 4 goals.
		String[] tabs = { "incomesTab", "accountsTab", "outcomesTab", "goalstab" };
		String from = tabs[fromTab - 1], to = tabs[toTab - 1];
		// Reads the current sm and writes it back changed: cash → Groceries 300 takes cash from
		// 1000 to 700 and Groceries up by 300.
		DBAdapter.updateRec(from, fromId, "sm", TestData.number("SELECT sm FROM " + from + " WHERE id=" + fromId) - sum);
		DBAdapter.updateRec(to, toId, "sm", TestData.number("SELECT sm FROM " + to + " WHERE id=" + toId) + sum);
		String date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
		DBAdapter db = TestData.db();
		// getLogLostId is read right after each addLog, so it names the row just written; the
		// first row's id becomes "did" on both rows, linking the pair.
		db.addLog(fromId, fromTab, toId, toTab, 3, sum, date, 3);
		int did = db.getLogLostId();
		DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
		// The second row has the sides swapped and 2 instead of 3.
		db.addLog(toId, toTab, fromId, fromTab, 2, sum, date, 3);
		DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));
	}

	/** Salary 1000, groceries 300, taxi 50 on the earlier day; salary 1200, groceries 400, cafe 100, taxi 80 on the later. */
	private void seed(Calendar earlier, Calendar later) {
		// Earlier day: income 1000, spent 350. Later day: income 1200, spent 580. Cash ends at
		// 1000 + 1200 - 350 - 580 = 1270.
		transfer(salary, 1, cash, 2, 1000, earlier);
		transfer(cash, 2, groceries, 3, 300, earlier);
		transfer(cash, 2, taxi, 3, 50, earlier);
		transfer(salary, 1, cash, 2, 1200, later);
		transfer(cash, 2, groceries, 3, 400, later);
		transfer(cash, 2, cafe, 3, 100, later);
		transfer(cash, 2, taxi, 3, 80, later);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Moves the month back from today, then sets the day; day 15 exists in every month.
	 */
	private static Calendar day(int monthsBack, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -monthsBack);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return c;
	}

	/** Budget's button starts the screen; it is built with the intent Budget sent. */
	private static <T extends Activity> T openFromBudget(int button, Class<T> screen) {
		Budget budget = Robolectric.buildActivity(Budget.class).setup().get();
		budget.findViewById(button).performClick();
		// Budget only records the intent it sent; building the screen from it passes along
		// whatever Budget put in it.
		return Robolectric.buildActivity(screen, shadowOf(budget).getNextStartedActivity()).setup().get();
	}

	@Test
	public void budgetShowsThePeriodTotals() {
		Calendar today = Calendar.getInstance();
		seed(day(1, 15), today);
		Budget budget = Robolectric.buildActivity(Budget.class).setup().get();
		// report day 1: the period runs from the 1st; on the 1st itself the period ending today is still shown
		String spent = today.get(Calendar.DAY_OF_MONTH) == 1 ? "930.00 KZT" : "580.00 KZT";
		assertEquals(spent, text(budget, R.id.fakt1));
		assertEquals("750.00 KZT", text(budget, R.id.zap1)); // planned: 500 + 150 + 100
		assertEquals("1 270.00 KZT", text(budget, R.id.ostatok1)); // on the account
		assertEquals("1 000.00 KZT", text(budget, R.id.dohbutgetsum)); // last month's income
		assertEquals("1 470.00 KZT", text(budget, R.id.balanssumm)); // account + goal
	}

	/**
	 * Month name and year in parentheses, in English, as the chart titles show them.
	 */
	private static final SimpleDateFormat MONTH = new SimpleDateFormat("MMMM (yyyy)", Locale.ENGLISH);

	/** The charts list a month once it began before today: on the 1st, this month is not listed yet. */
	private static boolean firstOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
	}

	@Test
	public void statDrawsABarPerSumForEachMonth() {
		Calendar today = Calendar.getInstance();
		seed(day(1, 15), today);
		Stat stat = Robolectric.buildActivity(Stat.class).setup().get();
		LinearLayout bars = (LinearLayout) stat.findViewById(R.id.grafics);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < bars.getChildCount(); i++) {
			texts.add(((TextView) bars.getChildAt(i)).getText().toString());
		}
		// newest month first: title, then income, planned, spent
		List<String> expected = new ArrayList<String>(asList(MONTH.format(today.getTime()), "1 200.00", "750.00", "580.00",
				MONTH.format(day(1, 15).getTime()), "1 000.00", "750.00", "350.00"));
		// On the 1st the current month is not listed, so its title and three sums are dropped from
		// the front.
		if (firstOfMonth()) expected.subList(0, 4).clear();
		assertEquals(expected, texts);
		// bar lengths are relative to the largest sum (the newest month's income)
		LayerDrawable income = (LayerDrawable) bars.getChildAt(1).getBackground();
		// The largest sum fills its bar: 1200 gives level 10000, the top of the drawable level
		// range.
		assertEquals(10000, income.getDrawable(1).getLevel());
		LayerDrawable spent = (LayerDrawable) bars.getChildAt(texts.size() - 1).getBackground(); // last month's 350
		// Last month's 350 against 1200 gives 2900; on the 1st the largest shown is 1000, giving
		// 3500.
		assertEquals(firstOfMonth() ? 3500 : 2900, spent.getDrawable(3).getLevel());
	}

	@Test
	public void incomesOutcomesChartHoldsOneBarGroupPerMonth() {
		Calendar today = Calendar.getInstance();
		seed(day(1, 15), today);
		MPAndroidGraphIncomesOutcomesNew screen = openFromBudget(R.id.newStat, MPAndroidGraphIncomesOutcomesNew.class);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list wraps its adapter for headers and footers; the wrapped one counts months only.
		ListAdapter months = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < months.getCount(); i++) {
			// getView with a null convertView builds each row, whether or not it is laid out on
			// screen.
			View row = months.getView(i, null, list);
			BarData data = ((BarChart) row.findViewById(R.id.chart)).getData();
			StringBuilder g = new StringBuilder(((TextView) row.findViewById(R.id.dateTitle)).getText());
			for (BarEntry e : data.getDataSetByIndex(0).getYVals()) {
				// Each bar is given as its x label, looked up by the entry's index, and its value
				// cut to int.
				g.append(' ').append(data.getXVals().get(e.getXIndex())).append('=').append((int) e.getVal());
			}
			groups.add(g.toString());
		}
		// on accounts (income), planned, spent
		List<String> expected = new ArrayList<String>(asList(
				MONTH.format(today.getTime()) + " On accounts=1200 Planned=750 Spent=580",
				MONTH.format(day(1, 15).getTime()) + " On accounts=1000 Planned=750 Spent=350"));
		if (firstOfMonth()) expected.remove(0);
		assertEquals(expected, groups);
	}

	/** The pie's slices as "name=sum", and the list beside it as "name sum". */
	private static String shown(Activity screen) {
		PieData data = ((PieChart) screen.findViewById(R.id.pieChart)).getData();
		StringBuilder s = new StringBuilder();
		for (Entry e : data.getDataSet().getYVals()) {
			s.append(data.getXVals().get(e.getXIndex())).append('=').append((int) e.getVal()).append(' ');
		}
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.name);
			// Rows without R.id.name are the dated entries of an item, named by their date
			// instead.
			s.append("| ").append(name != null ? name.getText() : text(row, R.id.realDate)).append(' ').append(text(row, R.id.sum)).append(' ');
		}
		return s.toString().trim();
	}

	private static void clickRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// A new view for the row is built and clicked, so the row's own click listener does the
		// work.
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void outcomesPieHoldsASlicePerCategoryAndDrillsDownAndBack() {
		Calendar today = Calendar.getInstance();
		// Seeding two months back leaves the earlier day out of last month: Food is 400 + 100 =
		// 500, Transport 80.
		seed(day(2, 15), today); // the pie opens on the last month: only the later day counts
		MPAndroidGraphYourOutcomes screen = openFromBudget(R.id.newGraphs, MPAndroidGraphYourOutcomes.class);
		PieChart pie = (PieChart) screen.findViewById(R.id.pieChart);
		assertEquals("Food=500 Transport=80 | Food 500.00 KZT | Transport 80.00 KZT", shown(screen));
		assertEquals(580f, pie.getYValueSum(), 0.001f);
		// Highlight(1, 0) picks slice 1, Transport; the centre then shows its name and sum on two
		// lines.
		pie.highlightTouch(new Highlight(1, 0));
		assertEquals("Transport\n80.00 KZT", pie.getCenterText());

		clickRow(screen, 0); // Food: its items
		assertEquals("Groceries=400 Cafe=100 | Groceries 400.00 KZT | Cafe 100.00 KZT", shown(screen));
		assertEquals("Food", text(screen, R.id.actionBarText));
		clickRow(screen, 0); // Groceries: its dated entries
		String date = new SimpleDateFormat("dd.MM.yyyy").format(today.getTime());
		assertEquals("=400 | " + date + " 400.00 KZT", shown(screen));
		pie.highlightTouch(new Highlight(0, 0));
		// A dated slice shows its date, a blank line, then the sum.
		assertEquals(date + "\n\n400.00 KZT", pie.getCenterText());

		// Each back press goes up one level; at the top level it finishes the screen.
		screen.onBackPressed();
		assertEquals("Groceries=400 Cafe=100 | Groceries 400.00 KZT | Cafe 100.00 KZT", shown(screen));
		screen.onBackPressed();
		assertEquals("Food=500 Transport=80 | Food 500.00 KZT | Transport 80.00 KZT", shown(screen));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	/** The calendar's cell of this day (its tag is the Date), or null when another month is shown. */
	private static View dayCell(View v, Calendar day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Compared as yyyyMMdd text, so the time of day on the tag does not matter.
		if (v.getTag() instanceof Date && f.format((Date) v.getTag()).equals(f.format(day.getTime()))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = dayCell(((ViewGroup) v).getChildAt(i), day);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void aChosenPeriodChangesWhatThePieShows() {
		seed(day(2, 15), Calendar.getInstance());
		MPAndroidGraphYourOutcomes screen = openFromBudget(R.id.newGraphs, MPAndroidGraphYourOutcomes.class);
		screen.findViewById(R.id.editPeriod).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CaldroidFragment picker = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		// Pressing Set with no day chosen shows the toast with title 259.
		picker.getSetButton().performClick(); // no day chosen
		assertEquals(app.getTitle(259), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.editPeriod).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		picker = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		Calendar from = day(2, 14), to = day(2, 16);
		// The picker opens on the current month; at most three left-arrow clicks bring the month
		// two back into view.
		for (int i = 0; i < 3 && dayCell(picker.getView(), from) == null; i++) {
			picker.getLeftArrowButton().performClick();
		}
		dayCell(picker.getView(), from).performClick();
		dayCell(picker.getView(), to).performClick();
		picker.getSetButton().performClick();
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		assertEquals(f.format(from.getTime()) + "-" + f.format(to.getTime()), text(screen, R.id.editPeriod));
		// 14th to 16th two months back holds only the earlier day: Groceries 300 as Food, Taxi 50
		// as Transport.
		assertEquals("Food=300 Transport=50 | Food 300.00 KZT | Transport 50.00 KZT", shown(screen));
	}

	/** A ledger page: its total, then each group "name sum" with its dated entries "date sum from". */
	private static String ledgerPage(FragmentPagerAdapter pages, int index) {
		// Reads the view of the fragment the pager adapter gives for this index.
		View page = pages.getItem(index).getView();
		ExpandableListView lv = (ExpandableListView) page.findViewById(R.id.gbv_listview);
		ExpandableListAdapter groups = lv.getExpandableListAdapter();
		StringBuilder s = new StringBuilder(text(page, R.id.gbv_textthisValue));
		for (int g = 0; g < groups.getGroupCount(); g++) {
			// Each group view is built as expanded, with no view to reuse.
			View group = groups.getGroupView(g, true, null, lv);
			s.append(" | ").append(text(group, R.id.gbat_category)).append(' ').append(text(group, R.id.gbat_sum)).append(':');
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				View child = groups.getChildView(g, c, false, null, lv);
				s.append(' ').append(text(child, R.id.gbact_date)).append(' ').append(text(child, R.id.gbact_sum))
						.append(' ').append(text(child, R.id.from)).append(';');
			}
		}
		return s.toString();
	}

	@Test
	public void ledgerListsThePeriodsTransactionsPerItemAndDay() {
		C_FileHelper.CopyAssetFiles(app); // as start does: the icons the rows show
		Calendar today = Calendar.getInstance(), yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		seed(day(2, 15), today);
		// Adds 25 to Groceries one day before today, so one group holds two dated entries.
		transfer(cash, 2, groceries, 3, 25, yesterday);
		GreatBootActivity ledger = openFromBudget(R.id.g_book, GreatBootActivity.class);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) ledger.findViewById(R.id.gba_pager)).getAdapter();
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		String d0 = f.format(today.getTime()), d1 = f.format(yesterday.getTime());
		// Page 0 holds what reached the accounts in the period: the salary 1200. Page 1 holds the
		// expenses: 400 + 25 + 100 + 80 = 605.
		assertEquals("1 200.00 KZT | Cash 1 200.00 KZT: " + d0 + " 1 200.00 KZT Salary;", ledgerPage(pages, 0));
		assertEquals("605.00 KZT | Groceries 425.00 KZT: " + d0 + " 400.00 KZT Cash; " + d1 + " 25.00 KZT Cash;"
				+ " | Cafe 100.00 KZT: " + d0 + " 100.00 KZT Cash; | Taxi 80.00 KZT: " + d0 + " 80.00 KZT Cash;", ledgerPage(pages, 1));
	}

	@Test
	public void excelExportWritesAWorkbookWithTheMonthlySums() throws Exception {
		Calendar earlier = day(2, 15), later = day(1, 15);
		seed(earlier, later);
		File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
		downloads.mkdirs(); // as on a device
		Budget budget = Robolectric.buildActivity(Budget.class).setup().get();
		budget.findViewById(R.id.actionBarRightIcon).performClick();
		// Budget starts DialogActivity for a result; it is built from that intent, answered, and
		// its result code is handed back to Budget by hand.
		ShadowActivity.IntentForResult ask = shadowOf(budget).getNextStartedActivityForResult();
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
		assertEquals(app.getTitle(203), text(dialog, R.id.dwt_title));
		dialog.findViewById(R.id.dwt_cancel).performClick(); // "SD": save only
		shadowOf(budget).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), null);
		assertEquals("Файл сохранен в папку Downloads", ShadowToast.getTextOfLatestToast());

		// Budget writes report.xls into Download, with a sheet named "Report".
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(downloads, "report.xls")));
		List<String> rows = new ArrayList<String>();
		for (Row row : book.getSheet("Report")) {
			StringBuilder r = new StringBuilder();
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				// Numeric cells give their number, the rest their text, and a missing cell gives
				// nothing: Cafe has no sum in the earlier month.
				r.append(cell == null ? "" : cell.getCellType() == CellType.NUMERIC ? String.valueOf(cell.getNumericCellValue())
						: cell.getStringCellValue()).append(';');
			}
			rows.add(r.toString());
		}
		book.close();
		// Rows: month.year headers, the account, the income total (title 201), each expense, the
		// spent total (title 202), then title 117 with 1000 - 350 = 650 and 650 + 1200 - 580 =
		// 1270.
		assertEquals(asList(";" + (earlier.get(Calendar.MONTH) + 1) + "." + earlier.get(Calendar.YEAR) + ";"
				+ (later.get(Calendar.MONTH) + 1) + "." + later.get(Calendar.YEAR) + ";",
				"Cash;1000.0 KZT;1200.0 KZT;",
				app.getTitle(201) + ";1000.0;1200.0;",
				"Groceries;300.0 KZT;400.0 KZT;", "Cafe;;100.0 KZT;", "Taxi;50.0 KZT;80.0 KZT;",
				app.getTitle(202) + ";350.0;580.0;",
				app.getTitle(117) + ";650.0;1270.0;"), rows);
	}
}
