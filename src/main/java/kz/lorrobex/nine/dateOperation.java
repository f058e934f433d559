/*
 * Utilities for Gregorian dates on Android: pulling day, month and year out of separated strings,
 * building calendars from them, comparing and formatting calendars, telling weekdays from
 * weekends, and listing every date from a given one up to today. The DAY, MOUNTH and YEAR codes
 * choose which part the parse methods and setDayOfYear return. The constructor copies today's date
 * into static fields that all instances share, and the getters read those fields. Most calendar
 * builders start from the current moment and overwrite only the date fields, so the time of day
 * stays at now.
 */
package kz.lorrobex.nine;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class dateOperation {
	int day, month, year;
	/**
	 * Selector codes passed as Params to the parse methods; any other value makes them return 0.
	 */
	public final int MOUNTH = 2;
	public final int DAY = 1;
	public final int YEAR = 3;
	
    /**
     * Recreated on every getCalendarnew call, so instances do not share them.
     */
    private SimpleDateFormat formatter, formatter1;	
	private DecimalFormat weirdFormatter;
	/**
	 * Static, so each new instance overwrites today's date for all instances; the month is stored
	 * 1-based.
	 */
	private static int currentMonth;
	private static int currentYear;
	private static int currentDay;
	
	public dateOperation(){
		GregorianCalendar m_calendar = new  GregorianCalendar();
		
		// MONTH is 0-based here; setMounth adds 1 before storing it.
		setMounth(m_calendar.get(GregorianCalendar.MONTH));
		setYear(m_calendar.get(GregorianCalendar.YEAR));
		setDay(m_calendar.get(GregorianCalendar.DAY_OF_MONTH));
	}
	
	/**
	 * Reads a fresh calendar for now, so the result is today's day, 1-based month or year
	 * depending on p.
	 */
	public int setDayOfYear(int count, int p){

		GregorianCalendar pCalendar = new GregorianCalendar();
		int rezult = 0;
		
		switch (p) {
		case DAY:
			rezult = pCalendar.get(GregorianCalendar.DAY_OF_MONTH);
			break;
		case MOUNTH:
			rezult = pCalendar.get(GregorianCalendar.MONTH)+1;
			break;
		case YEAR:
			rezult = pCalendar.get(GregorianCalendar.YEAR);
			break;
		default:
			break;
		}
		
		return rezult;
	}
	
	public String getString(){
		// Joins day, a slash, then month and year with nothing between them, e.g. day 5, month 3,
		// year 2024 gives "5/32024".
		return String.valueOf(this.getDay()) + "/" + this.getMounth() + this.getYear();
	}
	
	/**
	 * Nested checks amount to true when first's date is on or before last's date (same day
	 * counts), comparing year, then month, then day; time of day is ignored.
	 */
	public boolean calendarVersus(GregorianCalendar first, GregorianCalendar last){
		
		boolean result = true;
		
		if(first.get(GregorianCalendar.YEAR) <= last.get(GregorianCalendar.YEAR)){
			if(first.get(GregorianCalendar.YEAR) >= last.get(GregorianCalendar.YEAR)){
				if(first.get(GregorianCalendar.MONTH) <= last.get(GregorianCalendar.MONTH)){
					if(first.get(GregorianCalendar.MONTH) >= last.get(GregorianCalendar.MONTH)){
						if(first.get(GregorianCalendar.DATE) > last.get(GregorianCalendar.DATE)){
							result = false;
						}
					}
				} else {
					result = false;
				}
			}
		} else {
			result = false;
		}
		
		return result;
	}
	
	public String getString(Calendar cal){
		String result = "";
		// The day is not zero-padded but the month is, e.g. 5 March 2024 gives "5.03.2024".
		result += cal.get(GregorianCalendar.DATE) + ".";
		if(cal.get(GregorianCalendar.MONTH)+1 < 10){result+= "0";}
		result += cal.get(GregorianCalendar.MONTH)+1 + ".";
		result += cal.get(GregorianCalendar.YEAR);
		
		return result;
	}
	
	/**
	 * True only when year, month and day all match; hours and minutes are not compared.
	 */
	public boolean calendarBalance(Calendar first, Calendar last){
		return first.get(GregorianCalendar.YEAR) == last.get(GregorianCalendar.YEAR) &&
				first.get(GregorianCalendar.MONTH) == last.get(GregorianCalendar.MONTH) &&
				first.get(GregorianCalendar.DATE) == last.get(GregorianCalendar.DATE);
	}
	
	/**
	 * Expects a 1-based month. The calendar starts at now, so a day that does not exist in the
	 * month rolls over under the default lenient calendar.
	 */
	public boolean isWeekdays(int day, int month, int year){
		GregorianCalendar clucalendar = new GregorianCalendar();
		GregorianCalendar calendar = new GregorianCalendar();
		
		calendar.set(clucalendar.DAY_OF_MONTH, day);
		calendar.set(clucalendar.MONTH, month-1);
		calendar.set(clucalendar.YEAR, year);
		
		int DOY = calendar.get(calendar.DAY_OF_YEAR);
		int DOW = calendar.get(calendar.DAY_OF_WEEK);
		
		switch (DOW) {
		case GregorianCalendar.MONDAY:
			return true;
		case GregorianCalendar.TUESDAY:
			return true;
		case GregorianCalendar.WEDNESDAY:
			return true;
		case GregorianCalendar.THURSDAY:
			return true;
		case GregorianCalendar.FRIDAY:
			return true;
		default: return false;
		}	
		
	}
	
	public boolean isWeekdays(int DOW){
		switch (DOW) {
		case GregorianCalendar.MONDAY:
			return true;
		case GregorianCalendar.TUESDAY:
			return true;
		case GregorianCalendar.WEDNESDAY:
			return true;
		case GregorianCalendar.THURSDAY:
			return true;
		case GregorianCalendar.FRIDAY:
			return true;
		default: return false;
		}	
		
	}
	
	/**
	 * Reads a "d.m.yyyy" string through stringParseDate, so it throws on the same malformed input.
	 * The time of day stays at the current moment.
	 */
	public GregorianCalendar getCalendar(String date){
		GregorianCalendar m_calendar = new  GregorianCalendar();
		
		m_calendar.set(GregorianCalendar.DATE,stringParseDate(date, 1, "."));
		m_calendar.set(GregorianCalendar.MONTH,stringParseDate(date, 2, ".")-1);
		m_calendar.set(GregorianCalendar.YEAR,stringParseDate(date, 3, "."));
		
		return m_calendar;
	}
	
	 public GregorianCalendar getCalendarnew(String date){
		 formatter = new SimpleDateFormat("dd.MM.yyyy");
		 formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		 Date v_date = new Date();
		 try {
			// If parsing fails, v_date keeps the current moment, so the method returns today
			// rather than throwing.
			v_date = formatter1.parse(date);
		 } catch (ParseException e) {
			e.printStackTrace();
		 }
		 String v_dateTxt =formatter.format(v_date);

		 GregorianCalendar m_calendar = new GregorianCalendar(); //Грегорианский календарь
		 m_calendar.setTime(v_date); //Устанавливаем время комплекта данных
		 // HOUR is the 12-hour field; dates parsed from "yyyy-MM-dd" are already at midnight.
		 m_calendar.set(Calendar.HOUR, 0); //Время дня
		 m_calendar.set(Calendar.MINUTE, 0); //Время минут
		 m_calendar.set(Calendar.SECOND, 0); //Время секунд
		 return m_calendar;
	 }
	 
	public boolean isWeekends(int iWeekDay){

		boolean isWeekend = false; 
		// SATURDAY falls through into SUNDAY, which only sets the same true value again.
		switch (iWeekDay ) {
		case GregorianCalendar.SATURDAY:
			isWeekend = true;
		case GregorianCalendar.SUNDAY:
			isWeekend = true;
        }
		return isWeekend;
	}
	 
	/**
	 * Maps a Monday-based index to Calendar constants: 0 becomes 2 (MONDAY) and 5 becomes 7
	 * (SATURDAY). Any value of 6 or more becomes 1 (SUNDAY), and so do negatives such as -1.
	 */
	public int getWeekDay(int weekday){
		
		Log.d("WEEK", "week day is " + weekday);
		
		if(weekday < 6){
			weekday = weekday + 2; 
		} else weekday = 1;
		
		return weekday;
	}
	
	public boolean isWeekends(String date){
		GregorianCalendar cal = new GregorianCalendar();
		GregorianCalendar clucalendar = new GregorianCalendar();
		
		cal.set(clucalendar.DAY_OF_MONTH, stringParseDate(date,1,"."));
		cal.set(clucalendar.MONTH, stringParseDate(date,2,".")-1);
		cal.set(clucalendar.YEAR, stringParseDate(date,3,"."));
		
		int DOY = cal.get(GregorianCalendar.DAY_OF_YEAR);
		int DOW = cal.get(GregorianCalendar.DAY_OF_WEEK);
		
		boolean isWeekend = false; 
		switch (DOW ) {
		case GregorianCalendar.SATURDAY:
			isWeekend = true;
		case GregorianCalendar.SUNDAY:
			isWeekend = true;
        }
		return isWeekend;
		
	}
	
	/**
	 * Returns "d/m/yyyy" strings for each day from the given date to today inclusive, and an empty
	 * array if the date is after today.
	 */
	public String[] getDayCount(int day, int month, int year){

		GregorianCalendar cal = new GregorianCalendar();
		GregorianCalendar today = new GregorianCalendar();
		cal.set(GregorianCalendar.DAY_OF_MONTH, day);
		cal.set(GregorianCalendar.MONTH, month-1);
		cal.set(GregorianCalendar.YEAR, year);
		
		int DOY = cal.get(GregorianCalendar.DAY_OF_YEAR);
		int lastDay = today.get(GregorianCalendar.DAY_OF_YEAR);
		// Turns today into a day-of-year counted from January 1 of the start year. Example: start
		// 30/12/2023 and today 2 January 2024 give DOY 364 and lastDay 2+365=367.
		for (int y = year; y < today.get(GregorianCalendar.YEAR); y++) {
			lastDay += cal.isLeapYear(y) ? 366 : 365;
		}
		
	    int step = 0;
	    for (int i = DOY; i <= lastDay; i++) {
	  	  // The lenient calendar rolls days past the year's end into later years, so 366 and 367
	  	  // in the example become 1/1/2024 and 2/1/2024. The array then holds four entries.
	  	  cal.set(year, GregorianCalendar.JANUARY, i);
	  	  step ++;			       
	    }
	    
	    String months[] = new String[step];
	    step = 0;
	    for (int i = DOY; i <= lastDay; i++) {
	   	  cal.set(year, GregorianCalendar.JANUARY, i);
	   	  int day_of_weed = cal.get(GregorianCalendar.DAY_OF_WEEK);
	   	  months[step] = cal.get(cal.DAY_OF_MONTH) + "/" + (cal.get(GregorianCalendar.MONTH) + 1) + "/" + cal.get(GregorianCalendar.YEAR) ; 
	   	  step ++;			       
	    }	
	    
	    return months;
	}
	
	public int getMounth(){
		return this.currentMonth;
	}
	
	public int getYear(){
		return this.currentYear;
	}
	
	public int getDay(){
		return this.currentDay;
	}
	
	private static void setMounth(int mounth){
		currentMonth = mounth+1;
	}
	
	private static void setYear(int year){
		currentYear = year;
	}
		
	private static void setDay(int day){
		currentDay = day;
	}
	
	/**
	 * Strips one trailing space, then reads day, month and year in that order around Separator.
	 * For example, "05.03.2024 10:00" gives 5, 3 and 2024. It throws if the string is empty, a
	 * separator is missing or a part is not a number.
	 */
	public int stringParseDate(String date, int Params, String Separator){
		int rezult = 0, Day = 0, Mounth = 0, Year = 0;
		
		if(" ".equals(date.substring(date.length()-1)))
			
		date = date.substring(0,date.length()-1);
		
		Day = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		date = date.substring(date.indexOf(Separator)+1,date.length());

		Mounth = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		date = date.substring(date.indexOf(Separator)+1,date.length());

		String yearint = date; 
		
		// Text after the first space in the year part, such as a time, is dropped.
		if(yearint.indexOf(" ") > 0 ) 
			Year = Integer.parseInt(yearint.substring(0,yearint.indexOf(" ")));
		else {
			
			Year = Integer.parseInt(yearint.substring(0,yearint.length()));
			}
		
		switch (Params) {
		case DAY:
			rezult = Day;
			break;
		case MOUNTH:
			rezult = Mounth;
			break;
		case YEAR:
			rezult = Year;
			break;
		default:
			break;
		}
		
		return rezult;		
	}
	
	
	
	/**
	 * Same as stringParseDate, except the month comes before the day, e.g. "03.05.2024" gives
	 * month 3 and day 5.
	 */
	public int stringParseDateNew(String date, int Params, String Separator){
		int rezult = 0, Day = 0, Mounth = 0, Year = 0;
		
		if(" ".equals(date.substring(date.length()-1)))
			
		date = date.substring(0,date.length()-1);
		

		Mounth = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		date = date.substring(date.indexOf(Separator)+1,date.length());

		Day = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		date = date.substring(date.indexOf(Separator)+1,date.length());

		String yearint = date; 
		
		if(yearint.indexOf(" ") > 0 ) 
			Year = Integer.parseInt(yearint.substring(0,yearint.indexOf(" ")));
		else {
			
			Year = Integer.parseInt(yearint.substring(0,yearint.length()));
			}
		
		switch (Params) {
		case DAY:
			rezult = Day;
			break;
		case MOUNTH:
			rezult = Mounth;
			break;
		case YEAR:
			rezult = Year;
			break;
		default:
			break;
		}
		
		return rezult;		
	}
	
	/**
	 * Parses "yyyy-MM-dd": "2024-03-05" gives year 2024, then "03-05" splits into month 3 and day
	 * 5. Anything after the day makes parseInt throw.
	 */
	public int stringParseDateNew(String date, int Params){
		int rezult = 0, Day = 0, Mounth = 0, Year = 0;
		String Separator = "-";
		
		if(" ".equals(date.substring(date.length()-1)))
			
		date = date.substring(0,date.length()-1);
		
		Year = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		date = date.substring(date.indexOf(Separator)+1,date.length());
		
		Mounth = Integer.parseInt(date.substring(0,date.indexOf(Separator)));
		
		Day = Integer.parseInt(date.substring(date.indexOf(Separator)+1,date.length()));
		
		switch (Params) {
		case DAY:
			rezult = Day;
			break;
		case MOUNTH:
			rezult = Mounth;
			break;
		case YEAR:
			rezult = Year;
			break;
		default:
			break;
		}
		
		return rezult;		
	}

}
