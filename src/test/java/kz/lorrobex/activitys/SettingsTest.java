/*
 * Robolectric tests that drive MainSettingsActivity, opened on one pager page, the way a user
 * would: they click its views, build each started activity from the recorded intent, and check
 * preferences, database rows, files in the Download folder, toasts and started intents.
 * settings(page) must run first, since it fills the shared controller and settings fields that
 * answer and the tests use. Screens started for a result are answered through answer or by calling
 * receiveResult by hand, and idle or waitForToast lets main-looper work and background tasks
 * finish before the asserts.
 */
package kz.lorrobex.activitys;

import static kz.lorrobex.nine.TestData.number;
import static kz.lorrobex.nine.TestData.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.cs.pintest.PasswActivity;
import kz.lorrobex.android_client.C_DBHelper;
import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.dialog_activitys.SelectCurrencyDialog;
import kz.lorrobex.dialog_activitys.SelectLangDialog;
import kz.lorrobex.nine.AdvancedTextView;
import kz.lorrobex.nine.CurrencyEditor;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.DateOfReport;
import kz.lorrobex.nine.Helpdesk;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.Share;
import kz.lorrobex.nine.SptActivity_v2;
import kz.lorrobex.nine.TestData;
import kz.lorrobex.v4support.BudgetActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (profile, data, managers, other) and the PIN screen, run as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final MainApplication app = MainApplication.getInstance();
	private ActivityController<MainSettingsActivity> controller;
	private MainSettingsActivity settings;

	/**
	 * setup() takes the activity through create, start and resume, so the pager exists before its
	 * page is chosen.
	 */
	private void settings(int page) {
		controller = Robolectric.buildActivity(MainSettingsActivity.class).setup();
		settings = controller.get();
		((ViewPager) settings.findViewById(R.id.msa_pager)).setCurrentItem(page);
		// Runs what the page change posted to the main looper, so the chosen page's views are laid
		// out before a test clicks them.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screen's AsyncTask finish: its toast says it is done. */
	private static void waitForToast(String text) throws InterruptedException {
		// Polls for about two seconds (200 rounds of 10 ms), idling each round so the task's
		// result, posted back to the main looper, can run and show its toast; on timeout the
		// assert fails with whatever toast came last.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks a view of the settings screen and starts the activity it starts. */
	private <T extends Activity> T click(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the recorded queue, so each click must be
		// matched by exactly one call.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		// The target is built with the recorded intent, so any extras the settings screen put in
		// reach it.
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	/** Clicks a settings view that starts a dialog screen for a result, and hands its answer back. */
	private void answer(int id, int button) {
		settings.findViewById(id).performClick();
		IntentForResult in = shadowOf(settings).getNextStartedActivityForResult();
		// Every confirm screen here is a DialogActivity built from the intent that asked for the
		// result.
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, in.intent).setup().get();
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		// receiveResult hands the dialog's result code and data to the settings screen's
		// onActivityResult under the request code of the original intent.
		shadowOf(settings).receiveResult(in.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/** The row of the US dollar in DBAdapter.getCurrency(). */
	private static String[] usd() {
		// Column 4 holds the currency code; the tests read column 0 as the text shown in lists and
		// column 5 as the row id.
		for (String[] row : MainApplication.db.getCurrency())
			if (row[4].equals("USD")) return row;
		throw new AssertionError("no USD");
	}

	private static void pick(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// performItemClick needs a row view, so the adapter builds one for the position, which is
		// passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A file in the device's Download folder (which a device has). */
	private static File download(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		// mkdirs makes sure the folder exists before the screen under test writes into it; the
		// returned File itself is not created.
		dir.mkdirs();
		return new File(dir, name);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- profile

	@Test
	public void profileSavesNameAndMail() {
		settings(0);
		((EditText) settings.findViewById(R.id.pi_name)).setText("Ann");
		((EditText) settings.findViewById(R.id.pi_mail)).setText("ann@example.com");
		settings.findViewById(R.id.pi_save).performClick();
		assertEquals("Ann", Prefs.getPrefsStr("name", app));
		assertEquals("ann@example.com", Prefs.getPrefsStr("mail", app));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void languageDialogSwitchesTheTitlesAndTheScreenSurvivesPauseAndStop() {
		settings(0);
		settings.findViewById(R.id.pi_lang).performClick();
		IntentForResult in = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(MainSettingsActivity.RESULT_LANGUAGE, in.requestCode);
		Activity dialog = Robolectric.buildActivity(SelectLangDialog.class, in.intent).setup().get();
		// the settings screen goes to the background while the dialog is shown
		controller.pause().saveInstanceState(new Bundle()).stop();
		// Row 1 of the language list is the one whose expected index is 1 and whose label is
		// "English".
		pick(dialog, R.id.sll_list, 1);
		assertTrue(dialog.isFinishing());
		controller.restart();
		shadowOf(settings).receiveResult(in.intent, shadowOf(dialog).getResultCode(), null);
		controller.resume();
		assertEquals(1, app.returnLang());
		assertEquals("English", text(settings, R.id.pi_lang_text));
		assertEquals(app.getTitle(116), text(settings, R.id.fpi_pin_text));
		assertEquals(app.getTitle(170).toUpperCase(), text(settings, R.id.backupText));
	}

	@Test
	public void currencyDialogChangesTheMainCurrency() {
		settings(0);
		settings.findViewById(R.id.pi_currency).performClick();
		IntentForResult in = shadowOf(settings).getNextStartedActivityForResult();
		Activity dialog = Robolectric.buildActivity(SelectCurrencyDialog.class, in.intent).setup().get();
		String dollar = usd()[0];
		ListView list = (ListView) dialog.findViewById(R.id.sll_list);
		int row = 0;
		while (!dollar.equals(list.getAdapter().getItem(row))) row++;
		pick(dialog, R.id.sll_list, row);
		shadowOf(settings).receiveResult(in.intent, shadowOf(dialog).getResultCode(), null);
		// After the switch the main currency is USD and its coefficient is 1, since the main
		// currency is the base the other rates are counted against.
		assertEquals("USD", MainApplication.db.getCurrencyCode(app.MAIN_CURRENCY));
		assertEquals(app.MAIN_CURRENCY, Prefs.getPrefsInt("currency", app));
		assertEquals(1, number("SELECT coef FROM currency WHERE code='USD'"), 1e-9);
		assertEquals(dollar, text(settings, R.id.pi_currency_text));
	}

	@Test
	public void reportDayIsSetWithDateOfReport() {
		settings(0);
		DateOfReport dor = click(settings, R.id.pi_dorp, DateOfReport.class);
		// Row 4 is day 5, because the list starts at day 1.
		pick(dor, R.id.dor_list, 4);
		assertTrue(dor.isFinishing());
		assertEquals(5, Prefs.getPrefsInt("dorp", app));
		GregorianCalendar next = new GregorianCalendar();
		next.setTimeInMillis(Prefs.getPrefsLong("datedorp", app));
		// datedorp must be a day 5 strictly after now: on the 20th it is the 5th of next month, on
		// the 3rd the 5th of this month, and on the 5th itself the 5th of next month.
		assertEquals(5, next.get(Calendar.DAY_OF_MONTH));
		assertTrue(next.after(new GregorianCalendar()));
		// The day must reach the sysconf table too, not only the preferences.
		assertEquals("5", string("SELECT value FROM sysconf WHERE key='dorp'"));
	}

	@Test
	public void pinIsSetThenAWrongPinIsRefusedAndTheRightOneLetsIn() {
		settings(0);
		PasswActivity set = click(settings, R.id.fpi_pin_container, PasswActivity.class);
		// The PIN flag is still off before the first PIN is saved.
		assertFalse(Prefs.getPrefsBool("pin", app));
		((EditText) set.findViewById(R.id.pin_text)).setText("0427");
		set.findViewById(R.id.pl_ok).performClick();
		assertEquals("Pin : 0427", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());

		// next start: the PIN is asked for
		PasswActivity check = Robolectric.buildActivity(PasswActivity.class).setup().get();
		((EditText) check.findViewById(R.id.pin_text)).setText("1111");
		check.findViewById(R.id.pl_ok).performClick();
		assertEquals(app.getTitle(112), ShadowToast.getTextOfLatestToast());
		// A wrong PIN shows the title-112 toast and starts nothing.
		assertEquals(null, shadowOf(check).getNextStartedActivity());
		((EditText) check.findViewById(R.id.pin_text)).setText("0427");
		check.findViewById(R.id.pl_ok).performClick();
		assertEquals(BudgetActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lostPinButtonMailsThePin() throws Exception {
		// A local SMTP server on the host and port from the app's own resources, so the mail the
		// app sends lands here; it is stopped in finally so the port is freed for other tests.
		GreenMail smtp = new GreenMail(new ServerSetup(app.getResources().getInteger(R.integer.mail_smtp_port),
				app.getString(R.string.mail_smtp_host), ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			Prefs.setPrefsStr("mail", "ann@example.com", app);
			// The code is kept as the number 427, yet the mail is expected to hold "0427", padded
			// to four digits.
			Prefs.setPrefsInt("pcode", 427, app);
			Prefs.setPrefsBool("pin", false, app);
			PasswActivity check = Robolectric.buildActivity(PasswActivity.class).setup().get();
			assertEquals("Forgot PIN? Send it by e-mail", ((TextView) check.findViewById(R.id.lost)).getText().toString());
			// The link reacts to a touch that ends in ACTION_UP, not to a click, so a raw up event
			// is sent.
			check.findViewById(R.id.lost).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			// Waits up to ten seconds for exactly one message, since the mail goes out off the
			// main thread.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			assertEquals("ann@example.com", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("0427"));
		} finally {
			smtp.stop();
		}
	}

	// ---- data

	@Test
	public void localBackupIsRestoredWithAnElementDeletedAfterIt() throws Exception {
		int id = TestData.income("Salary", 0);
		// Calling download first creates the Download folder the backup is written into.
		download("my.db");
		settings(1);
		answer(R.id.create_backup, R.id.dwt_ok);
		waitForToast(app.getTitle(136));
		assertTrue(download("my.db").length() > 0);

		// The row is deleted after the backup, so only the restore can bring it back.
		TestData.db().deleteRec(id, "incomesTab", null);
		assertEquals(0, number("SELECT count(*) FROM incomesTab WHERE id=" + id), 0);
		answer(R.id.restore_backup, R.id.dwt_ok);
		waitForToast(app.getTitle(137));
		assertEquals("Salary", string("SELECT usCT FROM incomesTab WHERE id=" + id));
		// the main screen's query, on the app's own connection, sees it again
		Cursor c = TestData.db().getAllEntryForView(1);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void xlsReportHoldsThePeriodsIncomesAndOutcomes() throws Exception {
		int salary = TestData.income("Salary", 0);
		int card = TestData.account("Card", 0);
		int food = TestData.outcome("Food", 0);
		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.MONTH, -1);
		// The 15th of last month always exists, so the transfers fall inside that month's report.
		day.set(Calendar.DAY_OF_MONTH, 15);
		String date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
		DBAdapter db = TestData.db();
		// the two rows of a transfer, as Calculate writes them
		db.addLog(salary, 1, card, 2, 3, 1000, date, 3);
		db.addLog(card, 2, salary, 1, 2, 1000, date, 3);
		db.addLog(card, 2, food, 3, 3, 300, date, 3);
		db.addLog(food, 3, card, 2, 2, 300, date, 3);

		File report = download("report.xls");
		settings(1);
		answer(R.id.excelNew, R.id.dwt_cancel);
		assertEquals("Файл сохранен в папку Downloads", ShadowToast.getTextOfLatestToast());
		Sheet sh = new HSSFWorkbook(new FileInputStream(report)).getSheet("Report");
		// The header's second cell is month.year with no leading zero, and its first cell prints
		// as empty.
		String month = (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.YEAR);
		StringBuilder rows = new StringBuilder();
		for (Row r : sh) {
			rows.append(r.getCell(0)).append('=').append(r.getCell(1)).append(';');
		}
		// The last row is 1000 − 300 = 700, what came into the card minus what went to food.
		assertEquals("=" + month + ";Card=1000.0 KZT;" + app.getTitle(201) + "=1000.0;Food=300.0 KZT;"
				+ app.getTitle(202) + "=300.0;" + app.getTitle(117) + "=700.0;", rows.toString());
	}

	// ---- managers

	@Test
	public void currencyEditorChangesARateAndTheMainScreenTotalFollows() {
		int usdId = Integer.parseInt(usd()[5]);
		int card = (int) TestData.db().insertAccounts(4, usdId - 1, 100, "Dollars", "i_cash.png", 0);
		int salary = TestData.income("Salary", 0);
		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.MONTH, -1);
		TestData.db().addLog(card, 2, salary, 1, 2, 100, new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()), 3);

		// The main screen is built and paused first so that its resume after the rate change has
		// to recount the total.
		ActivityController<BudgetActivity> main = Robolectric.buildActivity(BudgetActivity.class).setup();
		main.pause();
		settings(2);
		CurrencyEditor editor = click(settings, R.id.fm_currency, CurrencyEditor.class);
		ListView list = (ListView) editor.findViewById(R.id.ce_list);
		int row = 0;
		while (!"USD".equals(((String[]) list.getAdapter().getItem(row))[4])) row++;
		pick(editor, R.id.ce_list, row);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		// The rate dialog's custom view is the field the new rate is typed into.
		EditText rate = (EditText) shadowOf(dlg).getView();
		rate.setText("500");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's posted work store the rate before it is read back.
		idle();
		assertEquals(500, number("SELECT coef FROM currency WHERE id=" + usdId), 1e-9);
		main.resume();
		String total = ((AdvancedTextView) main.get().findViewById(R.id.bma_budget_size)).getText().toString();
		// The expected 50000.0 is 100 × 500, the dollar amount at the new rate, shown in KZT.
		assertEquals(MainApplication.getFormat(50000.0) + " KZT", total);
	}

	// ---- other

	@Test
	public void tutorialPagesThroughAndStartsTheMainScreen() {
		settings(3);
		SptActivity_v2 spt = click(settings, R.id.fo_help, SptActivity_v2.class);
		ViewPager pager = (ViewPager) spt.findViewById(R.id.pager);
		int pages = pager.getAdapter().getCount();
		for (int i = 1; i <= pages; i++) {
			// The page indicators carry the ids 10000 + i, and a click on indicator i shows page i
			// − 1.
			spt.findViewById(10000 + i).performClick();
			assertEquals(i - 1, pager.getCurrentItem());
		}
		// Once the last page is shown, the start button replaces the home button.
		assertEquals(View.VISIBLE, spt.findViewById(R.id.start).getVisibility());
		assertEquals(View.GONE, spt.findViewById(R.id.home).getVisibility());
		spt.findViewById(R.id.start).performClick();
		assertEquals(BudgetActivity.class.getName(), shadowOf(spt).getNextStartedActivity().getComponent().getClassName());
		assertTrue(spt.isFinishing());
	}

	@Test
	public void messageToSupportIsQueuedInTheOutbox() {
		// The mail is set before the screen opens, and the queued record must contain it.
		Prefs.setPrefsStr("mail", "ann@example.com", app);
		settings(3);
		Helpdesk hd = click(settings, R.id.fo_message, Helpdesk.class);
		((EditText) hd.findViewById(R.id.hd_message)).setText("The chart is empty");
		hd.findViewById(R.id.hd_send).performClick();
		assertEquals(app.getTitle(122), ShadowToast.getTextOfLatestToast());
		// A second helper opens the outbox database by name to read what Helpdesk queued there.
		C_DBHelper h = new C_DBHelper(app);
		Cursor c = h.getReadableDatabase().rawQuery("SELECT TYPE, DATA FROM OUT_DATA", null);
		assertTrue(c.moveToFirst());
		assertEquals("V_HELPDESK", c.getString(0));
		String data = new String(c.getBlob(1));
		c.close();
		h.close();
		// The blob is read back as text, and the message text and mail are both looked for in it.
		assertTrue(data, data.contains("The chart is empty") && data.contains("ann@example.com"));
	}

	@Test
	public void sharingStartsASendIntent() {
		C_FileHelper.CopyAssetFiles(app); // the start screen's part: the "urls" file
		// The exact text both share paths must put in the send intent.
		String url = "https://play.google.com/store/apps/details?id=kz.lorrobex.nine";
		settings(3);
		settings.findViewById(R.id.fo_share).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
		// the older Share screen (reached only from the old settings) does the same
		Share share = Robolectric.buildActivity(Share.class).setup().get();
		share.findViewById(R.id.shareit).performClick();
		// The Share screen's started intent is a chooser too, so the send intent is taken out of
		// it the same way.
		send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
