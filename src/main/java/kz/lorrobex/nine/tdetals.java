/*
 * Shows one log entry, picked by MainApplication.getTrID(), and lets the user delete it while
 * reversing its effect on stored amounts. Log rows are read by position: 0 record id, 1 table
 * code, 2 second record id, 3 second table code (0 for none), 4 amount, 5 entry kind, 6 and 8
 * dates, 7 group id "did". Kinds 2 and 3 are two halves of one entry; onCreate loads the partner
 * half into logRecordSecond, and the delete handler uses its amount. After deleting, the handler
 * opens EDetals.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class tdetals extends Activity{

	private int firstIndex; 
	private int secondIndex;
	private String[] logRecord;
	private String[] rec;
	/**
	 * Stays null for kind 1; only the kind 2 and kind 3 delete paths read its index 4.
	 */
	private String[] logRecordSecond;

	private LinearLayout layout;
	
	private DBAdapter db = new DBAdapter(this);
	private Arrays arrayHelper = new Arrays();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.tdetals);
       layout=(LinearLayout)findViewById(R.id.tdetalForm); 
       db.open();
       TextView header = (TextView)findViewById(R.id.tdetalstitle);
       logRecord = db.getLogRecord(MainApplication.getInstance().getTrID());
       // For kind 2 the partner row is the kind 3 row with the same did, and for kind 3 it is the
       // kind 2 row.
       if(Integer.parseInt(logRecord[5]) != 1){
	       if(Integer.parseInt(logRecord[5]) == 2){
	    	   logRecordSecond = db.getLogRecordByDid(Integer.parseInt(logRecord[7]), 3);
	       }else{
	    	   logRecordSecond = db.getLogRecordByDid(Integer.parseInt(logRecord[7]), 2);
	       }
       }
       
       db.getRecord(Integer.parseInt(logRecord[1]),Integer.parseInt(logRecord[0]),0);
    	   
       // A positive second table code means the entry involves two records.
       if (Integer.parseInt(logRecord[3]) > 0){
		       rec = db.getRecord(Integer.parseInt(logRecord[3]),Integer.parseInt(logRecord[2]),0);
		       db.getRecord(Integer.parseInt(logRecord[1]),Integer.parseInt(logRecord[0]),0);
		       TextView header2 = (TextView)findViewById(R.id.tsumm);	
		   	   TextView summin1 = new TextView(layout.getContext());
		   	   System.out.println("Tab="+logRecord[3]+"; id="+logRecord[2]);
		   	   summin1.setTextColor(Color.BLACK);
		   	   layout.addView(summin1);
		   	   TextView date = new TextView(layout.getContext());
		   	   // Reorders the date in column 6 from year-month-day to day.month.year using fixed
		   	   // character positions 8-9, 5-6 and 0-3, so the value must be at least 10 characters
		   	   // long.
		   	   date.setText(MainApplication.getInstance().getTitle(25)+" : "+logRecord[6].substring(8, 10)+"."+logRecord[6].substring(5, 7)+"."+logRecord[6].substring(0, 4));
		   	   date.setTextColor(Color.BLACK);
		   	   layout.addView(date);
		   	   System.out.println("st 5="+logRecord[5]);

       }else{
    	   // With no second table, a fixed label is shown, and column 8 is shown as the date
    	   // without reformatting.
    	   rec = db.getRecord(Integer.parseInt(logRecord[1]),Integer.parseInt(logRecord[0]),0);
    	   TextView header2 = (TextView)findViewById(R.id.tsumm);	
    	   TextView summin1 = new TextView(layout.getContext());
    	   summin1.setText("Aвтоначисление");
    	   summin1.setTextColor(Color.BLACK);
   	   	   layout.addView(summin1);
    	   TextView date = new TextView(layout.getContext());
    	   date.setText(MainApplication.getInstance().getTitle(25)+" : "+logRecord[8]);
    	   date.setTextColor(Color.BLACK);
   	   	   layout.addView(date);
       }
       Button del = (Button)findViewById(R.id.tDelBut);
       del.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {	   
        	   String table1 = "";
        	   String table2 = "";
           	// Table codes map as 1 incomes, 2 accounts, 3 outcomes and 4 goals; any other code
           	// leaves the name as "".
           	switch (Integer.parseInt(logRecord[1])){
        	case 1:
        		table1 = "incomesTab";
        		break;
        	case 2:
        		table1 = "accountsTab";
        		break;
        	case 3:
        		table1 = "outcomesTab";
        		break;
        	case 4:
        		table1 = "goalsTab";
        		break;       		
        	}
            if (Integer.parseInt(logRecord[3]) != 0){  
            	switch (Integer.parseInt(logRecord[3])){
            	case 1:
            		table2 = "incomesTab";
            		break;
            	case 2:
            		table2 = "accountsTab";
            		break;
            	case 3:
            		table2 = "outcomesTab";
            		break;
            	case 4:
            		table2 = "goalsTab";
            		break;
            	}
            }
            System.out.println("st[5]="+logRecord[5]);
            // Kind 1 subtracts the logged amount from the record's "sm": 500 with amount 120
            // becomes 380. Kind 2 subtracts its own amount from the first record and adds the
            // partner's amount to the second; kind 3 does the reverse. Any other kind changes
            // nothing but still opens EDetals.
            switch (Integer.parseInt(logRecord[5])){
            case 1:
            	db.open();
                String[] curRecord1 = db.getRecord(Integer.parseInt(logRecord[1]), Integer.parseInt(logRecord[0]), 0);
            	double summ1 = Double.parseDouble(curRecord1[2]); 
            	double summ3 = Double.parseDouble(logRecord[4]); 
            	DBAdapter.updateRec(table1, Integer.parseInt(logRecord[0]), "sm", String.valueOf((summ1 - summ3))); 
            	// Deleting by did removes every log row in the group, including the partner half
            	// of a paired entry.
            	db.deleteRec(Integer.parseInt(logRecord[7]), "logedTab", "did");
            	db.close();
            	break;

            case 2:
            	db.open();
                String[] curRecord1x = db.getRecord(Integer.parseInt(logRecord[1]), Integer.parseInt(logRecord[0]), 0);
                String[] curRecord2 = db.getRecord(Integer.parseInt(logRecord[3]), Integer.parseInt(logRecord[2]), 0);
            	double summ1x = Double.parseDouble(curRecord1x[2]); 
                double summ2 = Double.parseDouble(curRecord2[2]);
                double summ3x = Double.parseDouble(logRecord[4]); 
                double summ4 = Double.parseDouble(logRecordSecond[4]);
            	DBAdapter.updateRec(table1, Integer.parseInt(logRecord[0]), "sm", String.valueOf((summ1x - summ3x))); 
                DBAdapter.updateRec(table2, Integer.parseInt(logRecord[2]), "sm", String.valueOf((summ2 + summ4))); 
            	db.deleteRec(Integer.parseInt(logRecord[7]), "logedTab", "did");
        		db.close();
            	break;

            case 3:
            	db.open();
            	System.out.println("TabID="+logRecord[1]+" ; ID="+logRecord[0]);
                String[] curRecord1y = db.getRecord(Integer.parseInt(logRecord[1]), Integer.parseInt(logRecord[0]), 0);
                String[] curRecord2y = db.getRecord(Integer.parseInt(logRecord[3]), Integer.parseInt(logRecord[2]), 0);
            	double summ1y = Double.parseDouble(curRecord1y[2]); 
                double summ2y = Double.parseDouble(curRecord2y[2]);
                double summ3y = Double.parseDouble(logRecord[4]); 
                double summ4y = Double.parseDouble(logRecordSecond[4]);
            	DBAdapter.updateRec(table1, Integer.parseInt(logRecord[0]), "sm", String.valueOf((summ1y + summ3y))); 
                DBAdapter.updateRec(table2, Integer.parseInt(logRecord[2]), "sm", String.valueOf((summ2y - summ4y))); 
            	db.deleteRec(Integer.parseInt(logRecord[7]), "logedTab", "did");
        		db.close();
            	break;
            }
            db.close();
            // Opens EDetals after the delete without finishing this screen.
            Intent in = new Intent(getApplicationContext(),EDetals.class);
    		startActivity(in); 
           }
       });
       // The adapter is closed once the screen is built; each delete case reopens it itself.
       db.close();
	}

}
