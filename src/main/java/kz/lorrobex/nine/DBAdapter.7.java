package kz.lorrobex.nine;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import kz.lorrobex.newstuff.graph.DateHelper;

public class DBAdapter {


    private static SQLiteDatabase db;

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

    public List<Transactions> selectAllLogNew(int _id, int _tab) {
        List<Transactions> costArray = new ArrayList<>();
        String dateFilter = DateHelper.getDateBeforeDorp();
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
                "ifnull(comm.text,'') as cmnt " +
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
                "ifnull((CASE log.ti1 WHEN 3 THEN accounts.usCT ELSE '' END),'') as cat" +   //8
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
}
