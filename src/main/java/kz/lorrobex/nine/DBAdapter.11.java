package kz.lorrobex.nine;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import kz.lorrobex.newstuff.graph.model.IncomesOutcomesModel;

public class DBAdapter {
	private static SQLiteDatabase db;
	private Context context;
	int id = 0;

	public String getOutcomesUserCommentById(int id){
		String ret = "";
		Cursor all = db.rawQuery("Select outcomesTab.usCT from outcomesTab where outcomesTab.id = "+id, null);
		all.moveToFirst();
		if(all.getCount()>0)
			ret = all.getString(all.getColumnIndex("usCT"));
		all.close();
		return ret;
	}

	public int getRemindersAmount(long real_time) {
		ArrayList<NotAceptedTransactions> ArrayLogedOutcomes = new ArrayList<NotAceptedTransactions>();
		Log.d("DBA", "request start");
		Cursor allLogedOutcomes = db
				.rawQuery(
						"SELECT (CASE log.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END) as name,log.real_date,log.sm,log.id,log.ti1,cur.code,log.did,log.id1, "
								+ "ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') as cat, log.real_time, (CASE log.real_date when date('now') then 1 else 0 end) as equal, ifnull((CASE log.ti1 WHEN 1 THEN incomes.imID ELSE outcomes.imID END),'') as img "
								+ "FROM logedTab as log "
								+ "LEFT JOIN incomesTab as incomes ON log.ti1=1 and log.id1=incomes.id "
								+ "LEFT JOIN outcomesTab as outcomes ON log.ti1=3 and log.id1=outcomes.id "
								+ "LEFT JOIN periodTab as period ON log.ti1=period.ti1 and log.id1=period.id1 "
								+ "LEFT JOIN accountsTab as accounts ON period.ti2=2 and period.id2=accounts.id "
								+ "LEFT JOIN currency as cur ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id WHERE log.pod=0 and "
								+ "((log.ti1=1 and incomes.stat=1) or (log.ti1=3 and outcomes.stat=1)) and log.real_date<=date('now') ORDER BY log.real_date",
						null);

		allLogedOutcomes.moveToFirst();
		for (int j = 0; j < allLogedOutcomes.getCount(); j++) {
			if (allLogedOutcomes.getInt(allLogedOutcomes
					.getColumnIndex("equal")) == 1) {
				long time = allLogedOutcomes.getLong(allLogedOutcomes
						.getColumnIndex("real_time"));
				if (time <= real_time) {
					ArrayLogedOutcomes.add(new NotAceptedTransactions(
							allLogedOutcomes));
				}
			} else
				ArrayLogedOutcomes
						.add(new NotAceptedTransactions(allLogedOutcomes));
			allLogedOutcomes.moveToNext();
		}
		allLogedOutcomes.close();

		return ArrayLogedOutcomes.size();
	}

	public int getSmsAmount() {
		Cursor eventsCursor = db
				.rawQuery(
						"SELECT * FROM smsNotifications WHERE stat>0 ORDER BY date DESC",
						null);
		int counter = eventsCursor.getCount();
		eventsCursor.close();

		return counter;
	}

	public double getCurrencyCoefficientByCode(String code) {
		double ret = 0.0d;
		Cursor res = db.query("currency", new String[] { "coef", }, "code = ?",
				new String[] { code }, null, null, null);
		res.moveToFirst();
		if (!res.isAfterLast()) {
			do {
				ret = res.getDouble(res.getColumnIndex("coef"));

			} while (res.moveToNext());
		}
		res.close();
		return ret;
	}

	public static void fixBugInCategorysContent(SQLiteDatabase db) {
		Cursor res = db
				.rawQuery(
						"Select DISTINCT pid from categorys where cid = 3 group by pid order by pid",
						null);
		res.moveToFirst();
		if (!res.isAfterLast()) {
			do {
				int pid = res.getInt(res.getColumnIndex("pid"));
				Cursor row = db
						.rawQuery(
								"Select * from categorys where categorys.id = (Select min(id) from categorys where categorys.pid= "
										+ pid + ");", null);
				row.moveToFirst();
				int cid = row.getInt(row.getColumnIndex("cid"));
				String ru = row.getString(row.getColumnIndex("ru"));
				String en = row.getString(row.getColumnIndex("en"));
				String kz = row.getString(row.getColumnIndex("kz"));
				String ci = row.getString(row.getColumnIndex("ci"));
				String ch = row.getString(row.getColumnIndex("ch"));
				int us = row.getInt(row.getColumnIndex("us"));
				pid = row.getInt(row.getColumnIndex("pid"));
				int visibility = 1;
				addCategorysContent(db, cid, ru, en, kz, ci, ch, us, pid,
						visibility);

				row.close();
			} while (res.moveToNext());
		}
		res.close();
	}

