/*
 * Shows a ten-page guide that the user swipes through. onCreate inflates ten layouts into a
 * ViewFlipper, builds a row of indicator dots and wires up a home button and a start button.
 * onTouch turns horizontal swipes on the root layout into one-page moves, shifts the highlighted
 * dot and shows or hides the home button on certain pages; the field page holds the current index.
 * The home button, back key and start button each check whether whatActivity() is 3, and if so
 * increment the "activity" preference before leaving for start, MainSettingsActivity or, through
 * callMain, BudgetActivity.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.v4support.BudgetActivity;

public class sptActivity extends Activity implements View.OnTouchListener{
	/**
	 * X coordinate saved on ACTION_DOWN and compared with the ACTION_UP X to decide the swipe
	 * direction.
	 */
	private float fromPosition;
	private ViewFlipper flipper = null;
	private ImageButton imbut;
	/**
	 * Index of the shown flipper child and of the lit dot, kept in 0..9 by the bounds checks in
	 * onTouch; it must change in step with showNext/showPrevious.
	 */
	private int page = 0;
	/**
	 * One dot per layout, in the same order as the flipper children.
	 */
	private ImageView[] imarray;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.spt);
		
		System.out.println("sptActivity ACTIVITY : " + MainApplication.getInstance().whatActivity());
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.main_layout);
		// Touches on the root layout go to onTouch, which returns true so the ACTION_UP of the
		// same gesture is delivered.
		layout.setOnTouchListener(this);
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		    imbut = (ImageButton)findViewById(R.id.home);
		    imbut.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					Intent in;
					if(MainApplication.getInstance().whatActivity() == 3){
						Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) + 1, MainApplication.getInstance().getContext());
						in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.nine.start.class);	
						finish();
						startActivity(in);
					} else {
						in = new Intent(MainApplication.getInstance().getContext(), MainSettingsActivity.class);
						finish();
						startActivity(in);
					}					
				}
			});
		    
		    LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 		 
		    int[] layouts = new int[] {
		    	R.layout.fstlay,
		    	R.layout.seklay,
		    	R.layout.frdlay,
		    	R.layout.forlay,
		    	R.layout.fivelay,
		    	R.layout.sixlay,
		    	R.layout.sevenlay,
		    	R.layout.ninelay,
		    	R.layout.tenlay,
		    	R.layout.eithlay
		    
		    };
		    
		   	 // This loop variable hides the page field. Layouts are added in array order, so index
		   	 // j of layouts is flipper child j.
		   	 for(int page: layouts) {
		   		flipper.addView(inflator.inflate(page, null));
		   	 }	
		   	 int last = layouts.length-1;
		   	 ViewGroup linar = (ViewGroup)flipper.getChildAt(last);
			   	 // The lookup runs after the pages are attached, so a button inside any inflated
			   	 // page is found as well.
			   	 Button start = (Button) findViewById(R.id.start);
			   	 start.setText(MainApplication.getInstance().getTitle(78));
			   	 
			   	 
			   	start.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) {
						// Both branches call callMain; mode 3 only adds the preference increment
						// first.
						if(MainApplication.getInstance().whatActivity() == 3) {
							Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) + 1, MainApplication.getInstance().getContext());
						    callMain();
						} else {
							callMain();
						}
				}
			});
		   	 
		   	 // Language codes 1, 3, 4 and 6 or higher take this branch, while 0, 2 and 5 do not.
		   	 // Pages 0 to 8 get spt_en backgrounds. For j == 9 the home button is hidden instead,
		   	 // so in these languages the guide opens with it hidden.
		   	 if (MainApplication.getInstance().returnLang() == 1 || (MainApplication.getInstance().returnLang() > 2 && MainApplication.getInstance().returnLang() != 5)){
			   	 for(int j = 0; j < layouts.length; j++){
			   		 
			   		ViewGroup linar1 = (ViewGroup)flipper.getChildAt(j);
			   		 
			   		switch (j) {
					case 0:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_1));
						break;
					case 1:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_2));
						break;
					case 2:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_3));
						break;
					case 3:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_4));
						break;
					case 4:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_5));	
						break;
					case 5:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_6));
						break;
					case 6:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_7));
						break;
					case 7:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_8));
						break;
					case 8:
						linar1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.spt_en_9));
						break;
					case 9:
						imbut.setVisibility(View.GONE);
						break;

					default:
						break;
					}
			   	 }
		   	 }
		   	 
		   	LinearLayout numbar = (LinearLayout)findViewById(R.id.numberbar);
		   	// Sized from layouts so the dot count always matches the page count.
		   	imarray = new ImageView[layouts.length];
		    	 for(int ii = 0 ; ii < layouts.length; ii++){
		    		 imarray[ii] = new ImageView(numbar.getContext());
		    		 // Colour 0 is fully transparent, so only the dot drawable shows.
		    		 imarray[ii].setBackgroundColor(0);
		    		 imarray[ii].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.noncirc));
		    		 
		    		numbar.addView(imarray[ii]); 
		    	} 
		   	// Dot 0 starts lit to match the initial page value of 0.
		   	imarray[0].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.acirc));
	}


	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			fromPosition = evt.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			
			float toPosition = evt.getX();
			
			// A leftward swipe (lower X on release) goes forward. 10 equals layouts.length, so
			// page 9 is the last step. Equal X values match neither branch.
			if (fromPosition > toPosition && page+1 < 10) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.go_next_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.go_next_out));
			flipper.showNext();
			// Clear the old dot, move the index, then light the new one; the other order would
			// leave the wrong dot lit.
			imarray[page].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.noncirc));
			page++;
			imarray[page].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.acirc));
			
			// Going forward, the home button reappears at page 6 and is hidden on reaching 7.
			// Moving 7→8→9 leaves it hidden.
			if(page == 6 && imbut.getVisibility() == View.GONE) imbut.setVisibility(View.VISIBLE);
			
			if(page == 0 && imbut.getVisibility() == View.GONE) imbut.setVisibility(View.VISIBLE);
			
			if(page == 7 && imbut.getVisibility() == View.VISIBLE) imbut.setVisibility(View.GONE);
			} else 
			if(fromPosition < toPosition && page-1 >= 0) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.go_prev_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.go_prev_out));
			flipper.showPrevious();
			imarray[page].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.noncirc));
			page--;
			imarray[page].setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.acirc));
			
			// Going back, arriving at page 8 or page 0 brings a hidden home button back.
			if(page == 8 && imbut.getVisibility() == View.GONE) imbut.setVisibility(View.VISIBLE);
			
			if(page == 0 && imbut.getVisibility() == View.GONE) imbut.setVisibility(View.VISIBLE);
			
			if(page == 9 && imbut.getVisibility() == View.VISIBLE) imbut.setVisibility(View.GONE);
			}
				break;
		}
		default:
			break;
		}
	 
		// Every event is consumed, including ones that cause no move.
		return true;
	}
	
	@Override
	public void onBackPressed(){
		
		Intent in;
		// In mode 3 the counter is incremented and start is launched without finishing. Otherwise
		// the activity only finishes, without calling super.onBackPressed.
		if(MainApplication.getInstance().whatActivity() == 3){
			Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) + 1, MainApplication.getInstance().getContext());
			in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.nine.start.class);	
			startActivity(in);	
		} else { 
			finish();
		}
	}
	
	private void callMain(){
    	 Intent in;
         // Both branches name kz.lorrobex.v4support.BudgetActivity (the import is the same class),
         // so the SDK check does not change the target.
         if(Build.VERSION.SDK_INT > 10) {
             in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
         } else {
             in = new Intent(MainApplication.getInstance().getContext(), BudgetActivity.class);
         }

         // finish after startActivity removes this guide from the back stack, so Back from
         // BudgetActivity does not return here.
         startActivity(in);
         finish();	
   }
}
