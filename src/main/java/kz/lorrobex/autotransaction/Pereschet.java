/*
 * Recalculates recurring expense amounts and posts overdue recurring transactions, all inside the
 * constructor, so creating an instance runs the whole job once. It opens the database, calls
 * setExch(0,0), and checks the stored month. If the month has changed, it rewrites the monthly
 * totals in outcomesTab for each entry from getAllEntry(6, 1) and then saves the new month. Next,
 * for each active row from getAllEntry(5, 1) whose stored date is not later than now, it adds one
 * logedTab row per due day, week, month or year up to now, and moves the row's "dlt" date in
 * periodTab forward. The database is closed at the end. getZero supplies the separator used to
 * build "d.mm.yyyy" strings.
 */
package kz.lorrobex.autotransaction;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.dateOperation;

public class Pereschet  { 
	/**
	 * Opened at the start of the constructor and closed at its end, so it is only usable during
	 * construction.
	 */
	DBAdapter db;
	dateOperation dateOp;
	 	
	dateOperation dateHelper;
	 
    private int periodIndex;
    /**
     * The moment the job runs; it is replaced by a fresh "now" before the posting phase.
     */
    GregorianCalendar nc;
	GregorianCalendar scratchCalendar;
      
	public Pereschet()   {
		dateHelper = new dateOperation();
	   	Context ctx = MainApplication.getInstance().getContext();
	    db = new DBAdapter(ctx);
		dateOp = new dateOperation();
		
		db.open(); 
		MainApplication.getInstance().setExch(0,0);

		
		nc = new GregorianCalendar();
		 
	 		// Calendar months are zero-based, so +1 turns them into the 1 to 12 value kept in the
	 		// "mon" preference; the recalculation runs only once per calendar month.
	 		if((nc.get(Calendar.MONTH)+1) != MainApplication.getInstance().getPrefsInt("mon")) {
	 			Log.i("Class : Pereschet","into - outcames");

//Перерасчет Расходы
		 		String[][] exmass=db.getAllEntry(6, 1);

		 		Log.i("Period records count",""+exmass.length);
				for(int i=0;i<exmass.length;i++) {

					Log.i("Record:"+exmass[i][1],""+exmass[i][6]);
					MainApplication.getInstance().setId(Integer.parseInt(exmass[i][1]),3);
					String[] rec = db.getRecord(6, 1,1);
	 				String[] outRec = db.getRecord(3, Integer.parseInt(exmass[i][1]),1);
					if(rec!=null) {
		 			Log.i("p["+rec[9]+"]","ppt="+rec[4]+"; sm="+rec[3]);
		 			Log.i("out["+outRec[0]+"]","ppt="+rec[7]);
		 			int type = Integer.parseInt(rec[4]);
		 			double sm = Double.parseDouble(rec[3]);
			
		 			// The window runs from day "dorp" of this month up to the same day of next
		 			// month, end excluded. With dorp=10 in March, it covers 10 March to 9 April,
		 			// which is 31 days.
		 			GregorianCalendar bcalendar = new GregorianCalendar();		 						 			 	
		 			bcalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
		 			bcalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
		 			bcalendar.set(Calendar.DATE, MainApplication.getInstance().getPrefsInt("dorp")); //день срабатывания
			
		 			GregorianCalendar ecalendar = new GregorianCalendar();
		 			ecalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
		 			ecalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
		 			ecalendar.add(Calendar.MONTH, 1);
		 			ecalendar.set(Calendar.DATE, MainApplication.getInstance().getPrefsInt("dorp"));
		 			int k=0; //счетчик
		 			double summa=0;		
		 			switch(type) {	
		 			// Type 0 copies the stored amount into sm2 unchanged.
		 			case 0:
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(sm));
		 				break;
		 			case 1:
		 				// Counts every day in the window, so a daily amount of 5 over 31 days
		 				// gives sm2 = 155. sm is reset to 0.
		 				while(bcalendar.before(ecalendar)) {
		 							k++;
		 							bcalendar.add(Calendar.DATE, 1);
		 						}
		 						summa = sm*k;
		 						db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm", "0");
		 						db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(summa));
			
		 				break;
			
		 			case 2:
		 				        //вычисляем начальную позицию
								 GregorianCalendar gc = new GregorianCalendar();
								 gc.set(Calendar.DATE, dateOp.stringParseDate(rec[5].toString(),1,"."));
								 gc.set(Calendar.MONTH, dateOp.stringParseDate(rec[5].toString(), 2,".")-1);
								 gc.set(Calendar.YEAR, dateOp.stringParseDate(rec[5].toString(), 3,"."));
								 										  
		 						 k=0;
		 						 // Counts only the days for which isWeekdays, given day, 1-based
		 						 // month and year, returns true.
		 						 while(bcalendar.before(ecalendar)) {
		 							String at="";
		 							if(dateOp.isWeekdays(bcalendar.get(Calendar.DATE),bcalendar.get(Calendar.MONTH)+1,bcalendar.get(Calendar.YEAR))) { //если день рабочий - увеличиваем счетчик
		 								k++; //увеличиваем счетчик
		 							    at="<=THIS";
		 						    } //isWeekdays
		 							
		 							Log.i("DATA ",(bcalendar.get(Calendar.DATE))+"."+(bcalendar.get(Calendar.MONTH)+1) + "." +bcalendar.get(Calendar.YEAR)+at);

		 							bcalendar.add(Calendar.DATE, 1);
		 						}
		 				summa=k*sm;
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm", "0");
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(summa));
			
		 				break;
			
		 			case 3:
		 				gc = new GregorianCalendar();
		 				gc.set(Calendar.DATE, dateOp.stringParseDate(rec[5].toString(),1,"."));
		 				gc.set(Calendar.MONTH, dateOp.stringParseDate(rec[5].toString(), 2,".")-1);
		 				gc.set(Calendar.YEAR, dateOp.stringParseDate(rec[5].toString(), 3,"."));
		 				k=0;
		 				// Counts days whose DAY_OF_WEEK satisfies isWeekends.
		 				while(bcalendar.before(ecalendar)) {
		 					if(dateOp.isWeekends(bcalendar.get(Calendar.DAY_OF_WEEK))) k++;
		 					bcalendar.add(Calendar.DATE, 1);
		 				}
		 				summa=k*sm;
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm", "0");
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(summa));
		 				break;
			
		 			case 4:
		 				gc = new GregorianCalendar();
		 				gc.set(Calendar.DATE, dateOp.stringParseDate(rec[5].toString(),1,"."));
		 				gc.set(Calendar.MONTH, dateOp.stringParseDate(rec[5].toString(), 2,".")-1);
		 				gc.set(Calendar.YEAR, dateOp.stringParseDate(rec[5].toString(), 3,"."));
		 				// The weekday of the start date in rec[5] decides which days count. A
		 				// 31-day window holds 4 or 5 such days. Unlike types 1 to 3, this branch
		 				// leaves sm unchanged.
		 				GregorianCalendar startCopy = (GregorianCalendar)gc.clone();
		 				int startDay = startCopy.get(Calendar.DAY_OF_WEEK);
		 				k=0;
		 				//считаем дни с тем же днем недели, что и начальная дата
		 				while(bcalendar.before(ecalendar)) {
		 					if(startDay==bcalendar.get(Calendar.DAY_OF_WEEK)) {
		 						k++;
		 					}
		 					bcalendar.add(Calendar.DATE, 1);
		 				}
		 				summa=k*sm;
		 				db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(summa));
		 				break;
			
