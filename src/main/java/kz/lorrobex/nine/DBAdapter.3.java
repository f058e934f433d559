package kz.lorrobex.nine;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DBAdapter {

    private static SQLiteDatabase db;

    private Context context;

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

        Cursor cursor = db.rawQuery("SELECT id1,lt.real_date,ti1,usCT, sum((CASE WHEN (ot IN (3)) THEN lt.sm ELSE 0 END)*crt.coef) AS rashod,sum((CASE WHEN (ot IN (3)) THEN 0 ELSE lt.sm END)*crt.coef) AS dohod FROM logedTab AS lt " +
                "INNER JOIN outcomesTab AS AT ON lt.id1=AT.id INNER JOIN currency AS crt ON AT.crID+1=crt.id WHERE ti1=3 "+
         "and lt.real_date BETWEEN '" + date1 + "' AND '"
                + date2 + "' AND ti2<ti1 and (pod in (3,5)) and ot=2 GROUP BY id1", null);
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


    public List<GBitem> getAllOutcomesByNew(String date1, String date2) {
        List<GBitem> sss = new ArrayList<GBitem>();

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

    public String[][] getAllIncomesBy() {
        String[][] allItems=null;
        String date1;
        String date2;

        GregorianCalendar calendar = new GregorianCalendar();


        if (calendar.get(GregorianCalendar.DAY_OF_MONTH) < MainApplication.getInstance().getPrefsInt("dorp")) {
            calendar.add(GregorianCalendar.MONTH, -1);
        }

        calendar.set(GregorianCalendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date1 = df.format(calendar.getTime());
        calendar.add(GregorianCalendar.MONTH, 1);

        date2 = df.format(calendar.getTime());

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

    public String[][] getAllOutcomesBy() {
        String[][] allItems = null;
        String[] dorp = new String[1];
        dorp[0] = "" + Prefs.getPrefsInt("dorp", context);

        GregorianCalendar calendar = new GregorianCalendar();

        String date1;
        String date2;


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

    public int[] getLogInfoFirstDate() {
        Cursor cursor = db.rawQuery("SELECT month,year FROM logInfoHelper ORDER BY year,month limit 1", null);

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

    public void getLogInfoRealDate() {
        Cursor cursor = db.rawQuery("SELECT real_date FROM logedTab", null);

        cursor.moveToFirst();

        if (!cursor.equals(null)) {


            cursor.close();

        } else {
            cursor.close();

        }

    }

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


    public void deleteAllLogNotAceptedDouble() {
        db.execSQL("delete from logedTab " +
                "WHERE id in " +
                "(select b.id FROM (Select id1, ti1, real_date, min(id) as iid, count(*) from logedTab group by id1,ti1,real_date having count(*)>1) as a inner join logedTab as b on a.iid<>b.id and (a.id1=b.id1 and a.ti1=b.ti1 and a.real_date like b.real_date and b.pod=0))");
    }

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
    public void updateCurrencyCoef(int crID) {
        db.execSQL("update currency set coef=coef/(select coef from currency where id=" + crID + " limit 1)");
    }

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


    public String[][] getAllLogForCalendarPeriod() {
        String date1;
        String date2;

        GregorianCalendar calendar = new GregorianCalendar();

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
}