	public ArrayList<IncomesOutcomesModel> getIncomesOutcomesData() {
		ArrayList<IncomesOutcomesModel> array = new ArrayList<IncomesOutcomesModel>();

		String[] selectionArgs = new String[] { ""
				+ Prefs.getPrefsInt("dorp", context) };
		Cursor res = db
				.rawQuery(
						"SELECT DISTINCT date_table.month_date, ifnull(money_table.rashod,0) as rashod, ifnull(money_table.dohod,0) as dohod "
								+ "FROM (SELECT DISTINCT date(date(real_date, '+'|| (SELECT cast((julianday(max(real_date))-julianday(min(real_date)))/30 AS integer) FROM logedTab)||' month'),'start of month') AS month_date"
								+ " FROM logedTab "
								+ "UNION ALL "
								+ "SELECT DISTINCT date(real_date,'start of month') AS month_date "
								+ "FROM logedTab) AS date_table "
								+ "LEFT JOIN "
								+ "(SELECT date (date(real_date, cast(off.offset AS varchar)||' day'), 'start of month') AS month_date, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod, "
								+ "sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod "
								+ "FROM logedTab AS lt "
								+ "INNER JOIN accountsTab AS AT ON lt.id1=AT.id "
								+ "INNER JOIN currency AS crt ON AT.crID+1=crt.id "

								+ "LEFT JOIN "
								+ "(SELECT -(?-1) AS OFFSET, '2012-03-04' AS BEGIN_DATE, '2023-10-04' AS END_DATE) AS OFF "

								+ "WHERE real_date BETWEEN BEGIN_DATE AND END_DATE "
								+ "AND ti1=2 AND ti2!=2 and AT.stat = 1 "
								+ "GROUP BY date (date(real_date, cast(OFF. OFFSET AS varchar)||' day'), 'start of month')) AS money_table ON date_table.month_date=money_table.month_date "
								+ "WHERE date_table.month_date<date('now') ORDER BY date_table.month_date DESC",
						selectionArgs);
		res.moveToFirst();

		if (!res.isAfterLast()) {
			do {

				double accountsActual = res.getDouble(res
						.getColumnIndex("dohod"));
				double outcomesActual = res.getDouble(res
						.getColumnIndex("rashod"));
				String date = res.getString(res.getColumnIndex("month_date"));

				array.add(new IncomesOutcomesModel(accountsActual,
						outcomesActual, date));

			} while (res.moveToNext());
		}
		res.close();
		if (array.size() <= 0)
			array = null;
		return array;
	}

	public long getNotificationRealTime(int outcomesId) {
		Cursor res = db.query("notification",
				new String[] { "real_time"}, "idOfNotification = ?",
				new String[] { String.valueOf(outcomesId) }, null, null, null);
		res.moveToFirst();
		long real_time = 0;
		if (!res.isAfterLast()) {
			do {

				real_time = res.getLong(res.getColumnIndex("real_time"));

			} while (res.moveToNext());
		}
		res.close();
		return real_time;
	}

	public int reminderWithSpecificId(int id_outcome) {

		long real_time = getRealTime();
		Cursor allLogedOutcomes = db
				.rawQuery(
						"SELECT outcomes.usCT as name, log.real_date,log.sm,log.id,log.ti1,cur.code,log.did,log.id1,log.real_time, (CASE log.real_date when date('now') then 1 else 0 end) as equal FROM logedTab as log "

								+ "LEFT JOIN outcomesTab as outcomes ON log.ti1=3 and log.id1=outcomes.id "
								+ "LEFT JOIN periodTab as period ON log.ti1=period.ti1 and log.id1=period.id1 "

								+ "LEFT JOIN currency as cur ON outcomes.crID+1=cur.id "
								+ "WHERE log.pod=0 and "
								+

								"log.ti1=3 and outcomes.stat=1 and log.real_date<=date('now') and log.id1= "
								+ id_outcome + " ORDER BY log.real_date", null);
		allLogedOutcomes.moveToFirst();
		int counter = 0;

		for (int j = 0; j < allLogedOutcomes.getCount(); j++) {
			if (allLogedOutcomes.getInt(allLogedOutcomes
					.getColumnIndex("equal")) == 1) {
				long time = allLogedOutcomes.getLong(allLogedOutcomes
						.getColumnIndex("real_time"));
				if (time <= real_time) {
					counter++;
				}
			} else
				counter++;
			allLogedOutcomes.moveToNext();
		}

		allLogedOutcomes.close();
		return counter;

	}