		 			// Type 5 stores the amount itself as the monthly total.
		 			case 5: db.updateRec("outcomesTab", Integer.parseInt(exmass[i][1]), "sm2", String.valueOf(sm));
			
		 				break;
			
		 			default:
		 				break;
		 			}
					}
			
				}//for
				// Saving the month both in the application and in preferences stops the block
				// above from running again until the month changes.
				MainApplication.getInstance().setMonthLast(nc.get(Calendar.MONTH)+1);
				Prefs.setPrefsInt("mon", nc.get(Calendar.MONTH)+1,MainApplication.getInstance().getContext());
		 	}
	 	
	 	db.getAllEntry(1, 1);
	 	
	 	String[][] period = db.getAllEntry(5, 1);
	 	GregorianCalendar tempCalendar = new GregorianCalendar();
	 	GregorianCalendar tc = new GregorianCalendar();
	 	double sm=0;
	 	nc = new GregorianCalendar();
	 	int type=0;
	 	// The second phase runs on every construction, whatever the month check decided.
	 	if(period.length>0) {
	 		periodIndex=0;
	 	while(periodIndex<period.length) {
	 		// Only rows whose column 2 equals 1 are processed.
	 		if(Integer.valueOf(period[periodIndex][2])==1) {
	 			
	 			// Column 8 holds the last processed date as "d.m.yyyy", built at midnight. Because
	 			// nc holds the current time, today's midnight counts as "before nc", so today is
	 			// included in the loops below.
	 			tempCalendar = new GregorianCalendar(dateOp.stringParseDate(period[periodIndex][8],3,"."),
	 			dateOp.stringParseDate(period[periodIndex][8],2,".")-1,
	 			dateOp.stringParseDate(period[periodIndex][8],1,"."));
	 			
	 			if(!tempCalendar.after(nc)) { //если меньше или равен дню сегодняшнего
	 				type = Integer.parseInt(period[periodIndex][6]);
	 				sm = Double.parseDouble(period[periodIndex][5]);
	 				
	 				// Non-monthly types start from the day after the stored date, so that date is
	 				// not posted twice.
	 				if(type!=5)
	 					tempCalendar.add(Calendar.DATE, 1);
	 					
	 				switch(type) {	
	 			
	 			case 0:
	 				
	 				// A one-time entry is posted only when selectAllLog(id,1,2) returns null,
	 				// which guards against posting it again.
	 				if(db.selectAllLog(Integer.parseInt(period[periodIndex][1]),1,2)==null && (tempCalendar.after(nc) ||(tempCalendar.get(Calendar.DAY_OF_MONTH)<=nc.get(Calendar.DAY_OF_MONTH) 
		 	 				&& tempCalendar.get(Calendar.MONTH)<=nc.get(Calendar.MONTH) && tempCalendar.get(Calendar.YEAR)<=nc.get(Calendar.YEAR)))) //проверка на уже пересчет
	 				{
	 					// Undoes the extra day added above, so the log carries the stored date
	 					// itself.
	 					tempCalendar.add(Calendar.DATE, -1);
	 					String t = "",d="";
	 					// getZero takes the zero-based month. For 5 March 2024, getZero(2) gives
	 					// ".0", producing "5.03.2024"; for December it gives ".", producing
	 					// "5.12.2024".
	 					t = d+String.valueOf(tempCalendar.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 					db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 								
	 					// Each new log row gets its "did" set to the id returned by getLogLostId.
	 					db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 				}
					break;
	 				
	 			case 1:
	 				  // Posts one log per day from the day after the stored date through today.
	 				  while(tempCalendar.before(nc)) {
	 						String t = "",d="";
	 						t = d+String.valueOf(tempCalendar.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 						db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 								
	 						db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 						tempCalendar.add(Calendar.DATE, 1);
	 					}
	 					
	 			   // Storing today as "dlt" makes the next run start from tomorrow.
	 			   db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(nc.get(Calendar.DATE))+getZero(nc.get(Calendar.MONTH))+(nc.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));
	 				break;
	 				
	 			case 2: //рабочие дни
	 				// Same day walk as the daily case, but it posts only on days isWeekdays
	 				// accepts.
	 				while(tempCalendar.before(nc)) {
	 				     if(dateOp.isWeekdays(tempCalendar.get(Calendar.DAY_OF_MONTH),tempCalendar.get(Calendar.MONTH)+1,tempCalendar.get(Calendar.YEAR))) {
    
	 						String t = "",d="";
	 						t = d+String.valueOf(tempCalendar.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 						db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 								
	 						db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 				}
					
	 				tempCalendar.add(Calendar.DATE, 1);
	 				}
	 				
					db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(nc.get(Calendar.DATE))+getZero(nc.get(Calendar.MONTH))+(nc.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));
					
	 				break;
	 			case 3:
	 				while(tempCalendar.before(nc)) {
	 					if(dateOp.isWeekends(tempCalendar.get(Calendar.DAY_OF_WEEK))) {
	 						// Here the date text comes from dateOp.getString instead of the manual
	 						// format.
	 						db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, dateOp.getString(tempCalendar), 0);
	 						db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 					}
	 					tempCalendar.add(Calendar.DATE, 1);
	 				}
	 				
	 				db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(nc.get(Calendar.DATE))+getZero(nc.get(Calendar.MONTH))+(nc.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));
	 				break;
	 				
	 			case 4: //по дням недели
	 				
	 				int dayOfWeek = 0;
	 			    
		 			dateOperation dateOp = this.dateOp;
		 			
		 			// The weekday to post on is taken from the date in column 7, not from the last
		 			// processed date.
		 			GregorianCalendar dd = new GregorianCalendar(dateOp.stringParseDate(period[periodIndex][7],3,"."),
		 			dateOp.stringParseDate(period[periodIndex][7],2,".")-1,
		 			dateOp.stringParseDate(period[periodIndex][7],1,"."));
		 			
		 			dayOfWeek = dd.get(Calendar.DAY_OF_WEEK);
	 				
		 			while(tempCalendar.before(nc)) {
	 				    if(tempCalendar.get(Calendar.DAY_OF_WEEK)==dayOfWeek) {
	 	    
	 							String t = "",d="";
	 							t = d+String.valueOf(tempCalendar.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 							db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 								
	 							db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
		 				}
						
		 				tempCalendar.add(Calendar.DATE, 1);
		 				}
		 				
						db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(nc.get(Calendar.DATE))+getZero(nc.get(Calendar.MONTH))+(nc.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));
						
		 				break;
	 				
	 			case 5: //в кал. месяц
		 			// Monthly entries use the day of month from column 7 as the posting day.
		 			// tempCalendar was not shifted by a day for this type.
		 			dateOperation dateOp1 = this.dateOp;
		 			
		 			GregorianCalendar ll = new GregorianCalendar();
		 			
		 			ll.set(dateOp1.stringParseDate(period[periodIndex][7],3,"."),
		 			dateOp1.stringParseDate(period[periodIndex][7],2,".")-1,
		 			dateOp1.stringParseDate(period[periodIndex][7],1,"."));
		 				
		 			String[] recordd = db.getRecord(1,Integer.parseInt(period[periodIndex][1]),1);
		 			String[][] test = db.selectAllLog(Integer.parseInt(recordd[0]),1);
	 					 
		 			GregorianCalendar wasTransit = new GregorianCalendar();
	 				// If the entry already has logs, wasTransit takes the start month, so that
	 				// month is skipped. If it has none, wasTransit is set one month earlier, so
	 				// the first month gets posted too.
	 				if(test!=null) {
	 					 wasTransit = (GregorianCalendar)tempCalendar.clone();
				}else {
					   tempCalendar.add(Calendar.MONTH, -1);
					   wasTransit = (GregorianCalendar)tempCalendar.clone();
					   tempCalendar.add(Calendar.MONTH, 1);
				}

	 				// Posting goes ahead when the start month is not after this month and the
	 				// posting day has been reached, when the start month is earlier, or when both
	 				// month and day match today and no logs exist. Only months are compared, not
	 				// years.
	 				if((tempCalendar.get(Calendar.MONTH)<=nc.get(Calendar.MONTH) && (ll.get(Calendar.DAY_OF_MONTH)<=nc.get(Calendar.DAY_OF_MONTH)) || (tempCalendar.get(Calendar.MONTH)<nc.get(Calendar.MONTH)) 
	 						|| ((tempCalendar.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) && (ll.get(Calendar.DAY_OF_MONTH)==nc.get(Calendar.DAY_OF_MONTH)) && (test==null || test.length==0)))) {
	 					
	 					// Moves forward one month at a time and posts in every month that differs
	 					// from wasTransit, dated on the posting day.
	 					while(tempCalendar.before(nc)) {
	 						
		 					if(tempCalendar.get(Calendar.MONTH)!=wasTransit.get(Calendar.MONTH)) {
	 								
	 								String t = "",d="";
	 								t = d+String.valueOf(ll.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 								db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 										
	 							db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 							}
		 					
		 					tempCalendar.add(Calendar.MONTH, 1);
	 					}
	 					// "dlt" becomes the posting day in the current month and year.
	 					db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(ll.get(Calendar.DATE))+getZero(nc.get(Calendar.MONTH))+(nc.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));
	 				
	 				}

		 			break;
	 			case 6:
	 				dateOperation dateOp2 = this.dateOp;
		 			
		 			GregorianCalendar ll1 = new GregorianCalendar();
		 			
		 			ll1.set(dateOp2.stringParseDate(period[periodIndex][7],3,"."),
		 			dateOp2.stringParseDate(period[periodIndex][7],2,".")-1,
		 			dateOp2.stringParseDate(period[periodIndex][7],1,"."));
		 			// tc keeps the start position, so the loop can recognise the same month in a
		 			// later year.
		 			tc = (GregorianCalendar)tempCalendar.clone();
		 			
	 			if(!tempCalendar.after(nc)) {
	 				
	 			 	while(tempCalendar.before(nc)) {
	 						// Posts only when the year has changed, the month matches the start
	 						// month, and the day is not past the start day, which gives at most
	 						// one post per later year.
	 						if(tempCalendar.get(Calendar.YEAR)!=tc.get(Calendar.YEAR) && (tempCalendar.get(Calendar.MONTH)==tc.get(Calendar.MONTH) && tempCalendar.get(Calendar.DAY_OF_MONTH)<=tc.get(Calendar.DAY_OF_MONTH))) {

	 								String t = "",d="";
	 								t = d+String.valueOf(ll1.get(Calendar.DATE)) +"" + getZero(tempCalendar.get(Calendar.MONTH)) + ""+ (tempCalendar.get(Calendar.MONTH)+1)+"." +tempCalendar.get(Calendar.YEAR);
	 								db.addLog(Integer.parseInt(period[periodIndex][1]), 1, 0, 0, 1, sm, t, 0);
	 										
	 						db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
	 						}
		 					
		 					tempCalendar.add(Calendar.MONTH, 1);
	 			 	}
	 			 	// "dlt" keeps the day and month from column 7 but takes the current year.
	 			 	db.updateRec("periodTab", Integer.parseInt(period[periodIndex][0]), "dlt", String.valueOf(ll1.get(Calendar.DATE))+getZero(ll1.get(Calendar.MONTH))+(ll1.get(Calendar.MONTH)+1)+ "."+ nc.get(Calendar.YEAR));

	 				}
	 			
	 			break;
	 						
	 			default: break;
	 			}//main switch
	 			}//if <= now
	 		}// if(PERIOD_BLOCK)
	 		periodIndex++;
	 	}//while
	 	}//if(period.length>0)
	 	// Closes the connection opened at the start of the constructor.
	 	db.close();
	 	
	 	} //Constructor


	 	/**
	 	 * Returns ".0" when the 1-based month (val+1) is below 10, and "." otherwise. It produces
	 	 * both the separator and the leading zero before the month.
	 	 */
	 	public String getZero(int val) {
        	String stt="."; if((val+1)<10) stt+="0";
        	return stt;
        }

	
	}
