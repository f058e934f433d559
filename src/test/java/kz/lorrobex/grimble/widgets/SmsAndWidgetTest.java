/*
 * Checks two flows over the database helpers: parsed bank messages listed by ReminderActivitySMS
 * and accepted or rejected through DialogSmsAccept, and the home-screen widget whose list, header
 * and buttons are rendered through the widget manager's shadow. Screens are driven by clicking
 * laid-out rows and handing the started dialogs' result codes back by hand. Each check ends in SQL
 * over the tables the code writes: balances, paired log rows, message status and the
 * card-to-account link.
 */
package kz.lorrobex.grimble.widgets;

import static kz.lorrobex.nine.TestData.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kz.lorrobex.activitys.ReminderActivitySMS;
import kz.lorrobex.dialog_activitys.AddOutcomesFromWidgetDialog;
import kz.lorrobex.dialog_activitys.DialogSmsAccept;
import kz.lorrobex.dialog_activitys.SelectAccountDialog;
import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.newstuff.transactions.AddTransactionsActivity;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Bank SMS accepted into transactions, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class SmsAndWidgetTest {

	private final MainApplication app = MainApplication.getInstance();

	/** A parsed expense message as SmsParser stores it. */
	private int sms(String card, double sum, String date) {
		// Callers pass negative sums for expenses; the second argument is the text that later
		// lands in the comments table on acceptance.
		return (int) TestData.db().insertMessage(new SmsMessage("kkb", "Magnum", date, card, sum, 1000, "KZT", 0, -1, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView lv, int position) {
		// A ListView creates child views only during layout, so it is measured and laid out at 480
		// by 800 first.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// getChildAt counts visible children, which matches the adapter position while the list is
		// unscrolled and the row fits in 800 pixels.
		return lv.getChildAt(position);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks the entry with this id in the SelectAccountDialog the screen started, and hands its result back. */
	private static void select(Activity from, int id) {
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(SelectAccountDialog.class.getName(), started.getComponent().getClassName());
		SelectAccountDialog dialog = Robolectric.buildActivity(SelectAccountDialog.class, started).setup().get();
		ListView list = (ListView) dialog.findViewById(R.id.sad_list);
		// Clicks each row whose account id matches; with no match nothing is clicked and the
		// finishing check below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DBAdapter.Accounts) list.getAdapter().getItem(i)).getId() == id) {
				row(list, i).performClick();
			}
		}
		assertTrue(dialog.isFinishing());
		shadowOf(from).receiveResult(started, shadowOf(dialog).getResultCode(), null);
	}

	/**
	 * Set by open and used by the accept test to hand DialogSmsAccept's result back to the list.
	 */
	private Intent acceptIntent;

	/** Opens the message's DialogSmsAccept as the list row does. */
	private DialogSmsAccept open(ReminderActivitySMS list, int position) {
		row((ListView) list.findViewById(R.id.list), position).performClick();
		// The row click starts DialogSmsAccept for result; its intent is kept for the later
		// receiveResult.
		acceptIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(DialogSmsAccept.class.getName(), acceptIntent.getComponent().getClassName());
		return Robolectric.buildActivity(DialogSmsAccept.class, acceptIntent).setup().get();
	}

	@Test
	public void reminderListsTheParsedMessages() {
		sms("1234", -500, "2024-05-10 12:30");
		sms("9876", -250, "2024-05-11 09:15");
		ReminderActivitySMS a = Robolectric.buildActivity(ReminderActivitySMS.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list);
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(lv, 0);
		// Row 0 holds card 9876, the later-dated message, so the later message comes first.
		assertEquals("card 9876", text(first, R.id.stl_card));
		// The sum keeps its sign, formatted by the app's number format with the currency appended.
		assertEquals(MainApplication.getFormat(-250.0) + " KZT", text(first, R.id.stl_sum));
		assertEquals("card 1234", text(row(lv, 1), R.id.stl_card));
	}

	@Test
	public void acceptRecordsTheTransactionMovesTheBalanceMarksTheMessageAndRemembersTheCard() {
		int acc = TestData.account("Card", 1000);
		int food = TestData.outcome("Food", 0);
		// An expense of 300 against a 1000 balance: after acceptance the account holds 700 and the
		// outcome 300.
		int id = sms("1234", -300, "2024-05-10 12:30");
		ReminderActivitySMS list = Robolectric.buildActivity(ReminderActivitySMS.class).setup().get();
		DialogSmsAccept d = open(list, 0);
		d.findViewById(R.id.dsa_select_acc).performClick();
		select(d, acc);
		d.findViewById(R.id.dsa_select_exp).performClick();
		select(d, food);
		assertEquals("Card", text(d.getWindow().getDecorView(), R.id.dsa_tx_acc));
		// Ticks the check box before accepting; afterwards the associate table links card 1234 to
		// this account.
		d.findViewById(R.id.dsa_check_container).performClick();
		d.findViewById(R.id.dsa_accept).performClick();
		assertTrue(d.isFinishing());
		assertEquals(700, number("SELECT sm FROM accountsTab WHERE id=" + acc), 0.001);
		// Two log rows carry the same 300 in opposite directions: account to outcome, dated from
		// the message's date part, and outcome to account.
		assertEquals(300, number("SELECT sm FROM logedTab WHERE id1=" + acc + " and ti1=2 and id2=" + food + " and ti2=3 and ot=3 and real_date='2024-05-10'"), 0.001);
		assertEquals(300, number("SELECT sm FROM logedTab WHERE id1=" + food + " and ti1=3 and id2=" + acc + " and ti2=2 and ot=2"), 0.001);
		assertEquals(300, number("SELECT sm FROM outcomesTab WHERE id=" + food), 0.001);
		assertEquals("Magnum", TestData.string("SELECT text FROM comments"));
		assertEquals(acc, number("SELECT acc_id FROM associate WHERE card_nm='1234'"), 0);
		// The message status is checked only after the dialog's result has reached the list.
		shadowOf(list).receiveResult(acceptIntent, shadowOf(d).getResultCode(), null);
		assertEquals(0, number("SELECT stat FROM smsNotifications WHERE id=" + id), 0);
	}

	@Test
	public void nextMessageFromTheSameCardProposesItsAccount() {
		// With a second account present, showing Card does not follow from it being the only
		// account.
		TestData.account("Cash", 50);
		int acc = TestData.account("Card", 1000);
		// A stored card link, as an acceptance with the box ticked leaves it, pre-selects the
		// account and ticks the box.
		TestData.db().insertAssociate("1234", acc);
		sms("1234", -120, "2024-05-12 10:00");
		DialogSmsAccept d = open(Robolectric.buildActivity(ReminderActivitySMS.class).setup().get(), 0);
		assertEquals("Card", text(d.getWindow().getDecorView(), R.id.dsa_tx_acc));
		assertTrue(((CheckBox) d.findViewById(R.id.dsa_check)).isChecked());
	}

	@Test
	public void rejectMarksTheMessageAndMovesNothing() {
		int acc = TestData.account("Card", 1000);
		int keep = sms("1234", -300, "2024-05-10 12:30");
		int drop = sms("1234", -80, "2024-05-11 12:30");
		ReminderActivitySMS a = Robolectric.buildActivity(ReminderActivitySMS.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list);
		// Row 0 is the later message, so this rejects drop and leaves keep.
		row(lv, 0).findViewById(R.id.stl_delete).performClick();
		assertEquals(app.getTitle(142), ShadowToast.getTextOfLatestToast());
		assertEquals(0, number("SELECT stat FROM smsNotifications WHERE id=" + drop), 0);
		assertEquals(1, number("SELECT stat FROM smsNotifications WHERE id=" + keep), 0);
		// The rejected message leaves the list without a reload, while balance and log stay
		// untouched.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1000, number("SELECT sm FROM accountsTab WHERE id=" + acc), 0);
		assertEquals(0, number("SELECT count(*) FROM logedTab"), 0);
	}

	@Test
	public void acceptWithoutAnAccountIsRefused() {
		int food = TestData.outcome("Food", 0);
		int id = sms("1234", -300, "2024-05-10 12:30");
		DialogSmsAccept d = open(Robolectric.buildActivity(ReminderActivitySMS.class).setup().get(), 0);
		// The first accept, with nothing chosen, gets a different toast from the second, where
		// only the expense is chosen.
		d.findViewById(R.id.dsa_accept).performClick();
		assertEquals("Вы не выбрали счет и расход", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.dsa_select_exp).performClick();
		select(d, food);
		d.findViewById(R.id.dsa_accept).performClick();
		assertEquals("Вы не выбрали счет", ShadowToast.getTextOfLatestToast());
		// A refused accept keeps the dialog open and writes no log row.
		assertEquals(false, d.isFinishing());
		assertEquals(0, number("SELECT count(*) FROM logedTab"), 0);
		assertEquals(1, number("SELECT stat FROM smsNotifications WHERE id=" + id), 0);
	}

	private ShadowAppWidgetManager widgets() {
		ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(app));
		// a home screen applies each update to a fresh host view (only a host view takes a remote adapter)
		m.setAlwaysRecreateViewsDuringUpdate(true);
		return m;
	}

	private static ListView list(View widget) {
		ListView lv = (ListView) widget.findViewById(R.id.rv_list);
		// Fails unless the view was rebuilt through a host, which widgets() ensures.
		assertTrue(lv.getAdapter() instanceof RemoteViewsAdapter);
		return lv;
	}

	/** A tap on a list row: the host fills the template with the row's fill-in intent (the row as the service hands it). */
	private void tap(ListView lv, int wid, int position) {
		// The service intent carries the widget id, as the host's adapter would send it.
		Intent si = new Intent(app, TestRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		RemoteViewsService.RemoteViewsFactory f = Robolectric.buildService(TestRemoteViewsService.class, si).create().get().onGetViewFactory(si);
		// onCreate must run before getViewAt, as the host calls it.
		f.onCreate();
		RemoteViews rv = f.getViewAt(position);
		// Without the collection-child flag, RemoteViews ignores the row's fill-in intent when it
		// is applied.
		rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
		View item = row(lv, position);
		// Applies the service's row onto the list's own laid-out child, so the clicked view
		// carries the fill-in intent.
		rv.reapply(app, item);
		lv.performItemClick(item, position, position);
		idle();
	}

	@Test
	public void widgetUpdateListsTheExpenseItemsFromTheDatabase() {
		TestData.outcome("Food", 0);
		TestData.outcome("Rent", 0);
		ShadowAppWidgetManager m = widgets();
		// createWidget runs the provider's update, and getViewFor returns the host view built from
		// it.
		View w = m.getViewFor(m.createWidget(MainWidget.class, R.layout.main_widget_layout));
		assertEquals(app.getTitle(187), text(w, R.id.mwl_texthint));
		ListView lv = list(w);
		// One list row per outcome, in insertion order, each with a formatted sum and currency.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Food", text(row(lv, 0), R.id.tliw_texttitle));
		assertEquals(MainApplication.getFormat(0.0) + " KZT", text(row(lv, 0), R.id.tliw_textsum));
		assertEquals("Rent", text(row(lv, 1), R.id.tliw_texttitle));
	}

	@Test
	public void reloadRefreshesTheWidget() {
		int acc = TestData.account("Card", 1000);
		int food = TestData.outcome("Food", 0);
		ShadowAppWidgetManager m = widgets();
		int wid = m.createWidget(MainWidget.class, R.layout.main_widget_layout);
		// Before the reload the list holds only Food.
		assertEquals(1, list(m.getViewFor(wid)).getAdapter().getCount());
		TestData.outcome("Rent", 0);
		// A 40 log between Food and the account, dated today in dd.MM.yyyy form; the header check
		// below still shows the account at 1000.
		TestData.db().addLog(food, 3, acc, 2, 2, 40, new SimpleDateFormat("dd.MM.yyyy").format(new Date()), 3);
		// The reload broadcast goes to the provider; idle lets it rebuild the widget before its
		// view is fetched again.
		app.sendBroadcast(new Intent(app, MainWidget.class).setAction(MainWidget.ACTION_RELOAD));
		idle();
		View w = m.getViewFor(wid);
		ListView lv = list(w);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(MainApplication.getFormat(40.0) + " KZT", text(row(lv, 0), R.id.tliw_textsum));
		// The header joins a title, the formatted balance of the one account and the currency.
		assertEquals(app.getTitle(98) + " : " + MainApplication.getFormat(1000.0) + " KZT", text(w, R.id.mwl_textview));
	}

	private AddOutcomesFromWidgetDialog openItem(int position) {
		ShadowAppWidgetManager m = widgets();
		int wid = m.createWidget(MainWidget.class, R.layout.main_widget_layout);
		tap(list(m.getViewFor(wid)), wid, position);
		// The tapped row's intent is recorded on the application's shadow.
		Intent in = shadowOf(app).getNextStartedActivity();
		assertEquals(AddOutcomesFromWidgetDialog.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(AddOutcomesFromWidgetDialog.class, in).setup().get();
	}

	@Test
	public void listClickOpensTheItemAndRecordsAnOutcomeThenReloads() {
		int acc = TestData.account("Card", 1000);
		TestData.outcome("Food", 0);
		int rent = TestData.outcome("Rent", 0);
		AddOutcomesFromWidgetDialog d = openItem(1);
		assertEquals("Rent", ((TextView) d.findViewById(R.id.aofw_titletext)).getText().toString());
		((ViewGroup) d.findViewById(R.id.aofw_itemlay)).getChildAt(0).findViewById(R.id.mainItemContainer).performClick();
		((EditText) d.findViewById(R.id.aofw_editsum)).setText("40");
		// With the first entry of the item layout picked and 40 typed, OK moves 40 from the
		// account (1000 to 960) into Rent.
		d.findViewById(R.id.aofw_okbutton).performClick();
		assertTrue(d.isFinishing());
		assertEquals(960, number("SELECT sm FROM accountsTab WHERE id=" + acc), 0.001);
		assertEquals(40, number("SELECT sm FROM outcomesTab WHERE id=" + rent), 0.001);
		assertEquals(40, number("SELECT sm FROM logedTab WHERE id1=" + acc + " and ti1=2 and id2=" + rent + " and ti2=3 and ot=3"), 0.001);
		assertEquals(40, number("SELECT sm FROM logedTab WHERE id1=" + rent + " and ti1=3 and id2=" + acc + " and ti2=2 and ot=2"), 0.001);
		// The last broadcast sent must be the reload, so the widget refreshes after the dialog
		// saves.
		assertEquals(MainWidget.ACTION_RELOAD, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		idle();
		ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(app));
		// Only one widget exists, so index 0 is the one openItem created.
		ListView lv = list(m.getViewFor(AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, MainWidget.class))[0]));
		assertEquals(MainApplication.getFormat(40.0) + " KZT", text(row(lv, 1), R.id.tliw_textsum));
	}

	@Test
	public void aZeroSumIsRefused() {
		int acc = TestData.account("Card", 1000);
		TestData.outcome("Food", 0);
		AddOutcomesFromWidgetDialog d = openItem(0);
		((ViewGroup) d.findViewById(R.id.aofw_itemlay)).getChildAt(0).findViewById(R.id.mainItemContainer).performClick();
		((EditText) d.findViewById(R.id.aofw_editsum)).setText("0");
		// A typed 0 is refused with a toast; the dialog stays open and the balance and log are
		// untouched.
		d.findViewById(R.id.aofw_okbutton).performClick();
		assertEquals(app.getTitle(92), ShadowToast.getTextOfLatestToast());
		assertEquals(false, d.isFinishing());
		assertEquals(1000, number("SELECT sm FROM accountsTab WHERE id=" + acc), 0);
		assertEquals(0, number("SELECT count(*) FROM logedTab"), 0);
	}

	@Test
	public void widgetButtonOpensAddTransactions() {
		ShadowAppWidgetManager m = widgets();
		// Clicks the add button on the host view; idle lets its pending intent start the activity.
		m.getViewFor(m.createWidget(MainWidget.class, R.layout.main_widget_layout)).findViewById(R.id.mwl_addbutton).performClick();
		idle();
		Intent in = shadowOf(app).getNextStartedActivity();
		assertEquals(AddTransactionsActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(MainWidget.ACTION_BUTTON_CLICK, in.getAction());
	}
}
