/*
 * Recomputes the "day" column of periodTab for each record the adapter returns for refreshing: ppt
 * 4 rows get the weekday of their "dno" date, ppt 5 rows its day of month, and all others 0.
 * PeriodRecord holds one cursor row and derives these values through stringParseDate, which splits
 * a day.month.year string.
 */
package kz.lorrobex.autotransaction;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.nine.DBAdapter;

public class RefrashPeriodRecords {
	
	public static class PeriodRecord{
		int id;
		public int getId() {
			return id;
		}

		int ppt;
		public int getPpt() {
			return ppt;
		}

		String date;
		
		public String getDate() {
			return date;
		}
		
		/**
		 * Reads columns by name, so the cursor must include id, ppt and dno and be positioned on a
		 * row.
		 */
		public PeriodRecord(Cursor cursor){
			this.id = cursor.getInt(cursor.getColumnIndex("id"));
			this.ppt = cursor.getInt(cursor.getColumnIndex("ppt"));
			this.date = cursor.getString(cursor.getColumnIndex("dno"));
		}
		
		public int getWeekDay(){
			GregorianCalendar gc = new GregorianCalendar();
			gc.set(Calendar.DATE, RefrashPeriodRecords.stringParseDate(date,1,"."));
		    gc.set(Calendar.MONTH, RefrashPeriodRecords.stringParseDate(date, 2,".") - 1);
		    gc.set(Calendar.YEAR, RefrashPeriodRecords.stringParseDate(date, 3,"."));
		    final int day = gc.get(Calendar.DAY_OF_WEEK);
		    // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=0 to Saturday=5 and Sunday=6; a
		    // Tuesday (3) gives 1.
		    return day > 1 ? day - 2 :  6;
		}
		
		public int getMontheDay(){
			return RefrashPeriodRecords.stringParseDate(date,1,".");
		}
		
	}
	
	List<PeriodRecord> list = new ArrayList<PeriodRecord>();
	
	public RefrashPeriodRecords(DBAdapter db ){
		db.open();
		list = db.getAllPeriodRecordsToRefrash();
		for(PeriodRecord rec : list ){
			switch (rec.getPpt()){
			case 4:
				Log.d("WEEK","week day is " + rec.getWeekDay() + ", date is " + rec.getDate());
				DBAdapter.updateRec("periodTab", rec.getId(), "day", rec.getWeekDay() );
				break;
			case 5:
				Log.d("WEEK","monthe day is " + rec.getMontheDay() + ", date is " + rec.getDate());
				DBAdapter.updateRec("periodTab", rec.getId(), "day", rec.getMontheDay() );
				break;
			default:
				// Types other than 4 and 5 get 0.
				DBAdapter.updateRec("periodTab", rec.getId(), "day", 0.0 );
			}
		}
		db.close();
	}

	/**
	 * Returns the day (Params 1), month (2) or year (3) of a string such as "5.3.2020"; any other
	 * Params gives 0. A NullPointerException, e.g. from a null sdate, is logged and yields 0,
	 * while a non-numeric part or a missing separator throws to the caller.
	 */
	public static int stringParseDate(String sdate, int Params,String Separator) {
		   int value = 0;
		   try {
			   if(sdate.substring((sdate.length()-1))==" ") //если в последнем элементе строки указан пробел
				  sdate = sdate.substring(0, sdate.length()-1); //то убираем его
			  
			   int day = Integer.parseInt(sdate.substring(0,sdate.indexOf(Separator)));  
			   sdate = sdate.substring(sdate.indexOf(Separator)+1,sdate.length());
			    
			   int mounth = Integer.parseInt(sdate.substring(0,sdate.indexOf(Separator)));
			   sdate = sdate.substring(sdate.indexOf(Separator)+1,sdate.length());
			   
			   int year;
			   	// Text after a space in the year part, such as a time, is dropped.
			   	if (sdate.indexOf(" ") > 0){
			   		year = Integer.parseInt(sdate.substring(0,sdate.indexOf(" ")));
			   	}
			   	else {
			   		year = Integer.parseInt(sdate.substring(0,sdate.length()));
			   	}
		    
			   //Если заполнен первый параметр то возвращаем день
			   	switch (Params){
			   case 1: 
			   		value = day;
			   		break;
			   case 2: 
				    value = mounth;
				    break;
			   case 3: 
			   		value = year;
			   		break;
			   default:
				   value = 0;
			   }
			   
		   } //try
		   catch(NullPointerException e){
			      
			      Log.e("", "NullPointerException e");
		   }
		   
		return value;
		}// stringParseDate
}
