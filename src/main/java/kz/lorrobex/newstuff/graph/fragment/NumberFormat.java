/*
 * Builds one DecimalFormat with two fixed decimals, a dot as the decimal point and a space between
 * groups of three, so 1234567.5 prints as "1 234 567.50".
 */
package kz.lorrobex.newstuff.graph.fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberFormat {

	private DecimalFormat decimalFormat;
	private String format;
	private DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
	
	public NumberFormat(){
		decimalFormatSymbols.setDecimalSeparator('.');
		decimalFormatSymbols.setGroupingSeparator(' ');

		format = "###,##0.00";
		decimalFormat = new DecimalFormat(format, decimalFormatSymbols); 
	}
	
	public DecimalFormat getDecimalFormat(){
		return this.decimalFormat;
	}

}
