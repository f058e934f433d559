/*
 * Exercises three flows with Robolectric against the app's own database: planned transactions
 * listed in ReminderActivity to be accepted or rejected, daily reminders created on the expense
 * add screen and turned into alarms and notifications, and bank SMS read by SmsParser from a test
 * content provider. Tests seed rows through TestData or the provider, drive the real activities by
 * clicking their views, and check the results with SQL against the app's tables. The main looper
 * is idled after starts and clicks, so posted work and dialogs exist before the assertions run. An
 * item's alarm is found in the shadow AlarmManager by the "requestCode" extra of its saved intent,
 * which holds the item's id.
 */
package kz.lorrobex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static kz.lorrobex.nine.TestData.number;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.grimble.sms.SmsParser;
import kz.lorrobex.newstuff.notification.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Planned transactions waiting for the user, reminders on expense items, and bank SMS parsing. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/**
	 * The Context for Prefs, TestData and system services in every helper below.
	 */
	private final MainApplication app = MainApplication.getInstance();
	/**
	 * Ids of the rows made by plannedIncomeAndOutcomeDueToday; later SQL checks select by them.
	 */
	private int account, salary, rent;

	/**
	 * Runs before each test, so every test starts with the asset files copied.
	 */
	@Before
	public void iconsCopied() {
		C_FileHelper.CopyAssetFiles(app); // as start does before the first screen
	}

	/** A monthly income and a monthly expense (paid from an account or not), both due today: NewTransaction makes them pending. */
	private void plannedIncomeAndOutcomeDueToday(boolean rentHasAccount) {
		// The same day number goes into "dorp" and into both addPeriod calls, so the plans fall
		// due whatever the date of the run.
		int today = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
		Prefs.setPrefsInt("dorp", today, app);
		account = TestData.account("Card", 1000);
		salary = TestData.income("Salary", 0);
		TestData.db().addPeriod(salary, 1, 0, 0, 300, 5, "", today);
		rent = TestData.outcome("Rent", 50);
		// With rentHasAccount false, both the account id and the 2 beside it become 0; that is the
		// case in which accepting Rent opens the account chooser.
		TestData.db().addPeriod(rent, 3, rentHasAccount ? account : 0, rentHasAccount ? 2 : 0, 50, 5, "", today);
		// Only the constructor is used; the reminder list opened right after already shows the
		// rows it wrote.
		new NewTransaction();
	}

	private ListView reminders(Intent intent) {
		// setup() creates, starts and resumes the screen; idling then lets posted work fill the
		// list before its children are read.
		ReminderActivity a = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) a.findViewById(R.id.list);
	}

	/** The row of the list that shows this name. */
	private View row(ListView lv, String name) {
		// Only the children laid out now are scanned, not the whole adapter, so a row scrolled out
		// of view ends in the AssertionError.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.acepttitle1);
			if (t != null && name.equals(t.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The state of the pending row that NewTransaction made for this item (0 pending, 1/5 accepted, 4 rejected). */
	private String pod(int id1, int ti1) {
		// ORDER BY id LIMIT 1 picks the earliest logedTab row for the pair, that is, the first one
		// written for the item.
		return TestData.string("SELECT pod FROM logedTab WHERE ti1=" + ti1 + " and id1=" + id1 + " ORDER BY id LIMIT 1");
	}

	@Test
	public void pendingIncomeAndOutcomeAreListed() {
		plannedIncomeAndOutcomeDueToday(true);
		ListView lv = reminders(new Intent(app, ReminderActivity.class));
		// The adapter count includes footer views; taking them away leaves the two item rows,
		// Salary and Rent.
		assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		// The edit field starts with the planned sum in two decimals: 300 becomes "300.00".
		assertEquals("300.00", ((EditText) row(lv, "Salary").findViewById(R.id.aceptedit)).getText().toString());
		assertEquals("50.00", ((EditText) row(lv, "Rent").findViewById(R.id.aceptedit)).getText().toString());
	}

	@Test
	public void acceptingMovesTheSumAndMarksTheRowAccepted() {
		plannedIncomeAndOutcomeDueToday(true);
		ListView lv = reminders(new Intent(app, ReminderActivity.class));
		// Accepting Rent with an account: 1000 - 50 = 950 on the account, a logedTab row with ot=2
		// and sum 50, and pod "5".
		row(lv, "Rent").findViewById(R.id.aceptok).performClick();
		assertEquals(950, number("SELECT sm FROM accountsTab WHERE id=" + account), 0.001);
		assertEquals(50, number("SELECT sum(sm) FROM logedTab WHERE ot=2 and ti1=3 and id1=" + rent), 0.001);
		assertEquals("5", pod(rent, 3));
		// Salary started at 0, so after accepting its sm is 300; an accepted income leaves pod
		// "1", not the "5" of an expense.
		row(lv, "Salary").findViewById(R.id.aceptok).performClick();
		assertEquals(300, number("SELECT sm FROM incomesTab WHERE id=" + salary), 0.001);
		assertEquals("1", pod(salary, 1));
	}

	@Test
	public void rejectingMarksTheRowRejectedAndMovesNothing() {
		plannedIncomeAndOutcomeDueToday(true);
		ListView lv = reminders(new Intent(app, ReminderActivity.class));
		row(lv, "Rent").findViewById(R.id.aceptdel).performClick();
		assertEquals("4", pod(rent, 3));
		assertEquals(1000, number("SELECT sm FROM accountsTab WHERE id=" + account), 0.001);
		// Rejecting writes no logedTab row naming Rent as the second item, and the account keeps
		// 1000.
		assertEquals(0, number("SELECT count(*) FROM logedTab WHERE ti2=3 and id2=" + rent), 0);
	}

	@Test
	public void aSumEditedBeforeAcceptingIsTheSumRecorded() {
		plannedIncomeAndOutcomeDueToday(true);
		ListView lv = reminders(new Intent(app, ReminderActivity.class));
		View rentRow = row(lv, "Rent");
		((EditText) rentRow.findViewById(R.id.aceptedit)).setText("70");
		rentRow.findViewById(R.id.aceptok).performClick();
		assertEquals(70, number("SELECT sm FROM logedTab WHERE ti1=3 and ot=2 and id1=" + rent), 0.001);
		assertEquals(930, number("SELECT sm FROM accountsTab WHERE id=" + account), 0.001);
	}

	@Test
	public void acceptingAnExpenseWithoutAccountAsksForOneAndCanKeepIt() {
		plannedIncomeAndOutcomeDueToday(false);
		ListView lv = reminders(new Intent(app, ReminderActivity.class));
		row(lv, "Rent").findViewById(R.id.aceptok).performClick();
		// Idle so the account dialog that the click opened is shown and ShadowDialog can return
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView accounts = (ListView) d.findViewById(R.id.aceptlistview);
		((ViewGroup) accounts.getChildAt(0)).getChildAt(0).performClick(); // the row's button (its id becomes the position)
		// After this toggle the chosen account is stored on the plan, as the periodTab check below
		// shows.
		d.findViewById(R.id.aceptforall_container).performClick();
		d.findViewById(R.id.aceptok).performClick();
		assertEquals(950, number("SELECT sm FROM accountsTab WHERE id=" + account), 0.001);
		assertEquals("5", pod(rent, 3));
		// The plan's periodTab row now carries the account as id2, with ti2=2.
		assertEquals(account, number("SELECT id2 FROM periodTab WHERE ti2=2 and ti1=3 and id1=" + rent), 0);
	}

	// ---- reminders on expense items ----

	private final Calendar now = Calendar.getInstance();
	/** The reminder time: this hour, on the half-hour step the time picker allows, not later than now. */
	private final int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE) >= 30 ? 30 : 0;

	/** A new daily expense item with a reminder, made on the add screen as the "+" menu opens it; returns its id. */
	private int addOutcomeWithReminder(String name) {
		app.setEdit(0);
		// The "+" menu's setEdit(0) comes first, then the screen is built from a plain intent.
		AddOutcomes add = Robolectric.buildActivity(AddOutcomes.class, new Intent(app, AddOutcomes.class)).setup().get();
		((EditText) add.findViewById(R.id.comment)).setText(name);
		((EditText) add.findViewById(R.id.summ)).setText("20");
		add.findViewById(R.id.period).performClick();
		// The period chooser is never built: its intent is taken from the shadow and answered at
		// once.
		Intent periods = shadowOf(add).getNextStartedActivityForResult().intent;
		// Result code 1 with null data is handed straight to AddOutcomes.
		shadowOf(add).receiveResult(periods, 1, null); // "every day"
		add.findViewById(R.id.notificationContainer).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the hour and the half-hour step computed above, so the expected trigger time is
		// known.
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle so the chosen time is applied before the item is saved.
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.ok3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The item is found by its name in usCT, so the names within one test must differ, as Gym
		// and Pool do.
		return (int) number("SELECT id FROM outcomesTab WHERE usCT='" + name + "'");
	}

	private ShadowAlarmManager alarms() {
		// The cast picks the shadowOf overload that returns a ShadowAlarmManager.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowAlarmManager.ScheduledAlarm alarmOf(int outcome) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// A missing extra reads as 0, so only an alarm whose intent holds this id matches; the
			// next line also checks that it targets AlarmReceiver.
			if (i.getIntExtra("requestCode", 0) == outcome) {
				assertEquals(AlarmReceiver.class.getName(), i.getComponent().getClassName());
				return a;
			}
		}
		// With no match, fire() hands this null to fireAlarm.
		return null;
	}

	private Notification fire(int outcome) {
		alarms().fireAlarm(alarmOf(outcome));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Reads the notification with id 0 after each firing; the test of two reminders expects
		// the one posted last (Pool) there.
		return nm.getNotification(0);
	}

	/** AlarmReceiver compares day, hour and minute one by one with the last launch (never: 1 Jan 1970), so a first
	 *  reminder at a full hour does not post on the 1st of a month. */
	private void assumeNotFirstOfMonthAtFullHour() {
		// assumeTrue skips the test instead of failing it when the case in the comment above
		// applies.
		assumeTrue(minute == 30 || now.get(Calendar.DAY_OF_MONTH) > 1);
	}

	@Test
	public void aReminderFiresAtItsTimeAndItsNotificationOpensTheReminders() {
		assumeNotFirstOfMonthAtFullHour();
		int gym = addOutcomeWithReminder("Gym");
		ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(gym);
		Calendar at = Calendar.getInstance();
		// The trigger time, read back as a Calendar, must hold the hour and minute set in the
		// picker.
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// 86400000 ms is 24 hours, the repeat of an "every day" item.
		assertEquals(86400000L, alarm.getIntervalMs());

		Notification n = fire(gym);
		assertNotNull(n);
		assertEquals("Gym", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent is the one that opens ReminderActivity; it is used
		// below to build that screen.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ReminderActivity.class.getName(), open.getComponent().getClassName());
		ListView lv = reminders(open);
		assertEquals("20.00", ((EditText) row(lv, "Gym").findViewById(R.id.aceptedit)).getText().toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the reminder list from the notification leaves no notification shown.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void theNotificationListsTheLastReminders() {
		assumeNotFirstOfMonthAtFullHour();
		int gym = addOutcomeWithReminder("Gym");
		int pool = addOutcomeWithReminder("Pool");
		fire(gym);
		Notification n = fire(pool);
		String title = app.getTitle(23);
		// Each line is title 23, " : " and the item name, newest first: Pool was fired last and is
		// listed before Gym.
		assertEquals("[" + title + " : Pool, " + title + " : Gym]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
		// number counts the reminders gathered in the notification: two.
		assertEquals(2, n.number);
	}

	@Test
	public void afterBootEveryStoredReminderHasItsAlarmAgain() {
		int gym = TestData.outcome("Gym", 20), bills = TestData.outcome("Bills", 80);
		TestData.db().insertNotification(gym, "Gym", 18, 30, 1, 1000000L, 0, "i_icon_66.png", 0);
		TestData.db().insertNotification(bills, "Bills", 9, 0, 5, 2000000L, 15, "i_icon_66.png", 0);
		// Nothing is scheduled before the broadcast, so both alarms below come from the boot
		// handling.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, alarms().getScheduledAlarms().size());
		// The stored times 1000000 and 2000000 come back unchanged as trigger times, so boot
		// restores what was stored instead of recomputing it.
		assertEquals(1000000L, alarmOf(gym).getTriggerAtMs());
		assertEquals(86400000L, alarmOf(gym).getIntervalMs());
		assertEquals(2000000L, alarmOf(bills).getTriggerAtMs());
		// The stored 15 travels in the alarm intent as the "dayOfMonth" extra.
		assertEquals(15, shadowOf(alarmOf(bills).operation).getSavedIntent().getIntExtra("dayOfMonth", 0));
	}

	// ---- bank SMS ----

	/** Stand-in for the phone's SMS store (content://sms), test only. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * All inserted rows are kept in this one cursor for the life of the provider.
		 */
		private final MatrixCursor rows = new MatrixCursor(new String[] { "address", "body", "date" });

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			rows.addRow(new Object[] { v.getAsString("address"), v.getAsString("body"), v.getAsLong("date") });
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Projection, selection, arguments and sort are ignored: every caller gets a new
			// cursor with all rows in insert order.
			MatrixCursor c = new MatrixCursor(rows.getColumnNames());
			// The stored cursor keeps its position between queries, so it is rewound to -1 before
			// each copy.
			for (rows.moveToPosition(-1); rows.moveToNext();) {
				c.addRow(new Object[] { rows.getString(0), rows.getString(1), rows.getLong(2) });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private void sms(String body) {
		ContentValues v = new ContentValues();
		v.put("address", "BANK");
		v.put("body", body);
		v.put("date", System.currentTimeMillis());
		// Reaches SmsInbox only once setupContentProvider has registered it under the "sms"
		// authority.
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
	}

	/** Sum and currency of the stored message of this card. */
	private String parsed(String card) {
		// The sum and currency joined by a space: a stored -5000 reads "-5000.0 KZT", since the
		// sum comes back as a real.
		return TestData.string("SELECT sm || ' ' || cr FROM smsNotifications WHERE card_id='" + card + "'");
	}

	@Test
	public void bankMessagesInTheInboxBecomeSmsRowsAndOthersAreIgnored() {
		// Registered before any sms() call, which would otherwise have no provider to go to.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		sms("15-03-20 10:15: Operaciya po kartochke *5678 na summu -5000.00 KZT. Ostatok : 20000.00 KZT. Opisanie: SUPERMARKET");
		sms("Pokupka po karte *1234: 2015-03-20 10:15 MAGNUM na summu 2500.00 KZT. Dostupno 10000.00 KZT.");
		sms("Vnesenie nalichnyh na kartu *4321: 2015-03-21 na summu 5000 USD. Dostupno 15000 USD.");
		sms("VISA1111: 20.03.15 10:15 покупка на сумму 250.50р. MAGNUM. Баланс: 10000.00р.");
		sms("VISA2222: 21.03.15 09:00 операция зачисления на сумму 1000р. Зарплата. Баланс: 11000.00р.");
		sms("Your code is 1234. Do not share it.");
		// Constructing the parser reads the inbox and writes smsNotifications rows.
		new SmsParser(app);
		// Six messages went in; the one without a card, sum and currency is skipped, leaving 5.
		assertEquals(5, number("SELECT count(*) FROM smsNotifications"), 0);
		// The card id is kept as written in the text: "*5678" with its star, but "1111" without
		// the VISA prefix.
		assertEquals("-5000.0 KZT", parsed("*5678"));
		// A purchase of 2500.00 is stored as -2500.0, while the 5000 USD deposit stays positive.
		assertEquals("-2500.0 KZT", parsed("*1234"));
		assertEquals("5000.0 USD", parsed("*4321"));
		// The "р." sums are stored with currency RUB.
		assertEquals("-250.5 RUB", parsed("1111"));
		assertEquals("1000.0 RUB", parsed("2222"));
		// A second pass over the same inbox adds no rows: the count stays 5.
		new SmsParser(app);
		assertEquals(5, number("SELECT count(*) FROM smsNotifications"), 0);
	}
}
