/*
 * Checks the state the application is in on start, its texts, and the two period jobs,
 * NewTransaction and ResetOutcomes, which do their work when constructed. Data is read through
 * MainApplication.db and TestData's SQL helpers, and settings through Prefs. addMonthlyOutcome
 * seeds the monthly expense due today that both job tests work on. Expected dates come from the
 * real clock, so which branch an assertion takes depends on the day the test runs.
 */
package kz.lorrobex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static kz.lorrobex.nine.TestData.number;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.autotransaction.ResetOutcomes;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's core: start-up database, texts, and the two period jobs. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	private final MainApplication app = MainApplication.getInstance();

	@Test
	public void startCreatesDatabaseWithCurrenciesAndCategories() {
		Set<String> codes = new HashSet<String>();
		for (String[] row : MainApplication.db.getCurrency()) {
			// Index 4 of each currency row holds its code.
			codes.add(row[4]);
		}
		assertTrue(codes.containsAll(java.util.Arrays.asList("KZT", "RUB", "USD", "EUR")));
		assertEquals("KZT", MainApplication.db.getCurrencyCode(app.MAIN_CURRENCY));
		// Each of the four element types must start with at least one category.
		for (int type = 1; type <= 4; type++) {
			assertTrue("categories of type " + type, app.getCategorysCount(type) > 0);
		}
	}

	@Test
	public void getTitleReadsTheEntryInTheChosenLanguage() throws Exception {
		InputStream is = app.getAssets().open("titles");
		// The "\\A" delimiter makes Scanner return the whole asset as a single token.
		JSONArray titles = new JSONArray(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		assertTrue(titles.length() >= 351);
		app.setLang(1);
		// getTitle(n) reads entry n - 1, so titles are numbered from 1. Language 1 gives "en" and
		// 0 gives "ru".
		assertEquals(titles.getJSONObject(98).getString("en"), app.getTitle(99));
		app.setLang(0);
		assertEquals(titles.getJSONObject(98).getString("ru"), app.getTitle(99));
		assertEquals(0, Prefs.getLanguage(app));
	}

	/** A monthly expense due today; the report day is not chosen yet (0), as after a first start. */
	private int addMonthlyOutcome(double plan, double spent) {
		int today = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
		int id = TestData.outcome("Rent", plan);
		// outcome() takes only the plan, so the spent amount is written separately.
		DBAdapter.updateRec("outcomesTab", id, "sm", spent);
		TestData.db().addPeriod(id, 3, 0, 0, plan, 5, "", today);
		return id;
	}

	@Test
	public void newTransactionStoresTheReportDayAndMakesPendingRowsUpToItOnce() {
		int id = addMonthlyOutcome(50, 0);
		new NewTransaction();
		assertEquals(10, Prefs.getPrefsInt("dorp", app)); // the app's rule: an unset report day is the 10th
		GregorianCalendar last = new GregorianCalendar();
		last.add(Calendar.MONTH, 1);
		last.set(Calendar.DAY_OF_MONTH, 9);
		// On 20 March the stored date is 09.04 of that year: the day before next month's 10th.
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(last.getTime()), TestData.string("SELECT dlt FROM periodTab WHERE id1=" + id));
		String pending = "SELECT count(*) FROM logedTab WHERE pod=0 and ti1=3 and id1=" + id;
		double rows = number(pending); // today, and next month's day if it falls before the 10th
		// Run on 5 March, both 5 March and 5 April fall up to 9 April, giving 2 rows. Run on 20
		// March, 20 April is past it, giving 1.
		assertEquals(new GregorianCalendar().get(Calendar.DAY_OF_MONTH) < 10 ? 2 : 1, rows, 0);
		assertEquals(50, number("SELECT sm FROM logedTab WHERE pod=0 and id1=" + id), 0);
		new NewTransaction();
		// A second run must not add any rows.
		assertEquals(rows, number(pending), 0);
	}

	@Test
	public void resetOutcomesResetsSpentSetsPlanAndMovesTheReportDate() {
		int id = addMonthlyOutcome(50, 120);
		new ResetOutcomes();
		// Spent goes from 120 to 0, and sm2 takes the plan of 50.
		assertEquals(0, number("SELECT sm FROM outcomesTab WHERE id=" + id), 0);
		assertEquals(50, number("SELECT sm2 FROM outcomesTab WHERE id=" + id), 0);
		assertEquals(10, Prefs.getPrefsInt("dorp", app));
		GregorianCalendar next = new GregorianCalendar();
		next.setTimeInMillis(Prefs.getPrefsLong("datedorp", app));
		GregorianCalendar expected = new GregorianCalendar();
		// The next report date is the 10th: this month if today is before the 10th, otherwise next
		// month. For example, from 10 March it is 10 April.
		if (expected.get(Calendar.DAY_OF_MONTH) >= 10) expected.add(Calendar.MONTH, 1);
		assertEquals(expected.get(Calendar.MONTH), next.get(Calendar.MONTH));
		assertEquals(10, next.get(Calendar.DAY_OF_MONTH));
	}
}
