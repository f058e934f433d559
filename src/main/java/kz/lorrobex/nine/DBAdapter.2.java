package kz.lorrobex.nine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DBAdapter {
	private Context context;

	private static SQLiteDatabase db;

	public static void updateSysConf() {

		Context context = MainApplication.getInstance().getContext();

		try{
			db.execSQL("DELETE FROM sysconf");
		}catch(Exception e){
			db.execSQL("create table sysconf (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , key TEXT, value TEXT);");
		}

		String [] sysconfColumn = {"lang","curr","dorp","dlaat","v1","v2"};
		String [] sysconfValue = {String.valueOf(Prefs.getPrefsInt("language",context)),
				String.valueOf(Prefs.getPrefsInt("currency",context)),
				String.valueOf(Prefs.getPrefsInt("dorp",context)),
				String.valueOf(Prefs.getPrefsLong("datedorp",context)),
				String.valueOf(Prefs.getPrefsInt("sv1",context,1)),
				String.valueOf(Prefs.getPrefsInt("sv2",context,1))};

		for(int i=0;i<sysconfColumn.length;i++){
			ContentValues initialValues = new ContentValues();
			initialValues.put("key", sysconfColumn[i]);
			initialValues.put("value", sysconfValue[i]);
			db.insert("sysconf", null, initialValues);
		}
	}

	/**
	 * Returns the first four sysconf values; if the table can't be read,
	 * takes them from the preferences and rebuilds the table.
	 */
	public String[] getSysConf(){

		String[] str = new String[4];

		try{
			Cursor cursor = db.rawQuery("SELECT id, key, value FROM sysconf limit 4",null);

			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				str[i] = cursor.getString(2);
				Log.e("",cursor.getString(1)+":"+cursor.getString(2));
				cursor.moveToNext();
			}
			cursor.close();

		}catch(Exception e){

			Log.e("",e.getMessage());

			String[] sysconfValue = {String.valueOf(Prefs.getPrefsInt("language",context)),
					String.valueOf(Prefs.getPrefsInt("currency",context)),
					String.valueOf(Prefs.getPrefsInt("dorp",context)),
					String.valueOf(Prefs.getPrefsLong("datedorp",context))};

			for(int i=0;i<str.length;i++){
				str[i]=sysconfValue[i];
			}

			createSysConf();
			DBAdapter.updateSysConf();
		}
		return str;
	}

	public long addLogInfo(int day, int month, int year, int type, double sm,int tab,int eid){
		ContentValues initialValues = new ContentValues();

		initialValues.put("day", day);
		initialValues.put("month", month);
		initialValues.put("year", year);
		initialValues.put("type", type);
		initialValues.put("sm", sm);
		initialValues.put("tab", tab);
		initialValues.put("eid",eid);

		Log.i("addLogInfo", "Insert");

		return db.insert("logInfoHelper", null, initialValues);
	}

	public boolean isOpen (){
		if (db.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	public long addStat(int month,int year,double dohod,double rashod,double ostatok,double zrashod){
		ContentValues initialValues = new ContentValues();

		initialValues.put("month", month);
		initialValues.put("year", year);
		initialValues.put("dohod", dohod);
		initialValues.put("rashod", rashod);
		initialValues.put("ostatok", ostatok);
		initialValues.put("zrashod", zrashod);

		return db.insert("statisticTab", null, initialValues);
	}

	public int getLostTabableRecordId(int _tid){

		String tab = "";

		switch(_tid){
			case 1:
				tab = "incomesTab";
				break;
			case 2:
				tab = "accountsTab";
				break;
			case 3:
				tab = "outcomesTab";
				break;
			case 4:
				tab = "goalsTab";
				break;

			default:break;
		}
		Cursor cursor = db.rawQuery("SELECT id FROM "+tab, null);
		cursor.moveToLast();

		return Integer.parseInt(cursor.getString(0));
	}

	public long addPeriod(int id1,int ti1,int id2,int ti2,double sm,int ppt,String dno,int day){
		ContentValues initialValues = new ContentValues();

		initialValues.put("id1", id1);
		initialValues.put("ti1", ti1);
		initialValues.put("id2", id2);
		initialValues.put("ti2", ti2);

		initialValues.put("sm", sm);
		initialValues.put("ppt", ppt);
		initialValues.put("day", day);
		initialValues.put("stat", 1);

		return db.insert("periodTab", null, initialValues);
	}

	public long addCategorys(SQLiteDatabase db,int id,int pid,String ru,String en,String kz,String ch,String ci,int us){
		ContentValues initialValues = new ContentValues();
		initialValues.put("cid", id);
		initialValues.put("pid", pid);
		initialValues.put("ru", ru);
		initialValues.put("en", en);
		initialValues.put("kz", kz);
		initialValues.put("ch", ch);
		initialValues.put("ci", ci);
		initialValues.put("us", us);
		return db.insert("categorys", null, initialValues);
	}

	public static long addCategorysContent(SQLiteDatabase db,int cid,String ru,String en,String kz,String ci,String ch,int us,int pid, int visibility){
		ContentValues initialValues = new ContentValues();
		initialValues.put("cid", cid);
		initialValues.put("ru", ru);
		initialValues.put("en", en);
		initialValues.put("kz", kz);
		initialValues.put("ci", ci);
		initialValues.put("ch", ch);
		initialValues.put("us", us);
		initialValues.put("pid", pid);
		initialValues.put("visibility", visibility);
		return db.insert("categorysContent", null, initialValues);
	}


	public long updateCategorys(SQLiteDatabase db,int id,int pid,String ru,String en,String kz,String ch,String ci,int us){
		ContentValues initialValues = new ContentValues();
		initialValues.put("en", en);
		initialValues.put("kz", kz);
		initialValues.put("ch", ch);
		initialValues.put("ci", ci);
		initialValues.put("us", us);
		return db.update("categorys", initialValues, "ru= ?", new String[]{ru});
	}

	public String[][] getAllLog(){
		int []sizes = new int[2];

		Cursor cursor = db.rawQuery("SELECT id,id1,ti1,ot,date,did FROM logedTab WHERE pod=3 or pod=5", null);
		cursor.moveToFirst();
		sizes[0]=cursor.getCount();
		sizes[1]=cursor.getColumnCount()+1;
		String[][] str = new String[sizes[0]][sizes[1]];
		for(int j=0;j<=cursor.getCount()-1;j++){
			for(int i=0;i<=cursor.getColumnCount()-1;i++){
				str[j][i] = cursor.getString(i);
			}
			cursor.moveToNext();
		}
		cursor.close();
		if(str.length<=0){str=null;}
		return str;

	}
	public String[][] getAllLogInfo(int day,int month,int year,int type,int tab){
		String str[][] = null;
		GregorianCalendar c = new GregorianCalendar();
		c.set(GregorianCalendar.MONTH, month-1);
		c.set(GregorianCalendar.YEAR, year);
		c.set(GregorianCalendar.DATE, day);
		c.add(GregorianCalendar.MONTH, 1);
		int nextMonth = c.get(GregorianCalendar.MONTH)+1;
		int nextYear = c.get(GregorianCalendar.YEAR);

		Cursor cursor = db.rawQuery("SELECT sum(d.sm),ifnull(count(*),0) " +
				"FROM logInfoHelper as d INNER JOIN logedTab as a " +
				"ON d.eid=a.id1 and d.tab=a.ti1 and a.did=d.did WHERE (d.year="+nextYear+" and d.month="+nextMonth+" and " +
				"d.day<"+day+" and a.ti1!=a.ti2 and d.type="+type+" and d.tab="+tab+") or (d.tab="+tab+" and d.year="+year+" and d.month="+month+" " +
				"and d.day>="+day+" and a.ti1!=a.ti2 and d.type="+type+" )",null);

		if(cursor.getCount()>0){
			cursor.moveToFirst();

			str = new String[cursor.getCount()][cursor.getColumnCount()];
			for(int j = 0; j<cursor.getCount(); j++){
				for(int i = 0; i<=cursor.getColumnCount()-1; i++){
					str[j][i] = cursor.getString(i);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return str;
	}

	/**
	 * 		type=1 - incomesTab;
	 * 		type=2 - accountsTab;
	 * 		type=3 - outcomesTab;
	 * 		type=4 - goalsTab;
	 * 		k - record ID
	 */
	public synchronized String[] getRecordForCalc(int type,int k){
		String tab = "";
		String query = "";
		String [] mas = null;

		switch(type){
			case 1:
				tab = "incomesTab";
				break;
			case 2:
				tab = "accountsTab";
				break;
			case 3:
				tab = "outcomesTab";
				break;
			case 4:
				tab = "goalsTab";
				break;

			default:break;
		}

		query = "SELECT t.sm,t.crID,c.coef,c.code FROM "+tab +" as t LEFT JOIN " +
				"currency as c ON t.crID+1=c.id WHERE t.id="+k+" and t.stat=1 limit 1";
		Cursor cursor = db.rawQuery(query,null);

		if(cursor.getCount()>0){
			mas = new String[cursor.getColumnCount()+1];
			cursor.moveToFirst();
			for(int i = 0; i<=cursor.getColumnCount()-1; i++){
				mas[i] = cursor.getString(i);
			}
			mas[cursor.getColumnCount()] = tab;
		}
		return mas;
	}

	public String[][] getAllStat(){
		String [] selectionArgs = {""+Prefs.getPrefsInt("dorp",context)};
		String str[][] = null;

		Cursor cursor = db.rawQuery("SELECT DISTINCT date_table.month_date, ifnull(money_table.rashod,0), ifnull(money_table.dohod,0) FROM " +
				"(SELECT DISTINCT date(date(real_date, '+'||" +
				" (SELECT cast((julianday(max(real_date))-julianday(min(real_date)))/30 AS integer) FROM logedTab)" +
				"||' month'),'start of month') AS month_date FROM logedTab UNION ALL SELECT DISTINCT date(real_date,'start of month') " +
				"AS month_date FROM logedTab) AS date_table LEFT JOIN (SELECT date (date(real_date, cast(off.offset AS varchar)||' day'), " +
				"'start of month') AS month_date, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod, sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) " +
				"AS dohod FROM logedTab AS lt INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id LEFT JOIN" +
				" (SELECT -(?-1) AS OFFSET, '2012-03-04' AS BEGIN_DATE, '2023-10-04' AS END_DATE) AS OFF WHERE real_date " +
				"BETWEEN BEGIN_DATE AND END_DATE AND ti1=2 AND ti2!=2 and AT.stat = 1 GROUP BY date (date(real_date, cast(OFF. OFFSET AS varchar)||' day'), " +
				"'start of month')) AS money_table ON date_table.month_date=money_table.month_date " +
				"WHERE date_table.month_date<date('now') ORDER BY date_table.month_date DESC",selectionArgs);

		if(cursor.getCount()>0){
			cursor.moveToFirst();
			int []sizes = new int[2];
			sizes[0]=cursor.getCount();
			sizes[1]=cursor.getColumnCount();
			str = new String[sizes[0]][sizes[1]];

			for(int j=0;j<=cursor.getCount()-1;j++){
				for(int i=0;i<=cursor.getColumnCount()-1;i++){
					str[j][i] = cursor.getString(i);
					Log.e("","str[j][i]"+str[j][i]);
				}
				Log.e("","%%%%%%%%%%%%%%%%%%%%%%%");
				cursor.moveToNext();
			}
			cursor.close();
		}
		return str;
	}

	public String[][] getAllStatNew(){

		String [] selectionArgs = {""+Prefs.getPrefsInt("dorp",context)};
		String str[][] = null;

		String dateThis = "";
		String dateNext = "";

		GregorianCalendar n = new GregorianCalendar();

		// The current period begins on the "dorp" day of the month
		if (n.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
			n.add(Calendar.MONTH, -2);
		} else {
			n.add(Calendar.MONTH, -1);
		}
		n.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		dateThis = formatter.format(n.getTime());
		n.add(Calendar.MONTH, 1);
		dateNext = formatter.format(n.getTime());

		Log.e("","Date this "+dateThis);
		Log.e("","Date next "+dateNext);

		Cursor cursor = db.rawQuery("SELECT * FROM" +
				" (SELECT DISTINCT date(date(real_date, '+'||" +
				" (SELECT cast((julianday(max(real_date))-julianday(min(real_date)))/30 AS integer) FROM logedTab)" +
				"||' month'),'start of month') AS month_date FROM logedTab UNION ALL SELECT DISTINCT date(real_date,'start of month') " +
				"AS month_date FROM logedTab) AS date_table LEFT JOIN (SELECT date (date(real_date, cast(off.offset AS varchar)||' day'), " +
				"'start of month') AS month_date, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod, sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) " +
				"AS dohod FROM logedTab AS lt INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id LEFT JOIN" +
				" (SELECT -(?-1) AS OFFSET) AS OFF WHERE ti1=2 AND ti2!=2 and AT.stat = 1 GROUP BY date (date(real_date, cast(OFF. OFFSET AS varchar)||' day'), " +
				"'start of month')) AS money_table ON date_table.month_date=money_table.month_date " +
				"WHERE date_table.month_date BETWEEN "+ " '" + dateThis + "' " + "AND " + "  '"+dateNext+"'"+""+
				" ORDER BY date_table.month_date",selectionArgs);

		if(cursor.getCount()>0){
			cursor.moveToFirst();
			int []sizes = new int[2];
			sizes[0]=cursor.getCount();
			sizes[1]=cursor.getColumnCount();
			str = new String[sizes[0]][sizes[1]];

			for(int j=0;j<=cursor.getCount()-1;j++){
				for(int i=0;i<=cursor.getColumnCount()-1;i++){
					if(cursor.getString(i)!=null){
						str[j][i] = cursor.getString(i);
					}else{ if(i>1){ str[j][i]="0"; } }
				}
				cursor.moveToNext();
			}
			cursor.close();

		}else{
			int []sizes = new int[2];
			sizes[0]=1;
			sizes[1]=4;
			str = new String[sizes[0]][sizes[1]];

			str[0][0]="";
			str[0][1]="";
			str[0][2]="0";
			str[0][3]="0";

		}
		return str;
	}

	/**
	 * type=1 - one day, 2 - one week, 3 - one month, 4 - three months from the given date;
	 * any other type - the current "dorp" period.
	 */
	public String[][] getAllIncomesBy(String date,int type){

		Cursor cursor = null;
		String dateThis = "";
		String dateNext = "";

		String [] selectionArgs = {""+Prefs.getPrefsInt("dorp",context)};

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");
		Date dat= new Date();
		GregorianCalendar n = new GregorianCalendar();

		switch(type){
			default:
				if (n.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
					n.add(Calendar.MONTH, -2);
				} else {
					n.add(Calendar.MONTH, -1);
				}
				n.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
				dateThis = formatter.format(n.getTime());
				n.add(Calendar.MONTH, 1);
				dateNext = formatter.format(n.getTime());
				break;
			case 1:
				dat = new Date();
				try {
					dat = formatter1.parse(date);
				} catch (ParseException e2) {
					e2.printStackTrace();
				}
				n.setTime(dat);
				dateThis = formatter.format(n.getTime());
				n.add(Calendar.DAY_OF_MONTH, 1);
				dateNext = formatter.format(n.getTime());
				break;
			case 2:
				dat = new Date();
				try {
					dat = formatter1.parse(date);
				} catch (ParseException e2) {
					e2.printStackTrace();
				}
				n.setTime(dat);
				dateThis = formatter.format(n.getTime());
				n.add(Calendar.DAY_OF_MONTH, 7);
				dateNext = formatter.format(n.getTime());
				break;
			case 3:
				dat = new Date();
				try {
					dat = formatter1.parse(date);
				} catch (ParseException e2) {
					e2.printStackTrace();
				}
				n.setTime(dat);
				dateThis = formatter.format(n.getTime());
				n.add(Calendar.MONTH, 1);
				dateNext = formatter.format(n.getTime());
				break;
			case 4:
				dat = new Date();
				try {
					dat = formatter1.parse(date);
				} catch (ParseException e2) {
					e2.printStackTrace();
				}
				n.setTime(dat);
				dateThis = formatter.format(n.getTime());
				n.add(Calendar.MONTH, 3);
				dateNext = formatter.format(n.getTime());
				break;
		}
		String query = "SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod," +
				"sum((CASE"+" WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM " +
				"logedTab AS lt INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id" +
				" WHERE ti1=2 and lt.real_date BETWEEN '" + dateThis + "' " +
				"AND '"+dateNext+"' AND ti2<ti1 and (pod in (3,5)) and (ot=2 or ot=1) GROUP BY id1";

		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();

		if(cursor.getCount()>0){
			String [][]s = new String[cursor.getCount()][4];

			for(int j=0;j<cursor.getCount();j++){
				s[j][0]=cursor.getString(cursor.getColumnIndex("usCT"));
				s[j][1]=cursor.getString(cursor.getColumnIndex("dohod"));
				s[j][2]=cursor.getString(cursor.getColumnIndex("ti1"));
				s[j][3]=cursor.getString(cursor.getColumnIndex("id1"));
				cursor.moveToNext();
			}
			cursor.close();
			return s;
		}else{ return null; }
	}
}
