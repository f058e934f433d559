/*
 * Turns bank notification SMS bodies into SmsMessage records and stores new ones in the database.
 * The constructor builds a DBAdapter and immediately runs parseAllMessage, which reads every SMS
 * through SmsReader and tries the static bank parsers in turn on each body. Each parser cuts
 * fields out of the text by fixed marker phrases and character offsets. A body with another layout
 * makes a parser throw or return null, and the exception is swallowed so the next parser gets a
 * try. Dates from the Russian-language layout are reformatted by convertSberDate.
 */
package kz.lorrobex.grimble.sms;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;

public class SmsParser {
	public final static String TAG = "SP";
	/**
	 * Assigned in the constructor before parseAllMessage runs; opened and closed around each
	 * import pass.
	 */
	DBAdapter db;

	/**
	 * Runs the full import as a side effect of construction, using the application context for the
	 * database and the given context for reading SMS.
	 */
	public SmsParser(Context context) {
		
		db = new DBAdapter(MainApplication.getInstance().getContext());
		Log.d(TAG, "init SmsParser");
		parseAllMessage(context);
	}

	/**
	 * The date stops one character before " Operaciya". The last three characters before ".
	 * Ostatok" become the currency, and the text between "summu " and them becomes the amount. For
	 * example, "na summu 1500.00KZT. Ostatok" gives 1500.00 and KZT. A missing marker usually
	 * makes substring throw, which parseAllMessage catches.
	 */
	public static SmsMessage kkbParser(String sm) {
		// Expected form: <date> Operaciya po kartochke <card> na summu <sum> <cur>. Ostatok : <balance> <cur>. Opisanie: <text>

		String date = sm.substring(0, sm.indexOf(" Operaciya")-1);
		String card = sm.substring(sm.indexOf("kartochke ")+"kartochke ".length(), sm.indexOf(" na"));
		String summ = sm.substring(sm.indexOf("summu ")+"summu ".length(), sm.indexOf(". Ostatok")-3);
		String currency = sm.substring((sm.indexOf("summu ")+"summu ".length())+summ.length(), sm.indexOf(". Ostatok"));
		String ostatok = sm.substring(sm.indexOf("Ostatok : ")+"Ostatok : ".length(), sm.indexOf(". Opisanie"));
		String comment = sm.substring(sm.indexOf("Opisanie: ")+"Opisanie: ".length(), sm.length());
		
		// Prefixes "20", turning a leading two-digit year such as 19 into 2019.
		date = "20"+date;
		
		SmsMessage sms = new SmsMessage("kkb", comment, date, card, MainApplication.getInstance().parseDouble(summ), MainApplication.getInstance().parseDouble(ostatok), currency, 0, -1, 0);

		return sms;
	}

	public static SmsMessage sberParser(String sm) {
		// Same layout as kkbParser, but the date is kept without the century prefix

		String date = sm.substring(0, sm.indexOf(" Operaciya")-1);
		String card = sm.substring(sm.indexOf("kartochke ")+"kartochke ".length(), sm.indexOf(" na"));
		String summ = sm.substring(sm.indexOf("summu ")+"summu ".length(), sm.indexOf(". Ostatok")-3);
		String currency = sm.substring((sm.indexOf("summu ")+"summu ".length())+summ.length(), sm.indexOf(". Ostatok"));
		String ostatok = sm.substring(sm.indexOf("Ostatok : ")+"Ostatok : ".length(), sm.indexOf(". Opisanie"));
		String comment = sm.substring(sm.indexOf("Opisanie: ")+"Opisanie: ".length(), sm.length());

		SmsMessage sms = new SmsMessage("sber", comment, date, card, MainApplication.getInstance().parseDouble(summ), MainApplication.getInstance().parseDouble(ostatok), currency, 0, -1, 0);

		return sms;
	}

