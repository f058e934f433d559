/*
 * Holds one transaction entry as it is shown in a list: id, tab, a shortened name, the sum with a
 * formatted form, currency text and currency id, and an image reference. getDrawable turns the
 * image reference into a drawable. The value "1" gives the app icon, and any other value is read
 * as a file name in the app's private storage, decoded, and given a new density based on the
 * screen.
 */
package kz.lorrobex.newstuff.transactions;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class TransactionModel{
	    	private String name;
	    	private int id;
	    	private String cur;
	    	private double sum;    	
	    	private int tab;
	    	private String image;
	    	private Resources resources;
	    	private int crID;

	    	public TransactionModel(int _id, int _tab, String _name, double _sum, String _cur, String _image, int _crID, Resources _resources){
		    			id = _id;
		    			// long names are cut to 7 characters plus an ellipsis
		    			if(_name.length()>10)
		    				name = String.valueOf(String.copyValueOf(_name.toCharArray(), 0, 7)) + "...";
		    			else
		    				name = _name;
		    			sum = _sum;
		    			cur = _cur;
		    			image = _image;
		    			crID = _crID;
		    			tab = _tab;
		    			resources = _resources;
	    	}
	    	
	    	public String getName(){
	    		return name;
	    	}
	    	
	    	public int getTab(){
	    		return tab;
	    	}
	    	
	    	public String getSumString(){
				// Formatting is left to MainApplication, so the string follows the app-wide number
				// format and not this object's currency.
				return MainApplication.getInstance().getFormat(sum);
	    	}
	    	
	    	public double getSum(){
	    		return sum;
	    	}
	    	
	    	public String getCurrency(){
	    		return cur;
	    	}
	    	
	    	public int getID(){
	    		return id;
	    	}
	    	
	    	public BitmapDrawable getDrawable(){
	    		return getImage(image);
	    	}
	    	
	    	/**
	    	 * Returns null when the reference is null, the file is missing, or the file cannot be
	    	 * decoded.
	    	 */
	    	private BitmapDrawable getImage(String im) {
				if(im!=null){
					if(im.equals("1"))
				    	return (BitmapDrawable)MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
	                float coef_dp = resources.getDisplayMetrics().density;
					Bitmap bm = getBitmap(im);
					if(bm!=null){
						// new density = old density / screen density * 2. For example, 160 on a
						// 2.0 screen stays 160, and on a 3.0 screen 160/3*2 = 106.67 is truncated
						// to 106.
						bm.setDensity((int)(bm.getDensity()/coef_dp*2.0F));
						Drawable bd = new BitmapDrawable(resources, bm);
						return (BitmapDrawable)bd;
					}
				}
				return null;
	    	}
	    	
	    	private Bitmap getBitmap(String s) {
	    		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
	    		Bitmap bitmap = null;
	    		try {
	    			// Opens the name from the app's internal files directory. The finally block
	    			// closes the stream even if decoding throws, and both exceptions only print a
	    			// trace, so the method returns null.
	    			InputStream istrw = cw.openFileInput(s);
	    			try {
	    				bitmap = BitmapFactory.decodeStream(istrw);
	    			} finally {
	    				istrw.close();
	    			}
	    		} 
	    		catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    		}
	    		catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    		return bitmap;
	    	}
			
			/**
			 * Compares only the numeric currency id; the cur text is not involved.
			 */
			public boolean currencyEquls(int _crID){
				return crID == _crID;
			}
			
			public int getCurrencyID(){
				return crID;
			}
			

}
