/*
 * Drives the transaction-recording screens and the calendar screens under Robolectric and checks
 * what they leave in the database. Each test starts from the account and expense item seeded by
 * the @Before hook. It then either enters data through the UI with record (two item picks, a day
 * in the date dialog, a sum, OK), or writes log rows directly with transfer and plannedIncome.
 * Balances and log dates are read back with the SQL helpers. The day and date helpers work from
 * the real clock, so expected dates follow the day the suite runs. Idling the main looper after
 * clicks lets posted work, such as the calendar's task result, land before the assertions.
 */
package kz.lorrobex.newstuff.transactions;

import static kz.lorrobex.nine.TestData.number;
import static kz.lorrobex.nine.TestData.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kz.lorrobex.activitys.CalendarDayDetalsActivity;
import kz.lorrobex.newstuff.calendar.CaldroidCalendar;
import kz.lorrobex.newstuff.calendar.CalendarPlannedTransactionsList;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.EDetals;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Recording transactions (AddTransactionsActivity, CalculateNew) and the calendar screens. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

	/**
	 * Log rows are written with DMY (see transfer and plannedIncome), while the real_date column
	 * is compared in ISO form.
	 */
	private static final SimpleDateFormat DMY = new SimpleDateFormat("dd.MM.yyyy");
	private static final SimpleDateFormat ISO = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * One shared application instance, so flags set on it (setEdit, setIds, setId) stay set for
	 * the screens started after them.
	 */
	private final MainApplication app = MainApplication.getInstance();
	/**
	 * Ids of the seeded "Cash" account (balance 100) and "Food" expense item. Every balance
	 * assertion below starts from these values.
	 */
	private int cash, food;

	@Before
	public void accountAndExpenseItem() {
		// the calendar's AsyncTask runs at once on the calling thread; its result is posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Type codes used throughout, as the seeding and tables pair them: 1 income, 2 account, 3
		// expense, 4 goal.
		cash = TestData.account("Cash", 100);
		food = TestData.outcome("Food", 50);
	}

	private static void idle() {
		// Runs every task queued on the paused main looper. Without it, work a click posts would
		// not have happened when the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume. The idle after it lets
		// anything posted during start-up finish before views are read.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	private static View page(FragmentActivity a, int pager, int pos) {
		// Finds a page by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
		// id>:<position>". A page that has not been created yet yields null here and a
		// NullPointerException on getView.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos).getView();
	}

	/** Clicks the item with this name in containerFrom / containerTo. */
	private static void pick(View page, int container, String name) {
		// Only direct children of the container are checked, and the title must match exactly. The
		// first match wins, and its mainItemContainer is clicked rather than the row itself.
		ViewGroup list = (ViewGroup) page.findViewById(container);
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			if (name.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
				item.findViewById(R.id.mainItemContainer).performClick();
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** The day cell of a Caldroid calendar that shows this day number. */
	private static TextView dayCell(View root, int day) {
		// A cell is a TextView tagged with a Date whose text is the day number. The search is
		// depth-first and returns the first such cell in child order, or null if none matches.
		if (root.getTag() instanceof Date && String.valueOf(day).equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = dayCell(((ViewGroup) root).getChildAt(i), day);
			if (t != null) return t;
		}
		return null;
	}

	private static int background(TextView cell) {
		// Zero means no background; otherwise this is the drawable resource the background was
		// created from, which the calendar tests compare with R.drawable ids.
		return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	/** A day of the month monthsAhead from now. */
	private static Date date(int monthsAhead, int day) {
		// The time of day stays at now. For example, on 15 March, date(2, 5) sets the 5th and then
		// adds two months, giving 5 May.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.add(Calendar.MONTH, monthsAhead);
		return c.getTime();
	}

	/** A day of this month (1-28) that is not today (the calendar leaves today's mark as it is). */
	private static int day(int i) {
		// Always gives 1 to 28. With today the 10th: day(0) = (10+2)%28+1 = 13, day(1) = 18,
		// day(2) = 23, day(3) = 28. Because 5 and 28 share no factor, i from 0 to 4 never lands on
		// today and gives distinct days.
		return (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 2 + 5 * i) % 28 + 1;
	}

	/** Records on a page: picks both items, a day of this month with the date dialog, and the sum. */
	private static void record(FragmentActivity a, View page, String from, String to, int day, String sum) {
		pick(page, R.id.containerFrom, from);
		pick(page, R.id.containerTo, to);
		// Clicking the date field opens a Caldroid dialog fragment. The first idle attaches it so
		// it can be found by tag, and the second lets the chosen date reach the page after Set.
		page.findViewById(R.id.date).performClick();
		idle();
		CaldroidFragment cal = (CaldroidFragment) a.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		dayCell(cal.getView(), day).performClick();
		cal.getSetButton().performClick();
		idle();
		((EditText) page.findViewById(R.id.oneCurrencyEditSum)).setText(sum);
		// The callers read the database right after this click without idling, so they rely on the
		// save happening within the click itself.
		page.findViewById(R.id.ok).performClick();
	}

	/** A conducted transaction as the transaction screens log it: the row and its mirror share a did. */
	private static void transfer(int id1, int ti1, int id2, int ti2, double sum, Date date) {
		// Balances are left untouched; tests that need them matching set them by hand.
		DBAdapter db = TestData.db();
		db.addLog(id1, ti1, id2, ti2, 3, sum, DMY.format(date), 3);
		// The id just inserted becomes the did of both this row and its mirror, which swaps the
		// two ends and links the pair.
		int did = db.getLogLostId();
		DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
		db.addLog(id2, ti2, id1, ti1, 2, sum, DMY.format(date), 3);
		DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));
	}

	/** A planned income waiting on this date (pod 0), as NewTransaction writes it. */
	private static void plannedIncome(int income, double sum, Date date) {
		// Writes only the log row, and changes no balance.
		TestData.db().addLog(income, 1, 0, 0, 1, sum, DMY.format(date), 0);
	}

	private static String logDate(int id1, int ti1, int id2, int ti2) {
		// Filters on ot=3 and on both ends in this direction, so a mirror row written with the
		// ends swapped does not match.
		return string("SELECT real_date FROM logedTab WHERE ot=3 and ti1=" + ti1 + " and id1=" + id1 + " and ti2=" + ti2 + " and id2=" + id2);
	}

	private static double sm(String table, int id) {
		return number("SELECT sm FROM " + table + " WHERE id=" + id);
	}

	private AddTransactionsActivity addTransactions(Intent in) {
		// Set before every start, since the shared instance may still carry a value from an
		// earlier screen.
		app.setEdit(0); // as the "+" dialog does
		return start(AddTransactionsActivity.class, in);
	}

	@Test
	public void outcomeTabRecordsAnOutcomeOnThePickedDate() {
		AddTransactionsActivity a = addTransactions(new Intent(app, AddTransactionsActivity.class));
		record(a, page(a, R.id.gba_pager, 0), "Cash", "Food", day(0), "30");
		// The log keeps the chosen day of this month, not today. Cash goes 100 - 30 = 70 and
		// Food's sm reads 30.
		assertEquals(ISO.format(date(0, day(0))), logDate(cash, 2, food, 3));
		assertEquals(70, sm("accountsTab", cash), 0);
		assertEquals(30, sm("outcomesTab", food), 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void incomeTabRecordsAnIncomeOnThePickedDate() {
		int salary = TestData.income("Salary", 500);
		AddTransactionsActivity a = addTransactions(new Intent(app, AddTransactionsActivity.class));
		((ViewPager) a.findViewById(R.id.gba_pager)).setCurrentItem(1);
		idle();
		record(a, page(a, R.id.gba_pager, 1), "Salary", "Cash", day(1), "200");
		// Salary goes 500 - 200 = 300 and Cash goes 100 + 200 = 300.
		assertEquals(ISO.format(date(0, day(1))), logDate(salary, 1, cash, 2));
		assertEquals(300, sm("incomesTab", salary), 0);
		assertEquals(300, sm("accountsTab", cash), 0);
	}

	@Test
	public void transferTabFromEDetalsMovesMoneyBetweenAccountsOnThePickedDate() {
		int card = TestData.account("Card", 20);
		// Started with the details action and extra 2, the activity is expected to offer the
		// transfer page at position 2.
		AddTransactionsActivity a = addTransactions(new Intent(app, AddTransactionsActivity.class)
				.setAction(EDetals.EDETALS_ACTION).putExtra("edetals", 2));
		record(a, page(a, R.id.gba_pager, 2), "Cash", "Card", day(2), "40");
		// Account-to-account: Cash goes 100 - 40 = 60 and Card goes 20 + 40 = 60.
		assertEquals(ISO.format(date(0, day(2))), logDate(cash, 2, card, 2));
		assertEquals(60, sm("accountsTab", cash), 0);
		assertEquals(60, sm("accountsTab", card), 0);
	}

	@Test
	public void zeroSumIsRefusedAndASumAboveTheBalanceAsksFirst() {
		AddTransactionsActivity a = addTransactions(new Intent(app, AddTransactionsActivity.class));
		View page = page(a, R.id.gba_pager, 0);
		record(a, page, "Cash", "Food", day(0), "0");
		// A zero sum only shows a toast, and the page stays open for a second try.
		assertEquals(app.getTitle(92), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.oneCurrencyEditSum)).setText("150");
		page.findViewById(R.id.ok).performClick();
		// 150 is above Cash's 100, so nothing is logged until the dialog that comes up is
		// answered.
		assertEquals(0, number("SELECT count(*) FROM logedTab"), 0);
		Dialog inMinus = ShadowDialog.getLatestDialog();
		assertEquals(app.getTitle(214), ((TextView) inMinus.findViewById(R.id.title)).getText().toString());
		inMinus.findViewById(R.id.inMinus).performClick();
		// Confirming goes ahead regardless: 100 - 150 = -50 on Cash and 150 on Food.
		assertEquals(-50, sm("accountsTab", cash), 0);
		assertEquals(150, sm("outcomesTab", food), 0);
	}

	@Test
	public void allOfTheBalanceGoesToAnItemInAnotherCurrency() {
		TestData.db().insertOutcomes(11, 2, 0, "Trip", "i_food.png", 0, ""); // US dollars
		AddTransactionsActivity a = addTransactions(new Intent(app, AddTransactionsActivity.class));
		View page = page(a, R.id.gba_pager, 0);
		// The main sum is left empty because an item in another currency is filled in through the
		// second-currency field below.
		record(a, page, "Cash", "Trip", day(0), "");
		((EditText) page.findViewById(R.id.differentCurrencyEditSumOne)).setText("150");
		page.findViewById(R.id.ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dwt_ok).performClick();
		// Choosing "all" in the dialog moves the whole balance of 100, so Cash ends at 0.
		assertEquals(0, sm("accountsTab", cash), 0);
	}

	@Test
	public void calculateNewRecordsTheTransactionBetweenTheDraggedPair() {
		int rent = TestData.outcome("Rent", 40);
		// DragImageButton on a drop: setIds(target type, source type, target id, source id), types 1-4
		app.setIds(3, 2, rent, cash);
		// CalculateNew takes its pair from the setIds call above, not from the intent, and records
		// today's date.
		CalculateNew a = start(CalculateNew.class, new Intent(app, CalculateNew.class));
		((EditText) a.findViewById(R.id.oneCurrencyEditSum)).setText("25");
		a.findViewById(R.id.ok).performClick();
		assertEquals(ISO.format(new Date()), logDate(cash, 2, rent, 3));
		// Cash goes 100 - 25 = 75 and Rent's sm reads 25.
		assertEquals(75, sm("accountsTab", cash), 0);
		assertEquals(25, sm("outcomesTab", rent), 0);
		assertTrue(a.isFinishing());
	}

	private static CaldroidFragment calendar(CaldroidCalendar a) {
		// This calendar is a fragment placed in the activity's layout, not a dialog as in record.
		return (CaldroidFragment) a.getSupportFragmentManager().findFragmentById(R.id.caldroidCalendar);
	}

	@Test
	public void calendarColoursTheDaysOfTheMonth() {
		int card = TestData.account("Card", 0);
		int goal = TestData.goal("Trip", 0, 1000);
		transfer(cash, 2, food, 3, 30, date(0, day(0)));
		plannedIncome(TestData.income("Salary", 0), 300, date(0, day(1)));
		transfer(cash, 2, card, 2, 10, date(0, day(2)));
		transfer(cash, 2, goal, 4, 10, date(0, day(2)));
		View grid = calendar(start(CaldroidCalendar.class, new Intent(app, CaldroidCalendar.class))).getView();
		// Expected marks: day(0) an expense, day(1) a planned income, day(2) transfers to an
		// account and a goal on the same day, and day(3) nothing, so no background.
		assertEquals(R.drawable.spa_calendar_event_expense, background(dayCell(grid, day(0))));
		assertEquals(R.drawable.spa_calendar_event_income, background(dayCell(grid, day(1))));
		assertEquals(R.drawable.spa_calendar_event_goal_acc, background(dayCell(grid, day(2))));
		assertEquals(0, background(dayCell(grid, day(3))));
	}

	@Test
	public void calendarArrowsChangeTheMonthAndItsColours() {
		// two months away: outside what the first month's parse reads (previous to next month)
		transfer(cash, 2, food, 3, 5, date(2, 5));
		transfer(cash, 2, food, 3, 5, date(-2, 6));
		CaldroidFragment cal = calendar(start(CaldroidCalendar.class, new Intent(app, CaldroidCalendar.class)));
		// Idling after each arrow lets the new month's colours be applied before the next click.
		for (int i = 0; i < 2; i++) {
			cal.getRightArrowButton().performClick();
			idle();
		}
		TextView cell = dayCell(cal.getView(), 5);
		// Checking the tag confirms the cell belongs to the month two ahead, not to a neighbouring
		// month's day 5.
		assertEquals(ISO.format(date(2, 5)), ISO.format((Date) cell.getTag()));
		assertEquals(R.drawable.spa_calendar_event_expense, background(cell));
		// Four steps back from two ahead lands two months before now.
		for (int i = 0; i < 4; i++) {
			cal.getLeftArrowButton().performClick();
			idle();
		}
		cell = dayCell(cal.getView(), 6);
		assertEquals(ISO.format(date(-2, 6)), ISO.format((Date) cell.getTag()));
		assertEquals(R.drawable.spa_calendar_event_expense, background(cell));
	}

	@Test
	public void calendarHelperDialogExplainsTheColours() {
		// The helper dialog opens from the action bar's right icon.
		start(CaldroidCalendar.class, new Intent(app, CaldroidCalendar.class)).findViewById(R.id.actionBarRightIcon).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getTitle(46), ((TextView) d.findViewById(R.id.incomesText)).getText().toString());
		assertEquals(app.getTitle(165), ((TextView) d.findViewById(R.id.goalsText)).getText().toString());
		assertEquals(app.getTitle(254), ((TextView) d.findViewById(R.id.explanation)).getText().toString());
		d.findViewById(R.id.close).performClick();
		// Close dismisses the dialog rather than leaving it showing.
		assertFalse(d.isShowing());
	}

	/** The row of a list whose R.id.category shows this name. */
	private static View row(ListView lv, String name) {
		// getChildCount counts only rows laid out in the list, and rows without a category view
		// are skipped.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.category);
			if (t != null && name.equals(t.getText().toString())) return lv.getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	private static String summ(ListView lv, String name) {
		// For example "300.00 KZT", as the assertions read it.
		return ((TextView) row(lv, name).findViewById(R.id.summ)).getText().toString();
	}

	@Test
	public void colouredDayOpensItsOperationsAndReminders() {
		transfer(cash, 2, food, 3, 30, date(0, day(0)));
		plannedIncome(TestData.income("Salary", 0), 300, date(0, day(0)));
		CaldroidCalendar a = start(CaldroidCalendar.class, new Intent(app, CaldroidCalendar.class));
		// day(1) has no rows, so it only shows a toast and starts no screen.
		dayCell(calendar(a).getView(), day(1)).performClick();
		assertEquals(app.getTitle(255), ShadowToast.getTextOfLatestToast());
		dayCell(calendar(a).getView(), day(0)).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CalendarDayDetalsActivity.class.getName(), next.getComponent().getClassName());
		CalendarDayDetalsActivity d = start(CalendarDayDetalsActivity.class, next);
		// Page 0 of the details lists the planned rows and page 1 the conducted ones.
		assertEquals("300.00 KZT", summ((ListView) page(d, R.id.cdd_pager, 0).findViewById(R.id.drf_list), "Salary"));
		ListView operations = (ListView) page(d, R.id.cdd_pager, 1).findViewById(R.id.drf_list);
		// The transfer wrote two linked rows, yet the operations list counts one entry.
		assertEquals(1, operations.getAdapter().getCount());
		assertEquals("30.00 KZT", summ(operations, "Food"));
	}

	@Test
	public void sumOfAnOperationEditedInTheDayDetailsIsStored() {
		transfer(cash, 2, food, 3, 30, date(0, day(0)));
		// Sets balances as if the 30 from transfer had already been applied (100 - 30 and 0 + 30),
		// so the edit's difference can be checked.
		DBAdapter.updateRec("accountsTab", cash, "sm", 70);
		DBAdapter.updateRec("outcomesTab", food, "sm", 30);
		Calendar c = Calendar.getInstance();
		Intent in = new Intent(app, CalendarDayDetalsActivity.class).putExtra("day", day(0))
				.putExtra("month", c.get(Calendar.MONTH)).putExtra("year", c.get(Calendar.YEAR));
		CalendarDayDetalsActivity d = start(CalendarDayDetalsActivity.class, in);
		ListView operations = (ListView) page(d, R.id.cdd_pager, 1).findViewById(R.id.drf_list);
		// The long click reveals the edit control, and the idle lets it appear before the click on
		// it.
		row(operations, "Food").findViewById(R.id.mainContainer).performLongClick();
		idle();
		row(operations, "Food").findViewById(R.id.editTransaction).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.editAmount)).setText("45");
		edit.findViewById(R.id.ok).performClick();
		// Both linked rows take the new sum. The difference of 15 comes off Cash (70 - 15 = 55)
		// and onto Food (30 + 15 = 45).
		assertEquals(2, number("SELECT count(*) FROM logedTab WHERE sm=45"), 0);
		assertEquals(55, sm("accountsTab", cash), 0);
		assertEquals(45, sm("outcomesTab", food), 0);
	}

	@Test
	public void plannedListShowsThePlannedTransactionsToCome() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		plannedIncome(TestData.income("Salary", 0), 300, c.getTime());
		// Moves from three days ahead to three days ago, so Bonus is already past.
		c.add(Calendar.DAY_OF_MONTH, -6);
		plannedIncome(TestData.income("Bonus", 0), 50, c.getTime());
		CalendarPlannedTransactionsList a = start(CalendarPlannedTransactionsList.class,
				new Intent(app, CalendarPlannedTransactionsList.class));
		ListView lv = (ListView) a.findViewById(R.id.caldroidCalendarListView);
		// Only the future Salary row is listed.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("300.00 KZT", summ(lv, "Salary"));
	}
}
