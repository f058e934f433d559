/*
 * Robolectric tests drive BudgetActivity from a database seeded before each test with one income,
 * two accounts, one outcome and one goal. mainScreen builds and resumes the activity and then
 * drains the main looper. find, tile, sum and button locate a tile by its title text and then
 * reach its sum or icon button. The tests check the tile sums and balance, the first-start news
 * and help, the "+" dialog, editing a transaction in the details screen, drag and drop between
 * tiles, and the side menu. The started helper reads the next intent that an activity fired and
 * builds that activity to check its class.
 */
package kz.lorrobex.v4support;

import static kz.lorrobex.nine.TestData.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.newstuff.blured_image.ImageUtils;
import kz.lorrobex.newstuff.calendar.CaldroidCalendar;
import kz.lorrobex.newstuff.help.HelperDialog_v2;
import kz.lorrobex.newstuff.main_window_dialog.MainWindowDialog;
import kz.lorrobex.newstuff.menu.MenuActivity;
import kz.lorrobex.newstuff.transactions.AddTransactionsActivity;
import kz.lorrobex.newstuff.transactions.CalculateNew;
import kz.lorrobex.nine.AddAccounts;
import kz.lorrobex.nine.AddGoals;
import kz.lorrobex.nine.AddIncomes;
import kz.lorrobex.nine.AddOutcomes;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.EDetals;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.ReminderActivity;
import kz.lorrobex.nine.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tiles and balance, help, "+", element details, drag and drop, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final MainApplication app = MainApplication.getInstance();
	/**
	 * These hold the ids returned by the inserts in seed; the tests use them in SQL queries and
	 * compare them with app.getId().
	 */
	private int salary, cash;

	@Before
	public void seed() {
		C_FileHelper.CopyAssetFiles(app); // start's first-start step: the icons in the files dir
		// Seeded sums: Salary 500, Cash 1000, Card 250.5, a Food plan of 300, and a Car goal of
		// 100 out of 5000; the later asserts are derived from these.
		salary = TestData.income("Salary", 500);
		cash = TestData.account("Cash", 1000);
		TestData.account("Card", 250.5);
		TestData.outcome("Food", 300);
		TestData.goal("Car", 100, 5000);
	}

	/** A user who has seen the news and the help. */
	private void returningUser() {
		// Without these two settings the main screen opens the news dialog and then the help, as
		// the first-start test shows.
		Prefs.setPrefsInt("news", 26, app);
		Prefs.setFirstStartedHelper(app);
	}

	/** A transfer from the income source to the account, written as CalculateNew writes it. */
	private void transfer(double sum, Calendar day, String comment) {
		DBAdapter db = TestData.db();
		String date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
		// Each balance is read from the database, changed and written back as a string. For
		// example, with a sum of 100, Salary goes from 500 to 400 and Cash from 1000 to 1100.
		DBAdapter.updateRec("incomesTab", salary, "sm", String.valueOf(number("SELECT sm FROM incomesTab WHERE id=" + salary) - sum));
		DBAdapter.updateRec("accountsTab", cash, "sm", String.valueOf(number("SELECT sm FROM accountsTab WHERE id=" + cash) + sum));
		// The first log row's id, taken with getLogLostId, becomes the did of both rows and the
		// key of the comment, which ties the two rows into one pair.
		db.addLog(salary, 1, cash, 2, 3, sum, date, 3);
		int did = db.getLogLostId();
		db.insertComment(did, comment);
		DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
		// The mirror row swaps the two ids and their 1/2 numbers, and passes 2 where the first row
		// passed 3.
		db.addLog(cash, 2, salary, 1, 2, sum, date, 3);
		DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));
	}

	private static BudgetActivity mainScreen() {
		// setup takes the activity through create, start and resume; idle then runs the work
		// posted meanwhile, so tiles and dialogs exist before any assertion.
		BudgetActivity a = Robolectric.buildActivity(BudgetActivity.class).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, int id, String text) {
		// The search is depth-first and returns the first view whose id matches and, when text is
		// given, whose text is exactly equal. A view with that id is cast to TextView.
		if (v.getId() == id && (text == null || text.contentEquals(((TextView) v).getText())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) return f;
			}
		return null;
	}

	private static View tile(Activity a, String name) {
		// The title's parent is the tile that holds dvt_sum and dvt_image. An unknown name makes
		// find return null, so this line throws.
		return (View) find(a.getWindow().getDecorView(), R.id.dvt_title, name).getParent();
	}

	private static String sum(Activity a, String name) {
		return ((TextView) tile(a, name).findViewById(R.id.dvt_sum)).getText().toString();
	}

	/** The tile's icon button, which gets the touches and the drag events. */
	private static View button(Activity a, String name) {
		return ((ViewGroup) tile(a, name).findViewById(R.id.dvt_image)).getChildAt(0);
	}

	private static void touch(View v, int action, float y) {
		// Down time and event time are both 0, x is 10, and only the action and y vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	private static void drop(BudgetActivity a, String from, String onto) {
		View b = button(a, from);
		touch(b, MotionEvent.ACTION_DOWN, 10);
		touch(b, MotionEvent.ACTION_MOVE, 20);
		touch(b, MotionEvent.ACTION_MOVE, 30); // the tile's touch listener starts the drag
		// Robolectric's View.startDrag dispatches nothing: hand the target the events the system would
		View target = button(a, onto);
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build());
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
	}

	private static Class<?> started(Activity a) {
		// getNextStartedActivity consumes the intent, so a second call sees only later starts.
		// Null means nothing was started.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get().getClass();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent in) {
		try {
			return (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class named in the intent that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}

	@Test
	public void mainScreenShowsEachTileWithItsSumAndTheBalanceInTheMainCurrency() {
		returningUser();
		Calendar lastMonth = new GregorianCalendar();
		lastMonth.add(Calendar.MONTH, -1);
		// After the transfer, Salary is 500 - 100 = 400 and Cash is 1000 + 100 = 1100. The balance
		// is the two accounts, 1100 + 250.5 = 1350.50, printed with a space as the thousands
		// separator.
		transfer(100, lastMonth, "");
		BudgetActivity a = mainScreen();
		assertEquals("400.00 KZT", sum(a, "Salary"));
		assertEquals("1 100.00 KZT", sum(a, "Cash"));
		assertEquals("250.50 KZT", sum(a, "Card"));
		assertEquals("0.00/\n300.00 KZT", sum(a, "Food"));
		assertEquals("100.00/\n5 000.00 KZT", sum(a, "Car"));
		assertEquals(app.getTitle(50), ((TextView) a.findViewById(R.id.bma_ost)).getText().toString());
		assertEquals("1 350.50 KZT", ((TextView) a.findViewById(R.id.bma_budget_size)).getText().toString());
	}

	@Test
	public void firstStartShowsTheHelpAfterTheNewsAndItPagesToTheEnd() {
		// Without returningUser, the first dialog shown is the news dialog.
		mainScreen();
		Dialog news = ShadowDialog.getLatestDialog();
		news.findViewById(R.id.ok3).performClick();
		// idleFor advances the looper clock 100 ms, so work delayed after the news closes runs and
		// shows the help.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelperDialog_v2 && help.isShowing());
		assertFalse(Prefs.getFirstStartedHelper(app));
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());
		View page = help.findViewById(R.id.helpItemsContainer);
		// Each click on the page container advances one page, so after i clicks the current item
		// is i. The eighth click, on the last page, closes the dialog.
		for (int i = 1; i < 8; i++) {
			page.performClick();
			assertEquals(i, pager.getCurrentItem());
		}
		page.performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void plusListsTheAddScreensAndEachRowOpensItsScreen() {
		returningUser();
		BudgetActivity a = mainScreen();
		// The two arrays are indexed by row. Row 1 has an empty title and no screen, so started
		// must return null for it.
		Class<?>[] screens = {AddTransactionsActivity.class, null, AddIncomes.class, AddAccounts.class, AddOutcomes.class, AddGoals.class};
		String[] titles = {app.getTitle(57), "", app.getTitle(1), app.getTitle(2), app.getTitle(3), app.getTitle(4)};
		for (int row = 0; row < screens.length; row++) {
			a.findViewById(R.id.bma_button_add).performClick();
			Dialog plus = ShadowDialog.getLatestDialog();
			ListView list = (ListView) plus.findViewById(R.id.listView);
			assertTrue(plus instanceof MainWindowDialog && list.getAdapter().getCount() == 6);
			View item = list.getAdapter().getView(row, null, list);
			assertEquals(titles[row], ((TextView) item.findViewById(R.id.title)).getText().toString());
			assertEquals(row != 1, list.getAdapter().isEnabled(row)); // row 1 is the separator
			// Edit is set to 1 before each click, so the assert below shows that the click reset
			// it to 0.
			app.setEdit(1);
			shadowOf(list).performItemClick(row);
			assertEquals(screens[row], started(a));
			if (screens[row] != null)
				assertEquals(0, app.getEdit()); // a new element, not an edit
			// The dialog is dismissed so that the next round's getLatestDialog is the newly opened
			// one.
			plus.dismiss();
		}
	}

	@Test
	public void tileOpensDetailsWhereATransactionsSumAndCommentAreEditedAndTheBalanceFollows() {
		returningUser();
		transfer(100, new GregorianCalendar(), "june");
		BudgetActivity a = mainScreen();
		View b = button(a, "Cash");
		// A down and up at the same y, with no move, opens the details screen for Cash on tab 2.
		// drop, by contrast, starts a drag with moves.
		touch(b, MotionEvent.ACTION_DOWN, 10);
		touch(b, MotionEvent.ACTION_UP, 10);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EDetals.class.getName(), next.getComponent().getClassName());
		assertEquals(cash, app.getId());
		assertEquals(2, app.getTab());

		Activity d = Robolectric.buildActivity(EDetals.class, next).setup().get();
		View row = d.findViewById(R.id.mainContainer);
		assertEquals("Salary", ((TextView) row.findViewById(R.id.category)).getText().toString());
		assertEquals("june", ((TextView) row.findViewById(R.id.comment)).getText().toString());
		assertEquals("100.00 KZT", ((TextView) row.findViewById(R.id.summ)).getText().toString());
		// A long click on the row, followed by idle, makes the editTransaction button available
		// for the click below.
		row.performLongClick();
		idle();
		d.findViewById(R.id.editTransaction).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.editAmount)).setText("150");
		((TextView) edit.findViewById(R.id.editComment)).setText("bonus");
		edit.findViewById(R.id.ok).performClick();
		idle();

		// Editing 100 to 150 shifts the difference of 50 on both sides: Cash goes from 1100 to
		// 1150 and Salary from 400 to 350. Both rows of the pair now hold 150.
		assertEquals(1150, number("SELECT sm FROM accountsTab WHERE id=" + cash), 0);
		assertEquals(350, number("SELECT sm FROM incomesTab WHERE id=" + salary), 0);
		assertEquals(2, number("SELECT count(*) FROM logedTab WHERE sm=150"), 0);
		assertEquals("bonus", TestData.string("SELECT text FROM comments"));
		// The label is title 98 followed by " : " and the account's new sum.
		assertEquals(app.getTitle(98) + " : 1 150.00 KZT", ((TextView) d.findViewById(R.id.ost)).getText().toString());
		// The row is looked up again, so the checks read what is shown after the edit.
		row = d.findViewById(R.id.mainContainer);
		assertEquals("150.00 KZT", ((TextView) row.findViewById(R.id.summ)).getText().toString());
		assertEquals("bonus", ((TextView) row.findViewById(R.id.comment)).getText().toString());
	}

	@Test
	public void draggingTheIncomeOntoAnAccountOpensCalculateNewForThatPairButNotTheOtherWay() {
		returningUser();
		BudgetActivity a = mainScreen();
		// The source tile's title appears in the from view of CalculateNew and the target's title
		// in the to view.
		drop(a, "Salary", "Cash");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CalculateNew.class.getName(), next.getComponent().getClassName());
		Activity calc = Robolectric.buildActivity(CalculateNew.class, next).setup().get();
		assertEquals("Salary", ((TextView) calc.findViewById(R.id.from).findViewById(R.id.title)).getText().toString());
		assertEquals("Cash", ((TextView) calc.findViewById(R.id.to).findViewById(R.id.title)).getText().toString());

		drop(a, "Cash", "Salary"); // money goes from incomes to accounts, not back
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void menuOpensOverTheBlurredScreenAndEachRowOpensItsScreen() throws Exception {
		returningUser();
		BudgetActivity a = mainScreen();
		File blurred = new File(a.getFilesDir() + "grimble_blurred_image.png");
		a.findViewById(R.id.actionBarLeftIcon).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		long size = 0; // the screenshot is blurred and stored on a thread: wait until the file stops growing
		// The loop waits at most 100 rounds of 100 ms. It stops once a nonzero size is unchanged
		// between two reads.
		for (int i = 0; i < 100 && (size == 0 || size != blurred.length()); i++) {
			size = blurred.length();
			Thread.sleep(100);
		}

		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, next).setup();
		MenuActivity menu = controller.get();
		// The menu's background is the stored bitmap. Its width must equal the screen width
		// reported by ImageUtils.
		Bitmap bg = ((BitmapDrawable) menu.findViewById(R.id.llContainer).getBackground()).getBitmap();
		Bitmap shot = ImageUtils.screenShot(a.findViewById(R.id.rlContainer));
		assertEquals(ImageUtils.getScreenWidth(menu), bg.getWidth());
		// The sharp screenshot is taken fresh from rlContainer. For example, if its largest step
		// is 200, the background's largest step must be under 50.
		assertTrue(edges(bg) * 4 < edges(shot)); // the menu shows the screen blurred

		ListView list = (ListView) menu.findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount()); // no SMS row while SMS are off
		Class<?>[] screens = {BudgetActivity.class, CaldroidCalendar.class, MainSettingsActivity.class, BudgetActivity.class};
		for (int row = 0; row < screens.length; row++) {
			shadowOf(list).performItemClick(row);
			assertEquals(screens[row], started(menu));
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelperDialog_v2); // "help" row
		// With no reminders, row 4 starts nothing and shows the toast with title 295.
		shadowOf(list).performItemClick(4);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(app.getTitle(295), ShadowToast.getTextOfLatestToast()); // no reminders

		int today = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
		// dorp and the new Rent period both take today's day of the month. After NewTransaction is
		// built, the menu is paused and resumed, and row 4 then opens ReminderActivity.
		Prefs.setPrefsInt("dorp", today, app);
		TestData.db().addPeriod(TestData.outcome("Rent", 50), 3, 0, 0, 50, 5, "", today);
		new NewTransaction();
		controller.pause().resume();
		shadowOf(list).performItemClick(4);
		assertEquals(ReminderActivity.class, started(menu));
	}

	/** The largest step of a colour channel between neighbouring pixels of a row: small in a blurred image. */
	private static int edges(Bitmap b) {
		int max = 0;
		// Every pixel is compared with its left neighbour. Shifts 0, 8, 16 and 24 pick the four
		// 8-bit channels of the colour int; for example, 0xFF102030 beside 0xFF102080 gives a step
		// of 0x50, which is 80.
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 1; x < b.getWidth(); x++)
				for (int shift = 0; shift < 32; shift += 8)
					max = Math.max(max, Math.abs((b.getPixel(x, y) >>> shift & 0xff) - (b.getPixel(x - 1, y) >>> shift & 0xff)));
		return max;
	}
}
