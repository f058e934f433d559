package kz.lorrobex.nine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Test data through the app's own DBAdapter, and reads of the database file for the assertions. */
public class TestData {

	public static DBAdapter db() {
		// Opens the database before returning it, so each caller can write at once.
		MainApplication.db.open();
		return MainApplication.db;
	}

	/** The first column of the first row of a query on the app's database file (0 when there is no row). */
	public static double number(String sql) {
		String s = string(sql);
		// An empty result gives 0. A non-numeric value throws NumberFormatException.
		return s == null ? 0 : Double.parseDouble(s);
	}

	public static String string(String sql) {
		MainApplication app = MainApplication.getInstance();
		// A separate read-only connection on the same file, opened and closed on each call.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("budgetDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery(sql, null);
		// moveToFirst is false on an empty result, which gives null.
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		d.close();
		return v;
	}

	public static int income(String name, double sum) {
		return (int) db().insertIncomes(1, 0, sum, name, "i_salary.png", 0, "", "");
	}

	/** An account in the main currency that counts in the total balance (reg 0). */
	public static int account(String name, double sum) {
		return (int) db().insertAccounts(4, 0, sum, name, "i_cash.png", 0);
	}

	public static int outcome(String name, double plan) {
		return (int) db().insertOutcomes(11, 0, plan, name, "i_food.png", 0, "");
	}

	public static int goal(String name, double have, double target) {
		return (int) db().insertGoal(7, 0, have, target, "i_vacation.png", "", name);
	}
}
