package kz.lorrobex.nine;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DBAdapter {
    private static SQLiteDatabase db;

    public String[][] getAllEntry(int k,int stat){
        String[][] result = null;
        Cursor cursor;
        
        switch (k){
        case 1:
            if(stat==1){
                cursor = db.rawQuery("SELECT a.id,a.ctID,a.sm,a.crID,a.pr,a.imID,a.usCT,a.datepv,a.dateno,cur.code FROM incomesTab as a LEFT JOIN currency as cur ON a.crID+1=cur.id WHERE a.stat=1 order by ifnull(a.pos,a.id)",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,pr,imID,usCT,datepv,dateno FROM incomesTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 2:
            if(stat==1){
                cursor = db.rawQuery("SELECT  a.id,a.ctID,a.sm,a.crID,a.imID,a.usCT,cur.code,cur.coef FROM accountsTab as a LEFT JOIN currency as cur ON a.crID+1=cur.id WHERE a.stat=1 GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT",null);
            }
            else {
                cursor = db.rawQuery("SELECT  id,ctID,sm,crID,imID,usCT FROM accountsTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 3:
            if(stat==1){


                GregorianCalendar greg = new GregorianCalendar();
                if(greg.get(Calendar.DAY_OF_MONTH)<MainApplication.getInstance().getPrefsInt("dorp")) greg.add(Calendar.MONTH, -1);
                int m = greg.get(Calendar.MONTH)+1;
                int y = greg.get(Calendar.YEAR);
                greg.set(Calendar.DATE,MainApplication.getInstance().getPrefsInt("dorp"));
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = sdf1.format(greg.getTime());
                greg.add(Calendar.MONTH,+1);
                String end_date = sdf1.format(greg.getTime());

                cursor = db.rawQuery("SELECT a.id,a.ctID,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm WHEN 3 THEN log.sm*-1 ELSE 0 END),0),a.crID,a.imID,a.usCT,a.sm2,a.date,c.code FROM outcomesTab as a LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '"+startDate+"' and '"+end_date +"' LEFT JOIN currency as c ON a.crID+1=c.id WHERE a.stat=1  GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date  order by ifnull(a.pos,a.id)",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,imID,usCT,sm2,date FROM outcomesTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 4:
            if(stat==1){
                cursor = db.rawQuery("SELECT a.id,a.ctID,a.sm,a.crID,a.imID,a.sm2,a.date,a.usCT,a.dateCR,d.code FROM goalsTab as a LEFT JOIN currency as d ON a.crID+1=d.id WHERE a.stat=1",null);
            }
            else {
                cursor = db.rawQuery("SELECT id,ctID,sm,crID,imID,sm2,date,usCT FROM goalsTab",null);
            }
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;

        case 5:
            cursor = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt,day FROM periodTab WHERE stat=1 and ppt>0",null);
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                result = new String[cursor.getCount()][cursor.getColumnCount()+1];
                for(int i=0;i<=cursor.getCount()-1;i++){
                    for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                        result[i][k2] = cursor.getString(k2);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            break;
        case 6:
            cursor = db.rawQuery("SELECT id,id1,ti1,id2,ti2,sm,ppt,dno,dlt,dnt FROM periodTab WHERE ti1=3 and stat=1",null);
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<=cursor.getColumnCount()-1;k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 7:
            cursor = db.rawQuery("SELECT id1,sm,ppt,dno,day FROM periodTab WHERE ppt>0 and ti1=3 and stat=1",null);
            cursor.moveToFirst();

            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i=0;i<=cursor.getCount()-1;i++){
                for(int k2=0;k2<cursor.getColumnCount();k2++){
                    result[i][k2] = cursor.getString(k2);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        case 8:
            cursor = db.rawQuery("SELECT period.id,period.id1,period.ti1,period.sm,period.ppt,period.dno,period.dlt,period.dnt, CASE period.ti1 WHEN 1 THEN incomes.usCT ELSE outcomes.usCT END, CASE period.ti1 WHEN 1 THEN incomes.crID ELSE outcomes.crID END ,period.day FROM periodTab as period LEFT JOIN incomesTab as incomes ON period.ti1=1 and period.id1=incomes.id LEFT JOIN outcomesTab as outcomes ON period.ti1=3 and period.id1=outcomes.id WHERE period.stat=1 and period.ppt>3",null);
            cursor.moveToFirst();            
            Log.e("", "cursor.getCount()==" + cursor.getCount());
            Log.e("", "cursor.getColumnCount()==" + cursor.getColumnCount());                        
            result = new String[cursor.getCount()][cursor.getColumnCount()];
            int i;int k2;
            for( i=0;i<cursor.getCount();i++){
                for(k2=0;k2<cursor.getColumnCount();k2++){
                    result[i][k2] = cursor.getString(k2);                    
                }
                cursor.moveToNext();
            }
            cursor.close();

            break;

        case 9:
            GregorianCalendar currentDateAndTime = new GregorianCalendar();
            currentDateAndTime.set(Calendar.MONTH, MainApplication.getInstance().pie_stat_month);
            if (MainApplication.getInstance().pie_stat_year > 2000) {
                currentDateAndTime.set(Calendar.YEAR, MainApplication.getInstance().pie_stat_year);
            }    
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDateAndTime.set(Calendar.DATE,MainApplication.getInstance().getPrefsInt("dorp"));
            String start_date = sdf.format(currentDateAndTime.getTime());
            currentDateAndTime.add(Calendar.MONTH,+1);
            currentDateAndTime.add(Calendar.DATE,-1);
            String end_date = sdf.format(currentDateAndTime.getTime());

            cursor = db.rawQuery("SELECT a.id,a.ctID,ifnull(SUM(CASE log.ot WHEN 2 THEN log.sm*c.coef WHEN 3 THEN log.sm*-1*c.coef ELSE 0 END),0),a.crID,a.imID,a.usCT,a.sm2,a.date,c.code FROM outcomesTab as a LEFT JOIN logedTab as log ON a.id=log.id1 and log.ti1=3 and log.real_date between '"+start_date+"' and '"+end_date +"' LEFT JOIN currency as c ON a.crID+1=c.id WHERE a.stat=1 "   +" GROUP BY a.id,a.ctID,a.crID,a.imID,a.usCT,a.sm2,a.date",null);
            cursor.moveToFirst();
            result = new String[cursor.getCount()][cursor.getColumnCount()+1];
            for(int i1=0;i1<=cursor.getCount()-1;i1++){
                for(int k3=0;k3<=cursor.getColumnCount()-1;k3++){
                    result[i1][k3] = cursor.getString(k3);
                }
                cursor.moveToNext();
            }
            cursor.close();
            break;
        }
        return result;
    }

    public static String getDataBasePath() {
        return db.getPath();
    }

    public static void drop(){
        db.execSQL("DELETE FROM incomesTab");
        System.out.println("DELETE: incomesTab");
        db.execSQL("DELETE FROM outcomesTab");
        System.out.println("DELETE: outcomesTab");
        db.execSQL("DELETE FROM accountsTab");
        System.out.println("DELETE: accountsTab");
        db.execSQL("DELETE FROM goalsTab");
        System.out.println("DELETE: goalsTab");
        db.execSQL("DELETE FROM logedTab");
        System.out.println("DELETE: logedTab");
        db.execSQL("DELETE FROM periodTab");
        System.out.println("DELETE: periodTab");
        db.execSQL("DELETE FROM notification");
        System.out.println("DELETE: notification");
        db.execSQL("DELETE FROM notificationArchive");
        System.out.println("DELETE: notificationArchive");
        MainApplication.getInstance().setOtherId(0);
    }

    public static void CreateTabButget(){
        try{

            db.execSQL("create table statisticTab"
                    +" (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , month INTEGER, year INTEGER, dohod DOUBLE, rashod DOUBLE, ostatok DOUBLE, zrashod DOUBLE);");


        }catch (Exception e){
            Log.i("Tab", "Tab was Created");
        }
        finally{Log.i("Tab", "Butget Tab creating");}
    }

    public static void createSysConf(){
        Log.i("DBAdaper.class : CreateTabButget", "Begin Creating tab");
        try{
            db.execSQL("CREATE INDEX IF NOT EXISTS index2 on logedTab (ti1, ti2)");
            sysConfPrepare();


        }catch (Exception e){
            Log.i("Tab", "Tab was Created");
            Log.e("", e.getMessage());
        }
        try {
            sysConfPrepare();
        } catch (Exception e) {
            Log.i("Tab", "Tab was Created");
            Log.e("", e.getMessage());
        } finally {
            Log.i("Tab", "Butget Tab creating");
        }
    }

    public static String[][] getCategoryes(){
        String _sql = "SELECT cid,ru,en,kz,ch,ci,pid,us,id FROM categorys where visibility = "+ 1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getCategoryesByType(int cid){
        String _sql = "SELECT id,ru,en,kz,ch,ci,pid,us FROM categorys WHERE cid="+cid;
        Cursor curs = db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static void alterCategorysTab(){
    }

    public static String[][] getOutcomesCat(int lang_id){

        String _sql = "select id, case "+lang_id+" when 0 then ru when 1 then en when 2 then kz when 3 then ci when 4 then ch when 5 then ru end as name, pid from categorysContent where cid=3 and visibility = "+ 1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static int getMaxCategorysPid(){
        int pid = 0;
        String _sql = "SELECT MAX(pid) FROM categorys";
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            pid = curs.getInt(0);
            curs.close();
        }
        return pid;
    }

    public static int getPidOfCategorys(int id){
        int pid = 0;
        String _sql = "SELECT pid FROM categorys WHERE id="+id;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            pid = curs.getInt(0);
            curs.close();
        }
        return pid;
    }

    public static String[][] getOutcomesCatManager(){
        String _sql = "select b.id,b.ru,b.pid from (SELECT min(id) as id, pid FROM categorys WHERE cid=3 group by pid) as a inner join categorys as b on a.id=b.id where us="+1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getCategorysForManager(int cid){
        String _sql = "select id,ru from categorys where us="+1+" and cid="+cid;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }



    public static String[][] getOutcomesCat(int id,int l_id){
        String _sql = "select id, case "+l_id+" when 0 then categorys.ru when 1 then categorys.en when 2 then categorys.kz when 3 then categorys.ci when 4 then categorys.ch when 5 then categorys.ru end as name, pid from categorys WHERE cid=3 and pid="+id;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getOutcomesCate(int id){
        String _sql = "SELECT c.id,c.ru,c.pid FROM categorys as cat LEFT JOIN categorys as c ON c.pid=cat.pid and c.id!=cat.id WHERE cat.id="+id+" and cat.cid=3 and c.us="+1;
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        if(curs!=null){
            curs.moveToFirst();
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            curs.close();
            return res;
        }
        else return null;
    }

    public static String[][] getOutcomesCategory(){

        String _sql = "select id,ru from categorys";
        Cursor curs = DBAdapter.db.rawQuery(_sql, null);
        curs.moveToFirst();
        if(curs!=null&&curs.getCount()>0){
            String[][] res = new String[curs.getCount()][curs.getColumnCount()+1];
            for(int i=0;i<=curs.getCount()-1;i++){
                for(int k=0;k<=curs.getColumnCount()-1;k++){
                    res[i][k] = curs.getString(k);
                }
                curs.moveToNext();
            }
            return res;
        }
        else return null;
    }

    public String getOutcomesCategory(int categoryID,int lang_id){
        String categoryName = "";
        String _sql = "where categorys.id = "+categoryID;
        Cursor curs = db.rawQuery("Select case "+lang_id+" when 0 then categorys.ru when 1 then categorys.en when 2 then categorys.kz when 3 then categorys.ci when 4 then categorys.ch when 5 then categorys.ru end as name from categorys "+_sql,null);
        curs.moveToFirst();
        if (!curs.isAfterLast()) {
            do {
                categoryName = curs.getString(curs.getColumnIndex("name"));
            } while (curs.moveToNext());
        }
        curs.close();
        return categoryName;
    }

    public void addCategorys(int id, int pid, String ru, String en, String kz1, String ch, String ci, int us) {
        addCategorys(db, id, pid, ru, en, kz1, ch, ci, us);
    }

}
