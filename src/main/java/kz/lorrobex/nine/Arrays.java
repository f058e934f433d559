/*
 * Loads the currency table from the database once, at construction, and hands out single cells of
 * it.
 */
package kz.lorrobex.nine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Arrays {
	private DBAdapter db = new DBAdapter(MainApplication.getInstance()
			.getContext());
	private Map<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
	private String[][] currency;
	static public int CURRENSY = 5;

	public Arrays() {
		db.open();
		currency = db.getCurrency();
		db.close();
	}

	public String getStringe(int mass, int i, int ln) {

		String st = "";
		// Only mass 5, the CURRENSY code, reads a cell; any other code returns an empty string.
		switch (mass) {
			case 5:
				st = currency[i][ln];
		}
		return st;
	}

}
