/*
 * Holds process-wide state for the app as an Application subclass, registering itself as the
 * singleton in attachBaseContext and again in onCreate. onCreate loads localized titles from an
 * asset, seeds month and preference values, makes a one-time copy of the database file, then opens
 * the database to load the currency table and the four category lists. Callers read and write this
 * state through paired setters and getters and through the static lists m0 to m3, which
 * getCategorysFromJSON refills from DBAdapter whenever updateSysConf reloads settings. Static
 * helpers parse and format numbers that use spaces as grouping separators. Other static methods
 * copy category and picture data from JSON assets into a database handle the caller passes in.
 */
package kz.lorrobex.nine;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import kz.lorrobex.autotransaction.NewTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {		//глобальное приложение
	public static boolean		async		= true;
	public static boolean		unlink			= false;
	public static boolean		refrash			= true;
	public static boolean		dorp			= true;
	public static boolean backToCheck = false;
	/**
	 * Filled by refrashPanels from the "sv1" and "sv2" preferences, each defaulting to 1.
	 */
	public static int 	svv1;
	public static int 	svv2;
	/**
	 * Shared by the static helpers below, which call db.addCategorys and similar methods, so
	 * onCreate must assign it before any of them runs.
	 */
	public static DBAdapter		db;
    private int atv1;
    private int atv2;
	/**
	 * Allocated with four slots in onCreate; setSkrollSaver writes all four, so calling it before
	 * onCreate throws NullPointerException.
	 */
	public int[]				sk_length;
	/**
	 * Loaded from the database in onCreate and read cell by cell through getString(row, column).
	 */
	private String[][]			currency;
	public String[][]			categorys;
	/**
	 * One row per object in the "titles" asset, with columns 0 to 5 in the order ru, en, kz, ch,
	 * ci, ua; it is null if the asset cannot be read or parsed as an array.
	 */
	public String[][]			titles;
	/**
	 * Category rows bucketed by type 1 to 4 into m0 to m3; column 0 of each row is the type, later
	 * columns hold names, and column 8 holds a numeric element id.
	 */
	public static ArrayList<List<String>> m0;
	public static ArrayList<List<String>> m1;
	public static ArrayList<List<String>> m2;
	public static ArrayList<List<String>> m3;
	public static ArrayList<List<Integer>> catId0;
	public static ArrayList<List<Integer>> catId1;
	public static ArrayList<List<Integer>> catId2;
	public static ArrayList<List<Integer>> catId3;
	public static String		filename;
	public static ArrayList<List<String>> list;
	public int 				day;
	public int 				month;
	public int 				year;
	public int 				pie_stat_year;
	public int 				pie_stat_month;
	public int 				exp;
	public int 				exptype;
	public int 				restore;
	public int 				MAIN_CURRENCY;
	public Context 			BAcontext;
	/**
	 * Used as the column index into titles; getCategory remaps some values before reading category
	 * names.
	 */
	private int 			lang		= 0;								//язык программы
	private Context 		context;
	public boolean 			prov		= false;
	public boolean 			send		= false;
	public boolean 			autosave 	= true;
	public boolean 			usersave 	= true;
	public boolean 			giftDialog 	= true;
	/**
	 * The five budget values are stored together by setButget and read back through getButget's
	 * numbered cases.
	 */
	private double			dohod		= 0.00;
	private double			ostatok		= 0.00;
	private double			sz			= 0.00;
	private double			sf			= 0.00;
	private double			raznica		= 0.00;
	private double			m_fakt		= 0.00;
	private double			m_plan		= 0.00;
    public double goal          = 0.00;
	private String			dateLast;
	private int 			monthLast	= 0;
	private int 			otherid		= 0;


	private int 			trid;
	private int 			t1;
	private int 			t2;
	private int 			r1;
	private int 			r2;
	private int 			id;
	private int 			tab;
	private int 			add;
	private int 			edit;
	private int 			ee;
	public boolean					all;
	private HashMap<String, Object>	clientsMap;
	private int 					fimage;
	public boolean 					ispin;
	/**
	 * Assigned in both attachBaseContext and onCreate, so getInstance works even for components
	 * built before onCreate.
	 */
	private static MainApplication	singletone;
	public static final String TAG = "MAS";

	public boolean sync 			= false;

	public void refrashPanels() {
		svv1 = Prefs.getPrefsInt("sv1", MainApplication.this, 1);
		svv2 = Prefs.getPrefsInt("sv2", MainApplication.this, 1);
	}

	private static final String PROPERTY_ID = "UA-00000000-0";

	public static MainApplication getInstance() {
		return singletone;
	}
	public enum			TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Caches one Tracker per TrackerName so each is built at most once per process.
	 */
	HashMap<TrackerName, Tracker>	mTrackers = new HashMap<MainApplication.TrackerName, Tracker>();

	/**
	 * Synchronized so that two first-time calls for the same name cannot both build and store a
	 * tracker. APP_TRACKER is built from PROPERTY_ID, GLOBAL_TRACKER from its XML resource, and
	 * any other value from the ecommerce XML resource.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker;
			if (trackerId == TrackerName.APP_TRACKER) {
				tracker = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				tracker = analytics.newTracker(R.xml.global_tracker);
			} else {
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, tracker);

		}
		return mTrackers.get(trackerId);
	}

    public static int				GENERAL_TRACKER	= 0;

	// Робоэлектрик создаёт приёмники из манифеста (MainWidget берёт контекст в конструкторе) до onCreate
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		singletone = this;
		// The base context is kept here so getContext works early; onCreate replaces it with the
		// application context.
		context = base;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		singletone = this;
		context = getApplicationContext();

		// Language and main currency are read first so later lookups use the stored choices.
		lang = Prefs.getLanguage(context);
		MAIN_CURRENCY = Prefs.getPrefsInt("currency", context);

		// Default last date, replaced later through setLastDate.
		dateLast = "1/06/2012";

		t1 = 0;
		t2 = 0;
		titles = getTitlesFromJSON("titles");
		m0 = new ArrayList<List<String>>();
		m1 = new ArrayList<List<String>>();
		m2 = new ArrayList<List<String>>();
		m3 = new ArrayList<List<String>>();
		catId0 = new ArrayList<List<Integer>>();
		catId1 = new ArrayList<List<Integer>>();
		catId2 = new ArrayList<List<Integer>>();
		catId3 = new ArrayList<List<Integer>>();
		sk_length = new int[4];
		ispin = true;

		GregorianCalendar g = new GregorianCalendar();
		// Calendar field 1 is YEAR, so the pie statistics start at the current year.
		pie_stat_year = g.get(1);

		// monthLast starts at 0, so a fresh instance seeds it with the current month; Calendar
		// field 2 is the zero-based MONTH, so March gives 2 + 1 = 3. The "mon" preference below
		// overwrites it.
		if (getLastMonth() == 0) {
			GregorianCalendar nc = new GregorianCalendar();
			setMonthLast(nc.get(2) + 1);
		}

		// The backup runs only when neither the backups directory nor backupDB exists; autosave is
		// then cleared so this block does nothing again in this process.
		if (autosave == true) {
			ContextWrapper cw = new ContextWrapper(
					MainApplication.this.getContext());
			File dir = new File(cw.getFilesDir() + "/backups");
			File file = new File(cw.getFilesDir() + "/backups/backupDB");
			if ((!dir.exists()) && (!file.exists())) {
				autoBackup();
			}
			changeAutosave();
		}

		// If a user backup already exists, changeUsersave persists false to the "usersave"
		// preference.
		if (usersave == true) {
			ContextWrapper cw = new ContextWrapper(
					MainApplication.this.getContext());
			File dir = new File(cw.getFilesDir() + "/backups");
			File file = new File(cw.getFilesDir() + "/backups/ubackupDB");
			if (dir.exists() && file.exists()) {
				changeUsersave();
			}
		}

		all = false;
		// The stored preference overrides the field's initial true value.
		usersave = Prefs.getPrefsBool("usersave", getContext());
		// Seeds "news" with 1 when it reads as 0.
		if (Prefs.getPrefsInt("news", context) == 0) {
			Prefs.setPrefsInt("news", 1, context);
		}
		// When "mon" reads as 0 it is seeded with the current month 1 to 12, and monthLast is then
		// taken from the preference.
		if (Prefs.getPrefsInt("mon", context) == 0) {
			Prefs.setPrefsInt("mon", new GregorianCalendar().get(2)+1, context);
		}
		monthLast = Prefs.getPrefsInt("mon", context);

		// Any exception from open is swallowed and the steps below still run.
		db = new DBAdapter(this);
        try {
			db.open();
			Log.d("MAS", "DB open");
		} catch (Exception e) {
		}

		currency = db.getCurrency();

			try {
				// getCategorysFromJSON opens the database itself; its exceptions are ignored,
				// leaving the category lists empty or only partly filled.
				getCategorysFromJSON();
			} catch (Exception m) {
			}

		// Closed here after loading; the static helpers reopen it when they need it.
		db.close();
	}

	public void setExpType(int type) {
		exptype = type;
	}

	public void setExp(int _exp) {
		exp = _exp;
	}

	public void setSkrollSaver(int _s1, int _s2, int _s3, int _s4) {
		sk_length[0] = _s1;
		sk_length[1] = _s2;
		sk_length[2] = _s3;
		sk_length[3] = _s4;
	}

	/**
	 * Overloads Context.getString with a second index: returns the currency table cell at row i
	 * and column ln.
	 */
	public String getString(int i, int ln) {
		return currency[i][ln];
	}

	public void changeAutosave() {
		autosave = false;
	}

	/**
	 * Persists the flag as well as clearing the field, so it survives restarts, unlike
	 * changeAutosave.
	 */
	public void changeUsersave() {
		Prefs.setPrefsBool("usersave", false, getContext());
		usersave = false;
	}

	public void setOtherId(int x) {
		otherid = x;
	}

	public int getOtherId() {
		return otherid;
	}

	public void setFimage(int x) {
		fimage = x;
	}

	public int getFimage() {
		return fimage;
	}

	/**
	 * x is 1-based: getTitle(1) returns titles[0][lang].
	 */
	public String getTitle(int x) {
		return titles[x - 1][lang];								
	}

	//количество категорий типа x
	public int getCategorysCount(int x) {
		// Types 1 to 3 map to m0 to m2; any other value counts m3.
		int j;
		switch (x) {
			case 1:
				j = m0.size();
				break;
			case 2:
				j = m1.size();
				break;
			case 3:
				j = m2.size();
				break;
			default:
				j = m3.size();
				break;
		}
		return j;
	}

	/**
	 * id selects the row and fid the column; types other than 1 to 3 read from m3.
	 */
	public String getCategotyAnyFields(int id, int fid, int type) {
        switch (type) {
            case 1:
                return m0.get(id).get(fid);
            case 2:
                return m1.get(id).get(fid);
            case 3:
                return m2.get(id).get(fid);
            default:
                return m3.get(id).get(fid);
        }
    }

	/**
	 * Language 3 or 4 is read as 1 and 5 as 0, then the name comes from column language + 1
	 * because column 0 holds the type. Example: lang 4 becomes 1 and reads column 2.
	 */
	public String getCategory(int x, int type) {
		int language = lang;
		switch (lang) {
		case 3:
		case 4:
			language = 1;
			break;
		case 5:
			language = 0;
			break;
		}
		String s;
		switch (type) {
		case 1:
			s = m0.get(x).get(language + 1);
			break;
		case 2:
			s = m1.get(x).get(language + 1);
			break;
		case 3:
			s = m2.get(x).get(language + 1);
			break;
		default:
			s = m3.get(x).get(language + 1);
			break;
		}
		return s;
	}

	/**
	 * Column 8 is parsed as an int; a non-numeric value throws NumberFormatException.
	 */
	public int getCategoryElementId(int counter, int type) {
		String s;
		switch (type) {
		case 1:
			s = m0.get(counter).get(8);
			break;
		case 2:
			s = m1.get(counter).get(8);
			break;
		case 3:
			s = m2.get(counter).get(8);
			break;
		default:
			s = m3.get(counter).get(8);
			break;
		}
		return Integer.parseInt(s);
	}

	/**
	 * Types 1 to 3 read column 0, while any other type reads column 1.
	 */
	public String getCategoryRu(int x, int type) {
		String s;
		switch (type) {
		case 1:
			s = m0.get(x).get(0);
			break;
		case 2:
			s = m1.get(x).get(0);
			break;
		case 3:
			s = m2.get(x).get(0);
			break;
		default:
			s = m3.get(x).get(1);
			break;
		}
		return s;
	}


	public void setExch(double x1, double x2) {
		m_fakt = x1;
		m_plan = x2;
	}

	public double getPlan() {
		return m_plan;
	}

	public double getFakt() {
		return m_fakt;
	}

	private void setLastMonth(int x) {
		monthLast = x;
	}

	public void setMonthLast(int x) {
		setLastMonth(x);
	}

	public int getLastMonth() {
		return monthLast;
	}

	private void setEDIT(int x) {
		edit = x;
	}

	private void setAdd(int x) {
		add = x;
	}

	public void setADD(int x) {
		setAdd(x);
	}

	public int getAdd() {
		return add;
	}

	public void setLastDate(String s) {
		dateLast = s;
	}

	public String getLastDate() {
		return dateLast;
	}

	public void setEdit(int x) {
		setEDIT(x);
	}

	public int getEdit() {
		return edit;
	}

	public String getPrefsStr(String key) {
		return Prefs.getPrefsStr(key, context);
	}

	public int getPrefsInt(String key) {
		return Prefs.getPrefsInt(key, context);
	}

	public void started() {
		Prefs.setFirstStarted(context);
	}

	public boolean getStarted() {
		boolean res = Prefs.getFirstStarted(context);
		return res;
	}

	public int whatActivity() {
		int activity = Prefs.getPrefsInt("activity", context);
		return activity;
	}

	/**
	 * Parameters arrive as income, sz, sf, difference, remainder; the income value is stored but
	 * no getButget case returns it.
	 */
	public void setButget(double _dohod, double _sz, double _sf,
						  double _raznica, double _ostatok) {
		dohod = _dohod;
		ostatok = _ostatok;
		sz = _sz;
		sf = _sf;
		raznica = _raznica;
	}

	/**
	 * Case 1 adds two fields: with sf 100 and ostatok 50 it returns 150. Cases 2 to 5 return a
	 * single field, and any other x returns 1.00.
	 */
	public double getButget(int x) {
		double d;
		switch (x) {
		case 1:
			d = sf + ostatok;
			break;
		case 2:
			d = sz;
			break;
		case 3:
			d = sf;
			break;
		case 4:
			d = raznica;
			break;
		case 5:
			d = ostatok;
			break;
		default:
			d = 1.00;
			break;
		}
		return d;
	}

	/**
	 * After writing language, currency, name, pass and mail, lang and MAIN_CURRENCY are read back
	 * from Prefs so the fields match what was stored.
	 */
	public void setPrefs(int ln, int cr, String name, String ps, String ml) {
		Prefs.setLanguage(ln, context);
		Prefs.setPrefsInt("currency", cr, context);
		Prefs.setPrefsStr("name", name, context);
		Prefs.setPrefsStr("pass", ps, context);
		Prefs.setPrefsStr("mail", ml, context);
		lang = Prefs.getLanguage(context);
		MAIN_CURRENCY = Prefs.getPrefsInt("currency", context);
	}

    /**
     * Only num 1 or 2 stores a value; any other num is ignored, and getAtv returns 0 for it.
     */
    private void setAtvValues(int num, int values) {
        switch(num) {
            case 1:
                atv1 = values;
                break;
            case 2:
                atv2 = values;
                break;
            default:
                break;
        }
    }

    public void setAtv(int val1, int val2) {
        setAtvValues(1, val1);
        setAtvValues(2,val2);
    }

    public int getAtv(int num) {
        switch(num) {
            case 1:
                return atv1;
            case 2:
                return atv2;
            default:
                return 0;
        }
    }

	public Context getContext() {
		return context;
	}

	/**
	 * Updates both the field and the stored preference, unlike setPrefs, which goes through Prefs
	 * first.
	 */
	public void setLang(int x) {
		lang = x;
		Prefs.setLanguage(lang, context);
	}

	public int returnLang() {
		return lang;
	}

	private void setTrID(int x) {
		trid = x;
	}

	public void setTrId(int x) {
		setTrID(x);
	}

	public int getTrID() {
		return trid;
	}

	private void setT1(int x) {
		t1 = x;
	}

	private void setT2(int x) {
		t2 = x;
	}

	private void setR1(int x) {
		r1 = x;
	}

	private void setR2(int x) {
		r2 = x;
	}

	private void setId(int _id) {
		id = _id;
	}

	public void setTab(int _tab) {
		tab = _tab;
	}

	public void setIds(int x1, int x2, int x3, int x4) {
		setT1(x1);
		setT2(x2);
		setR1(x3);
		setR2(x4);
	}

	public int getId() {
		return id;
	}

	public int getTab() {
		return tab;
	}

	/**
	 * Returns t1, t2, r1 or r2 for x 1 to 4, otherwise 0; the local named t1 shadows the field,
	 * hence this.t1.
	 */
	public int getIds(int x) {
		int t1;
		switch (x) {
		case 1:
			t1 = this.t1;
			break;
		case 2:
			t1 = this.t2;
			break;
		case 3:
			t1 = this.r1;
			break;
		case 4:
			t1 = this.r2;
			break;
		default:
			t1 = 0;
		}
		return t1;
	}

	public void setId(int _id, int _tab) {
		setId(_id);
		setTab(_tab);
	}

	public int getEe() {
		return ee;
	}

	public void setEe(int x) {
		seteE(x);
	}

	private void seteE(int x) {
		ee = x;
	}



    //Блок функций для выгрузки названий
	// приложения
	private String[][] getTitlesFromJSON(String filename) {
		String[][] s = null;
		try {
		    InputStream is = this.getApplicationContext().getAssets().open(filename);
		    int size = is.available();
		    byte[] buffer = new byte[size];
		    is.read(buffer);
		    is.close();
		    String bufferString = new String(buffer);
		    System.gc();

		    JSONArray jsonArray = new JSONArray(bufferString);
		    s = new String[jsonArray.length()][6];
		    for (int h = 0; h < jsonArray.length(); h++) {
                JSONObject anObject = jsonArray.getJSONObject(h);
				s[h][0] = anObject.getString("ru");
				s[h][1] = anObject.getString("en");
				s[h][2] = anObject.getString("kz");
				s[h][3] = anObject.getString("ch");
				s[h][4] = anObject.getString("ci");
				s[h][5] = anObject.getString("ua");
            }

		} catch (IOException e) {
		  e.printStackTrace();
		} catch (JSONException e) {

		}

		return s;
	}

	/**
	 * Reads category rows from DBAdapter.getCategoryes rather than from JSON, clears the four
	 * lists, and buckets each row by its column 0 type. Types outside 1 to 4 are dropped, and a
	 * non-numeric type throws and stops the loop. The database is left open. Each row is an
	 * Arrays.asList view, so it cannot change size.
	 */
	public static void getCategorysFromJSON() {
		db.open();
		String[][] s = DBAdapter.getCategoryes();

		m0.clear();
		m1.clear();
		m2.clear();
		m3.clear();

		for(int h = 0; h < s.length; h++) {
			int type = Integer.parseInt(s[h][0]);
			switch (type) {
				case 1:
					List<String> row = Arrays.asList(s[h]);
					m0.add(row);
					break;
				case 2:
					List<String> row2 = Arrays.asList(s[h]);
					m1.add(row2);
					break;
				case 3:
					List<String> row3 = Arrays.asList(s[h]);
					m2.add(row3);
					break;
				case 4:
					List<String> row4 = Arrays.asList(s[h]);
					m3.add(row4);
					break;
				default:

					break;
			}
		}

	}

	/**
	 * Returns "" and logs when the key is missing or cannot be read as a string.
	 */
	public String getJsonString(JSONObject obj, String key) {
		String finStr = "";
		try {
			finStr = obj.getString(key);
		} catch (JSONException ex) {
			Log.i("GetJson", "EmptyString: " + key + "; Error: "
					+ ex.toString());
		}
		return finStr;
	}

	public void chageProv() {
		prov = true;
	}

	public void chageSend() {
		send = true;
	}

	/**
	 * Spaces are stripped first, so "1 234.5" gives 1234.5; null or unparseable input gives 0.00.
	 */
	public static double parseDouble(String string) {
		double d = 0.00;
		try {
			d = Double.parseDouble(string.replace(" ", ""));
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Same stripping as parseDouble; the result is 0 on failure, while the overload below returns
	 * def instead.
	 */
	public static int parseInt(String string) {
		int i = 0;
		try {
			i = Integer.parseInt(string.replace(" ", ""));
		} catch (Exception e) {
		}
		return i;
	}

	public static int parseInt(String string, int def) {
		int i = def;
		try {
			i = Integer.parseInt(string.replace(" ", ""));
		} catch (Exception e) {
		}
		return i;
	}

	// 123 456 789 987 даже так
	public static String getFormat(String s) {
		String strange = "";
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');

		strange = "###,##0.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange,
				unusualSymbols);

		double var = 0.00;
		String s1 = "0.00";
		try {
			var = Double.parseDouble(s.replace(" ", ""));
			s1 = weirdFormatter.format(parseDouble(s));
		} catch (Exception e) {
		}
		return s1;
	}

	/**
	 * A null value makes format throw, so "0.00" is returned.
	 */
	public static String getFormat(Double s) {
		String strange = "";
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');

		strange = "###,##0.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange,
				unusualSymbols);

		String s1 = "0.00";
		try {
			s1 = weirdFormatter.format(s);
		} catch (Exception e) {
		}
		return s1;
	}

	/**
	 * Copies the system configuration row into preferences: index 0 is language, 1 currency, 2
	 * dorp, and 3 datedorp as a long. On any failure it opens the database and retries once,
	 * ignoring a second failure. It then closes the database, reloads lang and MAIN_CURRENCY, and
	 * refills the category lists, which reopens the database.
	 */
	public void updateSysConf(DBAdapter db) {
		try {
			String[] s = db.getSysConf();
			for (int i = 0; i < s.length; i++) {
				Log.d("MA", "" + s[i]);
			}
			Prefs.setPrefsInt("language", Integer.parseInt(s[0]), context);
			Prefs.setPrefsInt("currency", Integer.parseInt(s[1]), context);

			Prefs.setPrefsInt("dorp", Integer.parseInt(s[2]), context);
			Prefs.setPrefsLong("datedorp", Long.parseLong(s[3]), context);
			Log.e("", "Круто");
		} catch (Exception e) {
			Log.e("ERROR", e.getMessage());
			db.open();
			try {
				String[] s = db.getSysConf();
				Log.e("", "Не круто");
				Prefs.setPrefsInt("language", Integer.parseInt(s[0]), context);
				Prefs.setPrefsInt("currency", Integer.parseInt(s[1]), context);

				Prefs.setPrefsInt("dorp", Integer.parseInt(s[2]), context);
				Prefs.setPrefsLong("datedorp", Long.parseLong(s[3]), context);
			} catch (Exception e2) {
			}
			Log.e("", "Не круто, но ладно");
			NewTransaction o = new NewTransaction();

		}
		NewTransaction o = new NewTransaction();
		db.close();
		Log.e("Language ID", "" + Prefs.getLanguage(context));
		Log.e("Currency ID", "" + Prefs.getPrefsInt("currency", context));
		lang = Prefs.getLanguage(context);
		MAIN_CURRENCY = Prefs.getPrefsInt("currency", context);


		try {
			getCategorysFromJSON();
		} catch (Exception m) {
		}
	}

	public void show() {
		Log.d("Language ID", "" + lang);
		Log.d("Currency ID", "" + MAIN_CURRENCY);
	}

	/**
	 * created becomes true when the directory or the file is newly made; only then is the budgetDB
	 * file from the database directory copied into backups/backupDB. The buffer is sized by
	 * in.available(), and the loop writes until read returns 0 or -1.
	 */
	private void autoBackup() {
		boolean created = false;
		ContextWrapper cw = new ContextWrapper(MainApplication.this.getContext());
		File dir = new File(cw.getFilesDir() + "/backups");
		if (dir.mkdirs()) {
			created = true;
		}
		File file = new File(cw.getFilesDir() + "/backups/backupDB");
		if (!file.exists()) {
			try {
				if (file.createNewFile())
					created = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (created) {
			try {

				InputStream in = new FileInputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
				Log.i("File Operation", "add in input stream");
				OutputStream out = new FileOutputStream(cw.getFilesDir() + "/backups/backupDB");
				Log.i("File Operation", "open output stream");

				byte[] buffer = new byte[in.available()];
				int lenght;
				try {
					while ((lenght = in.read(buffer)) > 0) {
						out.write(buffer);

						Log.w("Bytes: ", ((Integer) lenght).toString());
						Log.w("value", buffer.toString());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				out.flush();
				out.close();
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A static flag shared across the process through setBTC and getBTC.
	 */
	public static void setBTC(boolean b) {
		backToCheck = b;
	}

	public static boolean getBTC() {
		return backToCheck;
	}






	/**
	 * Each object in the "categorys" asset is inserted through the static db with its id, sid,
	 * five names and 0. An IOException is printed; a JSONException stops the loop silently, and
	 * earlier inserts remain.
	 */
	public static void writeCategorysInDb(Context context, SQLiteDatabase sdb) {
		InputStream is;
		try {
			is = context.getAssets().open("categorys");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String bufferString = new String(buffer);
			JSONArray jsonArray = new JSONArray(bufferString);
			String[][] categoryTable = new String[jsonArray.length()][7];
			for (int h = 0; h < jsonArray.length(); h++) {
				JSONObject anObject = jsonArray.getJSONObject(h);
				db.addCategorys(sdb, anObject.getInt("id"),
						anObject.getInt("sid"), anObject.getString("ru"),
						anObject.getString("en"), anObject.getString("kz"),
						anObject.getString("ch"), anObject.getString("ci"),
						0);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {

		}
	}

	public static void writeCategorysContentInDb(Context context, SQLiteDatabase sdb) {
		// Delegates the whole repair to DBAdapter with the same handle.
		DBAdapter.fixBugInCategorysContent(sdb);
	}

	/**
	 * Same flow as writeCategorysInDb, but each object goes to updateCategorys.
	 */
	public static void writeCategorysInDbUp(Context context, SQLiteDatabase sdb) {
		InputStream is;
		try {
			is = context.getAssets().open("categorys");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String bufferString = new String(buffer);
			JSONArray jsonArray = new JSONArray(bufferString);
			String[][] categoryTable = new String[jsonArray.length()][7];
			for (int h = 0; h < jsonArray.length(); h++) {
				JSONObject anObject = jsonArray.getJSONObject(h);
				db.updateCategorys(sdb, anObject.getInt("id"),
						anObject.getInt("sid"), anObject.getString("ru"),
						anObject.getString("en"), anObject.getString("kz"),
						anObject.getString("ch"), anObject.getString("ci"),
						0);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {

		}
	}

	/**
	 * Inserts one picture row per asset object with its name, parentId, categoryId and
	 * description; errors are handled as in writeCategorysInDb.
	 */
	public static void writePicturesByCategoryInDb(Context context, SQLiteDatabase sdb) {
		InputStream is;
		try {
			is = context.getAssets().open("pictures_by_category");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String bufferString = new String(buffer);
			JSONArray jsonArray = new JSONArray(bufferString);
			for (int h = 0; h < jsonArray.length(); h++) {
				JSONObject anObject = jsonArray.getJSONObject(h);
				db.addPicturesByCategory(sdb, anObject.getString("pictureName"),
						anObject.getInt("parentId"),
						anObject.getInt("categoryId"),
						anObject.getString("description"));

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {

		}
	}
}
