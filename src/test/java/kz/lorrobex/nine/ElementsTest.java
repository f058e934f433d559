/*
 * Robolectric tests drive the app's add, edit, details, delete and fast-income screens through
 * their views, then read the database back with TestData's query helpers to check the stored rows.
 * Two helpers chain screens: fromPlusDialog opens the main "+" dialog on a bare host activity,
 * clicks a row and builds whichever activity that row started, while fromDetails selects an
 * element on the shared application object, opens EDetals and clicks one of its operations. Picker
 * screens never return on their own here, so each test hands their result code back with
 * receiveResult before saving.
 */
package kz.lorrobex.nine;

import static kz.lorrobex.nine.TestData.number;
import static kz.lorrobex.nine.TestData.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.dialog_activitys.SelectCategoryDialog;
import kz.lorrobex.newstuff.main_window_dialog.MainWindowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts, income sources, expense items and goals: add, edit, delete, fast income. */
@RunWith(RobolectricTestRunner.class)
public class ElementsTest {

	/**
	 * The shared application object carries the selected element: the id and tab passed to setId
	 * decide what EDetals opens.
	 */
	private final MainApplication app = MainApplication.getInstance();

	@Before
	public void icons() {
		// Runs before every test, so each test starts with the asset files already copied.
		C_FileHelper.CopyAssetFiles(app); // as start does before the first screen
	}

