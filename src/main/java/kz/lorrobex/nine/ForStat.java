/*
 * Shows a bold text label over a layered background whose clip layers act as progress bars.
 * setValue styles the text and sets one clip layer's level to value over mMaxValue, scaled to the
 * 0 to 10000 level range. The background must therefore be a LayerDrawable with ClipDrawables at
 * indices 1 to 3.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ForStat extends TextView {

    private String text;
    private Context context;
    
    private int       mMaxValue      = 100;

    public ForStat(Context context) {
    	super(context);
    }

    public ForStat(Context context, AttributeSet arrs)
    {
        super(context, arrs);
    }

    public ForStat(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context=context;
           
    }
    
        
    public void setTextPB(String s)
    {
    	text=s;
    }
        
    public void setMaxValue(int max) {
            mMaxValue = max;
    }
        
    public synchronized void setValue(int value_,String text,int layer,int size)
    {
		this.setText(text);
		this.setTextColor(getResources().getColor(R.color.settingsTextColor));
		float scale = getResources().getDisplayMetrics().density;
		this.setTextSize(size*scale);
		this.setPadding(15, 5, 0, 5);
		this.setGravity(Gravity.LEFT);
		this.setTypeface(getTypeface(), Typeface.BOLD);

        LayerDrawable rocket;
         
         rocket = (LayerDrawable) this.getBackground();
    	 // All three casts run on every call, whatever layer is chosen.
    	 ClipDrawable d = (ClipDrawable) rocket.getDrawable(1);
    	 ClipDrawable d1 = (ClipDrawable) rocket.getDrawable(2);
    	 ClipDrawable d2 = (ClipDrawable) rocket.getDrawable(3);
   
 		// layer 1 drives index 2 and layer 2 drives index 1, and any other layer value changes no
 		// level; e.g. max 100 and value 40 give level 4000, showing 40 percent. mMaxValue must not
 		// be zero.
 		switch (layer){
 		case 1:
 			 int m1 = (value_ * 10000) / mMaxValue;
    		 d1.setLevel(m1);
        	 break;
 		case 2:
            int m = (value_ * 10000) / mMaxValue;
    		d.setLevel(m);//изменяем рисунок в соответствии с уровнем 
    	
        	 break;
 		case 3:
             int m2 = (value_ * 10000) / mMaxValue;
         	d2.setLevel(m2);
         	 break;
 		}
        
        drawableStateChanged();
        
        }
    }