	/**
	 * Handles two layouts: a purchase, stored with a negated amount, and a credit, stored
	 * positive; any other body returns null. The card is the digits before the first colon, and
	 * the date is the trimmed text between that colon and the keyword phrase.
	 */
	public static SmsMessage sberParser_v2(String sm) {
		SmsMessage sms = null;
		if (sm.contains("покупка на сумму")) {
			String date = sm.substring(sm.indexOf(":")+":".length(), sm.indexOf("покупка на сумму")).trim();
			String card = sm.substring(0, sm.indexOf(":"));
			String summ = sm.substring(sm.indexOf("на сумму ")+"на сумму ".length(), sm.indexOf(". "));
			// Same span as the amount; retrieveOnlyStrings later strips digits, periods and commas
			// so only the unit remains. For example, "250.50р" gives "р", mapped to RUB below,
			// while summ becomes 250.50.
			String currency = sm.substring(sm.indexOf("на сумму ")+"на сумму ".length(), sm.indexOf(". "));
			String ostatok = retrieveOnlyDigits(sm.substring(sm.indexOf(". Баланс: ")+". Баланс: ".length()));
			// Drops the final character kept by retrieveOnlyDigits, so "1000.00р." reduces to
			// "1000.00." and then "1000.00".
			ostatok = ostatok.substring(0, ostatok.length()-1);
			String comment = sm.substring(sm.indexOf(". ")+". ".length(), sm.indexOf(" Баланс:"));

			summ = retrieveOnlyDigits(summ);
			card = retrieveOnlyDigits(card);
			currency = retrieveOnlyStrings(currency);
			// "05.03.19 14:30" becomes "19-03-05 14:30" here and "2019-03-05 14:30" after the
			// prefix below.
			date = convertSberDate(date);

			// Only the "р" unit is renamed; any other unit text is kept as is.
			switch (currency) {
				case "р":
					currency = "RUB";
					break;

			}
			date = "20"+date;

			sms = new SmsMessage("sber", comment, date, card, -MainApplication.getInstance().parseDouble(summ), MainApplication.getInstance().parseDouble(ostatok), currency, 0, -1, 0);
		} else if (sm.contains("операция зачисления на сумму")) {
			String date = sm.substring(sm.indexOf(":")+":".length(), sm.indexOf("операция зачисления на сумму")).trim();
			String card = sm.substring(0, sm.indexOf(":"));
			String summ = sm.substring(sm.indexOf("на сумму ")+"на сумму ".length(), sm.indexOf(". "));
			String currency = sm.substring(sm.indexOf("на сумму ")+"на сумму ".length(), sm.indexOf(". "));
			String ostatok = retrieveOnlyDigits(sm.substring(sm.indexOf(". Баланс: ")+". Баланс: ".length()));
			ostatok = ostatok.substring(0, ostatok.length()-1);
			String comment = sm.substring(sm.indexOf(". ")+". ".length(), sm.indexOf(" Баланс:"));

			summ = retrieveOnlyDigits(summ);
			card = retrieveOnlyDigits(card);
			currency = retrieveOnlyStrings(currency);
			date = convertSberDate(date);

			switch (currency) {
				case "р":
					currency = "RUB";
					break;

			}
			date = "20"+date;

			sms = new SmsMessage("sber", comment, date, card, MainApplication.getInstance().parseDouble(summ), MainApplication.getInstance().parseDouble(ostatok), currency, 0, -1, 0);
		}


		return sms;
	}

	/**
	 * Keeps digits and periods only, so separators vanish: "1 000,50" becomes "100050".
	 */
	private static String retrieveOnlyDigits(String input) {
		input = input.replaceAll("[^0-9.]+", "");
		return input;
	}

	private static String retrieveOnlyStrings(String input) {
		input = input.replaceAll("[0-9.,]+", "");
		return input;
	}