	/** Opens the main screen's "+" dialog, clicks its row and starts the add screen it asks for. */
	private <T extends Activity> T fromPlusDialog(int row, Class<T> screen) {
		// A plain host activity lets the intent the dialog fires be read from its shadow instead
		// of being launched.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MainWindowDialog dialog = new MainWindowDialog(host);
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		// Position and id are both the row index; the tests use row 2 for income sources, 3 for
		// accounts, 4 for expense items and 5 for goals.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent next = shadowOf(host).getNextStartedActivity();
		// Fails here if the dialog's row order changes and a different screen is started.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The screen is built with the very intent the dialog produced, so it sees the same
		// extras.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Opens an element's details and clicks one of its operations; returns the started intent. */
	private Intent fromDetails(int id, int tab, int operation) {
		// Tab numbers used below are 1 for income sources, 2 for accounts, 3 for expense items and
		// 4 for goals.
		app.setId(id, tab);
		EDetals details = Robolectric.buildActivity(EDetals.class, new Intent(app, EDetals.class)).setup().get();
		details.findViewById(operation).performClick();
		return shadowOf(details).getNextStartedActivity();
	}

	/**
	 * Sets the text directly; no key events or focus changes happen.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void addAccount() {
		AddAccounts a = fromPlusDialog(3, AddAccounts.class);
		a.findViewById(R.id.categorys).performClick();
		// The category button starts its picker for a result, and that same intent builds the
		// picker.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectCategoryDialog categories = Robolectric.buildActivity(SelectCategoryDialog.class, pick).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.sll_list);
		shadowOf(list).performItemClick(1);
		// The picker reports the chosen category through its result code, so row 1 should give
		// getCategoryElementId(1, 2).
		int category = shadowOf(categories).getResultCode();
		assertEquals(app.getCategoryElementId(1, 2), category);
		// The code goes back as the result code with no data intent, which is how AddAccounts
		// expects the category.
		shadowOf(a).receiveResult(pick, category, null);
		type(a, R.id.comment, "Card");
		type(a, R.id.summ, "1500");
		a.findViewById(R.id.reg).performClick(); // not counted in the total balance
		a.findViewById(R.id.ok).performClick();
		assertTrue(a.isFinishing());
		// stat=1 limits the query to live rows; deleting a goal sets stat to 0 further down.
		assertEquals(1500, number("SELECT sm FROM accountsTab WHERE usCT='Card' and stat=1"), 0);
		assertEquals(1, number("SELECT reg FROM accountsTab WHERE usCT='Card'"), 0);
		assertEquals(category, number("SELECT ctID FROM accountsTab WHERE usCT='Card'"), 0);
	}

	@Test
	public void addIncomeSourceWithItsFirstIncome() {
		AddIncomes a = fromPlusDialog(2, AddIncomes.class);
		type(a, R.id.comment, "Salary");
		type(a, R.id.summ, "300");
		a.findViewById(R.id.ok).performClick();
		// The id is kept as a string so it can be appended straight into the following queries.
		String id = string("SELECT id FROM incomesTab WHERE usCT='Salary' and stat=1");
		assertNotNull(id);
		assertEquals(300, number("SELECT sm FROM incomesTab WHERE id=" + id), 0);
		// Saving a source with a sum also creates its period row and a log entry for that first
		// income.
		assertEquals(1, number("SELECT count(*) FROM periodTab WHERE ti1=1 and id1=" + id), 0);
		// pod=5 separates this entry from the pod=3 entries that fast income and transfers write
		// below.
		assertEquals(300, number("SELECT sm FROM logedTab WHERE pod=5 and ti1=1 and id1=" + id), 0);
	}

	/** A new expense item with its name, planned sum and period (the period list's result code). */
	private AddOutcomes expense(String name, String plan, int period) {
		AddOutcomes a = fromPlusDialog(4, AddOutcomes.class);
		type(a, R.id.comment, name);
		type(a, R.id.summ, plan);
		a.findViewById(R.id.period).performClick();
		Intent periods = shadowOf(a).getNextStartedActivityForResult().intent;
		// The period list's result code picks the period: 1 is every day and 3 is weekends in
		// these tests.
		shadowOf(a).receiveResult(periods, period, null);
		return a;
	}

	@Test
	public void addDailyExpenseWithAReminderSchedulesItsAlarm() {
		AddOutcomes a = expense("Lunch", "5", 1); // every day
		a.findViewById(R.id.notificationContainer).performClick();
		// Clicking the reminder container shows a time picker, taken here as the latest dialog.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		// The positive button confirms 9:30, which the alarm checks below expect.
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.ok3).performClick();

		String id = string("SELECT id FROM outcomesTab WHERE usCT='Lunch' and stat=1");
		assertNotNull(id);
		assertEquals(1, number("SELECT pr FROM outcomesTab WHERE id=" + id), 0);
		assertEquals(5, number("SELECT sm FROM periodTab WHERE ti1=3 and id1=" + id), 0);
		assertNotNull(string("SELECT dno FROM periodTab WHERE ti1=3 and id1=" + id));
		// A daily item must have at least one pod=0 log entry; the count is not fixed.
		assertTrue(number("SELECT count(*) FROM logedTab WHERE pod=0 and ti1=3 and id1=" + id) > 0);
		// The notification row is keyed by the expense item's id.
		assertEquals(9, number("SELECT hour FROM notification WHERE idOfNotification=" + id), 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// A daily period repeats the alarm every day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals("Lunch", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// Saving with a reminder also starts ReminderActivity.
		assertEquals(ReminderActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weekendExpensePlansItsWeekendDays() {
		AddOutcomes a = expense("Cinema", "5", 3); // weekends
		a.findViewById(R.id.ok3).performClick();
		// Only a positive sm2 is checked, because the weekend total depends on the day the test
		// runs.
		assertTrue(number("SELECT sm2 FROM outcomesTab WHERE usCT='Cinema'") > 0);
	}

	@Test
	public void addGoal() {
		AddGoals a = fromPlusDialog(5, AddGoals.class);
		type(a, R.id.comment, "Car");
		type(a, R.id.summ, "5000"); // the target (title 15)
		type(a, R.id.summ2, "200"); // saved so far (title 16)
		a.findViewById(R.id.ok).performClick();
		// sm holds the amount saved so far and sm2 holds the target.
		assertEquals(200, number("SELECT sm FROM goalsTab WHERE usCT='Car' and stat=1"), 0);
		assertEquals(5000, number("SELECT sm2 FROM goalsTab WHERE usCT='Car'"), 0);
	}

	@Test
	public void goalDueLaterThisMonthSaysWhatToSave() {
		Calendar last = Calendar.getInstance();
		// The last day of the current month keeps the due date today or later in this month.
		last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
		String date = new SimpleDateFormat("dd.MM.yyyy").format(last.getTime());
		// The new row id is cast to int and selected on tab 4, the goal tab.
		app.setId((int) TestData.db().insertGoal(7, 0, 200, 900, "i_vacation.png", date, "Car"), 4);
		EDetals details = Robolectric.buildActivity(EDetals.class, new Intent(app, EDetals.class)).setup().get();
		details.findViewById(R.id.detalsItem).performClick(); // "How to reach the goal"
		// Only a non-empty text is checked, since the amount to save depends on the current date.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text);
		assertFalse(text.getText().toString().isEmpty());
	}

	@Test
	public void detailsOfAnIncomeSourceThatIsGoneStillOpen() {
		// No income source with id 999 exists; the test passes if EDetals still builds without
		// throwing.
		app.setId(999, 1);
		assertNotNull(Robolectric.buildActivity(EDetals.class, new Intent(app, EDetals.class)).setup().get());
	}

	@Test
	public void editAccountFromItsDetails() {
		int id = TestData.account("Cash", 100);
		Intent edit = fromDetails(id, 2, R.id.editItem);
		AddAccounts a = Robolectric.buildActivity(AddAccounts.class, edit).setup().get();
		assertEquals("Cash", ((EditText) a.findViewById(R.id.comment)).getText().toString());
		type(a, R.id.comment, "Wallet");
		type(a, R.id.summ, "250");
		a.findViewById(R.id.ok).performClick();
		assertEquals("Wallet", string("SELECT usCT FROM accountsTab WHERE id=" + id));
		assertEquals(250, number("SELECT sm FROM accountsTab WHERE id=" + id), 0);
	}

	@Test
	public void editExpenseAmountWithoutAPeriodFromItsDetails() {
		AddOutcomes add = fromPlusDialog(4, AddOutcomes.class);
		type(add, R.id.comment, "Rent");
		type(add, R.id.summ, "8000");
		add.findViewById(R.id.ok3).performClick();
		// number returns a double, so the id is cast before use in fromDetails.
		int id = (int) number("SELECT id FROM outcomesTab WHERE usCT='Rent' and stat=1");
		AddOutcomes a = Robolectric.buildActivity(AddOutcomes.class, fromDetails(id, 3, R.id.editItem)).setup().get();
		// The edit form shows the amount in the plan field, not in summ as the add form does.
		assertEquals("8000", ((EditText) a.findViewById(R.id.plan)).getText().toString());
		type(a, R.id.plan, "10000"); // "Expense amount"
		a.findViewById(R.id.ok3).performClick();
		assertEquals(10000, number("SELECT sm FROM periodTab WHERE ti1=3 and id1=" + id), 0);
		assertEquals(10000, number("SELECT sm2 FROM outcomesTab WHERE id=" + id), 0); // what the tile shows
	}

	@Test
	public void deleteGoalMovesItsSavingsToAnAccount() {
		int cash = TestData.account("Cash", 1000);
		int goal = TestData.goal("Trip", 200, 900);
		// Deleting a goal opens the transfer screen, so its savings can be moved first.
		Intent delete = fromDetails(goal, 4, R.id.deleteItem);
		Perevody p = Robolectric.buildActivity(Perevody.class, delete).setup().get();
		p.findViewById(R.id.category).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Idling the main looper makes the list create its row views, without which getChildAt(0)
		// would be null.
		shadowOf(Looper.getMainLooper()).idle(); // lays the list out
		Button row = (Button) ((ViewGroup) list.getChildAt(0)).getChildAt(0); // its id becomes the row number
		assertEquals("Cash", row.getText().toString());
		row.performClick();
		p.findViewById(R.id.perevesti).performClick();
		// The account had 1000 and gains the goal's 200 savings: 1000 + 200 = 1200.
		assertEquals(1200, number("SELECT sm FROM accountsTab WHERE id=" + cash), 0);
		assertEquals(0, number("SELECT stat FROM goalsTab WHERE id=" + goal), 0);
		assertEquals(0, number("SELECT sm FROM goalsTab WHERE id=" + goal), 0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The transfer is logged against the account with today's date in yyyy-MM-dd form.
		assertEquals(today, string("SELECT real_date FROM logedTab WHERE pod=3 and ti1=2 and sm=200 and id1=" + cash));
	}

	@Test
	public void fastIncomeAddsToTheSourceAndIsLogged() {
		int id = TestData.income("Salary", 100);
		Intent fast = fromDetails(id, 1, R.id.transactionsItem);
		AddIncomesFast a = Robolectric.buildActivity(AddIncomesFast.class, fast).setup().get();
		type(a, R.id.ifet, "250");
		type(a, R.id.comment, "bonus");
		a.findViewById(R.id.ok).performClick();
		// The source held 100, and the fast income adds 250: 100 + 250 = 350.
		assertEquals(350, number("SELECT sm FROM incomesTab WHERE id=" + id), 0);
		assertEquals(250, number("SELECT sm FROM logedTab WHERE pod=3 and ti1=1 and id1=" + id), 0);
		// The comment text is stored apart from the log entry and linked to it through did.
		assertEquals("bonus", string("SELECT c.text FROM comments c JOIN logedTab l ON c.did=l.did WHERE l.id1=" + id));
	}

	@Test
	public void blankNameAndMalformedSumAreRefused() {
		double before = number("SELECT count(*) FROM incomesTab");
		AddIncomes a = fromPlusDialog(2, AddIncomes.class);
		// The name stays blank and "12a" is not a number, so both checks fail.
		type(a, R.id.summ, "12a");
		a.findViewById(R.id.ok).performClick();
		// Both messages appear in one toast, titles 80 and 81 joined by a newline.
		assertEquals(app.getTitle(80) + "\n" + app.getTitle(81), ShadowToast.getTextOfLatestToast());
		// The unchanged row count shows nothing was saved, and the screen stays open.
		assertEquals(before, number("SELECT count(*) FROM incomesTab"), 0);
		assertFalse(a.isFinishing());
	}
}
