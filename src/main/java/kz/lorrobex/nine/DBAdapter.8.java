package kz.lorrobex.nine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.newstuff.graph.model.GraphModel;
import kz.lorrobex.newstuff.notification.model.NotificationArchiveModel;
import kz.lorrobex.newstuff.notification.model.NotificationModel;

/**
 * Queries and updates SMS messages, notifications, notification archive, comments and graph data in the
 * local database.
 */
public class DBAdapter {

	private static SQLiteDatabase db;
	int id = 0;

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
	
	public int getAssociateId(String card){
		int acc_id = 0;
	      Cursor cur = db.rawQuery("SELECT * FROM associate WHERE card_nm=?", new String[] { String.valueOf(card) });
	      cur.moveToFirst();
	      acc_id = cur.getInt(cur.getColumnIndex("id"));
	      cur.close();
	      return acc_id;
	}

	public int getAssociateAccID(String card){
		int acc_id = 0;
	      Cursor cur = db.rawQuery("SELECT * FROM associate WHERE card_nm=?", new String[] { String.valueOf(card) });
	      cur.moveToFirst();
	      acc_id = cur.getInt(cur.getColumnIndex("acc_id"));
	      cur.close();
	      return acc_id;
	}
	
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
	
	public Cursor getPeriodList(){
		Cursor c = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt FROM periodTab WHERE stat=1 and ppt>0", null);
		return c;
	}
	
	
	//PERIOD NOTIFICATION ***************************************************************************************************************************************************
	
	
	public void insertNotification(int id, String text, int hour, int min, int period, long time_in_ms, int dayOfMonth, String picture_nm, long real_time){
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
		ContentValues values = new ContentValues();
			values.put("real_time", real_time);
		db.update("logedTab", values, "logedTab.id1 = ? and logedTab.ti1 = 3 and logedTab.pod = 0", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Update sum for notification in logedTab
	 */
	public void updateLogedTabSm(int idOfNotification, double summa, int type_of_operation){
		ContentValues values = new ContentValues();
			values.put("sm", summa);
		db.update("logedTab", values, "logedTab.id1 = ? and logedTab.ti1 = ? and logedTab.pod = 0", new String[] { String.valueOf(idOfNotification), String.valueOf(type_of_operation) });
	}
	
	/**
	 * Delete notification
	 */
	public void deleteNotification(int idOfNotification){
		db.delete("notification", "idOfNotification=?", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Determine info about notification
	 */
	public  ArrayList<NotificationModel> determineNotification(int idOfNotification){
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
		db.delete("notificationArchive", null, null);
	}
	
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
		ContentValues values = new ContentValues();
			values.put("lastLaunchOfNotification", lastTime);
		db.update("notification", values, "idOfNotification = ?", new String[] { String.valueOf(idOfNotification) });
	}
	
	/**
	 * Set last launch data for all notifications whose ids are listed in idsAsString
	 */
	public static void updateAllLastLaunchOfNotification(long lastTime, String idsAsString){
		Log.e("","ids = "+idsAsString);
		ContentValues values = new ContentValues();
			values.put("lastLaunchOfNotification", lastTime);
		db.update("notification", values, "idOfNotification in "+idsAsString, null);
	}
	
	/**
	 * Comments table
	 */
	
	public static long updateComments(String table, int did, String modificator, String newComment){
        ContentValues initialValues = new ContentValues();
        initialValues.put(modificator, newComment);
        return db.update(table, initialValues, "did= ?", new String[] { Integer.toString(did) });
    }
	
	public boolean isCommentExist(int did){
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
				Cursor cur = db.rawQuery("Select case "+langNum+" when 0 then categorysContent.ru"
						+" when 1 then categorysContent.en when 2 then categorysContent.kz when 3 "+
				"then categorysContent.ci when 4 then categorysContent.ch when 5 then categorysContent.ru end as name from categorysContent where categorysContent.pid = "+id+";", null);
				cur.moveToFirst();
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
		String answer = "";
		try{
			String dat[] = date.split("-");
			answer =  dat[2]+"."+dat[1]+"."+dat[0];
		}catch(Exception ex){}
		return answer;
	}
}
