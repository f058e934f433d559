/*
 * Shows a month calendar grid and a list of upcoming repeating entries with amounts. onCreate does
 * all the work in one pass. It reads repeating entries from DBAdapter and walks each day from
 * today to an end date derived from a preference, collecting matches into entries for the list
 * adapter. It then builds a weekday header and a six-by-seven grid of day cells, coloured from
 * logged dates and dateOperation checks; each cell opens CalendarDayDetalsActivity when clicked.
 * monthCalendar is shared state that the grid loop advances one day per cell, and the sync handler
 * reads the same entries list in a background task.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kz.lorrobex.activitys.CalendarDayDetalsActivity;
import kz.lorrobex.utilities.MyGregorianCalendar;

public class MyCalendar extends Activity 
{
	/**
	 * Built with this activity before onCreate runs and opened at the start of the database
	 * section there; every later db call depends on that open.
	 */
	private DBAdapter db = new DBAdapter(this);
	private dateOperation dateOperation = new dateOperation();
	private int width = 0, height = 0;
	private Arrays arrays = new Arrays();
	private int [][] mass;

	private int [][] nmass;
	private int mascol;
	private int month, day;
	MyGregorianCalendar currentDate, monthCalendar;
	private ProgressDialog pd;
	private Activity activity;
    /**
     * Labels for repeat types whose index matches the repeat code read from column 4 of each
     * entry, so codes 4, 5 and 6 handled in onCreate are weekly, monthly and yearly.
     */
    private String [] periody = {
    	"Не повторять",
    	"Ежедневно",
    	"По будням",
    	"По выходным",
    	"Еженедельно",
    	"Ежемесячно",
    	"Ежегодно"};
    
    private String  [] [] period, date, sync, logTransaction;
    private Button gsync;
    LinearLayout rowLayout;
    private Context context;
    private Drawable drawable;
    private DecimalFormat weirdFormatter;
    private DecimalFormatSymbols unusualSymbols;
    
    /**
     * Weekday abbreviations starting on Monday, with one column for each language index from 0 to
     * 2; the header loop maps larger language indices back into this range.
     */
    String [] [] weekdays = {{"пн","mo","дү"}, {"вт","tu","се"}, {"ср","we","сә"}, {"чт","th","бе"}, {"пт","fr","жұ"}, {"сб","sa","се"}, {"вс","su","же"}};

    /**
     * Indexed first by Calendar.MONTH, where 0 is January, and then by the language index from
     * returnLang, so that index must be below 6.
     */
    String [] [] monthe = {{"Январь","January","Қантар","一月","一月","Січень"},  {"Февраль","February","Ақпан","二月","二月","Лютий"}, {"Март","March","Наурыз","三月","三月","Березень"}, 
    		{"Апрель","April","Кокек","四月","四月","Квітень"}, {"Май","May","Мамыр","五月","五月","Травень"}, {"Июнь","June","Маусым","六月","六月","Червень"}, {"Июль","July","Шілде","七月","七月","Липень"}, 
    		{"Август","August","Тамыз","八月","八月","Серпень"}, {"Сентябрь","September","Қыркүйек","九月","九月","Вересень"}, {"Октябрь","October","Қазан","十月","十月","Жовтень"}, 
    		{"Ноябрь","November","Қараша","十一月","十一月","Листопад"}, {"Декабрь","December","Желтоқсан","十二月","十二月","Грудень"}};	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        
        ListView lv = (ListView) findViewById(R.id.list);
        DisplayMetrics DispMetr = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(DispMetr);
        activity = this;
        
        // Dot as the decimal separator and space for grouping, so 1234.5 formats as 1 234.50
        // whatever the device locale.
        unusualSymbols = new DecimalFormatSymbols();
        unusualSymbols.setDecimalSeparator('.');
        unusualSymbols.setGroupingSeparator(' ');
     
        strange = "###,##0.00";
        weirdFormatter = new DecimalFormat(strange, unusualSymbols);
        
        width = DispMetr.widthPixels;  
        height = DispMetr.heightPixels;
        
        // Cell width is the screen width minus 34 dp of margins, split into seven; e.g. 1080 px at
        // density 3 gives 1080-102=978, and 978/7 is 139 by integer division.
        int blocwidth = Math.round((width-convertToDp(10+6+6+6+6))/7);
        
        monthCalendar = new MyGregorianCalendar();
        monthCalendar.set(Calendar.HOUR, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        
        currentDate = new MyGregorianCalendar();
        // month is 0-based; it picks the header name here and later decides which grid cells
        // belong to the shown month.
        month = monthCalendar.get(Calendar.MONTH);
    	
        Button bb = (Button)findViewById(R.id.bmonth);
    	bb.setBackgroundColor(0);
		bb.setTextColor(Color.WHITE);
		bb.setTextSize(24);
		int imonth = MainApplication.getInstance().returnLang();
		String strmonth = String.valueOf(monthe[month][imonth]);
    	bb.setText(strmonth + " " + monthCalendar.get(Calendar.YEAR));
    	
    	gsync = (Button) findViewById(R.id.calsync);
    	// The button starts hidden, but its click handler is still attached at the end of
    	// onCreate.
    	gsync.setVisibility(Button.GONE);
    	
    	day = monthCalendar.get(Calendar.DAY_OF_YEAR);
    	
    	 db.open();
	    	TextView title = (TextView) findViewById(R.id.title);
	    	title.setText(MainApplication.getInstance().getTitle(19)); 
	    	// Rows are read by column: 2 holds a flag that becomes a plus or minus sign in synced
	    	// titles, 3 an amount, 4 the repeat code, 5 a start date, 8 the leading text, 9 a
	    	// currency id and 10 a weekday or day-of-month number.
	    	period = db.getAllEntry(8, 1);
	    	
	    	if (period!=null) 
	    	{
	    		mass = new int[period.length][7];
	    		
	    		Calendar nowc = new MyGregorianCalendar(); 
	    		Calendar newc = new MyGregorianCalendar();
	    		Calendar demo = new MyGregorianCalendar(); //only for every year

	    		// The end date is today's month and year with the dorp preference as the day, then
	    		// moved one month and one day ahead; e.g. on 10 March with dorp 25 the scan runs
	    		// while the day is before 26 April.
	    		newc.set(Calendar.DATE, MainApplication.getInstance().getPrefsInt("dorp"));
	    		
	    		newc.add(Calendar.MONTH, 1);
	    		newc.add(Calendar.DAY_OF_YEAR, 1);
	    		System.out.println("nowc " +  dateOperation.getString(nowc) + ", newc " +dateOperation.getString(newc) );
	    		boolean founded = false;
	    		entries = new ArrayList<List<String>>();
	    		
	    		Log.e("", "length is "+period.length);
	    		
	    		// Indices up to 10 are read for every row, so each row needs at least 11 columns
	    		// or this loop throws.
	    		for(int i=0;i<period.length;i++){
	    			Log.e("", "period[i][0] = "+period[i][0]);
	    			Log.e("", "period[i][1] = "+period[i][1]);
	    			Log.e("", "period[i][2] = "+period[i][2]);
	    			Log.e("", "period[i][3] = "+period[i][3]);
	    			Log.e("", "period[i][4] = "+period[i][4]);
	    			Log.e("", "period[i][5] = "+period[i][5]);
	    			Log.e("", "period[i][6] = "+period[i][6]);
	    			Log.e("", "period[i][7] = "+period[i][7]);
	    			Log.e("", "period[i][8] = "+period[i][8]);
	    			Log.e("", "period[i][9] = "+period[i][9]);
	    			Log.e("", "period[i][10] = "+period[i][10]);
	    		}
	    		
	    		// collect every repeating entry that falls between today and the end date
	    		while(nowc.before(newc)) 
	    		{  	
	    			for(int i=0;i<period.length;i++)
	    			{
	    				// Reset for each entry so a match from an earlier entry, or a repeat code
	    				// other than 4 to 6, never adds a row.
	    				founded = false;
	    				switch (Integer.parseInt(period[i][4]))
	    				{
	    	          case 4: 
	    	                  // Weekly: column 10 is turned into a Calendar DAY_OF_WEEK value by
	    	                  // dateOperation.getWeekDay and compared with the scanned day.
	    	                  if (nowc.get(Calendar.DAY_OF_WEEK) == dateOperation.getWeekDay(MainApplication.getInstance().parseInt(period[i][10]))) 
	    	                  {
	    	                	  founded = true;
	    	                	  
	    	                  } else 
	    	                  {
	    	                	  founded = false;
	    	                  }
	    	                  break;
	    	          case 5: 
	    	        	  
	    	                  // Monthly: matches when the day of the month equals column 10, so a
	    	                  // value of 31 never matches in shorter months.
	    	                  if (nowc.get(Calendar.DATE) == MainApplication.getInstance().parseInt(period[i][10]) ) 
	    	                  {
	    	                	  founded = true;
	    	                	  

	    	                  } else 
	    	                  {
	    	                	  founded = false;
	    	                  }
	    	                  break;
	    	          case 6: 
	    	        	  // Yearly: the start date in column 5 is parsed and only its month and
	    	        	  // day are compared, so its year is ignored.
	    	        	  demo = dateOperation.getCalendar(period[i][5]);
	    	                  if (nowc.get(Calendar.MONTH) == demo.get(Calendar.MONTH) && nowc.get(Calendar.DATE) == demo.get(Calendar.DATE)) 
	    	                  {
	    	                	  founded = true;
	    	                	  

	    	                  } else 
	    	                  {
	    	                	  founded = false;
	    	                	 
	    	                  }
	    				}
	    	          
	    	          if(founded)
	    	          {
	    	        	  
	    	        	  String pay = String.valueOf(weirdFormatter.format(MainApplication.getInstance().parseDouble(period[i][3])));
	    	        	  // Each match becomes a four-item list of leading text, formatted amount
	    	        	  // with currency code, scanned date as a string, and the column 2 flag;
	    	        	  // the sync task reads these positions 0 to 3.
	    	        	  String data[]= {period[i][8], pay+" "+db.getCurrencyCode(Integer.parseInt(period[i][9])), dateOperation.getString(nowc), period[i][2]};
	    	            	entries.add(java.util.Arrays.asList(data));
	    	          }
	    	          
	    			}
	    			
	    			nowc.add(Calendar.DAY_OF_YEAR, +1);
	    		} 
	    	
	    		ListAdapter adapter1 = new MyFourAdapter(this, entries);
	    		lv.setAdapter(adapter1);
	    	}
	    	// The lookup below uses Calendar equals and hashCode, which compare the exact time and
	    	// calendar settings, so a cell is marked only when its calendar equals a logged one,
	    	// not just when the date matches.
	    	Set <Calendar> calSet;
	    	calSet = new HashSet<Calendar>();
	    	
	    	List<DBAdapter.DateItem> list =  db.getAllLogForCalendarNew();
	    	
	    	for(DBAdapter.DateItem d:list)
	    	{
	    		calSet.add(d.getCalendar());
	    	}
	    	TableRow tr = (TableRow) findViewById(R.id.row0);
			Context context = getApplicationContext();
			rowLayout = new LinearLayout(context);

			for(int i=0;i<=6;i++)
			{
				
				context = rowLayout.getContext();
				LinearLayout l = new LinearLayout(context);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(blocwidth, -2);
				
				l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.weekdayback));
				l.setPadding(2, 0, 2, 2);				
				
				l.setLayoutParams(lp);
				context = rowLayout.getContext();
				TextView text = new TextView(context);
				LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(-1, -2);
				
				// Indices 0 to 2 are used as they are, 3 and 4 map to column 1, and anything above
				// 4 maps to column 0.
				int lang = (MainApplication.getInstance().returnLang()>2)?(MainApplication.getInstance().returnLang()>4?0:1):MainApplication.getInstance().returnLang();
				
				text.setText(weekdays[i][lang]);
				text.setTextSize(17);
				text.setTextColor(Color.DKGRAY);
				text.setGravity(Gravity.CENTER);
				text.setLayoutParams(lpt);
				
				l.addView(text);
				rowLayout.addView(l);
			}
			tr.addView(rowLayout);
    	
			// step back to the start of the week that contains the first day of the month
			monthCalendar.set(Calendar.DATE, 1);
	    	// DAY_OF_WEEK is 1 for Sunday and 2 for Monday. E.g. a Sunday at day 32 gives
	    	// 32-7-1+2=26, the Monday six days earlier. A Monday gives day-7, a whole leading
	    	// week. A Wednesday (4) gives 32-4+2=30, the Monday before.
	    	if(monthCalendar.get(Calendar.DAY_OF_WEEK)<=2)
	    	{	    		 
	    		int newmon = monthCalendar.get(Calendar.DAY_OF_YEAR) - 7 - monthCalendar.get(Calendar.DAY_OF_WEEK) + 2;
	    		monthCalendar.set(Calendar.DAY_OF_YEAR, newmon);
	    	}
	    	else
	    	{	    		
	    		int newmon = monthCalendar.get(Calendar.DAY_OF_YEAR) - monthCalendar.get(Calendar.DAY_OF_WEEK) + 2;
	    		monthCalendar.set(Calendar.DAY_OF_YEAR, newmon );
	    	}

	    	
			// Six rows of seven cells cover 42 consecutive days, which is enough for any month
			// plus the leading days.
			for(int i=1;i<=6;i++)
			{
				
			switch (i) {
		        case 1: 
		                tr = (TableRow) findViewById(R.id.row1);
		                break;
				case 2: 
		                tr = (TableRow) findViewById(R.id.row2);
		                break;
				case 3: 
					    tr = (TableRow) findViewById(R.id.row3);
					    break;
				case 4: 
					    tr = (TableRow) findViewById(R.id.row4);
					    break;
				case 5: 
					    tr = (TableRow) findViewById(R.id.row5);
					    break;
				case 6: 
					    tr = (TableRow) findViewById(R.id.row6);
					    break;
			}
				
				context = getApplicationContext();
				rowLayout = new LinearLayout(context);
				
		        
		        for(int v=1;v<=7;v++)
		        {
		        	context = rowLayout.getContext();
		        	LinearLayout l = new LinearLayout(context);
					LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(-1, -2);
					
					l.setPadding(0, 0, 0, 0);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(blocwidth, blocwidth);
					
					int utyety = Math.round(blocwidth/3);
					
					l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.weekdayback));
					
					l.setLayoutParams(lp);
					// Replaces the weekdayback background set just above, so every cell starts
					// with dayback.
					l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.dayback));  
					
					String str = monthCalendar.get(Calendar.DATE)+"";
					
					View iv = getLayoutInflater().inflate(R.layout.calendar_text_tmp, l, false);
					TextView text = ((TextView)iv.findViewById(R.id.ctt_text));
					text.setText(str);					
					text.setTextColor(Color.LTGRAY);
					lpt.gravity = Gravity.CENTER;
					db.getAllEntry(5, 1);
					MyGregorianCalendar c = new MyGregorianCalendar();
					if(dateOperation.calendarBalance(monthCalendar, c))
					{
                		text.setTextColor(Color.WHITE);
                		text.setTypeface(null, Typeface.BOLD);		
					}
					
					// When calendarBalance holds for the cell and the present moment c, both
					// blocks run, so the text ends bold and red and the white from the first block
					// is overwritten.
					if(dateOperation.calendarBalance(monthCalendar, c))
					{
						text.setTypeface(null, Typeface.BOLD);
						
						text.setTextColor(Color.parseColor("#d40b19"));
                	}
					
                	// For logged days in the shown month the background goes by precedence: red
                	// when calendarBalance holds, else havetry when calendarVersus holds, else
                	// green.
                	if(calSet.contains(monthCalendar) && calSet.size()>0)
                	{
                		text.setTextColor(Color.WHITE);
                		
                		if((dateOperation.calendarBalance(monthCalendar, c)) && (monthCalendar.get(Calendar.MONTH)==month))
                    	{
                    		l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.redback));
                    	}
                    	else if(dateOperation.calendarVersus(monthCalendar, c) && (monthCalendar.get(Calendar.MONTH)==month))
                    	{
                    		l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.havetry));
                    	}
                    	else if((monthCalendar.get(Calendar.MONTH)==month))
                    	{
                    		l.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.greenback));
                    	}
                		text.setTypeface(null, Typeface.BOLD);
                		
                	} 
                	// Days outside the shown month are always dark grey, overriding any colour
                	// above, and they keep dayback because every background branch requires the
                	// shown month.
                	if(monthCalendar.get(Calendar.MONTH)!=month)
                    {
                    	text.setTextColor(Color.DKGRAY);
					}
                	l.setPadding(0, 3, 0, 3);
					l.addView(text);
					
					// Copied into finals now because monthCalendar moves on before any click; the
					// month passed on is Calendar's 0-based value.
					final int dayf = monthCalendar.get(Calendar.DATE);
					final int monthf = monthCalendar.get(Calendar.MONTH);
					final int yearf = monthCalendar.get(Calendar.YEAR);
					l.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	
				        		LinearLayout ll = (LinearLayout) v;				        		
				        		Intent i = new Intent(MainApplication.getInstance().getContext(), CalendarDayDetalsActivity.class);
				        		i.putExtra("day", dayf);
				        		i.putExtra("month", monthf);
				        		i.putExtra("year", yearf);
							startActivity(i);
							
				        }
				    });
					
					rowLayout.addView(l);
					
					// This is the only step that moves the grid forward, so each of the 42 cells
					// gets the next day after the week-start adjustment.
					monthCalendar.add(Calendar.DAY_OF_YEAR, +1);
		        }
		        tr.addView(rowLayout);
			}
			
			
			gsync.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The shared flag is set right after the task starts, not when it ends, so any
					// later click only shows the toast, even while the first sync is still
					// running.
					if(!MainApplication.getInstance().sync)
					{
						pd = ProgressDialog.show(activity, "Sync Events", MainApplication.getInstance().getTitle(99), true, false);
						final AsyncTask task = new AsyncTask() 
						{
						
							@Override
							protected Object doInBackground(Object... arg0) {
								for(int music = 0; music < entries.size(); music++) {
									String delme = "-";
									// The fourth item holds the flag from column 2 of the entry
									// row: 1 gives a plus sign, any other number a minus, and a
									// non-number throws inside the task.
									if(Integer.parseInt((String)entries.get(music).get(3))==1)
										delme = "+";
									// E.g. leading text Rent, amount 1 200.00 with its currency
									// code and flag 0 give Rent -1 200.00 followed by the code.
									String title = (String)entries.get(music).get(0)+" "+delme+(String)entries.get(music).get(1);
									// The created object is not kept; the date string made in
									// onCreate is parsed back into a calendar with
									// dateOperation.getCalendar.
									AddEvent add = new AddEvent(MainApplication.getInstance().getContext(), dateOperation.getCalendar((String)entries.get(music).get(2)), title);
								}
								return null;
								
							}
							
				     
							@Override
							protected void onPostExecute(Object result) {
								
				                 // Runs on the UI thread after every entry has been handled and
				                 // dismisses the dialog shown before execute.
				                 closeDialog();
				     		}
				     		
						};
						task.execute();
						MainApplication.getInstance().sync = true;
					}
					else
					{
						Toast.makeText(MainApplication.getInstance().getContext(), "Sync", Toast.LENGTH_LONG).show();
					}

				}
			});
    }
	
	/**
	 * pd is only assigned by the sync handler, so this must not be called before a sync has
	 * started.
	 */
	public void closeDialog() {
		pd.dismiss();
	}

	/**
	 * Pattern for weirdFormatter, assigned in onCreate before the formatter is built.
	 */
	private String strange;
	/**
	 * Rows for the list adapter and the sync task; created only when the database returns entries.
	 */
	private ArrayList<List<String>> entries;
	/**
	 * Scales a dp value by the screen density and rounds half up; e.g. 34 at density 2.0 gives
	 * 68.5, which the cast makes 68.
	 */
	public int convertToDp(int input)
	{
		float scale = getResources().getDisplayMetrics().density;
		return (int) (input * scale + 0.5f);
	}
    
}
