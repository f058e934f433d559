package kz.lorrobex.nine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBAdapter {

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

    public static final String KEY_ROWID = "id";
    public static final String KEY_QUOTE = "usCT";

    private static final String TAG = "DBA";
    private static final String DATABASE_NAME = "budgetDB";
    private static final int DATABASE_VERSION = 14;

    int id=0;
    
    private Context context;
    private DatabaseHelper DBHelper;
    private static SQLiteDatabase db;
    
    private dateOperation dO=new dateOperation();

    public final int INCOMES;
    public final int ACCOUNTS;
    public final int OUTCOMES;
    public final int GOALS;
    public final int PERIOD;

    public DBAdapter(Context ctx) {
        INCOMES = 1;
        ACCOUNTS = 2;
        OUTCOMES = 3;
        GOALS = 4;
        PERIOD = 5;
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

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
    
    public String getCurrencyCode(int id){
    	String result;
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT code FROM currency WHERE id="+(id+1),null);
			cursor.moveToFirst();
			result=cursor.getString(0);
		return result;
    }
    public double getCurrencyCurs(int id){
    	double result;
    	Cursor cursor;
	    cursor=db.rawQuery("SELECT coef FROM currency WHERE id="+(id+1),null);
			cursor.moveToFirst();
			result=cursor.getDouble(0);
		return result;
    }
    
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
    		for (i=4;i<cursor.getCount();i++){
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
    		for (i=0;i<cursor.getCount();i++){
    			for (j=0;j<cursor.getColumnCount();j++){
    				rows[i][j]=cursor.getString(j);
    			}
    			cursor.moveToNext();
    		}
    		cursor.close();
    	return rows;
    }
    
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
    
    public DBAdapter open() throws SQLException {
        
    	db = DBHelper.getWritableDatabase();
        
        return this;
    }

    public void close() {

    }  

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
    	
  public long insertComment(int did, String comment) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("did", did);
        initialValues.put("text", comment);
        return db.insert("comments", null, initialValues);
    }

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

   
	public long addLog(int id1,int tab_id1, int id2, int tab_id2, int op_type, double sm,String date,int pod){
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
		return db.insert("logedTab", null, initialValues);
	}
	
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
}
