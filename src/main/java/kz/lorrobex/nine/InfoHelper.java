/*
 * Activity with buttons that rebuild the app's statistics tables from its raw log. One button
 * reads every log row through DBAdapter and pulls the numbers out of each row's text columns,
 * including the parts of its date string. It writes them back as structured log-info rows, then
 * shows the first and last stored dates. Another button walks every month of the years between
 * those dates, totals income and expenses per month from the structured rows, and stores one
 * statistics row for each month that has any money. All handlers share the single DBAdapter
 * created with the activity.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class InfoHelper extends Activity {

    /**
     * Built from the application context when the activity object is constructed, so the database
     * helper exists before onCreate runs and is shared by every button handler.
     */
    DBAdapter db = new DBAdapter(
            MainApplication.getInstance().getContext());                                        //  Экземпляр класса DBAdapter
    dateOperation dateParser = new dateOperation();                                             //  Парсер дат
    dateOperation dateUtil = new dateOperation();                                               // Экземпляр класса обработки дат
    /**
     * Rows returned by getAllLogForInfoHelper; the import loop reads column 1 as eid, 2 as tab, 3
     * as type, 4 as a dot-separated date and 5 as the sum.
     */
    String[][] logInfo;                                                                                 // Доп. данные

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infohelper);

        final Button but = (Button) findViewById(R.id.doe);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logInfo = db.getAllLogForInfoHelper();
                for (int i = 0; i < logInfo.length; i++) {
                    // Parts 1, 2 and 3 of the dot-separated text in column 4 are taken as day,
                    // month and year; a row whose numeric columns hold non-numeric text makes
                    // parseInt or parseDouble throw and stops the loop part way.
                    int day = dateParser.stringParseDate(logInfo[i][4], 1,
                            ".");
                    int month = dateParser.stringParseDate(logInfo[i][4], 2,
                            ".");
                    int year = dateParser.stringParseDate(logInfo[i][4], 3,
                            ".");
                    int type = Integer.parseInt(logInfo[i][3]);
                    double sm = Double.parseDouble(logInfo[i][5]);
                    int tab = Integer.parseInt(logInfo[i][2]);
                    int eid = Integer.parseInt(logInfo[i][1]);
                    db.addLogInfo(day, month, year, type, sm, tab, eid);
                }
                // Index 1 of these arrays serves as the year bound in the show handler below.
                int[] m = db.getLogInfoFirstDate();
                int[] m2 = db.getLogInfoLastDate();

                Toast.makeText(MainApplication.getInstance().getContext(),
                        "First Month : " + m[0] + "." + m[1], Toast.LENGTH_LONG).show();
                Toast.makeText(MainApplication.getInstance().getContext(),
                        "First Month : " + m2[0] + "." + m2[1], Toast.LENGTH_LONG).show();
                db.close();
            }
        });
        final Button but1 = (Button) findViewById(R.id.dofast);
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final Button but2 = (Button) findViewById(R.id.show);
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler opens the connection itself and closes it after the last addStat, so
                // every query in between runs on one open database.
                db.open();
                Double doh, ras, ost;
                String logM;
                int[] m = db.getLogInfoFirstDate();
                int[] m2 = db.getLogInfoLastDate();

                Toast.makeText(MainApplication.getInstance().getContext(),
                        "First Month : " + m[0] + "." + m[1], Toast.LENGTH_LONG).show();
                Toast.makeText(MainApplication.getInstance().getContext(),
                        "First Month : " + m2[0] + "." + m2[1], Toast.LENGTH_LONG).show();

                // Every month 1 to 12 of every year from the first to the last year is tried,
                // including months before the first or after the last entry; those find no rows
                // and are dropped by the nonzero check below.
                for (int y = m[1]; y <= m2[1]; y++) {
                    for (int i = 1; i <= 12; i++) {
                        doh = 0.0;
                        ras = 0.0;
                        ost = 0.0;
                        logM = "";

                        // Type codes 1 and 2 are both added to income and type 3 to expenses; a
                        // null result means no rows and leaves the running total unchanged.
                        String[][] logInfoM = db.getAllLogInfo(10, i, y, 1, 2);
                        if (logInfoM != null) {
                            for (int k = 0; k < logInfoM.length; k++) {
                                doh += Double.parseDouble(logInfoM[k][5]);
                            }
                        }
                        logInfoM = db.getAllLogInfo(10, i, y, 2, 2);
                        if (logInfoM != null) {
                            for (int k = 0; k < logInfoM.length; k++) {
                                doh += Double.parseDouble(logInfoM[k][5]);
                            }
                        }
                        logInfoM = db.getAllLogInfo(10, i, y, 3, 2);
                        if (logInfoM != null) {
                            for (int k = 0; k < logInfoM.length; k++) {
                                ras += Double.parseDouble(logInfoM[k][5]);
                            }
                        }
                        // Example: income 500 and expenses 200 give a balance of 300.
                        ost = doh - ras;
                        logM = "10." + (i - 1) + "." + y + "-10." + i + "." + y +
                                " \n Ваши доходы :" + doh + " KZT; \n Ваши расходы :" +
                                ras + " KZT; \n Ваш остаток :" + ost + " KZT.";
                        // Because ost is doh minus ras, it is zero whenever both are zero, so a
                        // statistics row is written only for months with some income or expense;
                        // the budget value stored with it comes from getButget(2).
                        if (doh != 0 || ras != 0 || ost != 0)
                            db.addStat(i, y, doh, ras, ost,
                                    MainApplication.getInstance().getButget(2));
                    }
                }
                db.close();

            }
        });
        final Button but3 = (Button) findViewById(R.id.drop);
        but3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.open();
                db.close();
            }
        });
    }
}