	/**
	 * Reformats "dd.MM.yy HH:mm" to "yy-MM-dd HH:mm"; if parsing fails, the stack trace is printed
	 * and the input is returned unchanged.
	 */
	private static String convertSberDate(String data) {

		DateFormat originalFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
		Date date = null;
		try {
			date = originalFormat.parse(data);
			DateFormat targetFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
			data = targetFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return data;

	}


	public static SmsMessage kaspiiParser(String sm) {
		// Handles purchase ("Pokupka po karte ... na summu ... Dostupno ...") and cash deposit ("Vnesenie nalichnyh") messages

		SmsMessage sms = null;

		if (sm.contains("Pokupka po karte")) {
			String card = sm.substring(sm.indexOf("po karte ")+"po karte ".length(), sm.indexOf(":"));
			// Takes the 16 characters that follow "<card>: ".
			String date = sm.substring(sm.indexOf(card+": ")+card.length()+2, sm.indexOf(card+": ")+card.length()+18);
			// Ends three characters past the first period in the body, so that period must be the
			// amount's decimal point with two digits after it.
			String summ = sm.substring(sm.indexOf("summu ")+"summu ".length(), sm.indexOf(".")+3);
			// The three characters after the amount and one separator.
			String currency = sm.substring(sm.indexOf(summ)+summ.length()+1, sm.indexOf(summ)+summ.length()+4);
			// Runs from "Dostupno " to the first currency code followed by a period after it.
			String ostatok = sm.substring(sm.indexOf("Dostupno ")+"Dostupno ".length(), sm.indexOf(currency+".", sm.indexOf("Dostupno ")));
			String comment = sm.substring(sm.indexOf(date)+date.length()+1, sm.indexOf("na summu"))+" ";

			// Prefixing a minus sign records the purchase as spending.
			double d_sum = Double.parseDouble("-"+summ);
			double d_ost = Double.parseDouble(ostatok);

			sms = new SmsMessage("kaspii", comment, date, card, d_sum, d_ost, currency, 0, -1, 0);
		}else if (sm.contains("Vnesenie nalichnyh")) {
			// The ten characters after the first ": ".
			String date = sm.substring(sm.indexOf(": ")+2, sm.indexOf(": ")+12);
			String card = sm.substring(sm.indexOf("na kartu ")+"na kartu ".length(), sm.indexOf(":"));
			// Ends four characters before the first period after "summu ", so "summu 5000 KZT."
			// gives 5000.
			String summ = sm.substring(sm.indexOf("summu ")+"summu ".length(), sm.indexOf(".", sm.indexOf("summu "))-4);
			String currency = sm.substring(sm.indexOf("summu "+summ+" ")+("summu "+summ+" ").length(), sm.indexOf("summu "+summ+" ")+("summu "+summ+" ").length()+3);
			String comment = "";
			double d_sum = MainApplication.getInstance().parseDouble(summ);
			// No balance is read for deposits; zero is stored.
			double d_ost = MainApplication.getInstance().parseDouble("0.0");
			sms = new SmsMessage("kaspii", comment, date, card, d_sum, d_ost, currency, 0, -1, 0);

		}

		return sms;
	}

	/**
	 * Opens the database once for the whole batch and closes it after the loop.
	 */
	public void parseAllMessage(Context mContext) {
		
		SmsReader sreader = new SmsReader(mContext);
		
		List<SmsReader.SmsObject> list = sreader.getSmss();

		db.open();
		
		for (SmsReader.SmsObject sms : list) {
			// The flag is cleared only when kkbParser succeeds, which skips the other parsers.
			// When kkbParser throws, kaspiiParser and then sberParser_v2 are both tried, since
			// kaspiiParser leaves the flag set.
			boolean newMessage = true;
			if(newMessage) {
				try {
					SmsMessage smsMessage = kkbParser(sms.getBody());
					newMessage = false;
                    // KKB entries are stored only when notEntrys allows it and the sum is
                    // negative.
                    if (db.notEntrys(smsMessage) && smsMessage.getSum()<0.0) {
                        db.insertMessage(smsMessage);
                    }
				} catch (Exception e) {}
			}
			if(newMessage) {
				try {
					SmsMessage smsMessage = kaspiiParser(sms.getBody());
                    if (db.notEntrys(smsMessage)) {
                        db.insertMessage(smsMessage);
                    }
				} catch (Exception e) {}
			}
			if(newMessage) {
				try {
					SmsMessage smsMessage = sberParser_v2(sms.getBody());
                    // sberParser_v2 returns null for unknown layouts, so that is checked before
                    // the lookup.
                    if (smsMessage!=null && db.notEntrys(smsMessage)) {
                        db.insertMessage(smsMessage);
                    }
				} catch (Exception e) {}
			}


		}
		
		db.close();
		
	}

}
