/*
 * Keeps the app's income, account, outcome and goal records in one SQLite store. open() puts the
 * writable database from DatabaseHelper into a static field, and most instance and static methods
 * then build SQL against it, so open() has to run before them. Entity rows live in incomesTab,
 * accountsTab, outcomesTab and goalsTab, addressed by table codes 1 to 4. logedTab rows link two
 * of them through id1/ti1 and id2/ti2, periodTab holds repeating entries, and currency rows join
 * through crID+1. Many queries cut a one-month window that starts on the dorp preference day.
 * Results come back as String grids, cursors or the inner row classes, and DatabaseHelper creates
 * and upgrades the schema.
 */
package kz.lorrobex.nine;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import kz.lorrobex.autotransaction.RefrashPeriodRecords;
import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.newstuff.calendar.DayOperationsModel;
import kz.lorrobex.newstuff.calendar.model.CalendarTransactions;
import kz.lorrobex.newstuff.graph.DateHelper;
import kz.lorrobex.newstuff.graph.model.GraphModel;
import kz.lorrobex.newstuff.graph.model.IncomesOutcomesModel;
import kz.lorrobex.newstuff.managers_outcomes.CategoryManagerModel;
import kz.lorrobex.newstuff.notification.model.NotificationArchiveModel;
import kz.lorrobex.newstuff.notification.model.NotificationModel;
import kz.lorrobex.newstuff.transactions.TransactionModel;
public class DBAdapter {

    /**
     * Schema text for each table. DatabaseHelper.onCreate and onUpgrade carry their own copies of
     * the same column lists, so a column change has to be made in every place that creates the
     * table.
     */
    private static final String DATABASE_CREATE_ACCOUNTS = "create table accountsTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, imID TEXT, usCT TEXT, stat INTEGER, dateCR  DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, reg INTEGER, pos INTEGER );";
    private static final String DATABASE_CREATE_ASSOCIATE = "create table associate (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,card_nm TEXT,acc_id INTEGER);";
    private static final String DATABASE_CREATE_CATEGORYS = "create table categorys (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , cid INTEGER, ru TEXT, en TEXT, kz TEXT, ci TEXT, ch TEXT, us INTEGER, pid INTEGER  );";
    private static final String DATABASE_CREATE_CATEGORYS_CONTENT = "create table categorysContent (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , cid INTEGER, ru TEXT, en TEXT, kz TEXT, ci TEXT, ch TEXT, us INTEGER, pid INTEGER, visibility INTEGER);";
    private static final String DATABASE_CREATE_COMMENTS = "create table comments (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , text TEXT, did INTEGER );";
    private static final String DATABASE_CREATE_CURRENCY = "create table currency (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ru TEXT, en TEXT, kz TEXT, coef DOUBLE, code TEXT, stat INTEGER );";
    private static final String DATABASE_CREATE_GOALS = "create table goalsTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, sm2 INTEGER, imID TEXT, date TEXT, stat INTEGER, usCT TEXT, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );";
    private static final String DATABASE_CREATE_INCOMES = "create table incomesTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, imID TEXT, usCT TEXT, pr INTEGER, datepv TEXT, dateno, stat INTEGER, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );";
    private static final String DATABASE_CREATE_LOG = "create table logedTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , id1 INTEGER, ti1 INTEGER, id2 INTEGER, ti2 INTEGER, ot INTEGER, sm DOUBLE, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, did INTEGER, date TEXT, pod INTEGER, sync INTEGER, real_date DATETIME, real_time INTEGER DEFAULT 0);";
    private static final String DATABASE_CREATE_NOTIFICATION = "create table notification (id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  UNIQUE, idOfNotification INTEGER, message Text, hour INTEGER, minute INTEGER, period INTEGER, time_in_ms INTEGER, dayOfMonth INTEGER, picture_name Text, lastLaunchOfNotification INTEGER DEFAULT 0, real_time INTEGER DEFAULT 0);";
    private static final String DATABASE_CREATE_NOTIFICATION_ARCHIVE = "create table notificationArchive (id INTEGER PRIMARY KEY NOT NULL  UNIQUE, title Text, message Text, time_in_ms INTEGER);";
    private static final String DATABASE_CREATE_OUTCOMES = "create table outcomesTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , ctID INTEGER, crID INTEGER, sm DOUBLE, sm2 INTEGER, imID TEXT, usCT TEXT, pr INTEGER, stat INTEGER, date text, dateCR  DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, pos INTEGER );";
    private static final String DATABASE_CREATE_PERIOD = "create table periodTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , id1 INTEGER, ti1 INTEGER, id2 INTEGER, ti2 INTEGER, sm DOUBLE, ppt INTEGER, dno TEXT, dlt TEXT, dnt TEXT, stat INTEGER, dateCR DATETIME DEFAULT CURRENT_TIMESTAMP, sync INTEGER, day INTEGER );";
    private static final String DATABASE_CREATE_PICTURES_BY_CATEGORY = "create table picturesByCategory (id Integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, pictureName Text, parentId INTEGER, categoryId INTEGER, description Text);";
    private static final String DATABASE_CREATE_SMS = "create table smsNotifications (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ,date DATETIME,card_id TEXT,sm DOUBLE,total DOUBLE,cr TEXT,sndr TEXT,cm TEXT,did INTEGER,stat INTEGER,account INTEGER);";
    private static final String DATABASE_CREATE_STATISTIC = "create table statisticTab (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , month INTEGER, year INTEGER, dohod DOUBLE, rashod DOUBLE, ostatok DOUBLE, zrashod DOUBLE);";
    private static final String DATABASE_CREATE_SYSCONF = "create table sysconf (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , key TEXT, value TEXT);";

    /**
     * Row-key column that both updateRec overloads put in their WHERE clause.
     */
    public static final String KEY_ROWID = "id";
    public static final String KEY_QUOTE = "usCT";

    private static final String TAG = "DBA";
    /**
     * DatabaseHelper passes the literals budgetDB and 14 to SQLiteOpenHelper rather than these
     * constants. Raising the schema version therefore means changing the literal in its
     * constructor, and that change is what triggers onUpgrade.
     */
    private static final String DATABASE_NAME = "budgetDB";
    private static final int DATABASE_VERSION = 14;

    int id=0;
    
    private Context context;
    private DatabaseHelper DBHelper;
    /**
     * Static, so every DBAdapter instance and every static helper share the connection stored by
     * the most recent open(). Until some instance calls open() it is null, and any query here then
     * throws a NullPointerException.
     */
    private static SQLiteDatabase db;
    
    private dateOperation dO=new dateOperation();

    /**
     * Table codes set in the constructor: 1 incomes, 2 accounts, 3 outcomes, 4 goals, 5 periodTab.
     * They match the switch cases of getRecord and getAllEntry, and for 1 to 4 the ti1/ti2 codes
     * joined in the log queries.
     */
    public final int INCOMES;
    public final int ACCOUNTS;
    public final int OUTCOMES;
    public final int GOALS;
    public final int PERIOD;

    // коды таблиц для getAllEntry(int, int) и выборка основных (активных) записей
    public final int incomesTab = 1;
    public final int accountsTab = 2;
    public final int outcomesTab = 3;
    public final int goalstab = 4;
    public final int mainTab = 1;

    /**
     * Only builds the helper. No database is opened until open() is called, and most methods here
     * need that call because they read the static db field.
     */
    public DBAdapter(Context ctx) {
        INCOMES = 1;
        ACCOUNTS = 2;
        OUTCOMES = 3;
        GOALS = 4;
        PERIOD = 5;
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Rows of categorys with the given cid, ordered by pid, as [ru, en, kz, pid]. The grid is one
     * column wider than the cursor, so index 4 of each row stays null. With no match the result
     * has zero rows rather than being null.
     */
    public String[][] getCategory(int catID){
    	int[] dims=new int[2];
    	Cursor cursor;
    	cursor=db.rawQuery("SELECT ru,en,kz,pid FROM categorys WHERE cid="+catID+" ORDER BY pid",null);
    		cursor.moveToFirst();
    		dims[0]=cursor.getCount();
    		dims[1]=cursor.getColumnCount()+1;
    	String[][] rows=(String[][])Array.newInstance(String.class, dims);
    		for (int i=0;i<cursor.getCount();i++){
    			rows[i][0]=cursor.getString(0);
    			rows[i][1]=cursor.getString(1);
    			rows[i][2]=cursor.getString(2);
    			rows[i][3]=cursor.getString(3);
    			cursor.moveToNext();
    		}
    	cursor.close();
    	return rows;
    }

    /**
     * Picks a column by the language index from MainApplication.returnLang(): 0 ru, 1 en, 2 kz, 3
     * ch, 4 ci, 5 pid. The order of ch and ci here is the reverse of the CASE blocks used
     * elsewhere, so a caller that maps indexes to languages has to keep that in mind.
     */
    public String getCategoryById(int id){
    	String result="";
    	int lang;
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT ru,en,kz,ch,ci,pid FROM categorys WHERE id="+id+" ORDER BY pid",null);
			cursor.moveToFirst();
			lang=MainApplication.getInstance().returnLang();
			result=cursor.getString(lang);
		return result;
    }    
    /**
     * Currency ids are passed zero-based and matched as id+1 because table ids start at 1. type 0
     * to 2 returns ru, en or kz, and types 3 and 4 are mapped to column 1 before the read. type 5
     * reads column 5, coef, as a double turned into text. Example: getCurrency(0, 5) reads the
     * first currency row and returns its coef, "1.0" in a fresh database.
     */
    public static String getCurrency(int id,int type){
    	int newtype=type;
    	String result;
    	if (type>2){
    		newtype=1;
    	}
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT ru,en,kz,code,id,coef FROM currency WHERE id="+(id+1),null);
			cursor.moveToFirst();
			if (type<5){
				result=cursor.getString(newtype);
			}else{
				result=String.valueOf(cursor.getDouble(type));
			}
			cursor.close();
		return result;
    }
    
    /**
     * Returns the code column for a zero-based currency id by looking up row id+1, so id 0 gives
     * the first row's code.
     */
    public String getCurrencyCode(int id){
    	String result;
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT code FROM currency WHERE id="+(id+1),null);
			cursor.moveToFirst();
			result=cursor.getString(0);
		return result;
    }
    /**
     * Returns the coef of a zero-based currency id, read from row id+1. The summing queries here
     * multiply amounts by this value to bring different currencies onto one scale.
     */
    public double getCurrencyCurs(int id){
    	double result;
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT coef FROM currency WHERE id="+(id+1),null);
			cursor.moveToFirst();
			result=cursor.getDouble(0);
		return result;
    }
    
    /**
     * Builds a currency list with a constant head. The first query only counts all rows to size
     * the grid. The second copies ids 1 to 4, 28 and 145 in the order SQLite returns them. The
     * third appends every other currency, sorted by the name column of the current language. Each
     * row holds ru, en, kz, coef, code and id, and index 6 stays null.
     */
    public String[][] getCurrency(){
    	int[] dims=new int[2];
    	Cursor cursor;
    	int lang;
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency",null);
    		dims[0]=cursor.getCount();
    		dims[1]=cursor.getColumnCount()+1;
    	String[][] rows=(String[][])Array.newInstance(String.class, dims);
    		// Pinned currencies come first, the rest follow sorted by the current language
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE id<5 or id=145 or id=28",null);
    		cursor.moveToFirst();
    		// outRow counts the head rows so the sorted part starts after them; with all six head
    		// ids present it ends at 6.
    		int outRow=0;
    		int i,j;
    		for (i=0;i<cursor.getCount();i++){
    			for (j=0;j<cursor.getColumnCount();j++){
    				rows[i][j]=cursor.getString(0);
    			}
    			rows[outRow][0]=cursor.getString(0);
    			rows[outRow][1]=cursor.getString(1);
    			rows[outRow][2]=cursor.getString(2);
    			rows[outRow][3]=cursor.getString(3);
    			rows[outRow][4]=cursor.getString(4);
    			rows[outRow][5]=cursor.getString(5);
    			outRow++;
    			cursor.moveToNext();
    		}

    	// 0 sorts by ru, 1 by en and anything else by kz. The select list is the same in all three
    	// queries, so the column indexes read below do not change.
    	lang=MainApplication.getInstance().returnLang();
    	switch (lang){
    	case 0:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE id>4 and id!=145 and id!=28 ORDER BY ru ASC ",null);
    			
    		break;
    	case 1:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE id>4 and id!=145 and id!=28 ORDER BY en ASC",null);
    		break;
    	default:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE id>4 and id!=145 and id!=28 ORDER BY kz ASC",null);
    		break;
    	}
    	cursor.moveToFirst();
    		// Rows are written from outRow on, so the head is kept. The two WHERE clauses split
    		// the table between them, which keeps the total equal to the count used to size the
    		// grid.
    		for (i=outRow;i<cursor.getCount()+outRow;i++){
    			for (j=0;j<cursor.getColumnCount();j++){
    				rows[i][j]=cursor.getString(0);
    			}
    			rows[i][0]=cursor.getString(0);
    			rows[i][1]=cursor.getString(1);
    			rows[i][2]=cursor.getString(2);
    			rows[i][3]=cursor.getString(3);
    			rows[i][4]=cursor.getString(4);
    			rows[i][5]=cursor.getString(5);
    			cursor.moveToNext();
    		}
    		cursor.close();
    	return rows;
    }    
    /**
     * Same columns as getCurrency(), but ids 1 to 4 head the list and all other currencies follow,
     * sorted by the language's name column. The sorted pass skips ids 1 to 4 and writes the higher
     * ids starting at row 4.
     */
    public String[][] getCurrencyMap(){
    	int[] dims=new int[2];
    	Cursor cursor;
    	int lang;
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency",null);
    		dims[0]=cursor.getCount();
    		dims[1]=cursor.getColumnCount()+1;
    	String[][] rows=(String[][])Array.newInstance(String.class, dims);
    	lang=MainApplication.getInstance().returnLang();
    	switch (lang){
    	case 0:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency ORDER BY ru ASC",null);
    		break;
    	case 1:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency ORDER BY en ASC",null);
    		break;
    	default:
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency ORDER BY kz ASC",null);
    		break;
    	}

    	cursor.moveToFirst();
    		int outRow=4;
    		int i,j;
    		for (i=0;i<cursor.getCount();i++){
    			for (j=0;j<cursor.getColumnCount();j++){
    				if (cursor.getInt(5)>4){
    				rows[i][j]=cursor.getString(0);
    				}
    			}
    			if (cursor.getInt(5)>4){
    			rows[outRow][0]=cursor.getString(0);
    			rows[outRow][1]=cursor.getString(1);
    			rows[outRow][2]=cursor.getString(2);
    			rows[outRow][3]=cursor.getString(3);
    			rows[outRow][4]=cursor.getString(4);
    			rows[outRow][5]=cursor.getString(5);
    			outRow++;
    			}
    			cursor.moveToNext();
    		}
    		// the first four currencies (id 1..4) head the list
    		cursor.close();
    		// The final pass writes ids 1 to 4 into rows 0 to 3 in id order, copying each column
    		// by its index.
    		cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE id<5 ORDER BY id",null);
    		cursor.moveToFirst();
    		for (i=0;i<cursor.getCount();i++){
    			for (j=0;j<cursor.getColumnCount();j++){
    				rows[i][j]=cursor.getString(j);
    			}
    			cursor.moveToNext();
    		}
    		cursor.close();
    	return rows;
    }
    
    /**
     * Currencies with stat=1 in table order, as [ru, en, kz, coef, code, id] with a null seventh
     * cell. createCurrencys gives stat 1 to the first four rows of a fresh database.
     */
    public String[][] getCurrencyUser(){
    	int[] dims=new int[2];
    	Cursor cursor;
    	cursor=db.rawQuery("SELECT ru,en,kz,coef,code,id FROM currency WHERE stat=1",null);
    		cursor.moveToFirst();
    		dims[0]=cursor.getCount();
    		dims[1]=cursor.getColumnCount()+1;
    	String[][] rows=(String[][])Array.newInstance(String.class, dims);
    		for (int i=0;i<cursor.getCount();i++){
    			rows[i][0]=cursor.getString(0);
    			rows[i][1]=cursor.getString(1);
    			rows[i][2]=cursor.getString(2);
    			rows[i][3]=cursor.getString(3);
    			rows[i][4]=cursor.getString(4);
    			rows[i][5]=cursor.getString(5);
    			cursor.moveToNext();
    		}
    	cursor.close();
    	return rows;
    }
    
    /**
     * getWritableDatabase opens the file and runs DatabaseHelper.onCreate or onUpgrade when
     * needed, and the result replaces the shared static db. Returning this lets callers write new
     * DBAdapter(ctx).open().
     */
    public DBAdapter open() throws SQLException {
        
    	db = DBHelper.getWritableDatabase();
        
        return this;
    }

    /**
     * Has no body, so the shared connection stays open after close() and other adapters keep using
     * it.
     */
    public void close() {

    }  

    /**
     * Sets one column of the row whose id equals the given id and returns the number of rows
     * changed, 0 when no row has that id. Both overloads are static and use the shared connection.
     */
    public static long updateRec(String table,int id,String field,String value){
        ContentValues initialValues = new ContentValues();
        initialValues.put(field,value);
        return db.update(table, initialValues,KEY_ROWID+"= ?" , new String[] {Integer.toString(id)} );
    } 
    public static long updateRec(String table,int id,String field,double value){
        ContentValues initialValues = new ContentValues();
        initialValues.put(field,value);
        return db.update(table, initialValues,KEY_ROWID+"= ?" , new String[] {Integer.toString(id)} );
    } 
    
    /**
     * New incomes rows start with stat=1, the value the listing queries filter on. The return is
     * the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertIncomes(int ctID,int crID, double sm, String usCT,String imID,int pr,String datepv, String dateno) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("ctID", ctID);
        initialValues.put("crID", crID);
        initialValues.put("sm", sm);
        initialValues.put("imID", imID);
        initialValues.put("usCT", usCT);
        initialValues.put("pr", pr);
        initialValues.put("datepv", datepv);
        initialValues.put("dateno", dateno);
        initialValues.put("stat", 1);
        return db.insert("incomesTab", null, initialValues);
    }
    	
  /**
   * Comments are tied to log rows through did: the log queries join comments.did to logedTab.did,
   * so did must be the value stored in the log row.
   */
  public long insertComment(int did, String comment) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("did", did);
        initialValues.put("text", comment);
        return db.insert("comments", null, initialValues);
    }

