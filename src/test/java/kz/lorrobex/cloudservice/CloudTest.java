/*
 * Drives the data page of the settings screen: presses backup, restore or sync, answers any dialog
 * that opens, feeds its result back, then resumes the screen and runs the main looper. Checks then
 * look at the cloud folder, the database, toasts, stored prefs and scheduled alarms. The cloud
 * folder is a fresh temporary folder passed through a system property, and AsyncTasks run inline
 * so each press has finished before the assertions.
 */
package kz.lorrobex.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;

import java.io.File;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.newstuff.notification.BroadcastReceiverNotification;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Cloud backup, restore and sync from the data page of the settings, on the Dropbox stand-in's folder. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

	@Rule
	public TemporaryFolder cloud = new TemporaryFolder();

	private final MainApplication app = MainApplication.getInstance();
	private ActivityController<MainSettingsActivity> settings;

	@Before
	public void setUp() {
		// Set before the activity is built and cleared after each test, so every test sees only
		// its own temporary folder.
		System.setProperty("dropbox.stub.root", cloud.getRoot().getPath());
		// Runs AsyncTask work directly on the calling thread, so uploads and downloads complete
		// inside press.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		settings = Robolectric.buildActivity(MainSettingsActivity.class).setup();
	}

	@After
	public void tearDown() {
		System.clearProperty("dropbox.stub.root");
	}

	/** A data-page button; for backup and restore its dialog's cloud choice; then the return from sign-in. */
	private void press(int button) {
		MainSettingsActivity a = settings.get();
		a.findViewById(button).performClick();
		// Null when the button starts no activity; the dialog step is then skipped.
		Intent dialog = shadowOf(a).getNextStartedActivity();
		if (dialog != null) {
			DialogActivity d = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
			d.findViewById(R.id.dwt_cancel).performClick();
			// Delivers the dialog's result code, with no data, to the settings screen as its
			// activity result.
			shadowOf(a).receiveResult(dialog, shadowOf(d).getResultCode(), null);
		}
		// Pausing and resuming replays the return to the screen; idling the main looper then runs
		// whatever it posted.
		settings.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int accounts(String name) {
		// Counts only rows with stat=1, so an account set to stat 0 drops out of the count.
		return (int) TestData.number("SELECT count(*) FROM accountsTab WHERE stat=1 and usCT='" + name + "'");
	}

	@Test
	public void backupPutsTheDatabaseInTheCloudFolder() {
		TestData.account("Cash", 100);
		press(R.id.create_backup);
		assertTrue(new File(cloud.getRoot(), "my.db").length() > 0);
		assertEquals(app.getTitle(132), ShadowToast.getTextOfLatestToast());
		assertEquals("stand-in-access-key", Prefs.getPrefsStr("dropbox_key", app));
	}

	@Test
	public void restoreBringsBackADeletedElementAndItsReminderAlarm() {
		int id = TestData.outcome("Rent", 50);
		Context c = app.getApplicationContext();
		// The reminder is due one hour ahead (3600000 ms), so a restored alarm is still in the
		// future.
		TestData.db().insertNotification(id, "Rent", 9, 0, 1, System.currentTimeMillis() + 3600000, 1, "i_food.png", 0);
		press(R.id.create_backup);
		DBAdapter.updateRec("outcomesTab", id, "stat", "0");
		TestData.db().deleteNotification(id);
		// Outcome, notification row and alarm are all removed before restore, so anything seen
		// afterwards came back from the backup.
		BroadcastReceiverNotification.cancelAlarm(c, id);
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(am).getNextScheduledAlarm());

		press(R.id.restore_backup);
		assertEquals(1, TestData.number("SELECT count(*) FROM outcomesTab WHERE stat=1 and usCT='Rent'"), 0);
		assertEquals(app.getTitle(133), ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
	}

	@Test
	public void syncFindsACopyUploadedByAnotherDeviceAndDownloadsIt() {
		TestData.account("Cash", 100);
		press(R.id.dw_settings_sync_save);
		// The first sync uploads one copy, the only file in the fresh folder.
		assertEquals(1, cloud.getRoot().list().length);
		// this device has not synced that copy yet, and its own data differ
		Prefs.setPrefsLong("lastsync", 0, app);
		// Adds a second account and disables it, then disables account 1, which the next check
		// shows to be Cash; local data now differ from the uploaded copy.
		DBAdapter.updateRec("accountsTab", TestData.account("Card", 5), "stat", "0");
		DBAdapter.updateRec("accountsTab", 1, "stat", "0");
		assertEquals(0, accounts("Cash"));

		press(R.id.dw_settings_sync);
		// Sync asks before replacing local data; the positive button accepts the download.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getTitle(149), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The same resume-and-idle step press uses, repeated because this click happens outside
		// press.
		settings.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, accounts("Cash"));
	}

	@Test
	public void restoreWithTheSessionUnlinkedReportsTheFailure() {
		TestData.account("Cash", 100);
		// A session built only from an app key pair and never linked to an account.
		AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair("k", "s"), AccessType.APP_FOLDER);
		// Runs the restore task directly, without buttons or dialog; the inline executor runs it
		// at once.
		new DownloadFileNew(settings.get(), new DropboxAPI<AndroidAuthSession>(session), settings.get()).execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertEquals(1, accounts("Cash"));
	}
}