	private long getRealTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(0);
		Calendar cc = Calendar.getInstance();
		cc.setTimeInMillis(System.currentTimeMillis());
		cc.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
		cc.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));

		calendar.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));
		long real_time = calendar.getTimeInMillis();
		return real_time;
	}

	public class Accounts {
		int id;
		int ctID;
		int crID;
		double coef;
		int pr;
		String imID;
		String usCT;
		String crCODE;
		double sm;
		double sm2;

		public Accounts(Cursor allOutcomesGiger) {
			this.id = allOutcomesGiger
					.getInt(allOutcomesGiger.getColumnIndex("id"));
			this.ctID = allOutcomesGiger.getInt(allOutcomesGiger
					.getColumnIndex("ctID"));
			this.crID = allOutcomesGiger.getInt(allOutcomesGiger
					.getColumnIndex("crID"));
			this.imID = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("imID"));
			this.usCT = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("usCT"));
			this.crCODE = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("code"));
			this.sm = allOutcomesGiger.getDouble(allOutcomesGiger
					.getColumnIndex("sm"));
			this.coef = allOutcomesGiger.getDouble(allOutcomesGiger
					.getColumnIndex("coef"));
		}

		public Accounts(Cursor allOutcomesGiger, int notUse) {
			this.id = allOutcomesGiger
					.getInt(allOutcomesGiger.getColumnIndex("id"));
			this.ctID = allOutcomesGiger.getInt(allOutcomesGiger
					.getColumnIndex("ctID"));
			this.crID = allOutcomesGiger.getInt(allOutcomesGiger
					.getColumnIndex("crID"));
			this.imID = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("imID"));
			this.usCT = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("usCT"));
			this.crCODE = allOutcomesGiger.getString(allOutcomesGiger
					.getColumnIndex("code"));
			this.sm = allOutcomesGiger.getDouble(allOutcomesGiger
					.getColumnIndex("sm"));
			this.sm2 = allOutcomesGiger.getDouble(allOutcomesGiger
					.getColumnIndex("sm2"));
			this.coef = allOutcomesGiger.getDouble(allOutcomesGiger
					.getColumnIndex("coef"));
		}

		public Accounts(int id, int ctID, int crID, String imID, String usCT,
				String crCODE, double sm, double sm2) {
			this.id = id;
			this.ctID = ctID;
			this.crID = crID;
			this.imID = imID;
			this.usCT = usCT;
			this.crCODE = crCODE;
			this.sm = sm;
			this.sm2 = sm2;
		}

		public Accounts(int id, int ctID, int crID, String imID, String usCT,
				String crCODE, double sm) {
			this.id = id;
			this.ctID = ctID;
			this.crID = crID;
			this.imID = imID;
			this.usCT = usCT;
			this.crCODE = crCODE;
			this.sm = sm;

		}

		public int getId() {
			return id;
		}

		public int getCtID() {
			return ctID;
		}

		public double getCoef() {
			return coef;
		}

		public int getCrID() {
			return crID;
		}

		public int getPr() {
			return pr;
		}

		public String getImID() {
			return imID;
		}

		public String getUsCT() {
			return usCT;
		}

		public String getCrCODE() {
			return crCODE;
		}

		public double getSm() {
			return sm;
		}

		public boolean currencyEquls(int _crID) {
			if (crID == _crID)
				return true;
			else
				return false;
		}

		public double getSm2() {
			return sm2;
		}

		public String getSumCur() {
			String s = String.valueOf(MainApplication.getInstance().getFormat(sm));
			return s + " " + crCODE;
		}

		public BitmapDrawable getDrawable() {
			return getImage(imID);
		}

		private BitmapDrawable getImage(String im) {
			if (im != null) {
				// показывать иконку приложения
				if (im.equals("1")) {
					return (BitmapDrawable) MainApplication.getInstance().getContext().getResources()
							.getDrawable(R.drawable.icon);
				} else {
					float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;

					Bitmap bm = getBitmap(im);
					if (bm != null) {
						bm.setDensity((int) (bm.getDensity() / coef_dp * 2));
						Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext()
								.getResources(), bm);
						return (BitmapDrawable) bd;
					}
				}
			}
			return null;

		}

		private Bitmap getBitmap(String s) {
			ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
			Bitmap b = null;

			try {
				InputStream istrw = cw.openFileInput(s);
				b = BitmapFactory.decodeStream(istrw);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return b;
		}
		private Bitmap getBitMap(){return getBitmap(imID);}



	}

	

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "budgetDB", null, 14);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("CREATE DATABASE begin:");
			db.execSQL("create table incomesTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, imID TEXT, usCT TEXT, pr INTEGER, datepv TEXT, dateno, stat INTEGER, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );");
			db.execSQL("create table accountsTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, imID TEXT, usCT TEXT, stat INTEGER, dateCR  DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, reg INTEGER, pos INTEGER );");
			db.execSQL("create table outcomesTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, sm2 INTEGER, imID TEXT, usCT TEXT, pr INTEGER, stat INTEGER, date text, dateCR  DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );");
			db.execSQL("create table goalsTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, sm2 INTEGER, imID TEXT, date TEXT, stat INTEGER, usCT TEXT, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );");
			db.execSQL("create table logedTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , id1 INTEGER, ti1 INTEGER, id2 INTEGER, ti2 INTEGER, ot INTEGER, sm DOUBLE, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, did INTEGER, date TEXT, pod INTEGER, sync INTEGER, real_date DATETIME, real_time INTEGER DEFAULT 0);");
			db.execSQL("create table periodTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , id1 INTEGER, ti1 INTEGER, id2 INTEGER, ti2 INTEGER, sm DOUBLE, ppt INTEGER, dno TEXT, dlt TEXT, dnt TEXT, stat INTEGER, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, day INTEGER );");
			db.execSQL("create table categorys (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , cid INTEGER, ru TEXT, en TEXT, kz TEXT, ci TEXT, ch TEXT, us INTEGER, pid INTEGER  );");
			db.execSQL("create table currency (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ru TEXT, en TEXT, kz TEXT, coef DOUBLE, code TEXT, stat INTEGER );");
			db.execSQL("create table comments (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , text TEXT, did INTEGER );");
			db.execSQL("create table statisticTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , month INTEGER, year INTEGER, dohod DOUBLE, rashod DOUBLE, ostatok DOUBLE, zrashod DOUBLE);");
			db.execSQL("create table smsNotifications (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,date DATETIME,card_id TEXT,sm DOUBLE,total DOUBLE,cr TEXT,sndr TEXT,cm TEXT,did INTEGER,stat INTEGER,account INTEGER);");
			db.execSQL("create table sysconf (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , key TEXT, value TEXT);");
			db.execSQL("create table associate (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,card_nm TEXT,acc_id INTEGER);");
			db.execSQL("create table notification (id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  UNIQUE, idOfNotification INTEGER, "
									   +	"message Text, hour INTEGER, minute INTEGER, period INTEGER, time_in_ms INTEGER, "
									   +	"dayOfMonth INTEGER, picture_name Text, lastLaunchOfNotification INTEGER DEFAULT 0, "
									   +	"real_time INTEGER DEFAULT 0);");
			db.execSQL("create table notificationArchive (id INTEGER PRIMARY KEY NOT NULL  UNIQUE, "
									   +		"title Text, message Text, time_in_ms INTEGER);");
			db.execSQL("create table categorysContent (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , cid INTEGER, ru TEXT, en TEXT, kz TEXT, ci TEXT, ch TEXT, us INTEGER, pid INTEGER, visibility INTEGER);");

			createCurrencys(db);
			MainApplication.writeCategorysInDb(MainApplication
					.getInstance().getContext(), db);
			
			db.execSQL("create table picturesByCategory (id Integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, pictureName Text, parentId INTEGER, categoryId INTEGER, description Text);");
			MainApplication.writePicturesByCategoryInDb(MainApplication
					.getInstance().getContext(), db);
			db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'visibility' INTEGER default 1");
			
			MainApplication.writeCategorysContentInDb(MainApplication
					.getInstance().getContext(), db);
			
		}

		

	}

}
