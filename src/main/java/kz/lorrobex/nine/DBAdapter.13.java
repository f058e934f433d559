package kz.lorrobex.nine;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public  class DBAdapter {
    int id=0;



    public class DateItem{

        /**
         * конструктор. в качестве параметра приходит курсор
         * и поля курсора для создания итема
         * @param c
         */
        public DateItem(Cursor c){
            String date = c.getString(c.getColumnIndex("real_date"));
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date dat = new Date();
            try {
                dat=sdf1.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = sdf.format(dat);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(dat);
            gc.set(GregorianCalendar.HOUR, 0);
            gc.set(GregorianCalendar.MINUTE, 0);
            gc.set(GregorianCalendar.SECOND, 0);
            this.calendar=gc;
        }
        GregorianCalendar calendar;

        public GregorianCalendar getCalendar() {
            return calendar;
        }


    }



    public class ReportData {
        int year;
        int monthe;
        int id;
        double summ;
        String name;
        String code;
        double coef;

        public ReportData(Cursor c) {
            this.year = c.getInt(c.getColumnIndex("year"));
            this.monthe =  MainApplication.getInstance().parseInt(c.getString(c.getColumnIndex("monthe")));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.summ = c.getDouble(c.getColumnIndex("summ"));
            this.name = c.getString(c.getColumnIndex("name"));
            this.code = c.getString(c.getColumnIndex("code"));
            this.coef = c.getDouble(c.getColumnIndex("coef"));
        }

        public int getYear() {
            return year;
        }


        public int getMonthe() {
            return monthe;
        }

        public double getSumm() {
            return summ;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public double getCoef() {
            return coef;
        }
    }


    public static class PeriodItem {
        String date;
        int day;
        int id;
        int id1;
        int id2;
        int ppt;
        int ti1;
        int ti2;

    }


    /**
     * эта хня нужна для НевыполненнеНапоминания
     * или просто напоминания с невыполненной транзакцией
     */

    public class NotAceptedTransactions{



        public NotAceptedTransactions(Cursor c){
            String n = c.getString(c.getColumnIndex("name"));
            if (n.length()>15){
                n = n.substring(0, 12) +"...";
            }
            this.name = n;
            String nn = c.getString(c.getColumnIndex("cat"));
            if (nn.length()>15){
                nn = nn.substring(0, 12) +"...";
            }
            this.catName = nn;

            this.crCODE =  " " +c.getString(c.getColumnIndex("code"));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.ti1 = c.getInt(c.getColumnIndex("ti1"));
            this.did = c.getInt(c.getColumnIndex("did"));
            this.id1 = c.getInt(c.getColumnIndex("id1"));
            this.sm = c.getDouble(c.getColumnIndex("sm"));
            this.sSm =  MainApplication.getInstance().getFormat(this.sm);
            this.img = c.getString(c.getColumnIndex("img"));
            selected = false;
            comment ="";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date  dat = new Date();
            try {
                dat=sdf.parse(c.getString(c.getColumnIndex("real_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf = new SimpleDateFormat("dd.MM.yyyy");
            this.date = dat;
            this.sDate = sdf.format(date);
            if(this.ti1==1){
                this.color = resources.getColor(R.color.reminderGreen);
                sign = "+";
            }else{
                this.color = resources.getColor(R.color.reminderRed);
                sign = "-";
            }
        }


        String name;

        Resources resources = MainApplication.getInstance().getContext().getResources();
        String crCODE;
        int id;
        int ti1;
        int did;
        int id1;
        double sm;
        String sSm;
        Date date;
        String sDate;
        String img;
        int color;
        boolean selected;
        String comment;
        String catName;
        String sign;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public String getCrCODE() {
            return crCODE;
        }

        public int getId() {
            return id;
        }

        public int getTi1() {
            return ti1;
        }

        public int getDid() {
            return did;
        }

        public int getId1() {
            return id1;
        }

        public int getColor() {
            return color;
        }

        public double getSm() {
            return sm;
        }

        public Date getDate() {
            return date;
        }

        public String getDateString() {
            return sDate;
        }

        public String getSmString() {
            return sSm;
        }

        public void setsSm(double sm) {
            this.sSm = MainApplication.getInstance().getFormat(this.sm);
        }

        public void setSm(String sm) {
            this.sm = MainApplication.getInstance().parseDouble(sm);
            setsSm(this.sm);
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getDateForBase() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            return sdf.format(date);
        }

        public void setDate(String date) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            Date  dat = new Date();
            try {
                dat=sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.date = dat;
            this.sDate = date;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        /**
         * отметим, выделена ли транзакция
         * @param selected
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * выделена ли транзакция
         * @return
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * впишем какой то текст в коммент
         * @param txt
         */
        public void setComment(String txt){
            comment =txt;
        }

        /**
         * получим сам коммент
         * @return
         */
        public String getComment(){
            return comment;
        }

    }


    public class Transactions {


        public  Transactions(Cursor c,int counter) {
            final String ctgr = c.getString(c.getColumnIndex("cat"));
            String sh;
            if (ctgr.length()>15){
                String s = ctgr.substring(0, 12);
                sh = s + "...";
            }else {
                sh = ctgr;
            }
            this.category = sh;
            this.comment = c.getString(c.getColumnIndex("cmnt"));
            this.crCODE = c.getString(c.getColumnIndex("code"));
            this.id = c.getInt(c.getColumnIndex("id"));
            this.id2 = c.getInt(c.getColumnIndex("id2"));
            this.ti1 = c.getInt(c.getColumnIndex("ti1"));
            this.ti2 = c.getInt(c.getColumnIndex("ti2"));
            this.ot = c.getInt(c.getColumnIndex("ot"));
            this.sm = c.getDouble(c.getColumnIndex("sm"));
            resources = MainApplication.getInstance().getContext().getResources();
            if ((this.ti1!=1 || this.ti2!=2) && (this.ti1!=2 || this.ti2!=1)) {
                if ((this.ti1 == 2 && this.ti2 == 3) ||
                        (this.ti1 == 3 && this.ti2 == 2) ||
                        (this.ti1 == 2 && this.ti2 == 4) ||
                        (this.ti1 == 4 && this.ti2 == 2)) {

                    this.color = resources.getColor(R.color.reminderRed);
                }else{
                    this.color = Color.parseColor("#555555");
                }

            }else{
                this.color = resources.getColor(R.color.reminderGreen);
            }

            this.sSm =  MainApplication.getInstance().getFormat(this.sm) + " "+ this.crCODE;

            this.pod = c.getInt(c.getColumnIndex("pod"));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dat = new Date();
            try {
                dat=sdf.parse(c.getString(c.getColumnIndex("real_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf = new SimpleDateFormat("dd.MM.yyyy");
            this.date = dat;
            this.sDate = sdf.format(this.date);
            checkBoxVisible = false;
            selected = false;
            editable = false;
            this.counter =counter;


        }


        public  Transactions(String category, String comment, String crCODE,int id,
                                     int id2, int ti1, int ot, int pod, Date date,double sm) {
            this.category = category;
            this.comment = comment;
            this.crCODE = crCODE;
            this.id = id;
            this.id2 = id2;
            this.ti2 = ti1;
            this.ot = ot;
            this.pod = pod;
            this.date = date;
            this.sm  =sm;


        }
        int counter;

        Resources resources ;
        String category;
        String comment;
        String crCODE;
        public  int id;
        int id2;
        int ti1;
        int ti2;
        int ot;
        double sm;
        String sSm;
        int pod;
        int color;

        Date date;
        String sDate;
        boolean checkBoxVisible;
        boolean selected;
        boolean editable;

        public int getColor() {
            return color;
        }


        public String getCategory() {
            return category;
        }

        public String getComment() {
            return comment;
        }


        /**
         * установить (записать) комментарий
         * @param comment
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCrCODE() {
            return crCODE;
        }

        public int getId() {
            return id;
        }

        public int getId1() {
            return id2;
        }

        public int getTi1() {
            return ti2;
        }

        public int getTable() {
            return ti1;
        }

        public int getOt() {
            return ot;
        }

        public int getPod() {
            return pod;
        }

        public Date getDate() {
            return date;
        }

        public String getDateString() {
            return sDate;
        }

        public double getSm() {
            return sm;
        }

        public void setSm(double sm) {
            this.sm = sm;
        }

        public String getSmString() {
            return sSm;
        }

        public void setSmString(String sSm) {
            this.sSm = sSm;
        }

        public boolean isCheckBoxVisible() {
            return checkBoxVisible;
        }

        /**
         * установим видимость чекбокса
         * @param checkBoxVisible
         */
        public void setCheckBoxVisibility(boolean checkBoxVisible) {
            this.checkBoxVisible = checkBoxVisible;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * отметим транзакцию как ВЫБРАННУЮ
         * @param selected
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * сделаем транзакцию РЕДАКТИРУЕМОЙ
         * @param editable редактируемая ли транзакция
         */
        public void setEditability(boolean editable) {
            this.editable = editable;
        }

        /**
         * получить порядковый номер операции в списке
         * @return
         */
        public int getCounter() {
            return counter;
        }

    }


        public class GBitem {
            int id,tab;
            double summ;
            String name,currency,icon;
            double currencyCoefficient;

            public GBitem(Cursor c){

                this.id = c.getInt(c.getColumnIndex("id"));
                this.tab=c.getInt(c.getColumnIndex("tab"));
                this.summ=c.getDouble(c.getColumnIndex("summ"));
                this.name=c.getString(c.getColumnIndex("name"));
                this.currency=c.getString(c.getColumnIndex("curr"));
                this.currencyCoefficient = c.getDouble(c.getColumnIndex("coef"));
                this.icon = c.getString(c.getColumnIndex("imID"));

            }

            public int getId() {
                return id;
            }

            public int getTab() {
                return tab;
            }

            public double getSumm() {
                return summ;
            }

            public String getName() {
                return name;
            }

            public String getCurrency() {
                return currency;
            }

            public double getCurrencyCoefficient() {
                return this.currencyCoefficient;
            }

            public String getIcon(){
                return this.icon;
            }

        }

    public class GBitemC {
        String currency,date;
        double summ;
        public GBitemC(Cursor c){
            this.summ =c.getDouble(c.getColumnIndex("summ"));
            this.date =c.getString(c.getColumnIndex("date"));
            this.currency = c.getString(c.getColumnIndex("curr"));
        }

        public String getDate() {
            return date;
        }

        public double getSumm() {
            return summ;
        }

        public String getCurrency() {
            return currency;
        }
    }



    public static class NewTransactionItem{

        /**
         * конструктор объекта для списка новых транзакций
         * @param c курсор с данными транзакции и тд
         */
        public NewTransactionItem(Cursor c){
            this.id =	c.getInt(c.getColumnIndex("id"));
            this.tab = c.getInt(c.getColumnIndex("tab"));
            this.type =	c.getInt(c.getColumnIndex("type"));
            this.sm =	c.getDouble(c.getColumnIndex("sm"));
            this.dateS =c.getString(c.getColumnIndex("date"));
            this.day=	c.getInt(c.getColumnIndex("day"));
        }

        int id;
        int tab;
        int type;
        double sm;
        GregorianCalendar date;
        String dateS;
        int day;

        /**
         * получим actuall ID транзакции
         * @return id
         */
        public int getId() {
            return id;
        }

        /**
         * получим день операции
         * @return
         */
        public int getDay() {
            return day;
        }

        /**
         * получим таб, где находится запись
         * @return
         */
        public int getTab() {
            return tab;
        }

        /**
         * получим тип транзакции
         * @return
         */
        public int getType() {
            return type;
        }

        /**
         * получим дату транзакции
         * @return
         */
        public String getDate() {
            return dateS;
        }

        /**
         * получим сумму транзкции
         * @return
         */
        public double getSm() {
            return sm;
        }
    }

    public class DayDetalsItem{
        public DayDetalsItem(Cursor c){
            this.category = c.getString(c.getColumnIndex("cat"));
            this.summ =  c.getDouble(c.getColumnIndex("sm"));
            this.currency = c.getString(c.getColumnIndex("code"));
            this.type = c.getInt(c.getColumnIndex("ti1"));
            this.color = Color.parseColor("#d40b19");
            this.simbol="-";
            if (type!=3){
                this.color = Color.parseColor("#218306");
                this.simbol="+";
            }

        }
        String simbol;
        String category;
        double summ;
        String currency;
        int type;
        int color;



        public String getCategory() {
            return category;
        }

        public double getSumm() {
            return summ;
        }

        public String getCurrency() {
            return currency;
        }

        public int getType() {
            return type;
        }

        public int getColor(){
            return this.color;
        }


        public String getSummString(){
            return this.simbol+ MainApplication.getInstance().getFormat(this.summ) +" " + this.currency;
        }


    }



}
