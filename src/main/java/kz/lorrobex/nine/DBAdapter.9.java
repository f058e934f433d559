package kz.lorrobex.nine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import kz.lorrobex.newstuff.calendar.DayOperationsModel;
import kz.lorrobex.newstuff.calendar.model.CalendarTransactions;

public class DBAdapter {
    private static SQLiteDatabase db;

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

    public double[] getYearlyOutcomes (int year, int[] lastDayOfEachMonth) {
        double[] sumOfMonths = new double[12];
        String sql;
        Cursor cursor = null;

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

    public void addPicturesByCategory (SQLiteDatabase db, String pictureName, int parentId, int categoryId,
                                       String description) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("pictureName", pictureName);
        initialValues.put("parentId", Integer.valueOf(parentId));
        initialValues.put("categoryId", Integer.valueOf(categoryId));
        initialValues.put("description", description);

        db.insert("picturesByCategory", null, initialValues);
    }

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

}
