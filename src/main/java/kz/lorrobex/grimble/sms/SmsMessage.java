/*
 * Holds one transaction message (sender, comment, date, card, amount, balance, currency and ids)
 * and works out its display values once in the constructor: a normalised date, a formatted amount
 * string and a green or red colour. The getters only read these fields.
 */
package kz.lorrobex.grimble.sms;

import android.graphics.Color;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kz.lorrobex.nine.MainApplication;

public class SmsMessage {
	String sender;
	String comment;
	String date;
	String card_id;
	double sm;
    String sSm;
	double ostatok;
	String currency;
	int id;
	int stat;
	int account;
	int color;
	
	public SmsMessage (String sender, String comment, String date, String card_id, double sm, double ostatok, String currency, int id, int acc, int stat) {
		this.sender = sender;
		this.comment = comment;
		this.account = acc;
		this.stat = stat;
		Date del = new Date();
		// Only negative amounts from a sender other than the "kaspii" literal are reparsed. The
		// pattern "kk" reads hours 1–24, so a parsed hour of 24 comes out as 00 on the next day.
		if (sender!="kaspii" && sm < 0) {
			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd kk:mm" );
			try {
				del = format.parse(date);
			} catch (ParseException e) {
				// If parsing fails, del keeps the current time, and that time becomes the stored
				// date.
				e.printStackTrace();
			}
			this.date = new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).format(del);
		} else {
			this.date = date;
		}
		this.card_id = card_id;
		this.sm = sm;
        sSm = MainApplication.getInstance().getFormat(this.sm);
		this.ostatok = ostatok;
		this.currency = currency;
		this.id = id;
		
		
		
		// A zero amount gets no plus sign and takes the red colour, the same as a negative amount.
		if ( this.sm > 0)  {
            sSm = "+" + sSm;
			this.color = Color.parseColor("#218306");
		} else {
			this.color = Color.parseColor("#d40b19");
		}
	}

	public String getSender() {
		return sender;
	}

	public String getComment() {
		return comment;
	}

	public String getDate() {
		return date;
	}

	public int getColor() {
		return color;
	}

	public String getCard_id() {
		return card_id;
	}

	public double getSum() {
		return sm;
	}

	public double getOstatok() {
		return ostatok;
	}

	public String getCurrency() {
		return currency;
	}

	public int getId() {
		return id;
	}

    public String getSmString() {
		return sSm + " " + currency;
	}

    public String getSmStr() {
        return sSm;
    }


}