    /**
     * Returns the text of the first comment whose did matches, or null when there is none.
     */
    public String getCommentWhere(int did){
        String result=null;
        Cursor cursor;
        cursor=db.rawQuery("SELECT text FROM comments WHERE did="+did,null);
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            result=cursor.getString(0);
            cursor.close();
        }else{
            cursor.close();
        }
        return result;
    }

   
	/**
	 * Writes a logedTab row with did 0 and real_date in yyyy-MM-dd, the form the range queries
	 * compare as text. The incoming dd.MM.yyyy text is parsed and written back in that order. On a
	 * ParseException only the stack trace is printed and real_date is left empty. The date column
	 * itself is not written by this method.
	 */
	public long addLog(int id1,int tab_id1, int id2, int tab_id2, int op_type, double sm,String date,int pod){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");  
	    Date dat = new Date();  
	    String result="";
		try {
			if (formatter.equals(date)){
				result=date;
			}else{
		    // SimpleDateFormat is lenient by default, so day or month text with one digit still
		    // parses here.
		    dat = formatter1.parse(date);
		    result=formatter.format(dat);
		    }
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ContentValues initialValues = new ContentValues();
        initialValues.put("id1",id1);
        initialValues.put("ti1",tab_id1);
        initialValues.put("id2",id2);
        initialValues.put("ti2",tab_id2);
        initialValues.put("ot",op_type);
        initialValues.put("sm",sm);
        initialValues.put("did",0);
        initialValues.put("real_date",result);
        initialValues.put("pod",pod);
		return db.insert("logedTab", null, initialValues);
	}
	
	/**
	 * For dates already in yyyy-MM-dd. Parsing and formatting again pads parts with one digit, so
	 * a month written as 3 is stored as 03 and sorts correctly against other real_date values.
	 */
	public long addLog_v2(int id1,int tab_id1, int id2, int tab_id2, int op_type, double sm,String date,int pod){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    Date dat = new Date();  
	    String result="";
		try {
		    dat = formatter.parse(date);
		    result=formatter.format(dat);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ContentValues initialValues = new ContentValues();
        initialValues.put("id1",id1);
        initialValues.put("ti1",tab_id1);
        initialValues.put("id2",id2);
        initialValues.put("ti2",tab_id2);
        initialValues.put("ot",op_type);
        initialValues.put("sm",sm);
        initialValues.put("did",0);
        initialValues.put("real_date",result);
        initialValues.put("pod",pod);
		return db.insert("logedTab", null, initialValues);
	}
		
	/**
	 * Same conversion as the eight-argument addLog, plus real_time. getAllLogNotAcepted(long),
	 * getAllLogNotAceptedNew(long) and the reminder counters compare that column against a time of
	 * day.
	 */
	public long addLog(int id1,int tab_id1, int id2, int tab_id2, int op_type, double sm,String date,int pod,long real_time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");  
	    Date dat = new Date();  
	    String result="";
		try {
			if (formatter.equals(date)){
				result=date;
			}else{
		    dat = formatter1.parse(date);
		    result=formatter.format(dat);
		    }
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ContentValues initialValues = new ContentValues();
        initialValues.put("id1",id1);
        initialValues.put("ti1",tab_id1);
        initialValues.put("id2",id2);
        initialValues.put("ti2",tab_id2);
        initialValues.put("ot",op_type);
        initialValues.put("sm",sm);
        initialValues.put("did",0);
        initialValues.put("real_date",result);
        initialValues.put("pod",pod);
        initialValues.put("real_time",real_time);
		return db.insert("logedTab", null, initialValues);
	}

    /**
     * Seeds sysconf with the six keys and empty values. getSysConf reads the first four rows by
     * position, so the key order here must stay lang, curr, dorp, dlaat, as updateSysConf also
     * writes it.
     */
    private static void sysConfPrepare(){
        String[] keys={"lang","curr","dorp","dlaat","v1","v2"};
        int i;
        for (i=0;i<keys.length;i++){
            ContentValues initialValues = new ContentValues();
            initialValues.put("key", keys[i]);
            initialValues.put("value","");
            db.insert("sysconf", null, initialValues);
        }
    }

	/**
	 * Rebuilds sysconf from the preferences. DELETE empties the table, and if that statement
	 * throws the table is created instead. The six rows go in the same key order sysConfPrepare
	 * uses; v1 and v2 are read through the Prefs overload that takes 1 as a further argument.
	 */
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

		// Four slots, filled from the first four sysconf rows in the order the query returns them,
		// whatever their key. If the table has fewer rows, the remaining slots stay null.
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

			// Fallback path: the same four values are taken straight from the preferences in lang,
			// curr, dorp, dlaat order, matching the slots of the normal path.
			String[] sysconfValue = {String.valueOf(Prefs.getPrefsInt("language",context)),
					String.valueOf(Prefs.getPrefsInt("currency",context)),
					String.valueOf(Prefs.getPrefsInt("dorp",context)),
					String.valueOf(Prefs.getPrefsLong("datedorp",context))};

			for(int i=0;i<str.length;i++){
				str[i]=sysconfValue[i];
			}

			// createSysConf adds the index and the seed rows. updateSysConf then deletes every
			// sysconf row and writes the preference values, so the table ends up holding them.
			createSysConf();
			DBAdapter.updateSysConf();
		}
		return str;
	}

	/**
	 * Inserts one logInfoHelper row. getAllLogInfo and getAllLogForInfoHelper match its eid and
	 * tab against logedTab.id1 and ti1, so those arguments must be the log row's record id and
	 * table code.
	 */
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

	/**
	 * Reports whether the shared static connection is still open; it does not look at anything
	 * specific to this instance.
	 */
	public boolean isOpen (){
		if (db.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds one statisticTab row for a month and year. getAllStat(month, year) returns every row
	 * stored for that pair, so calling this twice for the same month leaves two rows.
	 */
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

	/**
	 * Maps table code 1 to 4 to its table and returns the id in the last row of a plain SELECT id.
	 * Any other code leaves the table name empty, and the query then fails. With an empty table
	 * moveToLast finds no row, and the read throws.
	 */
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

	/**
	 * New periodTab rows get stat=1, which getAllPeriodRecordsToRefrash and getAllEntry cases 5 to
	 * 8 filter on. dlt and dnt are not written here.
	 */
	public long addPeriod(int id1,int ti1,int id2,int ti2,double sm,int ppt,String dno,int day){
		ContentValues initialValues = new ContentValues();

		initialValues.put("id1", id1);
		initialValues.put("ti1", ti1);
		initialValues.put("id2", id2);
		initialValues.put("ti2", ti2);

		initialValues.put("sm", sm);
		initialValues.put("ppt", ppt);
		initialValues.put("dno", dno);
		initialValues.put("day", day);
		initialValues.put("stat", 1);

		return db.insert("periodTab", null, initialValues);
	}

	/**
	 * Takes the database as a parameter, so DatabaseHelper callbacks and category seeding can use
	 * it before open() has set the static db. The id argument is stored in cid, not in the row id.
	 */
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

	/**
	 * Static twin of addCategorys for categorysContent, with the same reason for the db parameter.
	 * The copy loop near the end of this class calls it with a source row's values and visibility
	 * 1.
	 */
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


	/**
	 * Matches rows by their ru text, not by id, and rewrites en, kz, ch, ci and us. Every row that
	 * has the same ru is changed.
	 */
	public long updateCategorys(SQLiteDatabase db,int id,int pid,String ru,String en,String kz,String ch,String ci,int us){
		ContentValues initialValues = new ContentValues();
		initialValues.put("en", en);
		initialValues.put("kz", kz);
		initialValues.put("ch", ch);
		initialValues.put("ci", ci);
		initialValues.put("us", us);
		return db.update("categorys", initialValues, "ru= ?", new String[]{ru});
	}

	/**
	 * Log rows with pod 3 or 5 as [id, id1, ti1, ot, date, did] plus a null seventh cell. Returns
	 * null instead of an empty grid when nothing matches.
	 */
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
	/**
	 * Sums logInfoHelper amounts over a one-month span starting on the given day: rows of the
	 * given month on or after that day, plus rows of the next month before it. Example: day 10 and
	 * month 12 cover December days 10 to 31 and January days 1 to 9, with nextYear one higher.
	 * Only rows of the given type and tab whose log row moves between two different tables count.
	 */
	public String[][] getAllLogInfo(int day,int month,int year,int type,int tab){
		String str[][] = null;
		GregorianCalendar c = new GregorianCalendar();
		c.set(GregorianCalendar.MONTH, month-1);
		c.set(GregorianCalendar.YEAR, year);
		c.set(GregorianCalendar.DATE, day);
		// Adding one month through GregorianCalendar rolls the year over, so month 12 yields
		// nextMonth 1 and nextYear year+1. MONTH is zero-based, hence the -1 on the way in and the
		// +1 on the way out.
		c.add(GregorianCalendar.MONTH, 1);
		int nextMonth = c.get(GregorianCalendar.MONTH)+1;
		int nextYear = c.get(GregorianCalendar.YEAR);

		Cursor cursor = db.rawQuery("SELECT sum(d.sm),ifnull(count(*),0) " +
				"FROM logInfoHelper as d INNER JOIN logedTab as a " +
				"ON d.eid=a.id1 and d.tab=a.ti1 and a.did=d.did WHERE (d.year="+nextYear+" and d.month="+nextMonth+" and " +
				"d.day<"+day+" and a.ti1!=a.ti2 and d.type="+type+" and d.tab="+tab+") or (d.tab="+tab+" and d.year="+year+" and d.month="+month+" " +
				"and d.day>="+day+" and a.ti1!=a.ti2 and d.type="+type+" )",null);

		// An aggregate without GROUP BY always yields one row, so str is a 1x2 grid. With no match
		// the count is 0 and the sum null.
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
		// Returns [sm, crID, coef, code, table name] for one stat=1 row, or null when no row has
		// that id or its stat is not 1. The currency join uses crID+1. synchronized only locks
		// this adapter instance, while the connection is shared by all of them.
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

	/**
	 * Monthly totals for the accounts side, newest month first, as [month start, outcome sum,
	 * income sum]. Months come from every real_date in logedTab; each is also shifted forward by
	 * the whole number of 30-day spans between the earliest and latest date, and DISTINCT removes
	 * the repeats. Movements from a stat=1 account to a non-account table are summed after
	 * conversion with coef: ot 3 goes into the second column and every other ot into the third.
	 * Only months before today are returned, and the result is null when there are none.
	 */
	public String[][] getAllStat(){
		String [] selectionArgs = {""+Prefs.getPrefsInt("dorp",context)};
		String str[][] = null;

		// The dorp preference is bound to ?, and the offset is -(dorp-1) days, so a period
		// starting on day dorp lands in its own month. Example: dorp 10 gives "-9 day", so a
		// movement on the 9th counts for the previous month and one on the 10th for the current
		// month. Movements are kept only between a constant begin date and today in local time.
		Cursor cursor = db.rawQuery("SELECT DISTINCT date_table.month_date, ifnull(money_table.rashod,0), ifnull(money_table.dohod,0) FROM " +
				"(SELECT DISTINCT date(date(real_date, '+'||" +
				" (SELECT cast((julianday(max(real_date))-julianday(min(real_date)))/30 AS integer) FROM logedTab)" +
				"||' month'),'start of month') AS month_date FROM logedTab UNION ALL SELECT DISTINCT date(real_date,'start of month') " +
				"AS month_date FROM logedTab) AS date_table LEFT JOIN (SELECT date (date(real_date, cast(off.offset AS varchar)||' day'), " +
				"'start of month') AS month_date, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod, sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) " +
				"AS dohod FROM logedTab AS lt INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id LEFT JOIN" +
				" (SELECT -(?-1) AS OFFSET, '2012-03-04' AS BEGIN_DATE, date('now','localtime') AS END_DATE) AS OFF WHERE real_date " +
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

	/**
	 * Same month and amount calculation as getAllStat(), without the begin-date limit, but only
	 * for month starts inside one window. The window starts on day dorp two months back when today
	 * is before dorp, one month back otherwise, and ends one month later. Example: with dorp 10
	 * and today the 5th of month M, the window runs from the 10th of M-2 to the 10th of M-1, which
	 * contains only the start of M-1.
	 */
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

		// SELECT * yields four columns: the month from date_table, the month from money_table, the
		// outcome sum and the income sum. Months without movements have nulls in the last three.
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
					// Null cells in columns 2 and 3 become "0" so callers can parse them; a null
					// in column 1 stays null.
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

		// Types 1 to 4 take their start from the dd.MM.yyyy argument; if it does not parse, dat
		// keeps the current date. The default branch goes back two months when today is before
		// dorp and one month otherwise, then sets day dorp, as getAllStatNew does.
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
		// For each account (GROUP BY id1), sums the converted movements where the account is side
		// 1, the other side has a lower table code, pod is 3 or 5 and ot is 1 or 2, inside the
		// window. Because ot 3 rows are excluded, rashod is 0 and dohod holds the total. BETWEEN
		// includes both ends of the window.
		String query = "SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod," +
				"sum((CASE"+" WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM " +
				"logedTab AS lt INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id" +
				" WHERE ti1=2 and lt.real_date BETWEEN '" + dateThis + "' " +
				"AND '"+dateNext+"' AND ti2<ti1 and (pod in (3,5)) and (ot=2 or ot=1) GROUP BY id1";

		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();

		// Returns [usCT, dohod, ti1, id1] per account, or null when nothing matched.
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
    /**
     * Outcome counterpart of getAllIncomesBy(String, int). It offers the same five window choices
     * but sums outcomesTab records (ti1 3) with ot 2 only.
     */
    public String[][] getAllOutcomesBy(String date, int what_period) {
        String[] dorp = new String[1];
        dorp[0] = "" + Prefs.getPrefsInt("dorp", context);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd.MM.yyyy");

        String date1;
        String date2;

        GregorianCalendar calendar = new GregorianCalendar();

        Date dateS;

        // 1 = day, 2 = week, 3 = month, 4 = quarter from the given date; otherwise an earlier billing period
        switch (what_period){
            case 1:
                dateS = new Date();

                    try {
                        dateS = df2.parse(date);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                calendar.setTime(dateS);

                date1 = df.format(calendar.getTime());
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
                date2 = df.format(calendar.getTime());
                break;
            case 2:

                dateS = new Date();
                try {
                    dateS = df2.parse(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.setTime(dateS);
                date1 = df.format(calendar.getTime());
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 7);
                date2 = df.format(calendar.getTime());
                break;
            case 3:
                dateS = new Date();
                try {
                    dateS = df2.parse(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.setTime(dateS);
                date1 = df.format(calendar.getTime());

                calendar.add(GregorianCalendar.MONTH, 1);

                date2 = df.format(calendar.getTime());
                break;
            case 4:
                dateS = new Date();
                try {
                    dateS = df2.parse(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.setTime(dateS);
                date1 = df.format(calendar.getTime());

                calendar.add(GregorianCalendar.MONTH, 3);

                date2 = df.format(calendar.getTime());
                break;
            // Default branch: the dorp window one full period back, built the same way as in
            // getAllIncomesBy(String, int).
            default:
                if (calendar.get(GregorianCalendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
                    calendar.add(GregorianCalendar.MONTH, -2);
                } else {
                    calendar.add(GregorianCalendar.MONTH, -1);
                }
                calendar.set(GregorianCalendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                date1 = df.format(calendar.getTime());
                calendar.add(GregorianCalendar.MONTH, 1);

                date2 = df.format(calendar.getTime());
                break;
        }

        // With only ot 2 kept, rashod is always 0 and dohod carries the converted total for each
        // outcome record. ti2<ti1 keeps movements whose other side has a table code below 3.
        Cursor cursor = db.rawQuery("SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod,sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM logedTab AS lt " +
                "INNER JOIN outcomesTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=3 "+
         "and lt.real_date BETWEEN '" + date1 + "' AND '"
                + date2 + "' AND ti2<ti1 and (pod in (3,5)) and ot=2 GROUP BY id1", null);
        // Returns [usCT, dohod, ti1, id1] per outcome record, or null when the window holds none.
        if (cursor.getCount()>0) {
            cursor.moveToFirst();

            String[][] allItems = new String[cursor.getCount()][4];

            for(int i = 0; i < cursor.getCount(); i++){

                allItems[i][0] = cursor.getString(cursor.getColumnIndex("usCT"));
                allItems[i][1] = cursor.getString(cursor.getColumnIndex("dohod"));
                allItems[i][2] = cursor.getString(cursor.getColumnIndex("ti1"));
                allItems[i][3] = cursor.getString(cursor.getColumnIndex("id1"));
                cursor.moveToNext();

            }

            cursor.close();


            return allItems;
        }else{
            return null;
        }

    }


    /**
     * Same filter as getAllOutcomesBy, plus stat=1, with the two yyyy-MM-dd bounds bound as
     * arguments. Amounts stay in each record's own currency, and GBitem receives coef separately
     * so the caller can convert. Returns an empty list, never null, when nothing matches.
     */
    public List<GBitem> getAllOutcomesByNew(String date1, String date2) {
        List<GBitem> sss = new ArrayList<GBitem>();

        // The column aliases id, tab, name, summ, curr, coef and imID are the names the GBitem
        // constructor looks up, so renaming any of them breaks it.
        Cursor cursor = db.rawQuery("SELECT id1 as id,lt.real_date,ti1 as tab,usCT as name, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)) AS rashod, sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)) AS summ, crt.code as curr, crt.coef, AT.imID FROM logedTab AS lt " +
                "INNER JOIN outcomesTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=3 "+
                "and lt.real_date BETWEEN ? AND ? AND ti2<ti1 and (pod in (3,5)) and ot=2 and AT.stat=1 GROUP BY id1",
                new String[]{String.valueOf(date1), String.valueOf(date2)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            sss.add(new GBitem(cursor));
            cursor.moveToNext();
        }

        cursor.close();


        return sss;
    }


    /**
     * Incomes counterpart: movements where an account is side 1 (ti1 2), with ot 1 or 2 and
     * stat=1, between two yyyy-MM-dd bounds, unconverted, one GBitem per account.
     */
    public List<GBitem> getAllIncomesByNew(String date1,String date2) {
        List<GBitem> sss = new ArrayList<GBitem>();
        Cursor cursor = db.rawQuery("SELECT id1 as id,lt.real_date,ti1 as tab,usCT as name, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)) AS rashod, sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)) AS summ, crt.code as curr, crt.coef, AT.imID FROM logedTab AS lt " +
                "INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=2 "+
                "and lt.real_date BETWEEN ? AND ? AND ti2<ti1 and (pod in (3,5)) and (ot=2 or ot=1) and AT.stat=1 GROUP BY id1",
                new String[]{String.valueOf(date1), String.valueOf(date2)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            sss.add(new GBitem(cursor));
            cursor.moveToNext();
        }

        cursor.close();


        return sss;
    }

    /**
     * Uses the current dorp period: from day dorp of this month, or of the previous month when
     * today is before dorp, to the same day a month later. Example: with dorp 10 and today the 5th
     * of month M, the window runs from the 10th of M-1 to the 10th of M; on the 15th it runs from
     * the 10th of M to the 10th of M+1. The default of the String, int overload reaches one period
     * further back.
     */
    public String[][] getAllIncomesBy() {
        String[][] allItems=null;
        String date1;
        String date2;

        GregorianCalendar calendar = new GregorianCalendar();


        // Before day dorp, the running period started in the previous month, so the calendar steps
        // back one month before the day is set.
        if (calendar.get(GregorianCalendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            calendar.add(GregorianCalendar.MONTH, -1);
        }

        calendar.set(GregorianCalendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date1 = df.format(calendar.getTime());
        calendar.add(GregorianCalendar.MONTH, 1);

        date2 = df.format(calendar.getTime());

        // Same per-account sum as getAllIncomesBy(String, int). Rows are [usCT, dohod, ti1, id1],
        // and null is returned when there are none.
        Cursor cursor = db.rawQuery("SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod,sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM logedTab AS lt " +
                "INNER JOIN accountsTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=2 "+
                "and lt.real_date BETWEEN '" + date1 + "' AND '"
                + date2 + "' AND ti2<ti1 and (pod in (3,5)) and (ot=2 or ot=1) GROUP BY id1", null);
        if (cursor.getCount()>0) {
            cursor.moveToFirst();

            allItems = new String[cursor.getCount()][4];

            for(int i = 0; i < cursor.getCount(); i++){
                allItems[i][0] = cursor.getString(cursor.getColumnIndex("usCT"));
                allItems[i][1] = cursor.getString(cursor.getColumnIndex("dohod"));
                allItems[i][2] = cursor.getString(cursor.getColumnIndex("ti1"));
                allItems[i][3] = cursor.getString(cursor.getColumnIndex("id1"));
                cursor.moveToNext();

            }

            cursor.close();


        }
        return allItems;
    }

    /**
     * Outcome totals for the current dorp period, with the window built as in getAllIncomesBy()
     * and the query matching getAllOutcomesBy(String, int).
     */
    public String[][] getAllOutcomesBy() {
        String[][] allItems = null;
        String[] dorp = new String[1];
        dorp[0] = "" + Prefs.getPrefsInt("dorp", context);

        GregorianCalendar calendar = new GregorianCalendar();

        String date1;
        String date2;


        // The period start moves back one month when today's day of month is still below dorp.
        if (calendar.get(GregorianCalendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            calendar.add(GregorianCalendar.MONTH, -1);
        }

        calendar.set(GregorianCalendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date1 = df.format(calendar.getTime());
        calendar.add(GregorianCalendar.MONTH, 1);

        date2 = df.format(calendar.getTime());

        Cursor cursor = db.rawQuery("SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod,sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM logedTab AS lt " +
                "INNER JOIN outcomesTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=3 "+
                "and lt.real_date BETWEEN '" + date1 + "' AND '"
                + date2 + "' AND ti2<ti1 and (pod in (3,5)) and ot=2 GROUP BY id1", null);
        if (cursor.getCount()>0) {
            cursor.moveToFirst();

            allItems = new String[cursor.getCount()][4];

            for(int i = 0; i < cursor.getCount(); i++){

                allItems[i][0] = cursor.getString(cursor.getColumnIndex("usCT"));
                allItems[i][1] = cursor.getString(cursor.getColumnIndex("dohod"));
                allItems[i][2] = cursor.getString(cursor.getColumnIndex("ti1"));
                allItems[i][3] = cursor.getString(cursor.getColumnIndex("id1"));
                cursor.moveToNext();

            }

            cursor.close();


        }
        return allItems;
    }



    /**
     * All statisticTab rows for one month and year, each with a null eighth cell, or null when
     * there are none.
     */
    public String[][] getAllStat(int month, int year) {


        String[][] allItems = null;


        Cursor cursor = db.rawQuery("SELECT id,month,year,dohod,rashod,ostatok,zrashod FROM statisticTab " +
                "WHERE month=" + month + " and year="+year, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            allItems = new String[cursor.getCount()][cursor.getColumnCount() + 1];
            for (int i = 0; i <= cursor.getCount() - 1; i++) {
                for (int ii = 0; ii <= cursor.getColumnCount() - 1; ii++) {
                    allItems[i][ii] = cursor.getString(ii);

                }
                cursor.moveToNext();
            }

            cursor.close();
            return allItems;

        } else {
            return allItems;
        }

    }

    /**
     * Earliest month/year pair in logInfoHelper as {month, year}, or null when the table is empty.
     */
    public int[] getLogInfoFirstDate() {
        Cursor cursor = db.rawQuery("SELECT month,year FROM logInfoHelper ORDER BY year,month limit 1", null);

        cursor.moveToFirst();


        int[] allItems = new int[2];
        if (cursor.getCount() > 0) {
            allItems[0] = cursor.getInt(0);
            allItems[1] = cursor.getInt(1);

            cursor.close();

            return allItems;
        } else {
            cursor.close();
            return null;
        }

    }

    public void getLogInfoRealDate() {
        Cursor cursor = db.rawQuery("SELECT real_date FROM logedTab", null);

        cursor.moveToFirst();

        if (!cursor.equals(null)) {


            cursor.close();

        } else {
            cursor.close();

        }

    }

    /**
     * True when logInfoHelper holds at least one row. The equals(null) part is always true for a
     * live cursor, so the row count decides the result.
     */
    public boolean getLogInfoCount() {
        Cursor cursor = db.rawQuery("SELECT id FROM logInfoHelper", null);


        boolean done = (!cursor.equals(null)) & (cursor.getCount() > 0);
        if (done) {

            cursor.close();

        } else {
            cursor.close();

        }
        return done;
    }


    /**
     * Latest month/year pair as {month, year}, found by ordering on year and then month, both
     * descending.
     */
    public int[] getLogInfoLastDate() {
        Cursor cursor = db.rawQuery("SELECT month,year FROM logInfoHelper ORDER BY year DESC,month DESC Limit 1", null);

        cursor.moveToFirst();


        int[] allItems = new int[2];
        if (!cursor.equals(null)) {
            allItems[0] = cursor.getInt(0);
            allItems[1] = cursor.getInt(1);

            cursor.close();

            return allItems;
        } else {
            cursor.close();
            return null;
        }

    }

    public String[][] getLogInfoLastDate(int id, int tab) {
        Cursor cursor = db.rawQuery("SELECT day,month,year,did FROM logInfoHelper " +
                "WHERE eid=" + id + " and tab=" + tab + " ORDER BY year,month,day", null);

        cursor.moveToFirst();


        String[][] allItems = null;
        if (!cursor.equals(null)) {
            allItems = new String[cursor.getCount()][4];
        } else {
            cursor.close();
            allItems = null;
        }
        return allItems;
    }

    /**
     * Log rows with pod 3 or 5 that have no logInfoHelper row with the same did, table and record
     * id. A LEFT JOIN that keeps only unmatched rows finds them. Returns null when every log row
     * has a match.
     */
    public String[][] getAllLogForInfoHelper() {
        Cursor cursor = db.rawQuery("SELECT log.id,log.id1,log.ti1,log.ot,log.date,log.sm,log.did FROM logedTab as log LEFT JOIN logInfoHelper as loghelper " +
                "ON log.did=loghelper.did and log.ti1=loghelper.tab and log.id1=loghelper.eid " +
                "WHERE (log.pod=3 or log.pod=5) and loghelper.did is null", null);
        cursor.moveToFirst();

        String[][] allItems = new String[cursor.getCount()][1 + cursor.getColumnCount()];

        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            for (int ii = 0; ii <= cursor.getColumnCount() - 1; ii++) {
                allItems[i][ii] = cursor.getString(ii);
            }

            cursor.moveToNext();
        }

        cursor.close();

        if (allItems.length > 0) {
            return allItems;
        } else {
            return null;
        }
    }


    /**
     * For each id1, ti1, real_date triple that appears more than once, deletes every row except
     * the one with the smallest id, but only rows with pod 0. Example: ids 7, 9 and 12 share a
     * triple and 9 and 12 have pod 0, so both are deleted and 7 stays whatever its pod. LIKE on
     * real_date works as equality because the stored dates contain no wildcard characters.
     */
    public void deleteAllLogNotAceptedDouble() {
        db.execSQL("delete from logedTab " +
                "WHERE id in " +
                "(select b.id FROM (Select id1, ti1, real_date, min(id) as iid, count(*) from logedTab group by id1,ti1,real_date having count(*)>1) as a inner join logedTab as b on a.iid<>b.id and (a.id1=b.id1 and a.ti1=b.ti1 and a.real_date like b.real_date and b.pod=0))");
    }

    /**
     * Returns log rows with pod 0 that are due. The owning incomes or outcomes row must have
     * stat=1, and real_date must not be after date('now'), which SQLite computes in UTC. Each row
     * is [name, real_date, sm, id, ti1, code, did, id1, account name] plus a null cell. The
     * account name comes from the record's periodTab row when that row's other side is an account,
     * and it is empty for incomes. Returns null when nothing is due.
     */
    public synchronized String[][] getAllLogNotAcepted() {
        String[][] allItems = null;
        Cursor cursor = db.rawQuery("SELECT (CASE log.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END)," +
                "log.real_date,log.sm,log.id,log.ti1,cur.code,log.did,log.id1, ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') FROM logedTab as log " +
                "LEFT JOIN incomesTab as incomes ON log.ti1=1 and log.id1=incomes.id " +
                "LEFT JOIN outcomesTab as outcomes ON log.ti1=3 and log.id1=outcomes.id " +
                "LEFT JOIN periodTab as period ON log.ti1=period.ti1 and log.id1=period.id1 " +
                "LEFT JOIN accountsTab as accounts ON period.ti2=2 and period.id2=accounts.id " +
                "LEFT JOIN currency as cur ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id " +
                "WHERE log.pod=0 and ((log.ti1=1 and incomes.stat=1) or (log.ti1=3 and outcomes.stat=1)) and log.real_date<=date('now') " +
                "ORDER BY log.real_date",null);


        cursor.moveToFirst();

        allItems = new String[cursor.getCount()][1 + cursor.getColumnCount()];

        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            for (int ii = 0; ii <= cursor.getColumnCount() - 1; ii++) {
                allItems[i][ii] = cursor.getString(ii);
            }

            cursor.moveToNext();
        }

        cursor.close();

        if (allItems.length > 0) {
            return allItems;
        } else {
            return null;
        }

    }


    /**
     * Adds real_time <= the argument to every due row, including rows from earlier days.
     * getAllLogNotAceptedNew(long) applies the time test only to today's rows.
     */
    public synchronized String[][] getAllLogNotAcepted(long real_time) {
        String[][] allItems = null;

        Cursor cursor = db.rawQuery("SELECT (CASE log.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END)," +
                "log.real_date,log.sm,log.id,log.ti1,cur.code,log.did,log.id1, ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') FROM logedTab as log " +
                "LEFT JOIN incomesTab as incomes ON log.ti1=1 and log.id1=incomes.id " +
                "LEFT JOIN outcomesTab as outcomes ON log.ti1=3 and log.id1=outcomes.id " +
                "LEFT JOIN periodTab as period ON log.ti1=period.ti1 and log.id1=period.id1 " +
                "LEFT JOIN accountsTab as accounts ON period.ti2=2 and period.id2=accounts.id " +
                "LEFT JOIN currency as cur ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id " +
                "WHERE log.pod=0 and ((log.ti1=1 and incomes.stat=1) or (log.ti1=3 and outcomes.stat=1)) and (log.real_date<=date('now') and log.real_time<=" + real_time + ") " +
                        "ORDER BY log.real_date",
                null);

        cursor.moveToFirst();

        allItems = new String[cursor.getCount()][1 + cursor.getColumnCount()];

        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            for (int ii = 0; ii <= cursor.getColumnCount() - 1; ii++) {
                allItems[i][ii] = cursor.getString(ii);
            }

            cursor.moveToNext();
        }

        cursor.close();

        if (allItems.length > 0) {
            return allItems;
        } else {
            return null;
        }

    }
    /**
     * Divides every coef by the coef of row crID; crID here is the table id itself, not a
     * zero-based index. Example: coefs 1, 6.5 and 520 with crID 3 become about 0.0019, 0.0125 and
     * 1, so row 3 becomes the unit.
     */
    public void updateCurrencyCoef(int crID) {
        db.execSQL("update currency set coef=coef/(select coef from currency where id=" + crID + " limit 1)");
    }

    /**
     * Log rows with pod 0 for one record and one value of the date column (not real_date). The
     * arguments are bound in the order ti1, id1, date to match the placeholders. Returns null when
     * there is none.
     */
    public String[][] getAllLogNotAcepted(String real_date, String ti1, String id1) {
        String[][] allItems = null;
        Cursor cursor = db.rawQuery("SELECT a.id,a.id1,a.ti1,a.date,a.sm,a.did FROM logedTab as a " +
                        "WHERE a.pod=0 and a.ti1=? and a.id1=? and a.date=?",
                new String[]{String.valueOf(ti1), String.valueOf(id1), String.valueOf(real_date)});


        cursor.moveToFirst();

        allItems = new String[cursor.getCount()][1 + cursor.getColumnCount()];

        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            for (int ii = 0; ii <= cursor.getColumnCount() - 1; ii++) {
                allItems[i][ii] = cursor.getString(ii);
            }

            cursor.moveToNext();
        }

        cursor.close();
        if (allItems.length > 0) {
            return allItems;
        } else {
            return null;
        }

    }


    /**
     * Distinct real_date values in the current dorp period for log rows with pod 0, 4 or 5 whose
     * record has a periodTab row with ppt above 3. Each date is a one-cell row, and the result is
     * null when there are none.
     */
    public String[][] getAllLogForCalendarPeriod() {
        String date1;
        String date2;

        GregorianCalendar calendar = new GregorianCalendar();

        // Before day dorp the period began last month. Example: with dorp 25 and today the 3rd,
        // the range runs from the 25th of last month to the 25th of this month, and BETWEEN
        // includes both ends.
        if (calendar.get(GregorianCalendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            calendar.add(GregorianCalendar.MONTH, -1);
        }

        calendar.set(GregorianCalendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date1 = df.format(calendar.getTime());
        calendar.add(GregorianCalendar.MONTH, 1);

        date2 = df.format(calendar.getTime());
        Cursor cursor1 = db.rawQuery("SELECT distinct d.real_date FROM logedTab as d INNER JOIN periodTab as a ON a.id1=d.id1 and a.ti1=d.ti1 " +
                "WHERE (d.pod=0 or d.pod=4 or pod=5) and a.ppt>3 and d.real_date between '" + date1 + "' and '" + date2 + "' " +
                "GROUP BY d.real_date ORDER BY d.real_date", null);

        String[][] allItems = null;
        cursor1.moveToFirst();

        allItems = new String[cursor1.getCount()][1 + cursor1.getColumnCount()];

        for (int i = 0; i <= cursor1.getCount() - 1; i++) {
            for (int ii = 0; ii <= cursor1.getColumnCount() - 1; ii++) {

                allItems[i][ii] = cursor1.getString(ii);
            }
            cursor1.moveToNext();
        }
        cursor1.close();
        if (allItems.length > 0) {
            Log.e("CURSOR_LENGTH", "" + allItems.length);
            return allItems;
        } else {
            return null;
        }

    }
	// AUTO_TRANSACTION
    public List<RefrashPeriodRecords.PeriodRecord> getAllPeriodRecordsToRefrash(){
        // Every periodTab row with stat=1, each handed to RefrashPeriodRecords.PeriodRecord while
        // the cursor sits on it, so that constructor reads id, ppt and dno from the current row.
        List<RefrashPeriodRecords.PeriodRecord> lst = new ArrayList<RefrashPeriodRecords.PeriodRecord>();
        Cursor cur = db.rawQuery("SELECT id,ppt,dno FROM periodTab WHERE stat=1", null);
        cur.moveToFirst();
        for(int i=0;i<cur.getCount(); i++) {
        	lst.add(new RefrashPeriodRecords.PeriodRecord(cur));
        	cur.moveToNext();
        }
        cur.close();
        return lst;
    }

    // OUTCOMES
    public long insertOutcomes(int ctid, int currid, double sm, String usct, String imID, int parentID, String _date){
        ContentValues initialValues = new ContentValues();
        initialValues.put("ctID", ctid);
        initialValues.put("crID", currid);
        // sm starts at 0 and the entered amount goes to sm2. The outcome listings compute their
        // spent figure from logedTab instead of reading sm.
        initialValues.put("sm", 0);
        initialValues.put("sm2", sm);
        initialValues.put("imID", imID);
        initialValues.put("usCT", usct);
        initialValues.put("pr", parentID);
        initialValues.put("stat", 1);                                                                    // status
        initialValues.put("date", _date);
        return db.insert("outcomesTab", null, initialValues);
    }
    
    /*
     * Logs
     * */
    
    public List<DayDetalsItem> getAllLogForCalendar(String date) {
        // Log rows with pod 0, 4 or 5 on one yyyy-MM-dd day. Each carries the record's usCT as cat
        // and the currency code of the owning incomes or outcomes row, and becomes a
        // DayDetalsItem.
        List<DayDetalsItem> all = new ArrayList<DayDetalsItem>();
        Cursor cur = db.rawQuery("SELECT log.id,CASE log.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END as cat,log.ti1,log.real_date,log.sm,log.did,cur.code FROM logedTab as log LEFT JOIN incomesTab as incomes ON log.ti1=1 and log.id1=incomes.id LEFT JOIN outcomesTab as outcomes ON log.ti1=3 and log.id1=outcomes.id LEFT JOIN currency as cur ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id WHERE (pod=0 or pod=4 or pod=5) and log.real_date = ? ", new String[]{String.valueOf(date)});
        cur.moveToFirst();
        for(int i=0;i<cur.getCount(); i++) {
            all.add(new DayDetalsItem(cur));
            cur.moveToNext();
        }
        cur.close();
        return all;
    }

    // Dates
    public List<DateItem> getAllLogForCalendarNew() {
        // Same dates as getAllLogForCalendarPeriod, wrapped as DateItem objects instead of a
        // String grid.
        List<DateItem> all = new ArrayList<DateItem>();
        GregorianCalendar calendar = new GregorianCalendar();
        // If dorp is larger than the number of days in the month, the lenient GregorianCalendar
        // rolls the day into the next month.
        if(calendar.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")){
            calendar.add(Calendar.MONTH,-1);
        }
        calendar.set(Calendar.DAY_OF_MONTH,MainApplication.getInstance().getPrefsInt("dorp"));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String from = formatter1.format(calendar.getTime());
        calendar.add(Calendar.MONTH,1);
        String to = formatter1.format(calendar.getTime());

        Cursor cur = db.rawQuery("SELECT distinct d.real_date FROM logedTab as d INNER JOIN periodTab as a ON a.id1=d.id1 and a.ti1=d.ti1 WHERE (d.pod=0 or d.pod=4 or pod=5) and a.ppt>3 and d.real_date between '"+from+"' and '"+to+"' GROUP BY d.real_date ORDER BY d.real_date",null);
        cur.moveToFirst();
        for(int i=0;i<cur.getCount(); i++) {
            all.add(new DateItem(cur));
            cur.moveToNext();
        }
        cur.close();
        return all;
    }

    public String getDAteOfLastAutoTransaction() {
        // Latest real_date among log rows of records that have a periodTab row with ppt above 3.
        // MAX yields one row even when nothing matches, so a null value becomes a null result.
        Cursor cur = db.rawQuery("SELECT MAX(d.real_date) FROM logedTab as d INNER JOIN periodTab as a ON a.id1=d.id1 and a.ti1=d.ti1 WHERE (d.pod=0 or d.pod=4 or pod=5) and a.ppt>3", null);
        cur.moveToFirst();
        String str = "";
        if(cur.getString(0) != null) str = cur.getString(0);
        cur.close();
        if(str.equals("")) str = null;
        return str;

    }

    public String[][] selectAllLog (int _id, int _tab){
        // History of one record as side 1: log rows with pod 3 or 5, newest first. Column 0 is the
        // usCT of the other side, chosen by ti2, or title 52 from MainApplication when ti2 is not
        // 1 to 4. The currency code comes from side 1's own table via crID+1, and the last column
        // is the joined comment or an empty string. Returns null when there are no rows.
        Cursor cur = db.rawQuery("SELECT CASE log.ti2 WHEN 1 THEN inc.usCT WHEN 2 THEN acc.usCT WHEN 3 THEN out.usCT WHEN 4 THEN goal.usCT ELSE '"+MainApplication.getInstance().getTitle(52)+"' END, log.sm, log.real_date, log.id2, log.ti2, log.ot, log.id, cur.code, log.pod, '1', ifnull(comm.text,'') FROM logedTab as log LEFT JOIN incomesTab as inc ON log.ti2=1 and log.id2=inc.id LEFT JOIN accountsTab as acc ON log.ti2=2 and log.id2=acc.id LEFT JOIN outcomesTab as out ON log.ti2=3 and log.id2=out.id LEFT JOIN goalsTab as goal ON log.ti2=4 and log.id2=goal.id LEFT JOIN incomesTab as inc2 ON log.ti1=1 and log.id1=inc2.id LEFT JOIN accountsTab as acc2 ON log.ti1=2 and log.id1=acc2.id LEFT JOIN outcomesTab as out2 ON log.ti1=3 and log.id1=out2.id LEFT JOIN goalsTab as goal2 ON log.ti1=4 and log.id1=goal2.id LEFT JOIN currency as cur ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or (log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or (log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or (log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) LEFT JOIN comments as comm ON log.did=comm.did WHERE log.id1="+_id+" and log.ti1="+_tab+" and (log.pod=3 or log.pod=5) ORDER BY log.real_date DESC", null);
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    public String[][] selectAllLog (int _id, int _tab, int stat){
        // Plain log rows of one record as [id, id2, ti2, sm, ot, dateCR, did, pod, date], across
        // every pod value; null when there are none.
        Cursor cur = db.rawQuery(" SELECT id,id2,ti2,sm,ot,dateCR,did,pod,date FROM logedTab WHERE id1="+_id+" and ti1="+_tab, null);
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    /**
     * Same columns and filters as selectAllLog(int, int), limited to the current dorp period
     * worked out from today and the dorp preference.
     */
    public String[][] selectAllLog (int _id, int _tab, int month, int year, int dorp){
        GregorianCalendar calendar = new GregorianCalendar();
        if(calendar.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")){
            calendar.add(Calendar.MONTH,-1);
        }
        calendar.set(Calendar.DAY_OF_MONTH,MainApplication.getInstance().getPrefsInt("dorp"));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String from = formatter1.format(calendar.getTime());
        calendar.add(Calendar.MONTH,1);
        String to = formatter1.format(calendar.getTime());
        Cursor cur = db.rawQuery("SELECT CASE log.ti2 WHEN 1 THEN inc.usCT WHEN 2 THEN acc.usCT WHEN 3 THEN out.usCT WHEN 4 THEN goal.usCT ELSE '"+MainApplication.getInstance().getTitle(52)+"' END, log.sm, log.real_date, log.id2, log.ti2, log.ot, log.id, cur.code, log.pod, '1', ifnull(comm.text,'') FROM logedTab as log LEFT JOIN incomesTab as inc ON log.ti2=1 and log.id2=inc.id LEFT JOIN accountsTab as acc ON log.ti2=2 and log.id2=acc.id LEFT JOIN outcomesTab as out ON log.ti2=3 and log.id2=out.id LEFT JOIN goalsTab as goal ON log.ti2=4 and log.id2=goal.id LEFT JOIN incomesTab as inc2 ON log.ti1=1 and log.id1=inc2.id LEFT JOIN accountsTab as acc2 ON log.ti1=2 and log.id1=acc2.id LEFT JOIN outcomesTab as out2 ON log.ti1=3 and log.id1=out2.id LEFT JOIN goalsTab as goal2 ON log.ti1=4 and log.id1=goal2.id LEFT JOIN currency as cur ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or (log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or (log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or (log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) LEFT JOIN comments as comm ON log.did=comm.did WHERE log.id1="+_id+" and log.ti1="+_tab+" and (log.pod=3 or log.pod=5) and log.real_date between '"+from+"' and '"+to+"' ORDER BY log.real_date DESC", null);
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    public String[][] selectAllLog (int _id, int _tab, String dateFrom, String dateTo){
        GregorianCalendar calendar = new GregorianCalendar();
        // Adds the conditions ot 1 or 2 and ti1 different from ti2, with the two yyyy-MM-dd bounds
        // bound as arguments; both ends are included.
        Cursor cur = db.rawQuery("SELECT CASE log.ti2 WHEN 1 THEN inc.usCT WHEN 2 THEN acc.usCT WHEN 3 THEN out.usCT WHEN 4 THEN goal.usCT ELSE '"+MainApplication.getInstance().getTitle(52)+"' END, log.sm, log.real_date, log.id2, log.ti2, log.ot, log.id, cur.code, log.pod, '1', ifnull(comm.text,'') FROM logedTab as log LEFT JOIN incomesTab as inc ON log.ti2=1 and log.id2=inc.id LEFT JOIN accountsTab as acc ON log.ti2=2 and log.id2=acc.id LEFT JOIN outcomesTab as out ON log.ti2=3 and log.id2=out.id LEFT JOIN goalsTab as goal ON log.ti2=4 and log.id2=goal.id LEFT JOIN incomesTab as inc2 ON log.ti1=1 and log.id1=inc2.id LEFT JOIN accountsTab as acc2 ON log.ti1=2 and log.id1=acc2.id LEFT JOIN outcomesTab as out2 ON log.ti1=3 and log.id1=out2.id LEFT JOIN goalsTab as goal2 ON log.ti1=4 and log.id1=goal2.id LEFT JOIN currency as cur ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or (log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or (log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or (log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) LEFT JOIN comments as comm ON log.did=comm.did WHERE log.id1="+_id+" and log.ti1="+_tab+" and (log.pod=3 or pod=5) and (ot=2 or ot=1) and ti1!=ti2 and log.real_date between ? and ? ORDER BY log.real_date DESC", new String[]{String.valueOf(dateFrom), String.valueOf(dateTo)});
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    /**
     * Single-day history. The dd.MM.yyyy argument is converted once and used as both bounds, so
     * BETWEEN matches only that day. An argument that does not parse falls back to today.
     */
    public String[][] selectAllLog (int _id, int _tab, String dateFrom){
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");
        GregorianCalendar calen2=new GregorianCalendar();
        Date d = new Date();
        try {
            d = formatter1.parse(dateFrom);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calen2.setTime(d);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        String from = formatter2.format(calen2.getTime());
        String to = formatter2.format(calen2.getTime());
        Cursor cur = db.rawQuery("SELECT CASE log.ti2 WHEN 1 THEN inc.usCT WHEN 2 THEN acc.usCT WHEN 3 THEN out.usCT WHEN 4 THEN goal.usCT ELSE '"+MainApplication.getInstance().getTitle(52)+"' END, log.sm, log.real_date, log.id2, log.ti2, log.ot, log.id, cur.code, log.pod, '1', ifnull(comm.text,'') FROM logedTab as log LEFT JOIN incomesTab as inc ON log.ti2=1 and log.id2=inc.id LEFT JOIN accountsTab as acc ON log.ti2=2 and log.id2=acc.id LEFT JOIN outcomesTab as out ON log.ti2=3 and log.id2=out.id LEFT JOIN goalsTab as goal ON log.ti2=4 and log.id2=goal.id LEFT JOIN incomesTab as inc2 ON log.ti1=1 and log.id1=inc2.id LEFT JOIN accountsTab as acc2 ON log.ti1=2 and log.id1=acc2.id LEFT JOIN outcomesTab as out2 ON log.ti1=3 and log.id1=out2.id LEFT JOIN goalsTab as goal2 ON log.ti1=4 and log.id1=goal2.id LEFT JOIN currency as cur ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or (log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or (log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or (log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) LEFT JOIN comments as comm ON log.did=comm.did WHERE log.id1="+_id+" and log.ti1="+_tab+" and (log.pod=3 or log.pod=5) and log.real_date between '"+from+"' and '"+to+"' ORDER BY log.real_date DESC", null);
        Log.i("cursors count",""+cur.getCount());
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    public String[][] selectAllLogWhere (String where, int value, int _id, int _tab){
        // where is pasted into the SQL as a column name and compared with value. For example,
        // where "ot" and value 3 give ot=3 on the record's log rows.
        Cursor cur = db.rawQuery("SELECT id,id2,ti2,sm,ot,dateCR,did FROM logedTab WHERE id1="+_id+" and ti1="+_tab+" and "+where+"="+value, null);
        cur.moveToFirst();
        String[][] all = new String[cur.getCount()][cur.getColumnCount()+1];
        for(int k=0; k<=cur.getCount()-1; k++){
            for(int i=0; i<=cur.getColumnCount()-1; i++){
                all[k][i] = cur.getString(i);
            }
            cur.moveToNext();
        }
        cur.close();
        if (all.length<=0) all = null;
        return all;
    }

    /**
     * id of the last row a plain SELECT over logedTab returns. On an empty table moveToLast finds
     * nothing, and the read throws.
     */
    public int getLogLostId() {
        Cursor cur = db.rawQuery("SELECT id FROM logedTab", null);
        cur.moveToLast();
        int id = Integer.parseInt(cur.getString(0));
        cur.close();
        return id;
    }

    /**
     * Fields of one log row, found by id. Index 4 is sm and is read as a double, so its text takes
     * Java's double form: 1500 comes back as "1500.0", never "1500".
     */
    public String[] getLogRecord(int id) {
        Cursor cur = db.rawQuery("SELECT id1,ti1,id2,ti2,sm,ot,dateCR,did,date FROM LogedTab WHERE id="+id, null);
        String[] str = new String[cur.getColumnCount()];
        cur.moveToFirst();
        for(int j=0; j<cur.getColumnCount();j++) {
            if(j!=4){
                str[j] = cur.getString(j);
            } else{
                str[j] = String.valueOf(cur.getDouble(j));
            }
        }
        cur.close();
        return str;
    }

    /**
     * First log row for did, id1 and ti1, as [id, id2, ti2, sm, ot, dateCR, date]. sm is read as
     * stored text here.
     */
    public String[] getLogRecord(int id1, int ti1, int did) {
        Cursor cur = db.rawQuery("SELECT id,id2,ti2,sm,ot,dateCR,date FROM LogedTab WHERE did="+did+" and id1="+id1+" and ti1="+ti1, null);
        String[] str = new String[cur.getColumnCount()];
        cur.moveToFirst();
        for(int j=0; j<=cur.getColumnCount()-1;j++) {
            str[j] = cur.getString(j);
        }
        cur.close();
        return str;
    }

    /**
     * First log row with the given did and ot. Index 4 is sm again and is read as a double, as in
     * getLogRecord(int).
     */
    public String[] getLogRecordByDid(int id, int ot) {
        Cursor cur = db.rawQuery("SELECT id1,ti1,id2,ti2,sm,dateCR,did,date FROM LogedTab WHERE did="+id+" and ot="+ot, null);
        String[] str = new String[cur.getColumnCount()];
        cur.moveToFirst();
        for(int j=0; j<cur.getColumnCount();j++) {
        	if(j!=4){
                str[j] = cur.getString(j);
        	} else{
                str[j] = String.valueOf(cur.getDouble(j));
        	}
        }
        cur.close();
        return str;
    }

    /**
     * New goals row with stat=1; returns the row id or -1.
     */
    public long insertGoal(int ctID, int crID, double sm, double sm2, String imID, String date, String usCT) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("ctID", ctID);
        initialValues.put("crID", crID);
        initialValues.put("sm", sm);
        initialValues.put("sm2", sm2);
        initialValues.put("imID", imID);
        initialValues.put("date", date);
        initialValues.put("stat", 1);
        initialValues.put("usCT", usCT);

        return db.insert("goalsTab", null, initialValues);
    }

    /**
     * reg is stored as given. getAccountsSumm leaves out accounts whose reg is not 0.
     */
    public long insertAccounts(int ctID, int crID, double sm, String usCT, String imID, int reg) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("ctID", ctID);
        initialValues.put("crID", crID);
        initialValues.put("sm", sm);
        initialValues.put("imID", imID);
        initialValues.put("usCT", usCT);
        initialValues.put("stat", 1);
        initialValues.put("reg", reg);

        return db.insert("accountsTab", null, initialValues);
    }

    /**
     * Links an SMS card name to an account id. notEntrysAssociate, getAssociateId and
     * getAssociateAccID look rows up by card_nm.
     */
    public long insertAssociate(String card_nm, int acc_id) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("card_nm", card_nm);
        initialValues.put("acc_id", acc_id);

        return db.insert("associate", null, initialValues);
    }

    /**
     * Returns [id, sm, crID, code, coef] for one stat=1 row. Codes 1 to 3 pick incomes, accounts
     * or outcomes, and every other code picks goals. With no matching row the cursor is empty, and
     * reading column 0 throws.
     */
    public String[] getRecordForCalcelate(int tabID, int id) {

        String[] values = null;
        int i;
        String tab = "";

        switch (tabID) {
            case 1:
                tab = "incomesTab";
                break;
            case 2:
                tab = "accountsTab";
                break;
            case 3:
                tab = "outcomesTab";
                break;
            default:
                tab = "goalsTab";
                break;
        }

        Cursor cursor = db.rawQuery("SELECT tab.id,tab.sm,tab.crID,curr.code,curr.coef FROM " + tab + " as tab LEFT JOIN currency as curr ON tab.crID+1=curr.id WHERE tab.id=" + id + " and tab.stat=1 limit 1", null);

        if (cursor != null) {
            cursor.moveToFirst();

            values = new String[cursor.getColumnCount()];
            for (i = 0; i < values.length; i++) {
                values[i] = cursor.getString(i);
            }

        }
        return values;
    }

    /**
     * Fetches one record as a String array whose shape depends on type. For types 1 to 4, stat 1
     * limits the lookup to stat=1 rows and any other stat reads by id alone. Type 5 reads
     * periodTab by id, 6 and 8 find the stat=1 period of a record, and 7 adds the current period's
     * spending. Types 9 and 10 reuse stat as a table code from 1 to 4, and other types return
     * null.
     */
    public String[] getRecord(int type, int id, int stat) {
        String[] values = null;
        int i;
        Cursor cursor;
        switch (type) {
            case 1:
                if (stat == 1) {
                    // With stat 1 the period join adds ppt and day, giving 12 cells; the query
                    // without the join gives 10. Cell 2 is rewritten from getDouble, so amounts
                    // read like "1500.0".
                    cursor = db.rawQuery("SELECT income.id,income.ctID,income.sm,income.crID, ifnull(income.usCT,''),income.imID,income.datepv,income.dateno,income.dateCR,income.pr,period.ppt,period.day FROM incomesTab AS income LEFT JOIN periodTab AS period ON period.ti1=1 and period.id1=income.id WHERE income.id=" + id + " and income.stat=" + stat, null);
                } else {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,datepv,dateno,dateCR,pr FROM incomesTab WHERE id=" + id, null);
                }
                if (cursor.getCount() > 0) {
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                        values[i] = cursor.getString(i);
                        if (i == 2)
                            values[i] = String.valueOf(cursor.getDouble(i));
                    }
                }
                cursor.close();
                break;
            case 2:
                if (stat == 1) {
                    // ifnull turns a null reg into 0, so callers never see null in that cell.
                    cursor = db.rawQuery("SELECT a.id,a.ctID,a.sm,a.crID,a.usCT,a.imID,ifnull(a.reg,0) FROM accountsTab as a WHERE a.id=" + id + " and a.stat=" + stat, null);
                } else {
                    cursor = db.rawQuery("SELECT a.id,a.ctID,sm,a.crID,a.usCT,a.imID FROM accountsTab as a  WHERE a.id=" + id, null);
                }
                values = new String[cursor.getColumnCount()];
                cursor.moveToFirst();
                for (i = 0; i < cursor.getColumnCount(); i++) {
                    values[i] = cursor.getString(i);
                    if (i == 2)
                        values[i] = String.valueOf(cursor.getDouble(i));
                }
                System.out.println();
                cursor.close();
                break;
            case 3:
                if (stat == 1) {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,sm2,pr,date FROM outcomesTab WHERE id=" + id + " and stat=" + stat, null);
                } else {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,sm2,pr,date FROM outcomesTab WHERE id=" + id, null);
                }
                if (cursor.getCount() > 0) {
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                        values[i] = cursor.getString(i);
                        if (i == 2)
                            values[i] = String.valueOf(cursor.getDouble(i));
                    }
                }
                cursor.close();
                break;
            case 4:
                if (stat == 1) {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,date,sm2 FROM goalsTab WHERE id=" + id + " and stat=" + stat, null);
                } else {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,date,sm2 FROM goalsTab WHERE id=" + id, null);
                }
                values = new String[cursor.getColumnCount()];
                cursor.moveToFirst();
                for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                    values[i] = cursor.getString(i);
                }
                cursor.close();
                break;
            case 5:
                cursor = db.rawQuery("SELECT id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt FROM periodTab WHERE id=" + id, null);
                values = new String[cursor.getColumnCount()];
                cursor.moveToFirst();
                for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                    values[i] = cursor.getString(i);
                    if (i == 4)
                        values[i] = String.valueOf(cursor.getDouble(i));
                }
                cursor.close();
                break;
            case 6:
                // Looks up the period of the record MainApplication currently holds through
                // getId() and getTab(), not of the id argument. Returns null when that record has
                // no stat=1 period.
                cursor = db.rawQuery("SELECT id,id2,ti2,sm,ppt,dno,dlt,dnt,ti1,id1,day FROM periodTab WHERE id1=" + MainApplication.getInstance().getId() + " and ti1=" + MainApplication.getInstance().getTab() + " and stat=1", null);
                if (cursor.getColumnCount() > 1 && cursor.getCount() > 0) {
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i < cursor.getColumnCount(); i++) {
                        values[i] = cursor.getString(i);
                        if (i == 3)
                            values[i] = String.valueOf(cursor.getDouble(i));
                    }
                }
                cursor.close();
                break;
            case 7:
                // the current period starts on the configured day of the month ("dorp")
                GregorianCalendar MyCal = new GregorianCalendar();
                int mo = 0;
                int yt = 0;
                if (MyCal.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
                    MyCal.add(Calendar.MONTH, -1);
                }
                mo = MyCal.get(Calendar.MONTH) + 1;
                yt = MyCal.get(Calendar.YEAR);
                if (stat == 1) {
                    MyCal.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                    String date = formater.format(MyCal.getTime());
                    MyCal.add(Calendar.MONTH, 1);
                    String datetwo = formater.format(MyCal.getTime());
                    // Spending of one outcome in the current period: ot 2 adds and ot 3 subtracts.
                    // Example: log amounts 500 (ot 2), 300 (ot 2) and 100 (ot 3) give 700, and
                    // with no log rows ifnull yields 0. a.crID=cur.id-1 is the same match as
                    // crID+1 elsewhere.
                    cursor = db.rawQuery("SELECT a.id,a.ctID,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm WHEN 3 THEN log.sm*-1 ELSE 0 END),0),a.crID,a.usCT,a.imID,a.sm2,a.pr,a.date,cur.code,cur.coef FROM outcomesTab as a LEFT JOIN currency as cur ON a.crID=cur.id-1 LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '" + date + "' and '" + datetwo + "' WHERE a.id=" + id + " and a.stat=1 GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date limit 1", null);
                } else {
                    cursor = db.rawQuery("SELECT id,ctID,sm,crID,usCT,imID,sm2,pr,date FROM outcomesTab WHERE id=" + id, null);
                }
                values = new String[cursor.getColumnCount()];
                cursor.moveToFirst();
                for (i = 0; i < cursor.getColumnCount(); i++) {
                    values[i] = cursor.getString(i);
                    if (i == 2)
                        values[i] = String.valueOf(cursor.getDouble(i));
                }
                cursor.close();
                break;
            case 8:
                // Stat=1 period of the outcome given by id, with the same columns as case 6 minus
                // day.
                cursor = db.rawQuery("SELECT id,id2,ti2,sm,ppt,dno,dlt,dnt,ti1,id1 FROM periodTab WHERE id1=" + id + " and ti1=3 and stat=1", null);
                if (cursor.getColumnCount() > 1 && cursor.getCount() > 0) {
                    System.out.println();
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i < cursor.getColumnCount(); i++) {
                        values[i] = cursor.getString(i);
                        if (i == 3)
                            values[i] = String.valueOf(cursor.getDouble(i));
                    }
                }
                cursor.close();
                break;
            case 9:
                //last row
                String[] tabList = {"incomesTab", "accountsTab", "outcomesTab", "goalsTab"};
                // stat 1 to 4 indexes tabList, so here it names the table, and the highest id in
                // that table is returned as a one-cell array. Any other stat makes the array index
                // fail.
                cursor = db.rawQuery("SELECT id FROM " + tabList[stat - 1] + " ORDER BY id DESC limit 1", null);
                if (cursor.getCount() > 0) {
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                        values[i] = cursor.getString(i);
                    }
                }
                cursor.close();
                break;
            case 10:
                String[] tabList2 = {"incomesTab", "accountsTab", "outcomesTab", "goalsTab"};
                // Returns [id, crID, sm, code, coef] for a record of the table named by stat 1 to
                // 4, with no stat filter. Cell 2 is formatted as a double.
                cursor = db.rawQuery("SELECT tab.id,tab.crID,tab.sm,cur.code,cur.coef FROM " + tabList2[stat - 1] + " as tab LEFT JOIN currency as cur ON tab.crID=cur.id-1 WHERE tab.id=" + id + " limit 1", null);
                if (cursor.getCount() > 0) {
                    values = new String[cursor.getColumnCount()];
                    cursor.moveToFirst();
                    for (i = 0; i < cursor.getColumnCount(); i++) {
                        if (i == 2)
                            values[i] = String.valueOf(cursor.getDouble(i));
                        else
                            values[i] = cursor.getString(i);
                    }
                }
                cursor.close();
                break;
        }


        return values;
    }

    /**
     * Sum over stat=1 accounts whose reg is 0 or null, with each amount multiplied by its currency
     * coef. SUM always returns one row, and its text is handed to MainApplication.parseDouble.
     */
    public synchronized double getAccountsSumm() {
        Cursor cursor = db.rawQuery("SELECT SUM(a.sm*d.coef) FROM accountsTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1 and ifnull(a.reg,0)=0 limit 1", null);
        double summ = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            summ = MainApplication.getInstance().parseDouble(cursor.getString(0));
            cursor.close();
        } else {
            cursor.close();
        }
        return summ;
    }

    /**
     * Same conversion, summed over stat=1 goals.
     */
    public synchronized double getGoalsSumm() {
        Cursor cursor = db.rawQuery("SELECT  SUM(a.sm*d.coef) FROM goalsTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1 limit 1", null);
        double summ = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            summ = MainApplication.getInstance().parseDouble(cursor.getString(0));
            cursor.close();
        } else {
            cursor.close();
        }
        return summ;
    }

    /**
     * Planned total: the sm2 of each stat=1 outcome times its coef, because insertOutcomes keeps
     * the entered amount in sm2.
     */
    public synchronized double getPlaneOutcomesSumm() {
        Cursor cursor = db.rawQuery("SELECT  SUM(a.sm2*d.coef) FROM outcomesTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1 limit 1", null);
        double summ = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            summ = MainApplication.getInstance().parseDouble(cursor.getString(0));
            cursor.close();
        } else {
            cursor.close();
        }
        return summ;
    }


    /**
     * Deletes rows whose idpole column equals rowId; a null idpole means the id column.
     */
    public void deleteRec(int rowId, String tab, String idpole) {
        if (idpole == null) idpole = "id";
        db.delete(tab, idpole + "=" + Integer.toString(rowId), null);
    }

    /**
     * For each stat=1 outcome and month, sums its log amounts, with ot 2 added and ot 3
     * subtracted, from a constant start date up to today. Dates are shifted back by the dorp
     * preference before year and month are taken, so the first days of a month count toward the
     * previous one. Through the LEFT JOIN, outcomes with no log rows still appear once with a zero
     * sum.
     */
    public List<ReportData> getOutcomesForReport() {
        List<ReportData> mObjects = new ArrayList<ReportData>();
        GregorianCalendar MyCal = new GregorianCalendar();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        int dorp = MainApplication.getInstance().getPrefsInt("dorp");
        String datenow = formater.format(MyCal.getTime());

        String mm = "SELECT strftime('%Y',date(log.real_date,'-" + dorp + " day')) as year,strftime('%m', date(log.real_date,'-" + dorp + " day')) as monthe,a.id as id,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm WHEN 3 THEN log.sm*-1 ELSE 0 END ),0) as summ,a.usCT as name,c.code as code,c.coef as coef FROM outcomesTab as a LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '2012-01-07' and '" + datenow + "' LEFT JOIN currency as c ON a.crID+1=c.id WHERE a.stat=1 GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date,strftime('%Y',  date(log.real_date,'-" + (dorp - 1) + " day')),strftime('%m', date(log.real_date,'-" + (dorp - 1) + " day'))";
        Log.d("SQLITE", mm);
        Cursor cursor = db.rawQuery(mm, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            mObjects.add(new ReportData(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return mObjects;
    }

    /**
     * Incomes side of the report: for each stat=1 account and month, the sum of non-ot-3 log
     * amounts whose other side has a lower table code, from the same constant start to today. The
     * month is taken after shifting the date back by a constant number of days.
     */
    public List<ReportData> getIncomesForReport() {
        List<ReportData> mObjects = new ArrayList<ReportData>();
        GregorianCalendar MyCal = new GregorianCalendar();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        String datenow = formater.format(MyCal.getTime());

        String mm = "SELECT strftime('%Y',date(log.real_date,'-7 day')) as year, strftime('%m', date(log.real_date,'-7 day')) as monthe, a.id as id, ifnull(sum((CASE WHEN (log.ot IN (3)) THEN 0 ELSE log.sm END)),0) as summ,a.usCT as name,c.code as code,c.coef as coef  FROM accountsTab as a LEFT JOIN logedTab as log  ON a.id=log.id1 and log.ti1=2 and log.ti2<log.ti1 and  log.real_date between '2012-01-07' and '" + datenow + "' LEFT JOIN currency as c  ON a.crID+1=c.id WHERE a.stat=1 GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT, strftime('%Y',  date(log.real_date,'-6 day')),strftime('%m', date(log.real_date,'-6 day')) ";
        Cursor cursor = db.rawQuery(mm, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            mObjects.add(new ReportData(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return mObjects;
    }

    /**
     * Distinct months that hold pod 3 or 5 rows, as month.year texts. The month passes through
     * MainApplication.parseInt first, so this code does not pad it.
     */
    public List<String> getAllMontheOfLog() {
        List<String> mMontheys = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT strftime('%Y', log.real_date) as year,strftime('%m', log.real_date) as monthe FROM logedTab as log WHERE log.pod in (3,5) GROUP BY strftime('%Y',  log.real_date),strftime('%m', log.real_date)", null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            mMontheys.add(MainApplication.getInstance().parseInt(cursor.getString(cursor.getColumnIndex("monthe"))) + "." + cursor.getString(cursor.getColumnIndex("year")));
            cursor.moveToNext();
        }
        cursor.close();
        return mMontheys;
    }

    /**
     * Stat=1 periods with ppt above 0 for one record (id1, ti1), each with an extra null cell;
     * null when there are none.
     */
    public String[][] getAllEntryNewStuff(int id, int dpt, int id1, int ti1) {

        String[][] values = null;
        Cursor cursor = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt,day FROM periodTab WHERE stat=1 and ppt>0 and id1 = " + id1 + " and ti1 = " + ti1, null);
        cursor.moveToFirst();
        int i;
        int j;
        if (cursor.getCount() > 0) {

            values = new String[cursor.getCount()][cursor.getColumnCount() + 1];
            for (j = 0; j <= cursor.getCount() - 1; j++) {
                for (i = 0; i <= cursor.getColumnCount() - 1; i++) {
                    values[j][i] = cursor.getString(i);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return values;
    }
    /**
     * String-grid listings by code. For 1 incomes, 2 accounts and 4 goals, stat 1 gives stat=1
     * rows with the currency code and any other stat gives the whole table. 3 gives outcomes with
     * their spending in the current dorp period, 5 to 8 list periodTab rows, and 9 lists outcomes
     * spent in a chosen month. Unknown codes return null; case 5 returns null on an empty result,
     * while the others return an empty grid.
     */
    public String[][] getAllEntry(int k,int stat){
        String[][] result = null;
        Cursor cursor;
        
        switch (k){
        case 1:
            if(stat==1){
                cursor = db.rawQuery("SELECT a.id,a.ctID,a.sm,a.crID,a.pr,a.imID,a.usCT,a.datepv,a.dateno,cur.code FROM incomesTab as a LEFT JOIN currency as cur ON a.crID+1=cur.id WHERE a.stat=1 order by ifnull(a.pos,a.id)",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,pr,imID,usCT,datepv,dateno FROM incomesTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 2:
            if(stat==1){
                cursor = db.rawQuery("SELECT  a.id,a.ctID,a.sm,a.crID,a.imID,a.usCT,cur.code,cur.coef FROM accountsTab as a LEFT JOIN currency as cur ON a.crID+1=cur.id WHERE a.stat=1 GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT",null);
            }
            else {
                cursor = db.rawQuery("SELECT  id,ctID,sm,crID,imID,usCT FROM accountsTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 3:
            if(stat==1){


                GregorianCalendar greg = new GregorianCalendar();
                if(greg.get(Calendar.DAY_OF_MONTH)<MainApplication.getInstance().getPrefsInt("dorp")) greg.add(Calendar.MONTH, -1);
                int m = greg.get(Calendar.MONTH)+1;
                int y = greg.get(Calendar.YEAR);
                greg.set(Calendar.DATE,MainApplication.getInstance().getPrefsInt("dorp"));
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = sdf1.format(greg.getTime());
                greg.add(Calendar.MONTH,+1);
                String end_date = sdf1.format(greg.getTime());

                // Spent figure per outcome for the current period, with ot 2 added and ot 3
                // subtracted, in the outcome's own currency. Rows are ordered by pos, or by id
                // where pos is null, the same order the other listings here use.
                cursor = db.rawQuery("SELECT a.id,a.ctID,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm WHEN 3 THEN log.sm*-1 ELSE 0 END),0),a.crID,a.imID,a.usCT,a.sm2,a.date,c.code FROM outcomesTab as a LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '"+startDate+"' and '"+end_date +"' LEFT JOIN currency as c ON a.crID+1=c.id WHERE a.stat=1  GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date  order by ifnull(a.pos,a.id)",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,imID,usCT,sm2,date FROM outcomesTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 4:
            if(stat==1){
                cursor = db.rawQuery("SELECT a.id,a.ctID,a.sm,a.crID,a.imID,a.sm2,a.date,a.usCT,a.dateCR,d.code FROM goalsTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,imID,sm2,date,usCT FROM goalsTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;

        case 5:
            // Every stat=1 period with ppt above 0; null instead of an empty grid.
            cursor = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt,day FROM periodTab WHERE stat=1 and ppt>0",null);
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                result = new String[cursor.getCount()][cursor.getColumnCount()+1];
                for(int i=0;i<=cursor.getCount()-1;i++){
                    for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                        result[i][k2] = cursor.getString(k2);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            break;
        case 6:
            // Stat=1 periods whose side 1 is an outcome (ti1 3), whatever their ppt.
            cursor = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt FROM periodTab WHERE ti1=3 and stat=1",null);
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 7:
            // Compact outcome periods, [id1, sm, ppt, dno, day], where ppt is above 0.
            cursor = db.rawQuery("SELECT id1,sm,ppt,dno,day FROM periodTab WHERE ppt>0 and ti1=3 and stat=1",null);
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<cursor.getColumnCount();k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 8:
            // Periods with ppt above 3, carrying the name and crID of the incomes row when ti1 is
            // 1 and of the outcomes row otherwise. This grid has no extra null column.
            cursor = db.rawQuery("SELECT period.id,period.id1,period.ti1,period.sm,period.ppt,period.dno,period.dlt,period.dnt, CASE period.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END, CASE period.ti1 WHEN 1 THEN incomes.crID ELSE outcomes.crID END ,period.day FROM periodTab as period LEFT JOIN incomesTab as incomes ON period.ti1=1 and period.id1=incomes.id LEFT JOIN outcomesTab as outcomes ON period.ti1=3 and period.id1=outcomes.id WHERE period.stat=1 and period.ppt>3",null);
            cursor.moveToFirst();            
            Log.e("", "cursor.getCount()==" + cursor.getCount());
            Log.e("", "cursor.getColumnCount()==" + cursor.getColumnCount());                        
            result = new String[cursor.getCount()][cursor.getColumnCount()];
            int i;int k2;
            for( i=0;i<cursor.getCount();i++){
                for(k2=0;k2<cursor.getColumnCount();k2++){
                    result[i][k2] = cursor.getString(k2);                    
                }
                cursor.moveToNext();
            }
            cursor.close();

            break;

        case 9:
            // The month comes from MainApplication.pie_stat_month, which goes straight to the
            // zero-based Calendar.MONTH. pie_stat_year is applied only when it is above 2000;
            // otherwise the current year is kept.
            GregorianCalendar currentDateAndTime = new GregorianCalendar();
            currentDateAndTime.set(Calendar.MONTH, MainApplication.getInstance().pie_stat_month);
            if (MainApplication.getInstance().pie_stat_year > 2000) {
                currentDateAndTime.set(Calendar.YEAR, MainApplication.getInstance().pie_stat_year);
            }    
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Window from day dorp of that month to the day before dorp in the next month.
            // Example: dorp 10 gives the 10th to the 9th. Unlike case 3, the sums here are
            // converted with coef.
            currentDateAndTime.set(Calendar.DATE,MainApplication.getInstance().getPrefsInt("dorp"));
            String start_date = sdf.format(currentDateAndTime.getTime());
            currentDateAndTime.add(Calendar.MONTH,+1);
            currentDateAndTime.add(Calendar.DATE,-1);
            String end_date = sdf.format(currentDateAndTime.getTime());

            cursor = db.rawQuery("SELECT a.id,a.ctID,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm*c.coef WHEN 3 THEN log.sm*-1*c.coef ELSE 0 END),0),a.crID,a.imID,a.usCT,a.sm2,a.date,c.code FROM outcomesTab as a LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '"+start_date+"' and '"+end_date +"' LEFT JOIN currency as c ON a.crID+1=c.id WHERE a.stat=1 "   +" GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date",null);
            cursor.moveToFirst();
            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i1=0;i1<=cursor.getCount()-1;i1++){
                for(int k3=0;k3<=cursor.getColumnCount()-1;k3++){
                    result[i1][k3] = cursor.getString(k3);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        }
        return result;
    }

    /**
     * File path of the shared database.
     */
    public static String getDataBasePath() {
        return db.getPath();
    }

    /**
     * Empties the incomes, outcomes, accounts, goals, log and period tables and both notification
     * tables. Categories, currency, comments, sysconf, SMS, associate and statistic rows stay, so
     * comments can outlive their log rows. It then calls MainApplication.setOtherId(0).
     */
    public static void drop(){
        db.execSQL("DELETE FROM incomesTab");
        System.out.println("DELETE: incomesTab");
        db.execSQL("DELETE FROM outcomesTab");
        System.out.println("DELETE: outcomesTab");
        db.execSQL("DELETE FROM accountsTab");
        System.out.println("DELETE: accountsTab");
        db.execSQL("DELETE FROM goalsTab");
        System.out.println("DELETE: goalsTab");
        db.execSQL("DELETE FROM logedTab");
        System.out.println("DELETE: logedTab");
        db.execSQL("DELETE FROM periodTab");
        System.out.println("DELETE: periodTab");
        db.execSQL("DELETE FROM notification");
        System.out.println("DELETE: notification");
        db.execSQL("DELETE FROM notificationArchive");
        System.out.println("DELETE: notificationArchive");
        MainApplication.getInstance().setOtherId(0);
    }

    /**
     * Creates statisticTab; when the table already exists, the exception is only logged.
     */
    public static void CreateTabButget(){
        try{

            db.execSQL("create table statisticTab"
                    +" (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , month INTEGER, year INTEGER, dohod DOUBLE, rashod DOUBLE, ostatok DOUBLE, zrashod DOUBLE);");


        }catch (Exception e){
            Log.i("Tab", "Tab was Created");
        }
        finally{Log.i("Tab", "Butget Tab creating");}
    }

    /**
     * Creates index2 on logedTab(ti1, ti2) if it is absent and seeds sysconf. sysConfPrepare sits
     * in both try blocks, so the seeding still runs when the index statement throws, and errors
     * are only logged.
     */
    public static void createSysConf(){
        Log.i("DBAdaper.class : CreateTabButget", "Begin Creating tab");
        try{
            db.execSQL("CREATE INDEX IF NOT EXISTS index2 on logedTab (ti1, ti2)");
            sysConfPrepare();


        }catch (Exception e){
            Log.i("Tab", "Tab was Created");
            Log.e("", e.getMessage());
        }
        try {
            sysConfPrepare();
        } catch (Exception e) {
            Log.i("Tab", "Tab was Created");
            Log.e("", e.getMessage());
        } finally {
            Log.i("Tab", "Butget Tab creating");
        }
    }

    /**
     * All visibility=1 rows of categorys, each with a null extra cell. visibility is not in the
     * CREATE TABLE text; it exists because onCreate and the version-13 upgrade add it with ALTER.
     */
    public static String[][] getCategoryes(){
        String _sql = "SELECT cid,ru,en,kz,ch,ci,pid,us,id FROM categorys where visibility = "+ 1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    /**
     * Every categorys row with the given cid; visibility is not checked.
     */
    public static String[][] getCategoryesByType(int cid){
        String _sql = "SELECT id,ru,en,kz,ch,ci,pid,us FROM categorys WHERE cid="+cid;
        Cursor curs = db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static void alterCategorysTab(){
    }

    /**
     * Visible outcome categories (cid 3) from categorysContent, named in the language chosen by
     * index: 0 ru, 1 en, 2 kz, 3 ci, 4 ch, and 5 ru again. Any other index makes the name null.
     */
    public static String[][] getOutcomesCat(int lang_id){

        String _sql = "select id, case "+lang_id+" when 0 then ru when 1 then en when 2 then kz when 3 then ci when 4 then ch when 5 then ru end as name, pid from categorysContent where cid=3 and visibility = "+ 1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    /**
     * Highest pid in categorys. On an empty table MAX is null, and getInt reads it as 0.
     */
    public static int getMaxCategorysPid(){
        int pid = 0;
        String _sql = "SELECT MAX(pid) FROM categorys";
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            pid = curs.getInt(0);
            curs.close();
        }
        return pid;
    }

    /**
     * pid of one category. With no such row the cursor is empty, and getInt throws.
     */
    public static int getPidOfCategorys(int id){
        int pid = 0;
        String _sql = "SELECT pid FROM categorys WHERE id="+id;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            pid = curs.getInt(0);
            curs.close();
        }
        return pid;
    }

    public static String[][] getOutcomesCatManager(){
        // One row per pid among outcome categories, taking the lowest id in each group, kept only
        // if that row has us=1.
        String _sql = "select b.id,b.ru,b.pid from (SELECT min(id) as id, pid FROM categorys WHERE cid=3 group by pid) as a inner join categorys as b on a.id=b.id where us="+1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getCategorysForManager(int cid){
        // id and ru of categories with us=1 and the given cid.
        String _sql = "select id,ru from categorys where us="+1+" and cid="+cid;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }



    public static String[][] getOutcomesCat(int id,int l_id){
        // Outcome categories under one parent pid, named with the same language index as
        // getOutcomesCat(int).
        String _sql = "select id, case "+l_id+" when 0 then categorys.ru when 1 then categorys.en when 2 then categorys.kz when 3 then categorys.ci when 4 then categorys.ch when 5 then categorys.ru end as name, pid from categorys WHERE cid=3 and pid="+id;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getOutcomesCate(int id){
        // The other outcome categories sharing the pid of the given id, excluding the category
        // itself, with us=1. The us test in WHERE drops the rows that the LEFT JOIN left empty.
        String _sql = "SELECT c.id,c.ru,c.pid FROM categorys as cat LEFT JOIN categorys as c ON c.pid=cat.pid and c.id!=cat.id WHERE cat.id="+id+" and cat.cid=3 and c.us="+1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    /**
     * id and ru of every category; null when the table is empty.
     */
    public static String[][] getOutcomesCategory(){

        String _sql = "select id,ru from categorys";
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        curs.moveToFirst();
        if(curs!=null&&curs.getCount()>0){
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            return res;
        }
        else return null;
    }

    /**
     * Name of one category in the chosen language index. The loop keeps the last row, and the
     * result is an empty string when there is none.
     */
    public String getOutcomesCategory(int categoryID,int lang_id){
        String categoryName = "";
        String _sql = "where categorys.id = "+categoryID;
        Cursor curs = db.rawQuery("Select case "+lang_id+" when 0 then categorys.ru when 1 then categorys.en when 2 then categorys.kz when 3 then categorys.ci when 4 then categorys.ch when 5 then categorys.ru end as name from categorys "+_sql,null);
        curs.moveToFirst();
        if (!curs.isAfterLast()) {
            do {
                categoryName = curs.getString(curs.getColumnIndex("name"));
            } while (curs.moveToNext());
        }
        curs.close();
        return categoryName;
    }

    /**
     * Instance shortcut that passes the shared static db.
     */
    public void addCategorys(int id, int pid, String ru, String en, String kz1, String ch, String ci, int us) {
        addCategorys(db, id, pid, ru, en, kz1, ch, ci, us);
    }

    /**
     * Listing as Accounts objects, which read their columns by name: id, ctID, crID, imID, usCT,
     * code, sm and coef, plus sm2 for the two-argument constructor. Each case aliases its columns
     * to those names. An unknown code gives an empty list.
     */
    public List<Accounts> getAllEntry(int _tab) {
        List<Accounts> costArray = new ArrayList<>();
        Cursor cursor;
        switch (_tab) {
            case 1:// incomes
                cursor = db.rawQuery("SELECT " +
                        "a.id," +
                        "a.ctID," +
                        "a.sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.pr," +
                        "a.imID," +
                        "a.usCT," +
                        "a.datepv,"+
                        "a.dateno,"+
                        "cur.code," +                                                                       //4     5       6       7       8       9
                        "ifnull(a.pos,a.id)," +
                        "cur.coef" +                                                                      //10    11
                        " FROM incomesTab as a " +
                        "LEFT JOIN currency as cur " +
                        "ON a.crID+1=cur.id " +
                        "WHERE a.stat=1 " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();

                for (int i = 0; i <= cursor.getCount() - 1; i++) {
                    costArray.add(new Accounts(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                break;
            case 3:// expenses

                GregorianCalendar dateNow = new GregorianCalendar();

                // Today before day dorp means the running period started in the previous month.
                if (dateNow.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
                    dateNow.add(Calendar.MONTH, -1);
                }

                int monthNowL = dateNow.get(Calendar.MONTH) + 1;
                int yearNowL = dateNow.get(Calendar.YEAR);
                dateNow.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                SimpleDateFormat dateFormatL = new SimpleDateFormat("yyyy-MM-dd");
                String dateFromL = dateFormatL.format(dateNow.getTime());
                dateNow.add(Calendar.MONTH, 1);
                String dateToL = dateFormatL.format(dateNow.getTime());

                // Outcomes show the current dorp period's spending aliased as sm, with sm2 as the
                // planned amount, and the two-argument Accounts constructor reads both.
                cursor = db.rawQuery("SELECT " +
                        "a.id," +
                        "a.ctID," +
                        "ifnull(SUM(" +
                        "CASE " +
                        "log.ot " +
                        "WHEN 2 " +
                        "THEN log.sm " +
                        "WHEN 3 " +
                        "THEN log.sm*-1 " +
                        "ELSE 0 " +
                        "END" +
                        "),0) as sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.imID," +
                        "a.usCT," +
                        "a.sm2," +
                        "a.date," +
                        "c.code," +                                                                         //8
                        "ifnull(a.pos,a.id)," +
                        "c.coef" +
                        " FROM outcomesTab as a " +
                        "LEFT JOIN logedTab as log " +
                        "ON a.id=log.id1 and log.ti1=3 and " +
                        "log.real_date " +
                        "between '" + dateFromL + "' and '" + dateToL + "'" +
                        " LEFT JOIN currency as c ON a.crID+1=c.id " +
                        "WHERE a.stat=1  " +
                        "GROUP BY a.id," +
                        "a.ctID," +
                        "a.crID," +
                        "a.imID," +
                        "a.usCT," +
                        "a.sm2," +
                        "a.date " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();

                for (int i = 0; i <= cursor.getCount() - 1; i++) {
                    costArray.add(new Accounts(cursor, 1));
                    cursor.moveToNext();
                }
                cursor.close();
                break;
            case 2:// accounts
                cursor = db.rawQuery("SELECT  " +
                        "a.id," +
                        "a.ctID," +
                        "a.sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.imID," +
                        "a.usCT," +
                        "cur.code," +                                                                       //4     5       6       7
                        "cur.coef," +
                        "ifnull(a.pos,a.id)," +
                        "cur.coef" +
                        " FROM accountsTab as a " +
                        "LEFT JOIN currency as cur " +
                        "ON a.crID+1=cur.id " +
                        "WHERE a.stat=1 " +
                        "GROUP BY a.id," +
                        "a.ctID," +
                        "a.crID," +
                        "a.imID," +
                        "a.usCT " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();

                for (int i = 0; i <= cursor.getCount() - 1; i++) {
                    costArray.add(new Accounts(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                break;

            case 4:// goals
                // Goals carry sm2, so they also use the two-argument constructor.
                cursor = db.rawQuery("SELECT " +
                        "g.id," +
                        "g.ctID," +
                        "g.sm," +
                        "g.crID," +                                                                         //0     1       2       3
                        "g.imID," +
                        "g.sm2," +
                        "g.date," +
                        "g.usCT," +                                                                       //4     5       6       7
                        "g.dateCR," +
                        "c.code," +
                        "ifnull(g.pos,g.id)," +
                        "c.coef" +
                        " FROM goalsTab as g " +
                        "LEFT JOIN currency as c " +
                        "ON g.crID+1=c.id " +
                        "WHERE g.stat=1 " +
                        "order by ifnull(g.pos,g.id)", null);
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                    costArray.add(new Accounts(cursor, 1));
                    cursor.moveToNext();
                }
                cursor.close();
                break;

        }

        return costArray;
    }

    /**
     * One record as an Accounts object. All four queries are built and type picks one: 1 incomes,
     * 2 accounts, 3 outcomes with current-period spending, anything else goals. The one-argument
     * constructor is used for every type, so sm2 is not filled even for outcomes and goals.
     */
    public Accounts getAccount(int type, int id) {
        String sqlQueryAccount = "SELECT " +
                "a.id," +
                "a.ctID," +
                "a.sm," +
                "a.crID," +                                                                         //0     1       2       3
                "a.imID," +
                "a.usCT," +
                "cur.code," +                                                                       //4     5       6       7
                "cur.coef," +
                "ifnull(a.pos,a.id)" +
                " FROM accountsTab as a " +
                "LEFT JOIN currency as cur " +
                "ON a.crID+1=cur.id " +
                "WHERE a.stat=1 and a.id=" + id;
        String sqlQueryIncomes = "SELECT " +
                "a.id," +
                "a.ctID," +
                "a.sm," +
                "a.crID," +                                                                         //0     1       2       3
                "a.pr," +
                "a.imID," +
                "a.usCT," +
                "a.datepv,"+
                "a.dateno,"+
                "cur.code," +                                                                       //4     5       6       7       8       9
                "ifnull(a.pos,a.id)," +
                "cur.coef" +                                                                      //10    11
                " FROM incomesTab as a " +
                "LEFT JOIN currency as cur " +
                "ON a.crID+1=cur.id " +
                "WHERE a.stat=1 and a.id=" + id;
        String sqlQueryGoals = "SELECT " +
                "g.id," +
                "g.ctID," +
                "g.sm," +
                "g.crID," +                                                                         //0     1       2       3
                "g.imID," +
                "g.sm2," +
                "g.date," +
                "g.usCT," +                                                                       //4     5       6       7
                "g.dateCR," +
                "c.code," +
                "ifnull(g.pos,g.id)," +
                "c.coef" +
                " FROM goalsTab as g " +
                "LEFT JOIN currency as c " +
                "ON g.crID+1=c.id " +
                "WHERE g.stat=1 and g.id=" + id;
        // The current dorp period for the outcome query is worked out even when another type is
        // asked for.
        GregorianCalendar dateNow = new GregorianCalendar();

        if (dateNow.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            dateNow.add(Calendar.MONTH, -1);
        }

        int monthNowL = dateNow.get(Calendar.MONTH) + 1;
        int yearNowL = dateNow.get(Calendar.YEAR);
        dateNow.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
        SimpleDateFormat dateFormatL = new SimpleDateFormat("yyyy-MM-dd");
        String dateFromL = dateFormatL.format(dateNow.getTime());
        dateNow.add(Calendar.MONTH, 1);
        String dateToL = dateFormatL.format(dateNow.getTime());

        String sqlQueryExpenses = "SELECT " +
                "a.id," +
                "a.ctID," +
                "ifnull(SUM(" +
                "CASE " +
                "log.ot " +
                "WHEN 2 " +
                "THEN log.sm " +
                "WHEN 3 " +
                "THEN log.sm*-1 " +
                "ELSE 0 " +
                "END" +
                "),0) as sm," +
                "a.crID," +                                                                         //0     1       2       3
                "a.imID," +
                "a.usCT," +
                "a.sm2," +
                "a.date," +
                "c.code," +                                                                         //8
                "ifnull(a.pos,a.id)," +
                "c.coef" +
                " FROM outcomesTab as a " +
                "LEFT JOIN logedTab as log " +
                "ON a.id=log.id1 and log.ti1=3 and " +
                "log.real_date " +
                "between '" + dateFromL + "' and '" + dateToL + "'" +
                " LEFT JOIN currency as c ON a.crID+1=c.id " +
                "WHERE a.stat=1 and a.id=" + id;
        String sqlQueryStackSort;
        switch (type) {
            case 1:
                sqlQueryStackSort = sqlQueryIncomes;
                break;
            case 2:
                sqlQueryStackSort = sqlQueryAccount;
                break;
            case 3:
                sqlQueryStackSort = sqlQueryExpenses;
                break;
            default:
                sqlQueryStackSort = sqlQueryGoals;
                break;
        }
        Cursor cursor = db.rawQuery(sqlQueryStackSort, null);
        cursor.moveToFirst();
        Accounts costCitem = new Accounts(cursor);
        cursor.close();
        return costCitem;
    }

    /**
     * Returns the cursor itself, already on its first row; the caller owns it and must close it.
     * The pos alias lets adapters read the sort key by name. Unknown codes fall through to goals.
     */
    public Cursor getAllEntryForView(int _tab) {
        Cursor cursor;
        switch (_tab) {
            case 1:// incomes
                cursor = db.rawQuery("SELECT " +
                        "a.id," +
                        "a.ctID," +
                        "a.sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.pr," +
                        "a.imID," +
                        "a.usCT," +
                        "a.datepv,"+
                        "a.dateno,"+
                        "cur.code," +
                        "ifnull(a.pos,a.id) as pos " +
                        "FROM incomesTab as a " +
                        "LEFT JOIN currency as cur " +
                        "ON a.crID+1=cur.id " +
                        "WHERE a.stat=1 " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();
                break;
            case 3:// expenses

                GregorianCalendar dateNow = new GregorianCalendar();
                if (dateNow.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
                    dateNow.add(Calendar.MONTH, -1);
                }

                int monthNowL = dateNow.get(Calendar.MONTH) + 1;
                int yearNowL = dateNow.get(Calendar.YEAR);
                dateNow.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                SimpleDateFormat dateFormatL = new SimpleDateFormat("yyyy-MM-dd");
                String dateFromL = dateFormatL.format(dateNow.getTime());
                dateNow.add(Calendar.MONTH, 1);
                String dateToL = dateFormatL.format(dateNow.getTime());
                cursor = db.rawQuery("SELECT " +
                        "a.id," +
                        "a.ctID," +
                        "ifnull(SUM(" +
                        "CASE " +
                        "log.ot " +
                        "WHEN 2 " +
                        "THEN log.sm " +
                        "WHEN 3 " +
                        "THEN log.sm*-1 " +
                        "ELSE 0 " +
                        "END" +
                        "),0) as sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.imID," +
                        "a.usCT," +
                        "a.sm2," +
                        "a.date," +
                        "c.code," +                                                                         //8
                        "ifnull(a.pos,a.id) as pos " +                                                                                                   //9
                        "FROM outcomesTab as a " +
                        "LEFT JOIN logedTab as log " +
                        "ON a.id=log.id1 and log.ti1=3 and " +
                        "log.real_date " +
                        "between '" + dateFromL + "' and '" + dateToL + "'" +
                        " LEFT JOIN currency as c ON a.crID+1=c.id " +
                        "WHERE a.stat=1  " +
                        "GROUP BY a.id," +
                        "a.ctID," +
                        "a.crID," +
                        "a.imID," +
                        "a.usCT," +
                        "a.sm2," +
                        "a.date " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();
                break;
            case 2:// accounts
                cursor = db.rawQuery("SELECT  " +
                        "a.id," +
                        "a.ctID," +
                        "a.sm," +
                        "a.crID," +                                                                         //0     1       2       3
                        "a.imID," +
                        "a.usCT," +
                        "cur.code," +                                                                       //4     5       6       7
                        "cur.coef," +
                        "ifnull(a.pos,a.id) as pos " +                                                                                                   //8
                        "FROM accountsTab as a " +
                        "LEFT JOIN currency as cur " +
                        "ON a.crID+1=cur.id " +
                        "WHERE a.stat=1 " +
                        "GROUP BY a.id," +
                        "a.ctID," +
                        "a.crID," +
                        "a.imID," +
                        "a.usCT " +
                        "order by ifnull(a.pos,a.id)", null);
                cursor.moveToFirst();
                break;
            default:// goals
                cursor = db.rawQuery("SELECT " +
                        "g.id," +
                        "g.ctID," +
                        "g.sm," +
                        "g.crID," +                                                                         //0     1       2       3
                        "g.imID," +
                        "g.sm2," +
                        "g.date," +
                        "g.usCT," +                                                                       //4     5       6       7
                        "g.dateCR," +
                        "c.code," +
                        "ifnull(g.pos,g.id) as pos " +
                        "FROM goalsTab as g " +
                        "LEFT JOIN currency as c " +
                        "ON g.crID+1=c.id " +
                        "WHERE g.stat=1 " +
                        "order by ifnull(g.pos,g.id)", null);
                cursor.moveToFirst();
                break;
        }
        return cursor;
    }

    /**
     * History of one record as Transactions objects, newest first. It includes pod 1 as well as 3
     * and 5, up to the date DateHelper.getDateBeforeDorp() returns. Each object gets its row index
     * as its counter.
     */
    public List<Transactions> selectAllLogNew(int _id, int _tab) {
        List<Transactions> costArray = new ArrayList<>();
        String dateFilter = DateHelper.getDateBeforeDorp();
        // The cat and cmnt aliases and log.ti1 are the names the Transactions constructor reads.
        Cursor cursor = db.rawQuery("SELECT " +
                "CASE log.ti2 " +
                "WHEN 1 " +
                "THEN inc.usCT " +
                "WHEN 2 " +
                "THEN acc.usCT " +
                "WHEN 3 " +
                "THEN out.usCT " +
                "WHEN 4 " +
                "THEN goal.usCT " +
                "ELSE '" + MainApplication.getInstance().getTitle(52) + "' END as cat, " +
                "log.sm, " +                                                                            //0     1       2       3
                "log.real_date, " +
                "log.id2, " +
                "log.ti2, " +
                "log.ot, " +
                "log.id, " +
                "cur.code, " +
                "log.pod, " +
                "'1', " +
                "ifnull(comm.text,'') as cmnt, " +                                                                       //5     6       7       8       9       10
                "log.ti1 " +
                "FROM logedTab as log " +
                "LEFT JOIN incomesTab as inc " +
                "ON log.ti2=1 and log.id2=inc.id " +
                "LEFT JOIN accountsTab as acc " +
                "ON log.ti2=2 and log.id2=acc.id " +
                "LEFT JOIN outcomesTab as out " +
                "ON log.ti2=3 and log.id2=out.id " +
                "LEFT JOIN goalsTab as goal " +
                "ON log.ti2=4 and log.id2=goal.id " +
                "LEFT JOIN incomesTab as inc2 " +
                "ON log.ti1=1 and log.id1=inc2.id " +
                "LEFT JOIN accountsTab as acc2 " +
                "ON log.ti1=2 and log.id1=acc2.id " +
                "LEFT JOIN outcomesTab as out2 " +
                "ON log.ti1=3 and log.id1=out2.id " +
                "LEFT JOIN goalsTab as goal2 " +
                "ON log.ti1=4 and log.id1=goal2.id " +
                "LEFT JOIN currency as cur " +
                "ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or " +
                "(log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or " +
                "(log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or " +
                "(log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) " +
                "LEFT JOIN comments as comm " +
                "ON log.did=comm.did " +
                "WHERE log.id1=" + _id + " and log.ti1=" + _tab + " " +
                "and (log.pod=3 or log.pod=5 or log.pod=1) " +
                "and log.real_date <= '" + dateFilter + "' " +
                "ORDER BY log.real_date DESC", null);

        cursor.moveToFirst();
        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            costArray.add(new Transactions(cursor, i));
            cursor.moveToNext();
        }

        return costArray;
    }

    /**
     * Movements where an account is side 1 (ti1 2), with pod 3 or 5, on one yyyy-MM-dd day, using
     * the same column set as selectAllLogNew.
     */
    public List<Transactions> selectAllLogAccountsNew(String date) {
        List<Transactions> costArray = new ArrayList<>();
        Cursor cursorMain = db.rawQuery("SELECT " +
                "CASE log.ti2 " +
                "WHEN 1 " +
                "THEN inc.usCT " +
                "WHEN 2 " +
                "THEN acc.usCT " +
                "WHEN 3 " +
                "THEN out.usCT " +
                "WHEN 4 " +
                "THEN goal.usCT " +
                "ELSE '" + MainApplication.getInstance().getTitle(52) + "' END as cat, " +
                "log.sm, " +                                                                                                                       //0     1       2       3
                "log.real_date, " +
                "log.id2, " +
                "log.ti2, " +
                "log.ot, " +
                "log.id, " +                                                                        //5     6       7
                "cur.code, " +
                "log.pod, " +
                "'1', " +
                "ifnull(comm.text,'') as cmnt, " +
                "log.ti1 " +
                "FROM logedTab as log " +
                "LEFT JOIN incomesTab as inc " +
                "ON log.ti2=1 and log.id2=inc.id " +
                "LEFT JOIN accountsTab as acc " +
                "ON log.ti2=2 and log.id2=acc.id " +
                "LEFT JOIN outcomesTab as out " +
                "ON log.ti2=3 and log.id2=out.id " +
                "LEFT JOIN goalsTab as goal " +
                "ON log.ti2=4 and log.id2=goal.id " +
                "LEFT JOIN incomesTab as inc2 " +
                "ON log.ti1=1 and log.id1=inc2.id " +
                "LEFT JOIN accountsTab as acc2 " +
                "ON log.ti1=2 and log.id1=acc2.id " +
                "LEFT JOIN outcomesTab as out2 " +
                "ON log.ti1=3 and log.id1=out2.id " +
                "LEFT JOIN goalsTab as goal2 " +
                "ON log.ti1=4 and log.id1=goal2.id " +
                "LEFT JOIN currency as cur " +
                "ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or " +
                "(log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or " +
                "(log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or " +
                "(log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) " +
                "LEFT JOIN comments as comm " +
                "ON log.did=comm.did " +
                "WHERE log.ti1=2 and (log.pod=3 or log.pod=5) and log.real_date = ? ORDER BY log.real_date DESC",
                new String[]{String.valueOf(date)});
        cursorMain.moveToFirst();
        for (int i = 0; i <= cursorMain.getCount() - 1; i++) {
            costArray.add(new Transactions(cursorMain, i));
            cursorMain.moveToNext();
        }
        return costArray;
    }

    public List<Transactions> selectAllLogNew(int _id, int _tab, int monthL, int yearL, int _tip) {
        List<Transactions> costArray = new ArrayList<>();
        Cursor cursor;
        String sqlQueryAll;
        SimpleDateFormat dateFormatL;
        GregorianCalendar dateNow = new GregorianCalendar();

        // Window for the history: from day dorp of this month or the previous one to the same day
        // a month later. Log.e prints both bounds.
        if (dateNow.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            dateNow.add(Calendar.MONTH, -1);
        }
        dateNow.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
        dateFormatL = new SimpleDateFormat("yyyy-MM-dd");
        String dateFromL = dateFormatL.format(dateNow.getTime());
        dateNow.add(Calendar.MONTH, 1);
        String dateToL = dateFormatL.format(dateNow.getTime());
        Log.e("", "datethis==" + dateFromL);
        Log.e("", "datenext==" + dateToL);
        sqlQueryAll = "SELECT " +
                "CASE log.ti2 " +
                "WHEN 1 " +
                "THEN inc.usCT " +
                "WHEN 2 " +
                "THEN acc.usCT " +
                "WHEN 3 " +
                "THEN out.usCT " +
                "WHEN 4 " +
                "THEN goal.usCT " +
                "ELSE '" + MainApplication.getInstance().getTitle(52) + "' END as cat, " +
                "log.sm, " +                                                                                                                       //0     1       2       3
                "log.real_date, " +
                "log.id2, " +
                "log.ti2, " +
                "log.ot, " +
                "log.id, " +                                                                        //5     6       7
                "cur.code, " +
                "log.pod, " +
                "'1', " +
                "ifnull(comm.text,'') as cmnt, " +                                                                                                                      //8     9      10     11
                "log.ti1 " +
                "FROM logedTab as log " +
                "LEFT JOIN incomesTab as inc " +
                "ON log.ti2=1 and log.id2=inc.id " +
                "LEFT JOIN accountsTab as acc " +
                "ON log.ti2=2 and log.id2=acc.id " +
                "LEFT JOIN outcomesTab as out " +
                "ON log.ti2=3 and log.id2=out.id " +
                "LEFT JOIN goalsTab as goal " +
                "ON log.ti2=4 and log.id2=goal.id " +
                "LEFT JOIN incomesTab as inc2 " +
                "ON log.ti1=1 and log.id1=inc2.id " +
                "LEFT JOIN accountsTab as acc2 " +
                "ON log.ti1=2 and log.id1=acc2.id " +
                "LEFT JOIN outcomesTab as out2 " +
                "ON log.ti1=3 and log.id1=out2.id " +
                "LEFT JOIN goalsTab as goal2 " +
                "ON log.ti1=4 and log.id1=goal2.id " +
                "LEFT JOIN currency as cur " +
                "ON (log.ti1=1 and inc2.id=log.id1 and cur.id=inc2.crID+1) or " +
                "(log.ti1=2 and acc2.id=log.id1 and cur.id=acc2.crID+1) or " +
                "(log.ti1=3 and out2.id=log.id1 and cur.id=out2.crID+1) or " +
                "(log.ti1=4 and goal2.id=log.id1 and cur.id=goal2.crID+1) " +
                "LEFT JOIN comments as comm " +
                "ON log.did=comm.did " +
                "WHERE log.id1=" + _id + " and log.ti1=" + _tab + " and (log.pod=3 or log.pod=5 or log.pod=1)" +
                " and log.real_date between '" + dateFromL + "' and '" + dateToL + "' ORDER BY log.real_date DESC";
        cursor = db.rawQuery(sqlQueryAll, null);
        cursor.moveToFirst();

        for (int i = 0; i <= cursor.getCount() - 1; i++) {
            costArray.add(new Transactions(cursor, i));
            cursor.moveToNext();
        }

        return costArray;
    }

    /**
     * Due pod 0 rows as NotAceptedTransactions, with the same filter as getAllLogNotAcepted() plus
     * an img column holding the owner's imID. The name and cat aliases are what the constructor
     * reads.
     */
    public synchronized List<NotAceptedTransactions> getAllLogNotAceptedNew() {
        List<NotAceptedTransactions> costArray;
        costArray = new ArrayList<>();
        Cursor cursor;
        Log.d("DBA","request start");
        cursor = db.rawQuery("SELECT " +
                "(CASE log.ti1 " +
                "WHEN 1 " +
                "THEN incomes.usCT " +
                "ELSE outcomes.usCT " +
                "END) as name," +                                                       //0
                "log.real_date," +                                                      //1
                "log.sm," +                                                             //2
                "log.id," +                                                             //3
                "log.ti1," +                                                            //4
                "cur.code," +                                                           //5
                "log.did," +                                                            //6
                "log.id1," +                                                            //7
                "ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') as cat, " +   //8
                "ifnull((CASE log.ti1 WHEN 1 THEN incomes.imID ELSE outcomes.imID END),'') as img" +
                " FROM logedTab as log " +
                "LEFT JOIN incomesTab as incomes " +
                "ON log.ti1=1 and log.id1=incomes.id " +
                "LEFT JOIN outcomesTab as outcomes " +
                "ON log.ti1=3 and log.id1=outcomes.id " +
                "LEFT JOIN periodTab as period " +
                "ON log.ti1=period.ti1 and log.id1=period.id1 " +
                "LEFT JOIN accountsTab as accounts " +
                "ON period.ti2=2 and period.id2=accounts.id " +
                "LEFT JOIN currency as cur " +
                "ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id " +
                "WHERE log.pod=0 and ((log.ti1=1 and incomes.stat=1) or (log.ti1=3 and outcomes.stat=1)) and log.real_date<=date('now')" +
                " ORDER BY log.real_date", null);

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            costArray.add(new NotAceptedTransactions(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return costArray;
    }
    /**
     * Due pod 0 rows, where rows dated today also need real_time <= _now. equal is 1 when
     * real_date is the UTC date('now'), and rows from earlier days pass whatever their time.
     * Example: a row for today with real_time above _now is skipped, while the same row dated
     * yesterday is kept.
     */
    public synchronized ArrayList<NotAceptedTransactions> getAllLogNotAceptedNew(long _now) {
        ArrayList<NotAceptedTransactions> costArray;
        costArray = new ArrayList<>();
        Cursor cursor;
        Log.d("DBA","request start");
        cursor = db.rawQuery("SELECT " +
                "(CASE log.ti1 " +
                "WHEN 1 " +
                "THEN incomes.usCT " +
                "ELSE outcomes.usCT " +
                "END) as name," +                                                       //0
                "log.real_date," +                                                      //1
                "log.sm," +                                                             //2
                "log.id," +                                                             //3
                "log.ti1," +                                                            //4
                "cur.code," +                                                           //5
                "log.did," +                                                            //6
                "log.id1," +                                                            //7
                "ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') as cat, " +   //8
                "log.real_time, " +//9
                "(CASE log.real_date when date('now') then 1 else 0 end) as equal, " +
                "ifnull((CASE log.ti1 WHEN 1 THEN incomes.imID ELSE outcomes.imID END),'') as img " +
                " FROM logedTab as log " +
                "LEFT JOIN incomesTab as incomes " +
                "ON log.ti1=1 and log.id1=incomes.id " +
                "LEFT JOIN outcomesTab as outcomes " +
                "ON log.ti1=3 and log.id1=outcomes.id " +
                "LEFT JOIN periodTab as period " +
                "ON log.ti1=period.ti1 and log.id1=period.id1 " +
                "LEFT JOIN accountsTab as accounts " +
                "ON period.ti2=2 and period.id2=accounts.id " +
                "LEFT JOIN currency as cur " +
                "ON incomes.crID+1=cur.id or outcomes.crID+1=cur.id " +
                "WHERE log.pod=0 and ((log.ti1=1 and incomes.stat=1) or (log.ti1=3 and outcomes.stat=1)) and log.real_date<=date('now') ORDER BY log.real_date", null);

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            int equal = cursor.getInt(cursor.getColumnIndex("equal"));
            if (equal == 1){
                long tr_time = cursor.getLong(cursor.getColumnIndex("real_time"));
                // Moving the cursor before continue keeps the loop index and the cursor position
                // in step.
                if (tr_time > _now){
                    cursor.moveToNext();
                    continue;
                }
            }
            costArray.add(new NotAceptedTransactions(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return costArray;
    }
	/**
	 * True when no SMS row has the same date, card and sum. The date is compared as
	 * String.valueOf(msg.getDate()), and insertMessage stores getDate().toString(), so the two
	 * texts match only while both sides use that form.
	 */
	public boolean notEntrys(SmsMessage msg){
	      Cursor cur = db.rawQuery("SELECT * FROM smsNotifications WHERE date=? and card_id=? and sm=? ",
	    		  new String[] { String.valueOf(msg.getDate()), String.valueOf(msg.getCard_id()), String.valueOf(msg.getSum()) });
	      boolean empty;
	      if (cur.getCount() < 1)
	        empty = true;
	      else
	        empty = false;
	      cur.close();
	      return  empty;
	}

	/**
	 * True when the card name has no associate row.
	 */
	public boolean notEntrysAssociate(String card){
	      Cursor cur = db.rawQuery("SELECT * FROM associate WHERE card_nm=?", new String[] { String.valueOf(card) });
	      boolean empty;
	      if (cur.getCount() < 1)
	        empty = true;
	      else
	        empty = false;
	      cur.close();
	      return  empty;
	}
	
	/**
	 * Row id of the associate entry for a card name. With no such row the cursor is empty and the
	 * read throws, so notEntrysAssociate is the check to call first.
	 */
	public int getAssociateId(String card){
		int acc_id = 0;
	      Cursor cur = db.rawQuery("SELECT * FROM associate WHERE card_nm=?", new String[] { String.valueOf(card) });
	      cur.moveToFirst();
	      acc_id = cur.getInt(cur.getColumnIndex("id"));
	      cur.close();
	      return acc_id;
	}

	/**
	 * acc_id linked to a card name; the empty-cursor rule of getAssociateId applies here too.
	 */
	public int getAssociateAccID(String card){
		int acc_id = 0;
	      Cursor cur = db.rawQuery("SELECT * FROM associate WHERE card_nm=?", new String[] { String.valueOf(card) });
	      cur.moveToFirst();
	      acc_id = cur.getInt(cur.getColumnIndex("acc_id"));
	      cur.close();
	      return acc_id;
	}
	
    /**
     * stat 1 and account -1 are given as text. INTEGER column affinity stores them as numbers, so
     * getAllMessages' stat>0 test includes the new row.
     */
    public long  insertMessage(SmsMessage message){ 
        ContentValues ncv = new ContentValues();
        ncv.put("cm", message.getComment());
        ncv.put("sndr", message.getSender());
        ncv.put("date", message.getDate().toString());
        ncv.put("card_id", message.getCard_id());
        ncv.put("sm", message.getSum());
        ncv.put("total", message.getOstatok());
        ncv.put("cr", message.getCurrency());
        ncv.put("stat", "1");
        ncv.put("account", "-1");
        return db.insert("smsNotifications", null, ncv);
    }
    
    
    /**
     * SMS rows with stat above 0, newest date text first, each rebuilt through the SmsMessage
     * constructor; an empty list when there are none.
     */
    public List<SmsMessage> getAllMessages() {
    	List<SmsMessage> pkl = new ArrayList<SmsMessage>();
   	   String col1 =  "SELECT * FROM smsNotifications WHERE stat>0 ORDER BY date DESC";
   	    Cursor c = db.rawQuery(col1, null);
   	    if(c.getCount()>0){
	    c.moveToFirst();
	    for(int i =0;i<c.getCount();i++){
	    	pkl.add((new SmsMessage(c.getString(c.getColumnIndex("sndr")), c.getString(c.getColumnIndex("cm")),
	    			 c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("card_id")), c.getDouble(c.getColumnIndex("sm")),
	    			 c.getDouble(c.getColumnIndex("total")), c.getString(c.getColumnIndex("cr")),
	    			 c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("account")), c.getInt(c.getColumnIndex("stat")))));
	    	c.moveToNext();
	    }
	    Log.d("DBA", "cursor close one");
	    c.close();
	    return pkl;
   	    }else{
   	    	c.close();
   	    	Log.d("DBA", "cursor close two");
   	    	return pkl;
   	    }
    }
    

	/**
	 * One SMS row by id with stat above 0. With no such row, reading the cursor throws.
	 */
	public SmsMessage getMessage(int id) {
	      Cursor c = db.rawQuery("SELECT * FROM smsNotifications WHERE stat>0 and id='"+id+"'", null);
	       // делаем первую запись текущей
	        c.moveToFirst();
	    	SmsMessage message = new SmsMessage(c.getString(c.getColumnIndex("sndr")), c.getString(c.getColumnIndex("cm")),
	    			 c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("card_id")), c.getDouble(c.getColumnIndex("sm")),
	    			 c.getDouble(c.getColumnIndex("total")), c.getString(c.getColumnIndex("cr")),
	    			 c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("account")), c.getInt(c.getColumnIndex("stat")));	
	    	c.close();
	    	return message;
	}
	
	/**
	 * Open cursor over stat=1 periods with ppt above 0; the caller must close it.
	 */
	public Cursor getPeriodList(){
		Cursor c = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt FROM periodTab WHERE stat=1 and ppt>0", null);
		return c;
	}
	
	
	//PERIOD NOTIFICATION ***************************************************************************************************************************************************
	
	
	public void insertNotification(int id, String text, int hour, int min, int period, long time_in_ms, int dayOfMonth, String picture_nm, long real_time){
		// idOfNotification is the key the other methods use: updateLogedTabForNotification matches
		// it against logedTab.id1 with ti1 3, and getNotificationRealTime looks it up by outcome
		// id.
		ContentValues values = new ContentValues();
			values.put("idOfNotification", id);
			values.put("message", text);
			values.put("hour", hour);
			values.put("minute", min);
			values.put("period", period);
			values.put("time_in_ms", time_in_ms);
			values.put("dayOfMonth", dayOfMonth);
			values.put("picture_name", picture_nm);
			values.put("real_time", real_time);

		db.insert("notification", null, values);
	}
	
	/**
	 * Walks every id of outcomesTab in returned order and keeps the last one; returns 1 when the
	 * table is empty.
	 */
	public int getMaxIdFromOutcomesTab(){
		Cursor c = db.query("outcomesTab", new String[] {"id"}, null, null, null, null, null);
		c.moveToFirst();
		int id = 1;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("id"));
			} while (c.moveToNext());
		}
		c.close();
		return id;
	}
	
	/**
	 * Update data about notification
	 */
	public void updateNotification(int idOfNotification, String text, int hour, int min, int period, long time_in_ms, int dayOfMonth, String picture_nm, long real_time){
		// Rewrites every column except idOfNotification and lastLaunchOfNotification on rows with
		// that id.
		ContentValues values = new ContentValues();
			values.put("message", text);
			values.put("hour", hour);
			values.put("minute", min);
			values.put("period", period);
			values.put("time_in_ms", time_in_ms);
			values.put("dayOfMonth", dayOfMonth);
			values.put("picture_name", picture_nm);
			values.put("real_time", real_time);
		db.update("notification", values, "idOfNotification = ?", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Update data about notification in logedTab
	 */
	public void updateLogedTabForNotification(int idOfNotification, long real_time){
		// Copies the new time to the outcome's pod 0 log rows, so the time filters in
		// getAllLogNotAceptedNew(long) and reminderWithSpecificId see it.
		ContentValues values = new ContentValues();
			values.put("real_time", real_time);
		db.update("logedTab", values, "logedTab.id1 = ? and logedTab.ti1 = 3 and logedTab.pod = 0", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Update sum for notification in logedTab
	 */
	public void updateLogedTabSm(int idOfNotification, double summa, int type_of_operation){
		// Sets sm on the pod 0 log rows of one record. The last argument is the record's table
		// code, bound as ti1.
		ContentValues values = new ContentValues();
			values.put("sm", summa);
		db.update("logedTab", values, "logedTab.id1 = ? and logedTab.ti1 = ? and logedTab.pod = 0", new String[] { String.valueOf(idOfNotification), String.valueOf(type_of_operation) });
	}
	
	/**
	 * Delete notification
	 */
	public void deleteNotification(int idOfNotification){
		// Removes the notification rows with that id; log rows that share the id are left in
		// place.
		db.delete("notification", "idOfNotification=?", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Determine info about notification
	 */
	public  ArrayList<NotificationModel> determineNotification(int idOfNotification){
		// Every notification row with that id, as a NotificationModel. Returns null rather than an
		// empty list when there are none.
		ArrayList<NotificationModel> notificationArray = new ArrayList<NotificationModel>();
		Cursor c = db.query("notification", null, "idOfNotification = ?", new String[]{ String.valueOf(idOfNotification) }, null, null, null);
		c.moveToFirst();
		int id, hour, min, period, dayOfMonth;
		long time_in_ms, real_time;
		String message, picture;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("idOfNotification"));
				message = c.getString(c.getColumnIndex("message"));
				hour = c.getInt(c.getColumnIndex("hour"));
				min = c.getInt(c.getColumnIndex("minute"));
				period = c.getInt(c.getColumnIndex("period"));
				time_in_ms = c.getLong(c.getColumnIndex("time_in_ms"));
				dayOfMonth = c.getInt(c.getColumnIndex("dayOfMonth"));
				picture = c.getString(c.getColumnIndex("picture_name"));
				real_time = c.getLong(c.getColumnIndex("real_time"));
				notificationArray.add(new NotificationModel(id, message, hour, min, period, time_in_ms, dayOfMonth, picture, real_time));
			} while (c.moveToNext());
		}
		c.close();
		if(notificationArray.size() <= 0){
			notificationArray = null;
		}
		return notificationArray;
	}
	
	/**
	 * Get all data about notifications
	 */
	public  ArrayList<NotificationModel> getAllNotifications(){
		// All notification rows as models; null when the table is empty.
		ArrayList<NotificationModel> notificationArray = new ArrayList<NotificationModel>();
		Cursor c = db.query("notification", null, null, null, null, null, null);
		c.moveToFirst();
		int id, hour, min, period, dayOfMonth;
		long time_in_ms, real_time;
		String message, picture;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("idOfNotification"));
				message = c.getString(c.getColumnIndex("message"));
				hour = c.getInt(c.getColumnIndex("hour"));
				min = c.getInt(c.getColumnIndex("minute"));
				period = c.getInt(c.getColumnIndex("period"));
				time_in_ms = c.getLong(c.getColumnIndex("time_in_ms"));
				dayOfMonth = c.getInt(c.getColumnIndex("dayOfMonth"));
				picture = c.getString(c.getColumnIndex("picture_name"));
				real_time = c.getLong(c.getColumnIndex("real_time"));
				notificationArray.add(new NotificationModel(id, message, hour, min, period, time_in_ms, dayOfMonth, picture, real_time));
			} while (c.moveToNext());
		}
		c.close();
		if(notificationArray.size() <= 0){
			notificationArray = null;
		}
		return notificationArray;
	}
	
	/**
	 * Insert notification archive
	 */
	public void insertNotificationArchive(int id, String title, String message, long time_in_ms){ 
        // The id is supplied by the caller, not generated. A second insert with the same id breaks
        // the primary key, and SQLiteDatabase.insert then returns -1 without throwing.
        ContentValues ncv = new ContentValues();
        ncv.put("id", id);
        ncv.put("title", title);
        ncv.put("message", message);
        ncv.put("time_in_ms", time_in_ms);
        db.insert("notificationArchive", null, ncv);
    }
	
	
	/**
	 * Get all notifications from archive
	 */
	public  ArrayList<NotificationArchiveModel> getAllNotificationsArchive(){
		// Archive entries by id, highest first; null when the archive is empty.
		ArrayList<NotificationArchiveModel> notificationArray = new ArrayList<NotificationArchiveModel>();
		Cursor c = db.query("notificationArchive", null, null, null, null, null, "id DESC");
		c.moveToFirst();
		int id;
		long time_in_ms;
		String title, message;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("id"));
				title = c.getString(c.getColumnIndex("title"));
				message = c.getString(c.getColumnIndex("message"));
				time_in_ms = c.getLong(c.getColumnIndex("time_in_ms"));
				notificationArray.add(new NotificationArchiveModel(id, title, message, time_in_ms));
			} while (c.moveToNext());
		}
		c.close();
		if(notificationArray.size() <= 0){
			notificationArray = null;
		}
		return notificationArray;
	}
	
	public void deleteNotificationArchive(){
		// Clears the whole archive table.
		db.delete("notificationArchive", null, null);
	}
	
	/**
	 * Sets one column to the given text on rows of table whose did equals id.
	 */
	public static long updateLogedTab(String table, int id, String modificator, String realTime){
        ContentValues initialValues = new ContentValues();
        initialValues.put(modificator, realTime);
        return db.update(table, initialValues, "did = ?", new String[] { Integer.toString(id) });
    }
	
	//Last launch Of Notification table
	
	/**
	 * Determine time of last launch of notification
	 */
	public static long getLastLaunchOfNotification(int idOfNotification){
		// lastLaunchOfNotification of the last matching row, or 0 when none matches. New rows get
		// 0 from the column default.
		long lastTime = 0;
		Cursor c = db.query("notification", null, "idOfNotification = ?", new String[]{ String.valueOf(idOfNotification) }, null, null, null);
		c.moveToFirst();
		if(!c.isAfterLast()){
			do{
				lastTime = c.getLong(c.getColumnIndex("lastLaunchOfNotification"));
			} while (c.moveToNext());
		}
		c.close();
		return lastTime;
	}  
	
	/**
	 * Set notification last launch data
	 */
	public static void  updateLastLaunchOfNotification(int idOfNotification, long lastTime){
		// Sets the launch time on every notification row with that id.
		ContentValues values = new ContentValues();
			values.put("lastLaunchOfNotification", lastTime);
		db.update("notification", values, "idOfNotification = ?", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Set last launch data for all notifications whose ids are listed in idsAsString
	 */
	public static void updateAllLastLaunchOfNotification(long lastTime, String idsAsString){
		// idsAsString is pasted after IN, so it must carry its own parentheses; for example
		// "(3,7)" updates ids 3 and 7.
		Log.e("","ids = "+idsAsString);
		ContentValues values = new ContentValues();
			values.put("lastLaunchOfNotification", lastTime);
		db.update("notification", values, "idOfNotification in "+idsAsString, null);
	}
	
	/**
	 * Comments table
	 */
	
	public static long updateComments(String table, int did, String modificator, String newComment){
        // Sets one column to the new text on rows of table whose did matches.
        ContentValues initialValues = new ContentValues();
        initialValues.put(modificator, newComment);
        return db.update(table, initialValues, "did= ?", new String[] { Integer.toString(did) });
    }
	
	public boolean isCommentExist(int did){
		// True when any comments row has this did. Row ids start at 1, so m stays -1 only when
		// nothing matched.
		Cursor c = db.query("comments", null, "did = ?", new String[] { String.valueOf(did) }, null, null, null);
		c.moveToFirst();
		int m = -1;
		if(!c.isAfterLast()){
			do{
				m = c.getInt(c.getColumnIndex("id"));
			} while(c.moveToNext());
		}
		c.close();
		if(m>-1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Graph table
	 */
	
	/**
	 * Get data for all categorys
	 */
	public static ArrayList<GraphModel> getAllCategoryDataForGraph(String date_1, String date_2, int langNum){
		// Outcome spending per category group (categorys.pid) in a date range, converted with
		// coef. ot 2 adds, ot 3 subtracts, and pod 0 and pod 4 rows are left out. The logedTab
		// conditions in WHERE drop outcomes without log rows despite the LEFT JOIN. For each
		// group, a second query looks for a name in categorysContent by pid.
		ArrayList<GraphModel> graphArray;
		Cursor c = db.rawQuery("Select categorys.pid, ifnull(SUM(CASE logedTab.ot WHEN 2 THEN logedTab.sm*currency.coef WHEN 3 THEN logedTab.sm*-1*currency.coef ELSE 0 END),0) as summa, currency.code"+
				" from outcomesTab, categorys, currency left join logedTab on outcomesTab.id = logedTab.id1"+
				" where outComesTab.stat=1 and logedTab.ti1=3 and logedTab.pod<>0 and logedTab.pod<>4 " +
						"and categorys.id = outcomesTab.ctID and currency.id = outcomesTab.crID + 1 " +
						"and logedTab.real_date BETWEEN ? and ? group by categorys.pid;",
				new String[] { String.valueOf(date_1), String.valueOf(date_2) });
		c.moveToFirst();
		graphArray = new ArrayList<GraphModel>();
		int id;
		String name, date, pictureName;
		String currency;
		double summa;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("pid"));
				// langNum picks the name column through CASE: 0 ru, 1 en, 2 kz, 3 ci, 4 ch, 5 ru.
				// The pid is pasted into the SQL.
				Cursor cur = db.rawQuery("Select case "+langNum+" when 0 then categorysContent.ru"
						+" when 1 then categorysContent.en when 2 then categorysContent.kz when 3 "+
				"then categorysContent.ci when 4 then categorysContent.ch when 5 then categorysContent.ru end as name from categorysContent where categorysContent.pid = "+id+";", null);
				cur.moveToFirst();
				// When categorysContent has no row for this pid, the name comes from the lowest-id
				// categorys row of the group instead.
				if(cur.getCount() > 0){
					name = cur.getString(cur.getColumnIndex("name"));
				}else{
					Cursor curs = db.rawQuery("Select case "+langNum+" when 0 then categorys.ru"
						+" when 1 then categorys.en when 2 then categorys.kz " +
								"when 3 then categorys.ci when 4 then categorys.ch when 5 then categorys.ru end as name from categorys where categorys.id = "+
				"(Select min(id)"+
						" from categorys where categorys.pid= "+id+ ");", null);
					curs.moveToFirst();
					name = curs.getString(curs.getColumnIndex("name"));
					curs.close();
				}
				cur.close();
				summa = c.getDouble(c.getColumnIndex("summa"));
				currency = c.getString(c.getColumnIndex("code"));
				date = "";
				pictureName = "";
				graphArray.add(new GraphModel( id, name, summa, currency, date, pictureName));
			} while (c.moveToNext());
		}
		c.close();
		return  graphArray;
	}
	
	/**
	 * Determine data of specific category
	 */
	public static ArrayList<GraphModel> getSpecificCategoryDataForGraph(int category_id, String date_1, String date_2){
		// Spending per outcome record inside one category group, with usCT as the name and imID as
		// the picture. The same pod and ot rules apply as in the all-category query.
		ArrayList<GraphModel> graphArray;
		Cursor c = db.rawQuery("Select outcomesTab.id, outcomesTab.usCT, ifnull(SUM(CASE logedTab.ot WHEN 2 THEN logedTab.sm*currency.coef WHEN 3 THEN logedTab.sm*-1*currency.coef ELSE 0 END),0) as summa, currency.code, outcomesTab.imID"+
				" from outcomesTab, currency left join logedTab on outcomesTab.id = logedTab.id1"+
				" left join categorys on outcomesTab.ctId = categorys.id"+
				
				" where outComesTab.stat=1 and logedTab.ti1=3 and categorys.pid = "+category_id+" and logedTab.pod<>0 and logedTab.pod<>4 "+
				"and currency.id = outcomesTab.crID + 1 " +
						"and logedTab.real_date BETWEEN ? and ? group by outcomesTab.id;",
				new String[] { String.valueOf(date_1), String.valueOf(date_2) });
		c.moveToFirst();
		graphArray = new ArrayList<GraphModel>();
		int id;
		String name, date, pictureName;
		String currency;
		double summa;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("id"));
				name = c.getString(c.getColumnIndex("usCT"));
				summa = c.getDouble(c.getColumnIndex("summa"));
				currency = c.getString(c.getColumnIndex("code"));
				date = "";
				pictureName = c.getString(c.getColumnIndex("imID"));
				graphArray.add(new GraphModel( id, name, summa, currency, date, pictureName));
			} while (c.moveToNext());
		}
		c.close();
		return  graphArray;
	}
	
	/**
	 * Determine details of specific summa for category
	 */
	public static ArrayList<GraphModel> getDetalsOfSpecificCategoryDataForGraph(int specific_summa_id, String date_1, String date_2){
		// Single log rows of one outcome in the range, newest first. Each amount is signed and
		// converted, named by its comment (empty when there is none) and dated dd.MM.yyyy.
		ArrayList<GraphModel> graphArray;
		Cursor c = db.rawQuery("Select logedTab.id"+
				", ifnull(comments.text, '') as comment"+
				", ifnull(SUM(CASE logedTab.ot WHEN 2 THEN logedTab.sm*currency.coef WHEN 3 THEN logedTab.sm*-1*currency.coef ELSE 0 END),0) as summa, currency.code, logedTab.real_date"+
				" from outcomesTab, currency left join logedTab on outcomesTab.id = logedTab.id1"+
				" left join categorys on outcomesTab.ctId = categorys.id"+
				" left join comments on logedTab.did = comments.did"+
				" where outComesTab.stat=1 and logedTab.ti1=3 and logedTab.pod<>0 and logedTab.pod<>4 "+
				"and currency.id = outcomesTab.crID + 1 "+
				" and outcomesTab.id = "+specific_summa_id+
				" and logedTab.real_date BETWEEN ? and ? group by logedTab.id order by logedTab.real_date DESC;",
				new String[] { String.valueOf(date_1), String.valueOf(date_2) });
		c.moveToFirst();
		graphArray = new ArrayList<GraphModel>();
		int id;
		String name, date, pictureName;
		String currency;
		double summa;
		if(!c.isAfterLast()){
			do{
				id = c.getInt(c.getColumnIndex("id"));
				name = c.getString(c.getColumnIndex("comment"));
				summa = c.getDouble(c.getColumnIndex("summa"));
				currency = c.getString(c.getColumnIndex("code"));
				date = replaceDashWithPointDate(c.getString(c.getColumnIndex("real_date")));
				pictureName = "";
				graphArray.add(new GraphModel( id, name, summa, currency, date, pictureName));
			} while (c.moveToNext());
		}
		c.close();
		return  graphArray;
	}
	
	/**
	 * Replace dash in date by point to receive data in format DD.MM.YYYY
	 */
	private static String replaceDashWithPointDate(String date){
		// Reverses yyyy-MM-dd into dd.MM.yyyy, so the parts [Y, M, D] become D.M.Y. Input with
		// fewer than three parts, or null, ends in the catch and gives an empty string.
		String answer = "";
		try{
			String dat[] = date.split("-");
			answer =  dat[2]+"."+dat[1]+"."+dat[0];
		}catch(Exception ex){}
		return answer;
	}
    /**
     * Builds calendar markers. For each log row with pod 0, 1, 3 or 5 in the range, tableId and
     * valueId take side 2 when ti2 or id2 is not 0, and side 1 otherwise. A follow-up query reads
     * stat from the chosen table. A row is kept when stat is not 0 and the pair (tableId, ti1) is
     * not (2,4), (1,2) or (2,3).
     */
    public ArrayList<CalendarTransactions> getConductedTransactions(
            String previousMonthDate, String nextMonthDate) {

        ArrayList<CalendarTransactions> cTrWithPositiveStat = new ArrayList<CalendarTransactions>();

        String sql = "Select logedTab.real_date, case logedTab.ti2 when 0 "
                + "then logedTab.ti1 else logedTab.ti2 end as tableId, "
                + "logedTab.ti1, case logedTab.id2 when 0 then logedTab.id1 "
                + "else logedTab.id2 end as valueId from logedTab "

                + "left join incomesTab on case logedTab.id2 when 0 "
                + "then incomesTab.id = logedTab.id1 "
                + "else incomesTab.id = logedTab.id2 end "

                + "left join accountsTab on case logedTab.id2 when 0 "
                + "then accountsTab.id = logedTab.id1 "
                + "else accountsTab.id = logedTab.id2 end "

                + "left join outcomesTab on case logedTab.id2 when 0 "
                + "then outcomesTab.id = logedTab.id1 "
                + "else outcomesTab.id = logedTab.id2 end "

                + "left join goalsTab on goalsTab.id = logedTab.id2 "

                + "where (logedTab.pod=5 or logedTab.pod=3 or logedTab.pod=1"
                + " or logedTab.pod=0) and (incomesTab.stat = 1 "
                + "or accountsTab.stat = 1 or outcomesTab.stat = 1 "
                + "or goalsTab.stat = 1)"
                + "and logedTab.real_date between ? and ? group by logedTab.id";

        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(previousMonthDate),
                String.valueOf(nextMonthDate)});
        String tableName = "";

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // tiInt is the chosen table code and toTableInt is the log's ti1, so the exclusions
            // compare the chosen side with side 1.
            int tiInt = cursor.getInt(cursor.getColumnIndex("tableId"));
            int idInt= cursor.getInt(cursor.getColumnIndex("valueId"));
            String lRealDate = cursor.getString(cursor.getColumnIndex("real_date"));
            int toTableInt = cursor.getInt(cursor.getColumnIndex("ti1"));

            switch (tiInt) {
                case 1: {
                    tableName = "incomesTab";
                    break;
                }
                case 2: {
                    tableName = "accountsTab";
                    break;
                }
                case 3: {
                    tableName = "outcomesTab";
                    break;
                }
                case 4: {
                    tableName = "goalsTab";
                    break;
                }
            }

            // Находим значение stat в соответствующей таблице
            sql = "Select stat from " + tableName + " where id = " + idInt + ";";
            // One extra query per log row; the table name comes from the switch above.
            Cursor cursor2 = db.rawQuery(sql, null);
            cursor2.moveToFirst();
            int statInt = cursor2.getInt(cursor2.getColumnIndex("stat"));
            cursor2.close();

            // Добавляем, только если запись активна
            // и это не одна из исключённых пар таблиц
            if (statInt != 0 && !((tiInt == 2) && (toTableInt == 4))
                    && !((tiInt == 1) && (toTableInt == 2))
                    && !((tiInt == 2) && (toTableInt == 3))) {

                cTrWithPositiveStat.add(new CalendarTransactions(tiInt, lRealDate));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return cTrWithPositiveStat;
    }

    /**
     * One day of movements with pod 1, 3 or 5, newest first. Here tableId is always side 1, and
     * the exclusions compare it with ti2. For each row a second query reads usCT, the currency
     * code and stat from side 1's table. That query joins currency without LEFT, so the record
     * needs a matching currency row.
     */
    public ArrayList<DayOperationsModel> getConductedDayOperations (String date) {

        ArrayList<DayOperationsModel> modelsListWithPositiveStat = new ArrayList<DayOperationsModel>();

        String sql = "Select logedTab.id, logedTab.sm, logedTab.real_date,"
                + "logedTab.ti1 as tableId, "
                + "logedTab.id1 as valueId, "
                + "ifnull(comments.text,'') as cmnt, "
                + "logedTab.ti2 from logedTab "

                + "left join incomesTab on incomesTab.id = logedTab.id1 "
                + "left join accountsTab on accountsTab.id = logedTab.id1 "
                + "left join outcomesTab on outcomesTab.id = logedTab.id1 "
                + "left join goalsTab on goalsTab.id = logedTab.id1 "
                + "left join comments on logedTab.did=comments.did "

                + "where (logedTab.pod=1 or logedTab.pod=3 or logedTab.pod=5) "
                + "and (incomesTab.stat = 1 or accountsTab.stat = 1 "
                + "or outcomesTab.stat = 1 or goalsTab.stat = 1) "
                + "and logedTab.real_date = ? "

                + "group by logedTab.id "

                + "ORDER BY logedTab.real_date DESC";

        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(date)});
        String tableName = "";

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int idInt = cursor.getInt(cursor.getColumnIndex("id"));
            int tiInt = cursor.getInt(cursor.getColumnIndex("tableId"));
            int idTInt = cursor.getInt(cursor.getColumnIndex("valueId"));
            double smReal = cursor.getDouble(cursor.getColumnIndex("sm"));
            String lRealDate = cursor.getString(cursor.getColumnIndex("real_date"));
            String cmnt = cursor.getString(cursor.getColumnIndex("cmnt"));
            int toTableInt = cursor.getInt(cursor.getColumnIndex("ti2"));


            switch (tiInt) {
                case 1: {
                    tableName = "incomesTab";
                    break;
                }
                case 2: {
                    tableName = "accountsTab";
                    break;
                }
                case 3: {
                    tableName = "outcomesTab";
                    break;
                }
                case 4: {
                    tableName = "goalsTab";
                    break;
                }
            }

            // Находим наименование записи, код валюты и статус
            sql = "Select ifnull(usCT,'') as usCT, currency.code, "
                    + tableName + ".stat from " + tableName + ", currency "
                    + "where " + tableName + ".id = " + idTInt + " and "
                    + "currency.id = " + tableName + ".crID + 1;";
            // The lookup reads the record named by side 1 and its currency through crID+1.
            Cursor cursor2 = db.rawQuery(sql, null);
            cursor2.moveToFirst();
            String usCTString = cursor2.getString(cursor2.getColumnIndex("usCT"));
            String code = cursor2.getString(cursor2.getColumnIndex("code"));
            int statInt = cursor2.getInt(cursor2.getColumnIndex("stat"));
            cursor2.close();

            // Добавляем, только если запись активна
            // и это не одна из исключённых пар таблиц
            if (statInt != 0 && !((tiInt == 2) && (toTableInt == 4))
                    && !((tiInt == 1) && (toTableInt == 2))
                    && !((tiInt == 2) && (toTableInt == 3))) {

                modelsListWithPositiveStat.add(new DayOperationsModel(idInt, tiInt, usCTString,
                        smReal, lRealDate, cmnt, code));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return modelsListWithPositiveStat;
    }

    /**
     * Same as getConductedDayOperations, over a date range that includes both ends.
     */
    public ArrayList<DayOperationsModel> getConductedMonthOperations (
            String beginMonthDate, String endMonthDate) {

        ArrayList<DayOperationsModel> modelsListWithPositiveStat = new ArrayList<DayOperationsModel>();

        String sql = "Select logedTab.id, logedTab.sm, logedTab.real_date,"
                + "logedTab.ti1 as tableId, "
                + "logedTab.id1 as valueId, "
                + "ifnull(comments.text,'') as cmnt, "
                + "logedTab.ti2 from logedTab "

                + "left join incomesTab on incomesTab.id = logedTab.id1 "
                + "left join accountsTab on accountsTab.id = logedTab.id1 "
                + "left join outcomesTab on outcomesTab.id = logedTab.id1 "
                + "left join goalsTab on goalsTab.id = logedTab.id1 "
                + "left join comments on logedTab.did=comments.did "

                + "where (logedTab.pod=1 or logedTab.pod=3 or logedTab.pod=5) "
                + "and (incomesTab.stat = 1 or accountsTab.stat = 1 "
                + "or outcomesTab.stat = 1 or goalsTab.stat = 1) "
                + "and logedTab.real_date between ? "
                + "and ? "

                + "group by logedTab.id "

                + "ORDER BY logedTab.real_date DESC";

        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(beginMonthDate),
                String.valueOf(endMonthDate)});
        String tableName = "";

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int idInt = cursor.getInt(cursor.getColumnIndex("id"));
            int tiInt = cursor.getInt(cursor.getColumnIndex("tableId"));
            int idTInt = cursor.getInt(cursor.getColumnIndex("valueId"));
            double smReal = cursor.getDouble(cursor.getColumnIndex("sm"));
            String lRealDate = cursor.getString(cursor.getColumnIndex("real_date"));
            String cmnt = cursor.getString(cursor.getColumnIndex("cmnt"));
            int toTableInt = cursor.getInt(cursor.getColumnIndex("ti2"));

            switch (tiInt) {
                case 1: {
                    tableName = "incomesTab";
                    break;
                }
                case 2: {
                    tableName = "accountsTab";
                    break;
                }
                case 3: {
                    tableName = "outcomesTab";
                    break;
                }
                case 4: {
                    tableName = "goalsTab";
                    break;
                }
            }

            // Находим наименование записи, код валюты и статус
            sql = "Select ifnull(usCT,'') as usCT, currency.code, "
                    + tableName + ".stat from " + tableName + ", currency "
                    + "where " + tableName + ".id = " + idTInt + " and "
                    + "currency.id = " + tableName + ".crID + 1;";
            Cursor cursor2 = db.rawQuery(sql, null);
            cursor2.moveToFirst();
            String usCTString = cursor2.getString(cursor2.getColumnIndex("usCT"));
            String code = cursor2.getString(cursor2.getColumnIndex("code"));
            int statInt = cursor2.getInt(cursor2.getColumnIndex("stat"));
            cursor2.close();

            // Добавляем, только если запись активна
            // и это не одна из исключённых пар таблиц
            if (statInt != 0 && !((tiInt == 2) && (toTableInt == 4))
                    && !((tiInt == 1) && (toTableInt == 2))
                    && !((tiInt == 2) && (toTableInt == 3))) {

                modelsListWithPositiveStat.add(new DayOperationsModel(idInt, tiInt, usCTString,
                        smReal, lRealDate, cmnt, code));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return modelsListWithPositiveStat;
    }

    /**
     * One day of rows with pod 0, 1 or 5. Rows whose side 1 is accounts or goals are skipped
     * before the lookup, and the same stat and pair checks apply afterwards.
     */
    public ArrayList<DayOperationsModel> getPlannedDayOperations(String date) {

        ArrayList<DayOperationsModel> plannedDayOperations = new ArrayList<DayOperationsModel>();

        String sql = "Select logedTab.id, logedTab.sm, logedTab.real_date, "
                + "logedTab.ti1 as tableId, "
                + "logedTab.id1 as valueId, ifnull(comments.text,'') as cmnt, "
                + "logedTab.ti2 from logedTab "

                + "left join incomesTab on incomesTab.id = logedTab.id1 "
                + "left join accountsTab on accountsTab.id = logedTab.id1 "
                + "left join outcomesTab on outcomesTab.id = logedTab.id1 "
                + "left join goalsTab on goalsTab.id = logedTab.id1 "
                + "left join comments on logedTab.did=comments.did "

                + "where (logedTab.pod=5 or logedTab.pod=1 or logedTab.pod=0) "
                + "and (incomesTab.stat = 1 or accountsTab.stat = 1 "
                + "or outcomesTab.stat = 1 or goalsTab.stat = 1) "
                + "and logedTab.real_date = ? "

                + "group by logedTab.id "

                + "ORDER BY logedTab.real_date DESC";

        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(date)});
        String tableName = "";

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int idInt = cursor.getInt(cursor.getColumnIndex("id"));
            int tiInt = cursor.getInt(cursor.getColumnIndex("tableId"));
            int idTInt = cursor.getInt(cursor.getColumnIndex("valueId"));
            double smReal = cursor.getDouble(cursor.getColumnIndex("sm"));
            String lRealDate = cursor.getString(cursor.getColumnIndex("real_date"));
            String cmnt = cursor.getString(cursor.getColumnIndex("cmnt"));
            int toTableInt = cursor.getInt(cursor.getColumnIndex("ti2"));

            // Пропускаем записи счетов и целей
            if ((tiInt == 2) || (tiInt == 4)) {
                cursor.moveToNext();
                continue;
            }

            switch (tiInt) {
                case 1: {
                    tableName = "incomesTab";
                    break;
                }
                case 2: {
                    tableName = "accountsTab";
                    break;
                }
                case 3: {
                    tableName = "outcomesTab";
                    break;
                }
                case 4: {
                    tableName = "goalsTab";
                    break;
                }
            }

            // Находим наименование записи, код валюты и статус
            sql = "Select ifnull(usCT,'') as usCT, currency.code, "
                    + tableName + ".stat from " + tableName + ", currency "
                    + "where " + tableName + ".id = " + idTInt + " and "
                    + "currency.id = " + tableName + ".crID + 1;";
            Cursor cursor2 = db.rawQuery(sql, null);
            cursor2.moveToFirst();
            String usCTString = cursor2.getString(cursor2.getColumnIndex("usCT"));
            String code = cursor2.getString(cursor2.getColumnIndex("code"));
            int statInt = cursor2.getInt(cursor2.getColumnIndex("stat"));
            cursor2.close();

            // Добавляем, только если запись активна
            // и это не одна из исключённых пар таблиц
            if (statInt != 0 && !((tiInt == 2) && (toTableInt == 4))
                    && !((tiInt == 1) && (toTableInt == 2))
                    && !((tiInt == 2) && (toTableInt == 3))) {

                plannedDayOperations.add(new DayOperationsModel(idInt, tiInt,
                        usCTString, smReal, lRealDate, cmnt, code));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return plannedDayOperations;
    }

    /**
     * Rows with pod 0, 1 or 5 from the given date on, oldest first, with the same skips and checks
     * as getPlannedDayOperations. Dates are turned into dd.MM.yyyy.
     */
    public ArrayList<DayOperationsModel> getIncomingPlannedOperations(String date_current) {
        ArrayList<DayOperationsModel> plannedDayOperations = new ArrayList<>();
        String sql = "Select logedTab.id, logedTab.sm, logedTab.real_date, "
                + "logedTab.ti1 as tableId, "
                + "logedTab.id1 as valueId, ifnull(comments.text,'') as cmnt, "
                + "logedTab.ti2 from logedTab "

                + "left join incomesTab on incomesTab.id = logedTab.id1 "
                + "left join accountsTab on accountsTab.id = logedTab.id1 "
                + "left join outcomesTab on outcomesTab.id = logedTab.id1 "
                + "left join goalsTab on goalsTab.id = logedTab.id1 "
                + "left join comments on logedTab.did=comments.did "

                + "where (logedTab.pod=5 or logedTab.pod=1 or logedTab.pod=0) "
                + "and (incomesTab.stat = 1 or accountsTab.stat = 1 "
                + "or outcomesTab.stat = 1 or goalsTab.stat = 1) "
                + "and logedTab.real_date >= ? "

                + "group by logedTab.id "
                + "ORDER BY logedTab.real_date ASC";

        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(date_current)});
        String tableName = "";

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int idInt = cursor.getInt(cursor.getColumnIndex("id"));
            int tiInt = cursor.getInt(cursor.getColumnIndex("tableId"));
            int idTInt = cursor.getInt(cursor.getColumnIndex("valueId"));
            double smReal = cursor.getDouble(cursor.getColumnIndex("sm"));
            String lRealDate = cursor.getString(cursor.getColumnIndex("real_date"));
            String cmnt = cursor.getString(cursor.getColumnIndex("cmnt"));
            int toTableInt = cursor.getInt(cursor.getColumnIndex("ti2"));

            // Пропускаем записи счетов и целей
            if ((tiInt == 2) || (tiInt == 4)) {
                cursor.moveToNext();
                continue;
            }

            switch (tiInt) {
                case 1: {
                    tableName = "incomesTab";
                    break;
                }
                case 2: {
                    tableName = "accountsTab";
                    break;
                }
                case 3: {
                    tableName = "outcomesTab";
                    break;
                }
                case 4: {
                    tableName = "goalsTab";
                    break;
                }
            }

            // Находим наименование записи, код валюты и статус
            sql = "Select ifnull(usCT,'') as usCT, currency.code, "
                    + tableName + ".stat from " + tableName + ", currency "
                    + "where " + tableName + ".id = " + idTInt + " and "
                    + "currency.id = " + tableName + ".crID + 1;";
            Cursor cursor2 = db.rawQuery(sql, null);
            cursor2.moveToFirst();
            String usCTString = cursor2.getString(cursor2.getColumnIndex("usCT"));
            String code = cursor2.getString(cursor2.getColumnIndex("code"));
            int statInt = cursor2.getInt(cursor2.getColumnIndex("stat"));
            cursor2.close();

            // Добавляем, только если запись активна
            // и это не одна из исключённых пар таблиц
            if (statInt != 0 && !((tiInt == 2) && (toTableInt == 4))
                    && !((tiInt == 1) && (toTableInt == 2))
                    && !((tiInt == 2) && (toTableInt == 3))) {

                plannedDayOperations.add(new DayOperationsModel(idInt, tiInt,
                        usCTString, smReal, replaceDashWithPointDate(lRealDate), cmnt, code));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return plannedDayOperations;
    }

    /**
     * Runs twelve queries, one per month, each summing the converted amounts of pod 3 rows whose
     * side 2 is a stat=1 outcome. lastDayOfEachMonth needs twelve entries, with index 0 for the
     * first month. Example: i = 3 with 31 at index 2 gives the range year-03-01 to year-03-31.
     * Months without rows stay 0.
     */
    public double[] getYearlyOutcomes (int year, int[] lastDayOfEachMonth) {
        double[] sumOfMonths = new double[12];
        String sql;
        Cursor cursor = null;

        // i runs from 1 to 12, and months below 10 get a leading zero so the range texts compare
        // like stored real_date values.
        for (int i = 1; i <= 12; i++) {

            // Считаем только по активным записям
            sql = "Select ifnull(sum(logedTab.sm*currency.coef),0) as sum "
                    + "from logedTab, currency "
                    + "left join outcomesTab on logedTab.id2 = outcomesTab.id "
                    + "where outcomesTab.stat = 1 and logedTab.ti2=3 "
                    + "and logedTab.pod=3 "
                    + "and currency.id = outcomesTab.crID + 1 "
                    + "and logedTab.real_date between '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-01' and '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-" + lastDayOfEachMonth[(i-1)] + "' "
                    + "group by logedTab.ti2";

            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // GROUP BY ti2 leaves zero rows or one, so the first row holds the whole month.
            if (cursor.getCount() > 0) {
                double mo = cursor.getDouble(cursor.getColumnIndex("sum"));
                sumOfMonths[(i-1)] = mo;
            }
            else {
                sumOfMonths[(i-1)] = 0.00;
            }
            cursor.close();
        }

        return sumOfMonths;
    }

    /**
     * Same per-month loop over pod 1 rows whose side 1 is a stat=1 income.
     */
    public double[] getYearlyIncomes (int year, int[] lastDayOfEachMonth) {
        double[] sumOfMonths = new double[12];
        String sql;
        Cursor cursor = null;
        for (int i = 1; i <= 12; i++) {

            // Считаем только по активным записям
            sql = "Select ifnull(sum(logedTab.sm*currency.coef),0) as sum "
                    + "from logedTab, currency "
                    + "left join incomesTab on logedTab.id1 = incomesTab.id "
                    + "where incomesTab.stat = 1 and logedTab.ti1=1 "
                    + "and logedTab.pod=1 "
                    + "and currency.id = incomesTab.crID + 1 "
                    + "and logedTab.real_date between '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-01' and '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-" + lastDayOfEachMonth[(i-1)] + "' "
                    + "group by logedTab.ti1";

            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                double mo = cursor.getDouble(cursor.getColumnIndex("sum"));
                sumOfMonths[(i-1)] = mo;
            }
            else {
                sumOfMonths[(i-1)] = 0.00;
            }
            cursor.close();
        }

        return sumOfMonths;
    }

    /**
     * For each month, the converted pod 0 amounts of stat=1 outcomes (side 1) dated after
     * currentDate; months entirely before that date give 0.
     */
    public double[] getYearlyPlannedOutcomes (int year, int[] lastDayOfEachMonth, String currentDate) {
        double[] sumOfMonths = new double[12];
        Cursor cursor = null;
        for (int i = 1; i <= 12; i++) {

            String sql = "Select ifnull(sum(logedTab.sm*currency.coef),0) as sum "
                    + "from logedTab, currency "
                    + "left join outcomesTab on logedTab.id1 = outcomesTab.id "
                    + "where outcomesTab.stat = 1 and logedTab.ti1=3 "
                    + "and logedTab.pod=0 "
                    + "and currency.id = outcomesTab.crID + 1 "
                    + "and logedTab.real_date between '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-01' and '" + year + "-" + ((i < 10) ? "0" + i : String.valueOf(i))
                    + "-" + lastDayOfEachMonth[(i-1)] + "' "
                    + "and logedTab.real_date > ? "
                    + "group by logedTab.ti1";

            cursor = db.rawQuery(sql, new String[] {String.valueOf(currentDate)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                double mo = cursor.getDouble(cursor.getColumnIndex("sum"));
                sumOfMonths[(i-1)] = mo;
            }
            else {
                sumOfMonths[(i-1)] = 0.00;
            }
            cursor.close();
        }

        return sumOfMonths;
    }

    /**
     * Works on a database handed in by the caller, such as the one given to DatabaseHelper
     * callbacks before open() sets db. The row id returned by insert is not passed back.
     */
    public void addPicturesByCategory (SQLiteDatabase db, String pictureName, int parentId, int categoryId,
                                       String description) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("pictureName", pictureName);
        initialValues.put("parentId", Integer.valueOf(parentId));
        initialValues.put("categoryId", Integer.valueOf(categoryId));
        initialValues.put("description", description);

        db.insert("picturesByCategory", null, initialValues);
    }

    /**
     * pid of the category with that id, or 0 when there is none.
     */
    public int getParentIdOfCategory (int id) {
        int pidInt = 0;
        Cursor cursor = db.query("categorys", new String[] {"pid"}, "id = ?",
                new String[] {String.valueOf(id)}, null, null, null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            pidInt = cursor.getInt(cursor.getColumnIndex("pid"));
            cursor.moveToNext();
        }
        cursor.close();
        return pidInt;
    }

    /**
     * Joins matching picture names into a regex alternation. Example: the names car and bus give
     * (.*car.*)|(.*bus.*). No rows give an empty string.
     */
    public String getPictureNames(int type, int pid) {
		
		String selection = "categoryId = ? and parentId = ?";
		Cursor cursor = db.query("picturesByCategory",
				new String[]{"pictureName"}, selection,
				new String[]{String.valueOf(type), String.valueOf(pid)} , null, null, null);
		cursor.moveToFirst();
		int i = 0;
		String lookupStringName = "";
		if (!cursor.isAfterLast()) {
			do {			
				 if (i!=0)lookupStringName +="|";
				 String lsName = cursor.getString(cursor
							.getColumnIndex("pictureName"));
				 lookupStringName +="(.*"+lsName +".*)";	
				 i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return lookupStringName;
	}
    
    /**
     * Same alternation for categoryId 3 or 1000 with parentId from 0 to 15, both ends included.
     */
    public String getAllOutcomesPictureNames() {
		
    	String selection = "(categoryId = ? or categoryId = ?) and (parentId between ? and ?)";
		Cursor cursor = db.query("picturesByCategory",
				new String[]{"pictureName"}, selection,
				new String[]{String.valueOf(3),String.valueOf(1000),String.valueOf(0),String.valueOf(15)} , null, null, null);
		cursor.moveToFirst();
		int i = 0;
		String lookupStringName = "";
		if (!cursor.isAfterLast()) {
			do {			
				 if (i!=0)lookupStringName +="|";
				 String lsName = cursor.getString(cursor
							.getColumnIndex("pictureName"));
				 lookupStringName +="(.*"+lsName +".*)";	
				 i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return lookupStringName;
	}
    
    /**
     * cid 3 reads categorysContent by pid, and any other cid reads categorys by the row id passed
     * as pos. The name column follows the language index as in getOutcomesCat. The last row wins,
     * and no row gives an empty string.
     */
    public String getCategoryName(int cid, int pid, int pos, int lang ){ 
		String tblRow = "";
		Cursor cursor;
		switch (cid) {
		case 3: // categorysContent
			cursor=db.rawQuery("Select case "+ lang +" when 0 then categorysContent.ru "+
		               "when 1 then categorysContent.en "+
		               "when 2 then categorysContent.kz "+
		               "when 3 then categorysContent.ci "+
		               "when 4 then categorysContent.ch "+ 
		               " when 5 then categorysContent.ru "+
		               " end" +
		               " as name "+
		               " from categorysContent where categorysContent.pid= " + pid + ";",null);
			break;
		default:
			String sql = "where categorys.id = " + pos;
			cursor=db.rawQuery("Select case "+ lang +" when 0 then categorys.ru "+
					"when 1 then categorys.en "+
					"when 2 then categorys.kz "+
					"when 3 then categorys.ci "+
					"when 4 then categorys.ch "+ 
					" when 5 then categorys.ru "+
					" end" +
					" as name "+
					" from categorys " + sql,null);
			break;
		}
		
		
		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			do {
				
				tblRow = cursor.getString(cursor.getColumnIndex("name"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return tblRow;
	}
    
    /**
     * Signed, converted outcome spending (ot 2 added, ot 3 subtracted), any pod, over a one-month
     * window around day dorp. The test is dorp < day, so on the dorp day itself the else branch
     * runs. Example with dorp 10: on the 15th the window runs from the 10th of this month to the
     * 10th of next month; on the 10th or the 5th it runs from the 10th of last month to the 10th
     * of this month.
     */
    public double getAllOutcomesForReportingPeriodDate() {
    	Calendar calendar = Calendar.getInstance();
    	int dorp = Prefs.getPrefsInt("dorp", context);
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	String startDate, endDate;
    	if (dorp < day) {
    		calendar.set(Calendar.DAY_OF_MONTH, dorp);
	    	startDate = DateHelper.getDate(calendar.getTimeInMillis());
	    	calendar.add(Calendar.MONTH, 1);
	    	endDate = DateHelper.getDate(calendar.getTimeInMillis());
    	} else {
    		calendar.set(Calendar.DAY_OF_MONTH, dorp);
	    	endDate = DateHelper.getDate(calendar.getTimeInMillis());
	    	calendar.add(Calendar.MONTH, -1);
	    	startDate = DateHelper.getDate(calendar.getTimeInMillis());
    	}
    	Log.e("", "startDate = " + startDate);
    	Log.e("", "endDate = " + endDate);
  		String sql =  "Select ifnull(SUM(CASE logedTab.ot WHEN 2 THEN logedTab.sm*currency.coef WHEN 3 THEN logedTab.sm*-1*currency.coef ELSE 0 END),0) as summa " +
  				"from outcomesTab, currency " +
  				"left join logedTab on outcomesTab.id = logedTab.id1 " +
  				"where outComesTab.stat=1 " +
  				"and logedTab.ti1=3 " +
  				"and currency.id = outcomesTab.crID + 1 " +
  				"and logedTab.real_date BETWEEN '" + startDate + "' and '" + endDate + "' ;";
  		Cursor cursor = db.rawQuery(sql, null);
		double summa = 0;
  		cursor.moveToFirst();
  		// The aggregate returns one row, so the loop adds a single value.
  		if(!cursor.isAfterLast()) do {
  			summa += cursor.getDouble(cursor.getColumnIndex("summa"));
  		} while(cursor.moveToNext());

  		cursor.close();
  		return summa;
	}
    
	/**
	 * Deletes the record's pod 0 log rows dated on or after the given yyyy-MM-dd text; earlier
	 * rows stay.
	 */
	public void deleteSpecificLogedTabValues(int transID, int tableID, String systemFormatedDate){
		db.execSQL("Delete from logedTab where id1 = " +  transID + " and ti1 = " + tableID + " and pod = 0" + " and real_date >= ?;", new Object[]{String.valueOf(systemFormatedDate)});
	}
	
	/**
	 * True when the record has a pod 3 or pod 5 row on exactly that date.
	 */
	public boolean isOutcomesDataForSpecificDateExist(int transID, int tableID, String systemFormatedDate){
		String sql = "Select * from logedTab where id1 = " + transID + " and ti1 = " + tableID + " and (pod = 3 or pod = 5) and real_date = ?; ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(systemFormatedDate)});
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}		
	}
	
	/**
	 * Incomes variant: pod 1 or 3, no second side (id2 and ti2 both 0), on that date.
	 */
	public boolean isIncomesDataForSpecificDateExist(int transID, int tableID, String systemFormatedDate){
		String sql = "Select * from logedTab where id1 = " + transID + " and ti1 = " + tableID + " and (pod = 1 or pod = 3) and id2=0 and ti2=0 and real_date = ?; ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(systemFormatedDate)});
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}		
	}
	
	/**
	 * Получет категории расходов в соответвии с языком
	 **/
	public ArrayList<CategoryManagerModel> getOutcomesCategoryManagerGroups() {
		// Chooses the language column from returnLang(): 0 ru, 1 en, 2 kz, 3 ci, 4 ch, otherwise
		// ru. Lists every outcome category row of categorysContent, visible or not.
		ArrayList<CategoryManagerModel> list = new ArrayList<>();
		// выбираем язык
		String lang;
		switch (MainApplication.getInstance().returnLang()) {
		case 0:
			lang = "ru";
			break;
		case 1:
			lang = "en";
			break;
		case 2:
			lang = "kz";
			break;
		case 3:
			lang = "ci";
			break;
		case 4:
			lang = "ch";
			break;
		default:
			lang = "ru";
			break;
		}

		String sql = "Select id, cid, pid, " + lang + " as title, visibility from categorysContent where cid = 3";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			do {
				// Получаем данные из БД.
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int cid = cursor.getInt(cursor.getColumnIndex("cid"));
				int pid = cursor.getInt(cursor.getColumnIndex("pid"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
				// Заполняем модель данных.
				CategoryManagerModel model = new CategoryManagerModel(id, cid, pid, title, visibility);
				list.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Получет  категории доходов/счетов/целей в соответвии с языком
	 **/
	public ArrayList<CategoryManagerModel> getOtherCategoryManagerGroups(int cid) {
		// Same language choice, reading the categorys rows of the given cid, visible or not.
		ArrayList<CategoryManagerModel> list = new ArrayList<>();
		// выбираем язык
		String lang;
		switch (MainApplication.getInstance().returnLang()) {
		case 0:
			lang = "ru";
			break;
		case 1:
			lang = "en";
			break;
		case 2:
			lang = "kz";
			break;
		case 3:
			lang = "ci";
			break;
		case 4:
			lang = "ch";
			break;
		default:
			lang = "ru";
			break;
		}
		
		String sql = "Select id, cid, pid, " + lang + " as title, visibility from categorys where cid = " + cid;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		
		if (!cursor.isAfterLast()) {
			do {
				// Получаем данные из БД.
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int cId = cursor.getInt(cursor.getColumnIndex("cid"));
				int pid = cursor.getInt(cursor.getColumnIndex("pid"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
				// Заполняем модель данных.
				CategoryManagerModel model = new CategoryManagerModel(id, cId, pid, title, visibility);
				list.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Получет дочерние категории расходов в соответвии с языком
	 **/
	public ArrayList<CategoryManagerModel> getOutcomesCategoryManagerChilds(int pid) {
		// Children of one outcome group, read from categorys. When there are none, a single
		// placeholder with -1 ids and title 331 is returned, so the list is never empty.
		ArrayList<CategoryManagerModel> list = new ArrayList<>();
		// выбираем язык
		String lang;
		switch (MainApplication.getInstance().returnLang()) {
		case 0:
			lang = "ru";
			break;
		case 1:
			lang = "en";
			break;
		case 2:
			lang = "kz";
			break;
		case 3:
			lang = "ci";
			break;
		case 4:
			lang = "ch";
			break;
		default:
			lang = "ru";
			break;
		}

		String sql = "Select id, cid, pid, " + lang + " as title, visibility from categorys where cid = 3 and pid = " + pid;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		
		if(cursor.getCount() == 0) {
			list.add(new CategoryManagerModel(-1, -1, -1, MainApplication.getInstance().getTitle(331), -1));
		} else {
			if (!cursor.isAfterLast()) {
				do {
					// Получаем данные из БД.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int cid = cursor.getInt(cursor.getColumnIndex("cid"));
					pid = cursor.getInt(cursor.getColumnIndex("pid"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
					// Заполняем модель данных.
					CategoryManagerModel model = new CategoryManagerModel(id, cid, pid, title, visibility);
					list.add(model);		
				} while (cursor.moveToNext());
			}
		}		
		cursor.close();
		return list;
	}
	
	/**
	 * Редактируем название категорий
	 **/
	public void updateManagerCategoryTitle(int id, int cid, int pid, String title, String table) {
		// Writes the title into the current language's column only, and the other language columns
		// keep their text. id, cid and pid must all match.
		ContentValues cv = new ContentValues();
		// выбираем язык
		String lang;
		switch (MainApplication.getInstance().returnLang()) {
		case 0:
			lang = "ru";
			break;
		case 1:
			lang = "en";
			break;
		case 2:
			lang = "kz";
			break;
		case 3:
			lang = "ci";
			break;
		case 4:
			lang = "ch";
			break;
		default:
			lang = "ru";
			break;
		}
		cv.put(lang, title);
		db.update(table, cv, "id = ? and cid = ? and pid = ?",
				new String[] { String.valueOf(id), String.valueOf(cid), String.valueOf(pid) });
	}

	/**
	 * Редактируем видимость категорий
	 **/
	public void updateManagerCategoryVisibility(int id, int cid, int pid,
			int visibility, String table) {
		// Sets visibility on the row that matches id, cid and pid in the named table.
		ContentValues cv = new ContentValues();
		cv.put("visibility", visibility);
		db.update(table, cv, "id = ? and cid = ? and pid = ?",
				new String[] { String.valueOf(id), String.valueOf(cid), String.valueOf(pid) });
	}
	
	/**
	 *  Получаем максимальное значение категории PID в таблице categorysContent
	 **/
	public int getMaxOutcomesCategorysContentParentID() {
		// Highest pid in categorysContent, or 0 when the table is empty.
		String sql = "Select max(pid) as max from categorysContent";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int tblRow = 0;
		if (!cursor.isAfterLast()) {
			do {
				tblRow = cursor.getInt(cursor.getColumnIndex("max"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return tblRow;
	}
	 
	/**
	 * The same title goes into all five language columns, so a group added here reads the same in
	 * every language.
	 */
	public void insertCategoryManagerContent(int cid, int us, int pid, int visibility, String title) {
		ContentValues cv = new ContentValues();
		cv.put("cid", cid);
		cv.put("us", us);
		cv.put("pid", pid);
		cv.put("visibility", visibility);
		cv.put("ru", title);
		cv.put("en", title);
		cv.put("kz", title);
		cv.put("ci", title);
		cv.put("ch", title);
		db.insert("categorysContent", null, cv);
	}
	
	/**
	 * Same as insertCategoryManagerContent, but into categorys.
	 */
	public void insertCategoryManagerItems(int cid, int us, int pid, int visibility, String title) {
		ContentValues cv = new ContentValues();
		cv.put("cid", cid);
		cv.put("us", us);
		cv.put("pid", pid);
		cv.put("visibility", visibility);
		cv.put("ru", title);
		cv.put("en", title);
		cv.put("kz", title);
		cv.put("ci", title);
		cv.put("ch", title);
		db.insert("categorys", null, cv);
	}
	
	/**
	 * Builds one TransactionModel for a stat=1 record, with mode 1 to 4 picking the table.
	 * Outcomes use their spending in the current dorp period as sm. Returns null when no stat=1
	 * row has that id or the mode is unknown.
	 */
	public TransactionModel getAllEntry2(int mode, int postId, Resources res) {
		String sql;
		TransactionModel model = null;
		
		switch (mode) {
		case 1: // incomes
			sql = "SELECT a.id, 1, a.usCT, a.sm, cur.code, a.imID, a.crID "+
					"FROM incomesTab as a " +
					"LEFT JOIN currency as cur ON a.crID+1=cur.id "+
					"WHERE a.stat=1 and a.id = "+postId+" "+
					"order by ifnull(a.pos,a.id)";
			Cursor cursor1 = db.rawQuery(sql, null);
			cursor1.moveToFirst();
			if (!cursor1.isAfterLast()) {
				do {
					// Получаем данные из БД.
					int id = cursor1.getInt(cursor1.getColumnIndex("id"));
					int table = 1;
					String name = cursor1.getString(cursor1.getColumnIndex("usCT"));
					double sm = cursor1.getDouble(cursor1.getColumnIndex("sm"));
					String currency = cursor1.getString(cursor1.getColumnIndex("code"));
					String imID = cursor1.getString(cursor1.getColumnIndex("imID"));
					int currencyID = cursor1.getInt(cursor1.getColumnIndex("crID"));					
					// Заполняем модель данных.
					model = new TransactionModel(id, table, name, sm, currency, imID, currencyID, res);
	
				} while (cursor1.moveToNext());
			}
			cursor1.close();
			break;
		case 2: // accounts
			sql = "SELECT a.id, 2, a.usCT, a.sm, cur.code, a.imID, a.crID "+
					"FROM accountsTab as a " +
					"LEFT JOIN currency as cur ON a.crID+1=cur.id "+
					"WHERE a.stat=1 and a.id = "+postId+" "+
					"GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT";
			Cursor cursor2 = db.rawQuery(sql, null);
			cursor2.moveToFirst();
			if (!cursor2.isAfterLast()) {
				do {
					// Получаем данные из БД.
					int id = cursor2.getInt(cursor2.getColumnIndex("id"));
					int table = 2;
					String name = cursor2.getString(cursor2.getColumnIndex("usCT"));
					double sm = cursor2.getDouble(cursor2.getColumnIndex("sm"));
					String currency = cursor2.getString(cursor2.getColumnIndex("code"));
					String imID = cursor2.getString(cursor2.getColumnIndex("imID"));
					int currencyID = cursor2.getInt(cursor2.getColumnIndex("crID"));
					// Заполняем модель данных.
					model = new TransactionModel(id, table, name, sm, currency, imID, currencyID, res);
	
				} while (cursor2.moveToNext());
			}
			cursor2.close();
			break;
		case 3: // outcomes
	        GregorianCalendar greCalendar = new GregorianCalendar();
	        // Before day dorp, the period started in the previous month.
	        if (greCalendar.get(Calendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
	            greCalendar.add(Calendar.MONTH, -1);
	        }
	        int month = greCalendar.get(Calendar.MONTH) + 1;
	        int year = greCalendar.get(Calendar.YEAR);
	        
	        greCalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateThis = formatter.format(greCalendar.getTime());
	        
	        greCalendar.add(Calendar.MONTH, +1);
	        String dateNext = formatter.format(greCalendar.getTime());
			// Signed spending of this outcome inside the current period, with ot 2 added and ot 3
			// subtracted. The LEFT JOIN keeps the value at 0 when there are no log rows.
			sql = "SELECT a.id, 3, a.usCT, ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm WHEN 3 THEN log.sm*-1 ELSE 0 END),0) as sm,c.code,a.imID,a.crID "+
					"FROM outcomesTab as a " +
					"LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '"+dateThis+"' and '"+dateNext+"' "+
					"LEFT JOIN currency as c "+
					"ON a.crID+1=c.id "+
					"WHERE a.stat=1 and a.id = "+postId+" "+
					" GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date "+
					" order by ifnull(a.pos,a.id)";
			Cursor cursor3 = db.rawQuery(sql, null);			
			cursor3.moveToFirst();
			if (!cursor3.isAfterLast()) {
				do {
					// Получаем данные из БД.
					int id = cursor3.getInt(cursor3.getColumnIndex("id"));
					int table = 3;
					String name = cursor3.getString(cursor3.getColumnIndex("usCT"));
					double sm = cursor3.getDouble(cursor3.getColumnIndex("sm"));
					String currency = cursor3.getString(cursor3.getColumnIndex("code"));
					String imID = cursor3.getString(cursor3.getColumnIndex("imID"));
					int currencyID = cursor3.getInt(cursor3.getColumnIndex("crID"));
					// Заполняем модель данных.
					model = new TransactionModel(id, table, name, sm, currency, imID, currencyID, res);
	
				} while (cursor3.moveToNext());
			}
			cursor3.close();
			break;
		case 4: // goals
			sql = "SELECT a.id,4,a.usCT,a.sm,d.code,a.imID,a.crID FROM goalsTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1 and a.id = " + postId;
			Cursor cursor4 = db.rawQuery(sql, null);
			cursor4.moveToFirst();
			if (!cursor4.isAfterLast()) {
				do {
					// Получаем данные из БД.
					int id = cursor4.getInt(cursor4.getColumnIndex("id"));
					int table = 4;
					String name = cursor4.getString(cursor4.getColumnIndex("usCT"));
					double sm = cursor4.getDouble(cursor4.getColumnIndex("sm"));
					String currency = cursor4.getString(cursor4.getColumnIndex("code"));
					String imID = cursor4.getString(cursor4.getColumnIndex("imID"));
					int currencyID = cursor4.getInt(cursor4.getColumnIndex("crID"));
					// Заполняем модель данных.		
					model = new TransactionModel(id, table, name, sm, currency, imID, currencyID, res);
					
				} while (cursor4.moveToNext());
			}				
			cursor4.close();
			break;
		}
		return model;		
	}
	
	/**
	 * Name of the categorysContent row for a pid in the given language index; an empty string when
	 * there is none.
	 */
	public String getCategoryTitle(int pid, int lang) {
		String tv = "";
		Cursor cursor = db.rawQuery("Select case " + lang + " when 0 then categorysContent.ru " + "when 1 then categorysContent.en " + "when 2 then categorysContent.kz "
				+ "when 3 then categorysContent.ci " + "when 4 then categorysContent.ch " + " when 5 then categorysContent.ru " + " end"
				+ " as name from categorysContent where categorysContent.pid= " + pid + ";", null);

		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			tv = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return tv;
	}

	/**
	 * Name of one categorys row by id; an empty string when there is none.
	 */
	public String getCategoryTitleById(int id, int lang) {
		String tv = "";
		Cursor cursor = db.rawQuery("Select case " + lang + " when 0 then categorys.ru " + "when 1 then categorys.en " + "when 2 then categorys.kz "
				+ "when 3 then categorys.ci " + "when 4 then categorys.ch " + " when 5 then categorys.ru " + " end"
				+ " as name from categorys where categorys.id = " + id, null);

		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			tv = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return tv;
	}
	
	
	/**
	 * usCT of one outcome; an empty string when there is none.
	 */
	public String getOutcomesUserCommentById(int id){
		String ret = "";
		Cursor all = db.rawQuery("Select outcomesTab.usCT from outcomesTab where outcomesTab.id = "+id, null);
		all.moveToFirst();
		if(all.getCount()>0)
			ret = all.getString(all.getColumnIndex("usCT"));
		all.close();
		return ret;
	}

	/**
	 * Counts due pod 0 rows with the rule of getAllLogNotAceptedNew(long): rows dated today count
	 * only when real_time <= the argument, and rows from earlier days always count. The objects
	 * are built only to be counted.
	 */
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

	/**
	 * Number of SMS rows with stat above 0.
	 */
	public int getSmsAmount() {
		Cursor eventsCursor = db
				.rawQuery(
						"SELECT * FROM smsNotifications WHERE stat>0 ORDER BY date DESC",
						null);
		int counter = eventsCursor.getCount();
		eventsCursor.close();

		return counter;
	}

	/**
	 * coef of the currency with that code; when several rows share the code, the last one wins.
	 * Returns 0.0 when there is none.
	 */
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

	/**
	 * For each distinct pid among outcome categories (cid 3), copies the lowest-id categorys row
	 * with that pid into categorysContent with visibility 1. Existing rows are not checked, so
	 * running it twice duplicates them.
	 */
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

	/**
	 * Same SQL as getAllStat(), read by column name into IncomesOutcomesModel objects; null when
	 * no month is found.
	 */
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
								+ "(SELECT -(?-1) AS OFFSET, '2012-03-04' AS BEGIN_DATE, date('now','localtime') AS END_DATE) AS OFF "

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

	/**
	 * real_time of the notification with that id, or 0 when there is none.
	 */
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

	/**
	 * Counts the due pod 0 log rows of one stat=1 outcome. Rows dated today also need real_time at
	 * or before the current time of day from getRealTime().
	 */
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

	/**
	 * Time of day as milliseconds on the epoch day in the default time zone. The calendar starts
	 * at 0 ms and only hour and minute are set, so seconds stay 0. Example in a UTC zone: 09:30
	 * gives 9*3600000 + 30*60000 = 34200000.
	 */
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

	/**
	 * Row holder filled from listing cursors or from explicit values. getPr returns 0 because no
	 * constructor sets pr.
	 */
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

		/**
		 * Reads columns by name, so the query must alias id, ctID, crID, imID, usCT, code, sm and
		 * coef; sm2 stays 0.
		 */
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

		/**
		 * Same as the one-argument form plus sm2; the int argument only selects this overload.
		 */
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

		/**
		 * True when the record uses the given crID.
		 */
		public boolean currencyEquls(int _crID) {
			if (crID == _crID)
				return true;
			else
				return false;
		}

		public double getSm2() {
			return sm2;
		}

		/**
		 * Amount formatted by MainApplication.getFormat, followed by a space and the currency
		 * code.
		 */
		public String getSumCur() {
			String s = String.valueOf(MainApplication.getInstance().getFormat(sm));
			return s + " " + crCODE;
		}

		public BitmapDrawable getDrawable() {
			return getImage(imID);
		}

		/**
		 * imID "1" means the app icon resource, and other values are file names in the app's
		 * private storage. The loaded bitmap's density is set to its density divided by the screen
		 * density, times 2. Example: 160 on a 3.0 screen becomes 106 after int truncation. Returns
		 * null for a null name or a file that cannot be read.
		 */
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

		/**
		 * Decodes a file from the app's private files. If the file is not found, the stack trace
		 * is printed and the result is null.
		 */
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

	

	/**
	 * Creates and upgrades the database file through SQLiteOpenHelper. Its callbacks receive the
	 * database as a parameter because the static db field is assigned only after
	 * getWritableDatabase returns.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Name and schema version are literals here; raising 14 is what makes onUpgrade run on
		 * existing installs.
		 */
		DatabaseHelper(Context context) {
			super(context, "budgetDB", null, 14);

		}

		// Валюты по умолчанию: coef - курс к основной валюте (тенге), stat=1 - валюта используется
		private static void createCurrencys(SQLiteDatabase db) {
			// Insert order sets the ids in a fresh database: the first row gets id 1, which crID 0
			// reaches through crID+1. coef is relative to the first row, so 100 units of the third
			// row times 520 make 52000 units of the first. stat 1 marks the first four rows for
			// getCurrencyUser.
			String[][] currencys = {
					{"Казахстанский тенге", "Kazakhstani tenge", "Қазақстан теңгесі", "1", "KZT", "1"},
					{"Российский рубль", "Russian ruble", "Ресей рублі", "6.5", "RUB", "1"},
					{"Доллар США", "US dollar", "АҚШ доллары", "520", "USD", "1"},
					{"Евро", "Euro", "Еуро", "560", "EUR", "1"},
					{"Китайский юань", "Chinese yuan", "Қытай юані", "72", "CNY", "0"},
					{"Украинская гривна", "Ukrainian hryvnia", "Украина гривнасы", "12.5", "UAH", "0"}};
			for (String[] c : currencys) {
				ContentValues values = new ContentValues();
				values.put("ru", c[0]);
				values.put("en", c[1]);
				values.put("kz", c[2]);
				values.put("coef", Double.parseDouble(c[3]));
				values.put("code", c[4]);
				values.put("stat", Integer.parseInt(c[5]));
				db.insert("currency", null, values);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates every table first, then seeds currencies and categories. The visibility
			// column is added to categorys only after MainApplication.writeCategorysInDb has
			// filled it, and its default of 1 reaches every seeded row. categorysContent is filled
			// last, the same order the later upgrade steps use.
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
			
			// The pictures table is created after category seeding and filled right away from
			// MainApplication.
			db.execSQL("create table picturesByCategory (id Integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, pictureName Text, parentId INTEGER, categoryId INTEGER, description Text);");
			MainApplication.writePicturesByCategoryInDb(MainApplication
					.getInstance().getContext(), db);
			// default 1 makes every category written above visible.
			db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'visibility' INTEGER default 1");
			
			MainApplication.writeCategorysContentInDb(MainApplication
					.getInstance().getContext(), db);
			
		}


		// Applies the schema changes for each older version step by step.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each step is a separate if, not else-if, so an install at schema version 5 runs the
			// steps for 6 through 14 in order. A new step needs a new if (oldVersion < N) at the
			// end and a higher number in the constructor.
			Log.w("DBA", "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			if (oldVersion < 3) {
				Log.w("DBA", "Upgrading database from version " + oldVersion + " to 3" + ", Alter table");

				// Adds real_date and fills it from the text date column. Each UPDATE handles one
				// layout: first dd.MM.yyyy, then rows still null with a one-digit day (a 0 is
				// prefixed), then a one-digit month, then both with one digit. date() returns null
				// for text it cannot read, which lets the next statement try.
				db.execSQL("ALTER TABLE 'logedTab' ADD COLUMN 'real_date' DATETIME");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),7)||'-'||substr(trim(date),4,2)||'-'||substr(trim(date),1,2)) ");
				db.execSQL("update logedTab set real_date=date(substr(trim('0'||date),7)||'-'||substr(trim('0'||date),4,2)||'-'||substr(trim('0'||date),1,2)) where real_date is null");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),6)||'-'||'0'||substr(trim(date),4,1)||'-'||substr(trim(date),1,2)) where real_date is null");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),5)||'-'||'0'||substr(trim(date),3,1)||'-'||'0'||substr(trim(date),1,1)) where real_date is null");
				// Index on real_date, the column the range filters here use.
				db.execSQL("CREATE  INDEX 'date_index' ON 'logedTab' ('real_date' ASC)");
			}
			if (oldVersion < 4) {
				Log.w("DBA", "Upgrading database from version 3 to " + newVersion + ", Alter table");

				// create new fields for multilang categories
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'ch' TEXT");
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'ci' TEXT");
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'us' INTEGER");
				// shift the category ids of outcomes
				db.execSQL("update outcomesTab set ctID=ctID+16");
				// clean categories
				db.execSQL("DELETE FROM categorys");
				// Clearing the categories and resetting their AUTOINCREMENT counter makes the
				// rewritten categories start again at id 1; outcome ctID values were shifted by 16
				// just before.
				db.execSQL("UPDATE SQLITE_SEQUENCE SET seq=0 WHERE name='categorys'");
				// reg is added with default 0 and set to 0 on existing rows, the value
				// getAccountsSumm counts.
				db.execSQL("ALTER TABLE 'accountsTab' ADD COLUMN 'reg' INTEGER default 0");
				db.execSQL("update accountsTab set reg = 0");
				MainApplication.getInstance();
				MainApplication.writeCategorysInDb(MainApplication.getInstance().getContext(), db);
			}
			if (oldVersion < 5) {
				Log.w("DBA", "Upgrading database from version 4 to " + newVersion + ", Alter table");

				int id = MainApplication.getInstance().MAIN_CURRENCY + 1;
				db.execSQL("update currency set coef = coef/ (SELECT coef FROM currency WHERE id=" + id + " LIMIT 1) WHERE stat!=1 or id=" + id);
			}
			if (oldVersion < 6) {
				MainApplication.getInstance();
				MainApplication.writeCategorysInDbUp(MainApplication.getInstance().getContext(), db);

				// The pos columns start null. Listings sort by ifnull(pos, id), so old rows keep
				// their id order until a position is stored.
				db.execSQL("ALTER TABLE 'incomesTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'accountsTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'outcomesTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'goalsTab' ADD COLUMN 'pos' INTEGER default null");
			}
			if (oldVersion < 7) {
				MainApplication.getInstance();
				MainApplication.writeCategorysInDbUp(MainApplication.getInstance().getContext(), db);

				db.execSQL("ALTER TABLE 'periodTab' ADD COLUMN 'day' INTEGER default null");
				// Also records 6 in the dbv preference.
				Prefs.setPrefsInt("dbv", 6, MainApplication.getInstance().getContext());
			}
			if (oldVersion < 8) {
				// Schema version 8 adds the SMS table with the same columns as
				// DATABASE_CREATE_SMS.
				db.execSQL("create table smsNotifications (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
						"date DATETIME," +
						"card_id TEXT," +
						"sm DOUBLE," +
						"total DOUBLE," +
						"cr TEXT," +
						"sndr TEXT," +
						"cm TEXT," +
						"did INTEGER," +
						"stat INTEGER," +
						"account INTEGER);");
			}

			if (oldVersion < 9) {
				db.execSQL("create table associate (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
						"card_nm TEXT," +
						"acc_id INTEGER);");
			}

			if(oldVersion<10)
			{
				// Schema version 10 adds both notification tables and real_time on logedTab, which
				// defaults to 0 for existing rows.
				db.execSQL("create table notification " +
						"(" +
						"id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  UNIQUE, " +
						"idOfNotification INTEGER, " +
						"message Text, " +
						"hour INTEGER, " +
						"minute INTEGER, " +
						"period INTEGER, " +
						"time_in_ms INTEGER, " +
						"dayOfMonth INTEGER, " +
						"picture_name Text, " +
						"lastLaunchOfNotification INTEGER DEFAULT 0, " +
						"real_time INTEGER DEFAULT 0" +
						");");
				
				db.execSQL("create table notificationArchive (" +
						"id INTEGER PRIMARY KEY NOT NULL  UNIQUE, " +
						"title Text, " +
						"message Text, " +
						"time_in_ms INTEGER" +
						");");
				db.execSQL("ALTER TABLE 'logedTab' ADD COLUMN 'real_time' INTEGER default 0");
			}
			if(oldVersion<11){
				// Schema version 11 rewrites the five language names of a set list of category ids
				// in place, with the text given as Unicode escapes.
				db.execSQL("UPDATE categorys SET ru='\u0421\u0442\u0430\u0446\u0438\u043e\u043d\u0430\u0440\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d', en='Fixed-line telephone', kz='\u0422\u04b1\u0440\u0430\u049b\u0442\u044b \u0442\u0435\u043b\u0435\u0444\u043e\u043d', ci='\u666e\u901a\u7535\u8bdd', ch='\u666e\u901a\u96fb\u8a71' WHERE id=42;");
				db.execSQL("UPDATE categorys SET ru='\u041c\u043e\u0431\u0438\u043b\u044c\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d', en='Mobile phone', kz='\u0416\u044b\u043b\u0436\u044b\u043c\u0430\u043b\u044b \u0442\u0435\u043b\u0435\u0444\u043e\u043d', ci='\u624b\u673a', ch='\u624b\u6a5f' WHERE id=43;");
				db.execSQL("UPDATE categorys SET ru='\u0418\u043d\u0442\u0435\u0440\u043d\u0435\u0442', en='Internet', kz='\u0492\u0430\u043b\u0430\u043c\u0442\u043e\u0440', ci='\u4e92\u8054\u7f51', ch='\u4e92\u806f\u7db2' WHERE id=44;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0430\u0431\u0435\u043b\u044c\u043d\u043e\u0435 \u0422\u0412', en='Cable TV', kz='\u041a\u0430\u0431\u0435\u043b\u0434i\u043a \u0422\u0412', ci='\u6709\u7ebf\u7535\u89c6', ch='\u6709\u7dda\u96fb\u8996' WHERE id=45;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u043f\u0443\u0442\u043d\u0438\u043a\u043e\u0432\u043e\u0435 \u0422\u0412', en='Satellite TV', kz='\u0421\u043f\u0443\u0442\u043d\u0438\u043a\u0442i \u0422\u0412', ci='\u536b\u661f\u7535\u89c6', ch='\u885b\u661f\u96fb\u8996' WHERE id=46;");
				db.execSQL("UPDATE categorys SET ru='IP \u0422\u0412', en='IP TV', kz='IP \u0422\u0412', ci='\u7f51\u7edc\u7535\u89c6', ch='\u7db2\u7d61\u96fb\u8996' WHERE id=47;");
				db.execSQL("UPDATE categorys SET ru='\u041e\u0445\u0440\u0430\u043d\u0430 \u0434\u043e\u043c\u0430', en='House Security', kz='\u04ae\u0439 \u049b\u043e\u0440\u0493\u0430\u0443', ci='\u5728\u5bb6\u91cc\u5b89\u5168', ch='\u5728\u5bb6\u88e1\u5b89\u5168' WHERE id=48;");
				db.execSQL("UPDATE categorys SET ru='\u041e\u0445\u0440\u0430\u043d\u0430 \u0434\u0430\u0447\u0438', en='Cottages guarding', kz='\u0421\u0430\u044f\u0436\u0430\u0439 \u049b\u043e\u0440\u0493\u0430\u0443', ci='\u5b89\u5168\u522b\u5885', ch='\u5b89\u5168\u5225\u5885' WHERE id=49;");
				db.execSQL("UPDATE categorys SET ru='\u0414\u0435\u0442\u0441\u0430\u0434', en='Kindergarten', kz='\u0411\u0430\u043b\u0430\u0431\u0430\u049b\u0448\u0430', ci='\u5e7c\u513f\u56ed', ch='\u5e7c\u5152\u5712' WHERE id=53;");
				db.execSQL("UPDATE categorys SET ru='\u0428\u043a\u043e\u043b\u0430', en='School', kz='\u041c\u0435\u043a\u0442\u0435\u043f', ci='\u5b66\u6821', ch='\u5b78\u6821' WHERE id=54;");
				db.execSQL("UPDATE categorys SET ru='\u0420\u0435\u043f\u0435\u0442\u0438\u0442\u043e\u0440', en='Tutor', kz='\u0420\u0435\u043f\u0435\u0442\u0438\u0442\u043e\u0440', ci='\u5bfc\u5e08', ch='\u5c0e\u5e2b' WHERE id=55;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0440\u0443\u0436\u043a\u0438/\u0441\u0435\u043a\u0446\u0438\u0438', en='Clubs/groups', kz='\u049a\u043e\u0441\u044b\u043c\u0448\u0430 \u0441\u0430\u0431\u0430\u049b\u0442\u0430\u0440/\u0441\u0435\u043a\u0446\u0438\u044f\u043b\u0430\u0440', ci='\u9a6c\u514b\u676f/\u8282', ch='\u99ac\u514b\u676f/\u7bc0' WHERE id=56;");
				db.execSQL("UPDATE categorys SET ru='\u041d\u044f\u043d\u044f', en='Nanny', kz='\u0411\u0430\u043b\u0430 \u0431\u0430\u0493\u0443\u0448\u044b', ci='\u4fdd\u59c6', ch='\u4fdd\u59c6' WHERE id=57;");
				db.execSQL("UPDATE categorys SET ru='\u0412\u043e\u0434\u0438\u0442\u0435\u043b\u044c', en='Driver', kz='\u0416\u04af\u0440\u0433\u0456\u0437\u0443\u0448\u0456', ci='\u9a71\u52a8\u7a0b\u5e8f', ch='\u9a45\u52d5\u7a0b\u5e8f' WHERE id=58;");
				db.execSQL("UPDATE categorys SET ru='\u0414\u043e\u043c\u0440\u0430\u0431\u043e\u0442\u043d\u0438\u0446\u0430', en='Housekeeper', kz='\u04ae\u0439 \u0448\u0430\u0440\u0443\u0430\u0441\u044b\u043d\u0434\u0430\u0493\u044b \u049b\u044b\u0437\u043c\u0435\u0442\u0448\u0456 \u04d9\u0439\u0435\u043b', ci='\u7ba1\u5bb6', ch='\u7ba1\u5bb6' WHERE id=59;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u0430\u0434\u043e\u0432\u043d\u0438\u043a', en='Gardener', kz='\u0411\u0430\u0493\u0431\u0430\u043d', ci='\u56ed\u4e01', ch='\u5712\u4e01' WHERE id=60;");
				db.execSQL("UPDATE categorys SET ru='\u0418\u043f\u043e\u0442\u0435\u043a\u0430', en='Mortgage', kz='\u0418\u043f\u043e\u0442\u0435\u043a\u0430', ci='\u6309\u63ed', ch='\u6309\u63ed' WHERE id=68;");
				db.execSQL("UPDATE categorys SET ru='\u042d\u043a\u0441\u043f\u0440\u0435\u0441\u0441-\u043a\u0440\u0435\u0434\u0438\u0442', en='Express credit', kz='\u042d\u043a\u0441\u043f\u0440\u0435\u0441\u0441 \u043d\u0435\u0441\u0438\u0435\u0441\u0456', ci='\u5feb\u8d37', ch='\u5feb\u8cb8' WHERE id=69;");
				db.execSQL("UPDATE categorys SET ru='\u0422\u043e\u0432\u0430\u0440\u043d\u044b\u0439 \u043a\u0440\u0435\u0434\u0438\u0442', en='Commodity loan', kz='\u0422\u0430\u0443\u0430\u0440 \u043d\u0435\u0441\u0438\u0435\u0441\u0456', ci='\u5546\u54c1\u8d37\u6b3e', ch='\u5546\u54c1\u8cb8\u6b3e' WHERE id=70;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0440\u0435\u0434\u0438\u0442\u043d\u0430\u044f \u043a\u0430\u0440\u0442\u0430', en='Credit \u0441ard', kz='\u041d\u0435\u0441\u0438\u0435 \u043a\u0430\u0440\u0442\u0430\u0441\u044b', ci='\u4fe1\u7528\u5361', ch='\u4fe1\u7528\u5361' WHERE id=71;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u0442\u0440\u0430\u0445\u043e\u0432\u043a\u0430', en='Insurance', kz='\u0421\u0430\u049b\u0442\u0430\u043d\u0434\u044b\u0440\u0443', ci='\u4fdd\u9669', ch='\u4fdd\u96aa' WHERE id=72;");
			}
			if(oldVersion<12){
				// Schema version 12 creates picturesByCategory and fills it from MainApplication.
				db.execSQL("create table picturesByCategory " +
						"(" +
						"id Integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, " +
						"pictureName Text, " +
						"parentId INTEGER, " +
						"categoryId INTEGER, " +
						"description Text)" +
						";");
				MainApplication.getInstance();
				MainApplication.writePicturesByCategoryInDb(MainApplication.getInstance().getContext(), db);
			}
			if(oldVersion<13){
				// Schema version 13 adds visibility to categorys with default 1, then creates and
				// fills categorysContent.
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'visibility' INTEGER default 1");
				db.execSQL("create table categorysContent (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
						"cid INTEGER, " +
						"ru TEXT, " +
						"en TEXT, " +
						"kz TEXT, " +
						"ci TEXT, " +
						"ch TEXT, " +
						"us INTEGER, " +
						"pid INTEGER, " +
						"visibility INTEGER);");
				MainApplication.getInstance();
				MainApplication.writeCategorysContentInDb(MainApplication.getInstance().getContext(), db);
			}
			if(oldVersion<14){
				// Schema version 14 empties categorysContent and fills it again from
				// MainApplication's data.
				db.execSQL("Delete from categorysContent");
				MainApplication.getInstance();
				MainApplication.writeCategorysContentInDb(MainApplication.getInstance().getContext(), db);
			}
		}
	}

    /**
     * Calendar day built from the real_date column of a cursor row.
     */
    public class DateItem{

        /**
         * конструктор. в качестве параметра приходит курсор
         * и поля курсора для создания итема
         * @param c
         */
        public DateItem(Cursor c){
            // Parses yyyy-MM-dd, and on failure keeps the current moment. HOUR, MINUTE and SECOND
            // are then set to 0; HOUR is the 12-hour field, and milliseconds are left as they are.
            String date = c.getString(c.getColumnIndex("real_date"));
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date dat = new Date();
            try {
                dat=sdf1.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = sdf.format(dat);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(dat);
            gc.set(GregorianCalendar.HOUR, 0);
            gc.set(GregorianCalendar.MINUTE, 0);
            gc.set(GregorianCalendar.SECOND, 0);
            this.calendar=gc;
        }
        GregorianCalendar calendar;

        public GregorianCalendar getCalendar() {
            return calendar;
        }


    }



    /**
     * Report row read by the aliases year, monthe, id, summ, name, code and coef, which
     * getOutcomesForReport and getIncomesForReport produce.
     */
    public class ReportData {
        int year;
        int monthe;
        int id;
        double summ;
        String name;
        String code;
        double coef;

        public ReportData(Cursor c) {
            this.year = c.getInt(c.getColumnIndex("year"));
            // monthe is the two-digit text from strftime, turned into a number by
            // MainApplication.parseInt.
            this.monthe =  MainApplication.getInstance().parseInt(c.getString(c.getColumnIndex("monthe")));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.summ = c.getDouble(c.getColumnIndex("summ"));
            this.name = c.getString(c.getColumnIndex("name"));
            this.code = c.getString(c.getColumnIndex("code"));
            this.coef = c.getDouble(c.getColumnIndex("coef"));
        }

        public int getYear() {
            return year;
        }


        public int getMonthe() {
            return monthe;
        }

        public double getSumm() {
            return summ;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public double getCoef() {
            return coef;
        }
    }


    /**
     * Plain holder with package-level fields and no constructor logic.
     */
    public static class PeriodItem {
        String date;
        int day;
        int id;
        int id1;
        int id2;
        int ppt;
        int ti1;
        int ti2;

    }


    /**
     * эта хня нужна для НевыполненнеНапоминания
     * или просто напоминания с невыполненной транзакцией
     */

    public class NotAceptedTransactions{



        /**
         * Names and account names longer than 15 characters are cut to their first 12 plus "...",
         * so a 20-character name becomes 15 characters. The resources field initializer runs
         * before this body, so the colour lookup below can use it. Incomes (ti1 1) get the green
         * colour and "+", and everything else gets red and "-".
         */
        public NotAceptedTransactions(Cursor c){
            String n = c.getString(c.getColumnIndex("name"));
            if (n.length()>15){
                n = n.substring(0, 12) +"...";
            }
            this.name = n;
            String nn = c.getString(c.getColumnIndex("cat"));
            if (nn.length()>15){
                nn = nn.substring(0, 12) +"...";
            }
            this.catName = nn;

            // The code gets a leading space so it can be appended to the amount text directly.
            this.crCODE =  " " +c.getString(c.getColumnIndex("code"));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.ti1 = c.getInt(c.getColumnIndex("ti1"));
            this.did = c.getInt(c.getColumnIndex("did"));
            this.id1 = c.getInt(c.getColumnIndex("id1"));
            this.sm = c.getDouble(c.getColumnIndex("sm"));
            this.sSm =  MainApplication.getInstance().getFormat(this.sm);
            this.img = c.getString(c.getColumnIndex("img"));
            selected = false;
            comment ="";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date  dat = new Date();
            try {
                dat=sdf.parse(c.getString(c.getColumnIndex("real_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf = new SimpleDateFormat("dd.MM.yyyy");
            this.date = dat;
            this.sDate = sdf.format(date);
            if(this.ti1==1){
                this.color = resources.getColor(R.color.reminderGreen);
                sign = "+";
            }else{
                this.color = resources.getColor(R.color.reminderRed);
                sign = "-";
            }
        }


        String name;

        Resources resources = MainApplication.getInstance().getContext().getResources();
        String crCODE;
        int id;
        int ti1;
        int did;
        int id1;
        double sm;
        String sSm;
        Date date;
        String sDate;
        String img;
        int color;
        boolean selected;
        String comment;
        String catName;
        String sign;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public String getCrCODE() {
            return crCODE;
        }

        public int getId() {
            return id;
        }

        public int getTi1() {
            return ti1;
        }

        public int getDid() {
            return did;
        }

        public int getId1() {
            return id1;
        }

        public int getColor() {
            return color;
        }

        public double getSm() {
            return sm;
        }

        public Date getDate() {
            return date;
        }

        public String getDateString() {
            return sDate;
        }

        public String getSmString() {
            return sSm;
        }

        /**
         * Formats the stored sm, not the argument, so setSm assigns sm before calling it.
         */
        public void setsSm(double sm) {
            this.sSm = MainApplication.getInstance().getFormat(this.sm);
        }

        public void setSm(String sm) {
            this.sm = MainApplication.getInstance().parseDouble(sm);
            setsSm(this.sm);
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        /**
         * Date returned in the yyyy-MM-dd form that real_date uses.
         */
        public String getDateForBase() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            return sdf.format(date);
        }

        /**
         * Takes dd.MM.yyyy text. On a parse error the date becomes the current moment, while sDate
         * keeps the given text.
         */
        public void setDate(String date) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            Date  dat = new Date();
            try {
                dat=sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.date = dat;
            this.sDate = date;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        /**
         * отметим, выделена ли транзакция
         * @param selected
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * выделена ли транзакция
         * @return
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * впишем какой то текст в коммент
         * @param txt
         */
        public void setComment(String txt){
            comment =txt;
        }

        /**
         * получим сам коммент
         * @return
         */
        public String getComment(){
            return comment;
        }

    }


    /**
     * Log row for the history lists. getId1 and getTi1 return the other side, id2 and ti2, while
     * getTable returns ti1.
     */
    public class Transactions {


        /**
         * Category text longer than 15 characters is cut to its first 12 plus "...". The colour is
         * green when the pair is incomes and accounts in either direction, red for accounts with
         * outcomes or with goals in either direction, and grey #555555 for any other pair. sSm
         * joins the formatted amount and the code, and the date is parsed from yyyy-MM-dd and
         * shown as dd.MM.yyyy.
         */
        public  Transactions(Cursor c,int counter) {
            final String ctgr = c.getString(c.getColumnIndex("cat"));
            String sh;
            if (ctgr.length()>15){
                String s = ctgr.substring(0, 12);
                sh = s + "...";
            }else {
                sh = ctgr;
            }
            this.category = sh;
            this.comment = c.getString(c.getColumnIndex("cmnt"));
            this.crCODE = c.getString(c.getColumnIndex("code"));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.id2 = c.getInt(c.getColumnIndex("id2"));
            this.ti1 = c.getInt(c.getColumnIndex("ti1"));
            this.ti2 = c.getInt(c.getColumnIndex("ti2"));
            this.ot = c.getInt(c.getColumnIndex("ot"));
            this.sm = c.getDouble(c.getColumnIndex("sm"));
            resources = MainApplication.getInstance().getContext().getResources();
            if ((this.ti1!=1 || this.ti2!=2) && (this.ti1!=2 || this.ti2!=1)) {
                if ((this.ti1 == 2 && this.ti2 == 3) ||
                        (this.ti1 == 3 && this.ti2 == 2) ||
                        (this.ti1 == 2 && this.ti2 == 4) ||
                        (this.ti1 == 4 && this.ti2 == 2)) {

                    this.color = resources.getColor(R.color.reminderRed);
                }else{
                    this.color = Color.parseColor("#555555");
                }

            }else{
                this.color = resources.getColor(R.color.reminderGreen);
            }

            this.sSm =  MainApplication.getInstance().getFormat(this.sm) + " "+ this.crCODE;

            this.pod = c.getInt(c.getColumnIndex("pod"));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dat = new Date();
            try {
                dat=sdf.parse(c.getString(c.getColumnIndex("real_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf = new SimpleDateFormat("dd.MM.yyyy");
            this.date = dat;
            this.sDate = sdf.format(this.date);
            checkBoxVisible = false;
            selected = false;
            editable = false;
            this.counter =counter;


        }


        /**
         * Builds an entry without a cursor. Its ti1 argument is stored in ti2, which getTi1
         * returns, and colour, sSm, sDate and resources are left unset.
         */
        public  Transactions(String category, String comment, String crCODE,int id,
                                     int id2, int ti1, int ot, int pod, Date date,double sm) {
            this.category = category;
            this.comment = comment;
            this.crCODE = crCODE;
            this.id = id;
            this.id2 = id2;
            this.ti2 = ti1;
            this.ot = ot;
            this.pod = pod;
            this.date = date;
            this.sm  =sm;


        }
        int counter;

        Resources resources ;
        String category;
        String comment;
        String crCODE;
        public  int id;
        int id2;
        int ti1;
        int ti2;
        int ot;
        double sm;
        String sSm;
        int pod;
        int color;

        Date date;
        String sDate;
        boolean checkBoxVisible;
        boolean selected;
        boolean editable;

        public int getColor() {
            return color;
        }


        public String getCategory() {
            return category;
        }

        public String getComment() {
            return comment;
        }


        /**
         * установить (записать) комментарий
         * @param comment
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCrCODE() {
            return crCODE;
        }

        public int getId() {
            return id;
        }

        public int getId1() {
            return id2;
        }

        public int getTi1() {
            return ti2;
        }

        public int getTable() {
            return ti1;
        }

        public int getOt() {
            return ot;
        }

        public int getPod() {
            return pod;
        }

        public Date getDate() {
            return date;
        }

        public String getDateString() {
            return sDate;
        }

        public double getSm() {
            return sm;
        }

        public void setSm(double sm) {
            this.sm = sm;
        }

        public String getSmString() {
            return sSm;
        }

        public void setSmString(String sSm) {
            this.sSm = sSm;
        }

        public boolean isCheckBoxVisible() {
            return checkBoxVisible;
        }

        /**
         * установим видимость чекбокса
         * @param checkBoxVisible
         */
        public void setCheckBoxVisibility(boolean checkBoxVisible) {
            this.checkBoxVisible = checkBoxVisible;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * отметим транзакцию как ВЫБРАННУЮ
         * @param selected
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * сделаем транзакцию РЕДАКТИРУЕМОЙ
         * @param editable редактируемая ли транзакция
         */
        public void setEditability(boolean editable) {
            this.editable = editable;
        }

        /**
         * получить порядковый номер операции в списке
         * @return
         */
        public int getCounter() {
            return counter;
        }

    }


        /**
         * Per-record total row for the graph lists. summ stays in the record's currency, and
         * currencyCoefficient is the coef that converts it.
         */
        public class GBitem {
            int id,tab;
            double summ;
            String name,currency,icon;
            double currencyCoefficient;

            public GBitem(Cursor c){

                this.id = c.getInt(c.getColumnIndex("id"));
                this.tab=c.getInt(c.getColumnIndex("tab"));
                this.summ=c.getDouble(c.getColumnIndex("summ"));
                this.name=c.getString(c.getColumnIndex("name"));
                this.currency=c.getString(c.getColumnIndex("curr"));
                this.currencyCoefficient = c.getDouble(c.getColumnIndex("coef"));
                this.icon = c.getString(c.getColumnIndex("imID"));

            }

            public int getId() {
                return id;
            }

            public int getTab() {
                return tab;
            }

            public double getSumm() {
                return summ;
            }

            public String getName() {
                return name;
            }

            public String getCurrency() {
                return currency;
            }

            public double getCurrencyCoefficient() {
                return this.currencyCoefficient;
            }

            public String getIcon(){
                return this.icon;
            }

        }

    /**
     * Date and sum row read by the aliases summ, date and curr.
     */
    public class GBitemC {
        String currency,date;
        double summ;
        public GBitemC(Cursor c){
            this.summ =c.getDouble(c.getColumnIndex("summ"));
            this.date =c.getString(c.getColumnIndex("date"));
            this.currency = c.getString(c.getColumnIndex("curr"));
        }

        public String getDate() {
            return date;
        }

        public double getSumm() {
            return summ;
        }

        public String getCurrency() {
            return currency;
        }
    }



    /**
     * Holder read from the columns id, tab, type, sm, date and day. date is kept as text, and the
     * GregorianCalendar field is not filled.
     */
    public static class NewTransactionItem{

        /**
         * конструктор объекта для списка новых транзакций
         * @param c курсор с данными транзакции и тд
         */
        public NewTransactionItem(Cursor c){
            this.id =	c.getInt(c.getColumnIndex("id"));
            this.tab = c.getInt(c.getColumnIndex("tab"));
            this.type =	c.getInt(c.getColumnIndex("type"));
            this.sm =	c.getDouble(c.getColumnIndex("sm"));
            this.dateS =c.getString(c.getColumnIndex("date"));
            this.day=	c.getInt(c.getColumnIndex("day"));
        }

        int id;
        int tab;
        int type;
        double sm;
        GregorianCalendar date;
        String dateS;
        int day;

        /**
         * получим actuall ID транзакции
         * @return id
         */
        public int getId() {
            return id;
        }

        /**
         * получим день операции
         * @return
         */
        public int getDay() {
            return day;
        }

        /**
         * получим таб, где находится запись
         * @return
         */
        public int getTab() {
            return tab;
        }

        /**
         * получим тип транзакции
         * @return
         */
        public int getType() {
            return type;
        }

        /**
         * получим дату транзакции
         * @return
         */
        public String getDate() {
            return dateS;
        }

        /**
         * получим сумму транзкции
         * @return
         */
        public double getSm() {
            return sm;
        }
    }

    /**
     * Outcomes (ti1 3) show red with "-", and every other table shows green with "+".
     */
    public class DayDetalsItem{
        public DayDetalsItem(Cursor c){
            this.category = c.getString(c.getColumnIndex("cat"));
            this.summ =  c.getDouble(c.getColumnIndex("sm"));
            this.currency = c.getString(c.getColumnIndex("code"));
            this.type = c.getInt(c.getColumnIndex("ti1"));
            this.color = Color.parseColor("#d40b19");
            this.simbol="-";
            if (type!=3){
                this.color = Color.parseColor("#218306");
                this.simbol="+";
            }

        }
        String simbol;
        String category;
        double summ;
        String currency;
        int type;
        int color;



        public String getCategory() {
            return category;
        }

        public double getSumm() {
            return summ;
        }

        public String getCurrency() {
            return currency;
        }

        public int getType() {
            return type;
        }

        public int getColor(){
            return this.color;
        }


        /**
         * Sign, formatted amount and code. For example, an outcome with summ 1500 in KZT gives "-"
         * + getFormat(1500) + " KZT".
         */
        public String getSummString(){
            return this.simbol+ MainApplication.getInstance().getFormat(this.summ) +" " + this.currency;
        }


    }



}
