package kz.lorrobex.nine;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import kz.lorrobex.newstuff.graph.DateHelper;
import kz.lorrobex.newstuff.managers_outcomes.CategoryManagerModel;
import kz.lorrobex.newstuff.transactions.TransactionModel;

public class DBAdapter {
	private static SQLiteDatabase db;
	
	int id=0;
    private Context context;
	
	
    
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
  		if(!cursor.isAfterLast()) do {
  			summa += cursor.getDouble(cursor.getColumnIndex("summa"));
  		} while(cursor.moveToNext());

  		cursor.close();
  		return summa;
	}
    
	public void deleteSpecificLogedTabValues(int transID, int tableID, String systemFormatedDate){
		db.execSQL("Delete from logedTab where id1 = " +  transID + " and ti1 = " + tableID + " and pod = 0" + " and real_date >= ?;", new Object[]{String.valueOf(systemFormatedDate)});
	}
	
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
		ContentValues cv = new ContentValues();
		cv.put("visibility", visibility);
		db.update(table, cv, "id = ? and cid = ? and pid = ?",
				new String[] { String.valueOf(id), String.valueOf(cid), String.valueOf(pid) });
	}
	
	/**
	 *  Получаем максимальное значение категории PID в таблице categorysContent
	 **/
	public int getMaxOutcomesCategorysContentParentID() {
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
	
	
}
