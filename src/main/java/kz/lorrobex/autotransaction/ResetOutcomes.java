package kz.lorrobex.autotransaction;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.dateOperation;

/**
 * Перерасчёт расходов на новый отчётный период: у каждой периодической статьи расходов
 * потраченное (sm) обнуляется, а план (sm2) считается по типу периода (ppt) на дни периода.
 * Затем запоминается месяц ("mon") и следующая дата отчёта ("datedorp", день "dorp").
 * Вся работа делается в конструкторе.
 */
public class ResetOutcomes {

	public ResetOutcomes() {
		Context ctx = MainApplication.getInstance().getContext();
		DBAdapter db = new DBAdapter(ctx);
		dateOperation od = new dateOperation();
		if (MainApplication.getInstance().getPrefsInt("dorp") == 0) Prefs.setPrefsInt("dorp", 10, ctx);
		int dorp = MainApplication.getInstance().getPrefsInt("dorp");
		GregorianCalendar nc = new GregorianCalendar();

		// начало текущего отчётного периода и следующая дата отчёта
		GregorianCalendar begin = new GregorianCalendar();
		if (begin.get(Calendar.DAY_OF_MONTH) < dorp) {
			begin.add(Calendar.MONTH, -1);
		}
		begin.set(Calendar.DAY_OF_MONTH, dorp);
		GregorianCalendar end = (GregorianCalendar) begin.clone();
		end.add(Calendar.MONTH, 1);

		db.open();
		String[][] exmass = db.getAllEntry(7, 1); // id1, sm, ppt, dno, day
		for (int i = 0; i < exmass.length; i++) {
			int id = MainApplication.parseInt(exmass[i][0]);
			double sm = MainApplication.parseDouble(exmass[i][1]);
			int type = MainApplication.parseInt(exmass[i][2]);
			int day = MainApplication.parseInt(exmass[i][4]);
			int k = 0;
			GregorianCalendar bcalendar = (GregorianCalendar) begin.clone();
			while (bcalendar.before(end)) {
				if (NewTransaction.isDue(od, type, day, bcalendar)) k++;
				bcalendar.add(Calendar.DATE, 1);
			}
			DBAdapter.updateRec("outcomesTab", id, "sm", "0");
			DBAdapter.updateRec("outcomesTab", id, "sm2", String.valueOf(k * sm));
		}
		db.close();

		MainApplication.getInstance().setMonthLast(nc.get(Calendar.MONTH) + 1);
		Prefs.setPrefsInt("mon", nc.get(Calendar.MONTH) + 1, ctx);
		Prefs.setPrefsLong("datedorp", end.getTimeInMillis(), ctx);
	}
}
