package kz.lorrobex.nine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.autotransaction.RefrashPeriodRecords;

public class DBAdapter {

    private static SQLiteDatabase db;

	// AUTO_TRANSACTION
    public List<RefrashPeriodRecords.PeriodRecord> getAllPeriodRecordsToRefrash(){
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
    public class DateItem{
        GregorianCalendar calendar;

        // select to calendar
        public DateItem(Cursor cur){
            String dateStr  = cur.getString(cur.getColumnIndex("real_date"));
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date();
            try {
                d = formatter2.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateStr = formatter.format(d);
            GregorianCalendar calen=new GregorianCalendar();
            calen.setTime(d);
            calen.set(Calendar.HOUR,0);
            calen.set(Calendar.MINUTE,0);
            calen.set(Calendar.SECOND,0);
            this.calendar = calen;
        }

        public GregorianCalendar getCalendar() {
            return calendar;
        }
    }

    public List<DateItem> getAllLogForCalendarNew() {
        List<DateItem> all = new ArrayList<DateItem>();
        GregorianCalendar calendar = new GregorianCalendar();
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
        Cursor cur = db.rawQuery("SELECT MAX(d.real_date) FROM logedTab as d INNER JOIN periodTab as a ON a.id1=d.id1 and a.ti1=d.ti1 WHERE (d.pod=0 or d.pod=4 or pod=5) and a.ppt>3", null);
        cur.moveToFirst();
        String str = "";
        if(cur.getString(0) != null) str = cur.getString(0);
        cur.close();
        if(str.equals("")) str = null;
        return str;

    }

    public String[][] selectAllLog (int _id, int _tab){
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

    public int getLogLostId() {
        Cursor cur = db.rawQuery("SELECT id FROM logedTab", null);
        cur.moveToLast();
        int id = Integer.parseInt(cur.getString(0));
        cur.close();
        return id;
    }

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

}
