package kz.lorrobex.nine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DBAdapter {

    private static SQLiteDatabase db;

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

    public long insertAssociate(String card_nm, int acc_id) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("card_nm", card_nm);
        initialValues.put("acc_id", acc_id);

        return db.insert("associate", null, initialValues);
    }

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

    public String[] getRecord(int type, int id, int stat) {
        String[] values = null;
        int i;
        Cursor cursor;
        switch (type) {
            case 1:
                if (stat == 1) {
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


    public void deleteRec(int rowId, String tab, String idpole) {
        if (idpole == null) idpole = "id";
        db.delete(tab, idpole + "=" + Integer.toString(rowId), null);
    }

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
}
