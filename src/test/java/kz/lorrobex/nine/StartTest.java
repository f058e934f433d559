/*
 * Drives the app from its launcher entry, start, and follows each screen that finishes to the
 * activity it started, until one stays open. The first-start test clicks through language choice
 * and profile to the main screen with help. The later-start tests preset "activity" to 3 and seed
 * a due payment, a PIN, bank SMS or a goal, then check which screen start ends on or what it
 * wrote. AsyncTasks run on the calling thread and the looper is advanced one second at a time, so
 * background and delayed work is done before each check.
 */
package kz.lorrobex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import kz.cs.pintest.PasswActivity;
import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.android_client.C_DBHelper;
import kz.lorrobex.newstuff.help.HelperDialog_v2;
import kz.lorrobex.v4support.BudgetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The start of the app as the launcher starts it: start, Language, profile, PIN, reminders, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final MainApplication app = MainApplication.getInstance();

	@Before
	public void runAsyncTasksInline() {
		// Every AsyncTask then runs on the calling thread, so what start loads in the background
		// is in the database by the time assertions read it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private Activity launch() {
		// The launcher's own intent for the package, so start gets the same action and category as
		// from the home screen.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(Robolectric.buildActivity(start.class, intent).setup().get());
	}

	/** Lets time pass, then follows each screen that finishes and starts the next one. */
	private Activity follow(Activity a) {
		// Runs messages posted with delays of up to one second, so a screen that finishes after a
		// short wait has done so.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next;
		// Stops at the first screen that is not finishing or that started nothing; that screen is
		// returned.
		while (a.isFinishing() && (next = shadowOf(a).getNextStartedActivity()) != null) {
			try {
				// The intent holds only a class name, so the class is loaded by name and built
				// with that same intent.
				a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		return a;
	}

	private Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return follow(a);
	}

	private void laterStartWithDuePayment() {
		// Presets "activity" to 3, which the first-start test leaves unset, and makes Rent due
		// today with no account.
		Prefs.setPrefsInt("activity", 3, app);
		Prefs.setPrefsInt("dorp", Calendar.getInstance().get(Calendar.DAY_OF_MONTH), app);
		int id = TestData.outcome("Rent", 50);
		TestData.db().addPeriod(id, 3, 0, 0, 50, 5, "", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void firstStartGoesThroughLanguageAndProfileToTheMainScreenWithHelp() {
		Activity a = launch();
		assertTrue(a instanceof Language);
		a = click(a, R.id.english);
		assertTrue(a instanceof MainSettingsActivity);
		// The save label reads title 114, which is "Save", so the English choice took effect.
		assertEquals(app.getTitle(114), ((TextView) a.findViewById(R.id.pi_save_text)).getText().toString());
		assertEquals("Save", app.getTitle(114));
		((EditText) a.findViewById(R.id.pi_name)).setText("Ann");
		a = click(a, R.id.pi_save);
		assertTrue(a instanceof BudgetActivity);
		assertEquals("Ann", Prefs.getPrefsStr("name", app));
		assertEquals(10, Prefs.getPrefsInt("dorp", app)); // the report day, not chosen, is stored as the app's rule says
		// ok3 closes the first dialog of the main screen; a second later the help dialog is the
		// one showing.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelperDialog_v2);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void laterStartMakesTheDuePaymentAndListsItForTheUser() {
		laterStartWithDuePayment();
		Activity s = Robolectric.buildActivity(start.class).setup().get();
		// Read before follow() idles the looper, while start is still loading.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress message is title 99.
		assertEquals(app.getTitle(99), shadowOf((ProgressDialog) progress).getMessage().toString());
		Activity a = follow(s);
		assertTrue(a instanceof ReminderActivity);
		ListView list = (ListView) a.findViewById(R.id.list);
		// One row besides the footers: the Rent plan due today.
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
	}

	@Test
	public void laterStartWithAPinAsksForItAndRefusesAWrongOne() {
		laterStartWithDuePayment();
		// With these two preferences start ends on PasswActivity, as asserted below.
		Prefs.setPrefsBool("pin", false, app);
		Prefs.setPrefsInt("pcode", 1234, app);
		Activity a = follow(Robolectric.buildActivity(start.class).setup().get());
		assertTrue(a instanceof PasswActivity);
		((EditText) a.findViewById(R.id.pin_text)).setText("1111");
		a.findViewById(R.id.save).performClick();
		// A wrong code gives a toast with title 112 and starts no next screen.
		assertEquals(app.getTitle(112), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void laterStartWithSmsParsingOnParsesTheBankMessageInTheInbox() {
		Prefs.setPrefsInt("activity", 3, app);
		Prefs.setPrefsBool("sms", true, app);
		Robolectric.setupContentProvider(RemindersTest.SmsInbox.class, "sms");
		android.content.ContentValues sms = new android.content.ContentValues();
		sms.put("address", "BANK");
		sms.put("body", "Pokupka po karte *1234: 2015-03-20 10:15 MAGNUM na summu 2500.00 KZT. Dostupno 10000.00 KZT.");
		sms.put("date", System.currentTimeMillis());
		app.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), sms);
		follow(Robolectric.buildActivity(start.class).setup().get());
		// The message was parsed during start, the purchase stored as a negative sum.
		assertEquals("-2500.0 KZT", TestData.string("SELECT sm || ' ' || cr FROM smsNotifications WHERE card_id='*1234'"));
	}

	@Test
	public void goalsAreQueuedForTheServiceWhenAsked() {
		Prefs.setPrefsInt("activity", 3, app);
		TestData.goal("Car", 100, 5000);
		Prefs.setPrefsBool("sendg", true, app);
		// Only create() is run; the goal is already queued at that point.
		Robolectric.buildActivity(start.class).create();
		C_DBHelper h = new C_DBHelper(app);
		// DATA is cast to text so it can be searched as a JSON string.
		String data = android.database.DatabaseUtils.stringForQuery(h.getReadableDatabase(),
				"SELECT CAST(DATA AS TEXT) FROM " + C_DBHelper.T_OUT_DATA + " WHERE TYPE='V_USER_GOAL'", null);
		h.close();
		assertTrue(data, data.contains("\"V_GOAL_NAME\":\"Car\""));
		// "sendg" is set back to false once the goal is queued.
		assertEquals(false, Prefs.getPrefsBool("sendg", app));
	}
}
