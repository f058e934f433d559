/*
 * A TextView that draws two progress bars behind bold, white, centred 12sp text by setting the
 * levels of clip layers in its LayerDrawable background. The scale maximum defaults to 100.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdvancedTextView extends TextView {
	private String text;
	private int mMaxValue;
	public AdvancedTextView(Context context) {
		           super(context);
		           mMaxValue = 100;
		       }
public AdvancedTextView(Context context, AttributeSet attrs) {
	           super(context, attrs);
	           mMaxValue = 100;
	       }
public AdvancedTextView(Context context, AttributeSet attrs, int defStyle) {
	           super(context, attrs, defStyle);
	           mMaxValue = 100;
	       }

	 public void setTextPB(String st){
		 text=st;
	 }
	 
public void setMaxValue(int maxValue) {         mMaxValue = maxValue;       }
	  
	 public synchronized void setValue(int value, int value2, String text) {
		 setText(text); setTextColor(getResources().getColor(R.color.white));
		 		float dpi=getResources().getDisplayMetrics().density;
		 		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		 		setGravity(Gravity.CENTER);
		 		setTypeface(getTypeface(), Typeface.BOLD); 
		 		// The background must be a LayerDrawable whose layers 1 and 2 are ClipDrawables,
		 		// or these casts throw.
		 		LayerDrawable d = (LayerDrawable) getBackground(); 
		 		ClipDrawable progress = (ClipDrawable) d.getDrawable(1); 
		 		ClipDrawable background = (ClipDrawable) d.getDrawable(2);
		 		// Clip levels run from 0 to 10000, so value 25 with the default maximum 100 gives
		 		// 2500, a quarter shown. Multiplying before dividing keeps integer precision, and
		 		// a maximum of 0 throws ArithmeticException.
		 		int newClipLevel=value*10000/mMaxValue; 
		 		background.setLevel(newClipLevel);
		 		int newClipLevel02=value2*10000/mMaxValue; 
		 		progress.setLevel(newClipLevel02);
		 		
		 		 
		 		 this.drawableStateChanged(); 
		 		 
		 		 }

}
