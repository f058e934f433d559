/*
 * Shows four horizontally scrolling rows of entry cells loaded from DBAdapter. The first and last
 * rows are panels that can be collapsed, and the third row takes up their height and re-lays its
 * cells in one, two or three lines. onCreate sizes cells from the screen, wires the two panel
 * buttons and restores panel heights from MainApplication's svv1/svv2; onResume then reloads
 * entries and rebuilds the cells. Opening or closing a panel runs an AsyncTask that resizes LAY
 * and the middle row by equal and opposite steps on the UI thread, then stores sv1/sv2 through
 * Prefs and calls getLines. The hsvl listener handles vertical swipes, double taps and snapping,
 * while scroller handles cell taps and drags through static state. onPause asks MainWidget to
 * reload.
 */
package kz.lorrobex.v4support;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.nine.AdvancedTextView;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.EDetals;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SortAccountsActivity extends Activity 
{
	public static final String TAG = "SAA";
	/**
	 * width and height are the screen size in pixels. w is a quarter of the width and is one
	 * cell's width, with goal cells using 2w. h is a quarter of the height left after 47dp and is
	 * the height of one full row.
	 */
	public int width,height,w,h;
	/**
	 * image_size_coef is replaced in onCreate by 50 or 62, depending on w.
	 */
	public int image_size_coef=47,text_size_coef=3;
	private ImageButton butup,butdown;
	/**
	 * The four scroll rows, in the same order as laysSV; index 3 is the row whose cells are twice
	 * as wide, which the snap logic relies on.
	 */
	private HorizontalScrollView [] hsv = new HorizontalScrollView [4];
	/**
	 * Opened in onResume before any entries are read.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private String[][] accounts,outcomes;
	private String pageName="";
	private int margins=0;
	private AdvancedTextView atv;
	/**
	 * The line count getLines last built the third row with: 0 for one line, otherwise 2 or 3.
	 * getLines rebuilds only when a newly computed count differs, and drowOutcomes resets this to
	 * 0.
	 */
	private int Cols=0;
	/**
	 * The panel container currently being resized. It is set by the button handlers and by hsvl,
	 * then read by both the background and UI sides of the animation tasks.
	 */
	private LinearLayout LAY;
	/**
	 * new_height is the per-step height change and elapsed is the loop clock of the panel
	 * animations; all animation tasks share both fields.
	 */
	private int new_height=0,elapsed;
	/**
	 * Counts taps on a row inside hsvl's double-tap window; two or more taps before it is reset
	 * toggle the panel.
	 */
	private int clickCol=0;
	/**
	 * 1 when a double tap opens the panel, 0 when it closes it.
	 */
	private int type_open=0;
	/**
	 * Which panel the last vertical drag moved: 1 for the top panel (laysSV 0), 2 for the bottom
	 * panel (laysSV 3). The lift handler copies it into its animation.
	 */
	private int type=0;
	/**
	 * Handed unchanged to every DragImageButtonS created in getLay.
	 */
	public static Object o;	
	private Context mContext;
	/**
	 * Filled in onResume from getAllEntry with keys 1 to 4, in the order lIncomes, lAccounts,
	 * lOutcomes, lGoals; lOutcomes is the list that getLines redistributes.
	 */
	private List<DBAdapter.Accounts> lAccounts,lIncomes,lOutcomes,lGoals;
	/**
	 * Entries 0–3 hold the cells of the four rows; 4 and 5 are the second and third lines of row
	 * 2, used when getLines splits it.
	 */
	private ArrayList<LinearLayout> lays;
	/**
	 * Row containers whose heights change: 0 and 3 are the collapsible panels, and 2 is the middle
	 * row that takes the height they give up.
	 */
	private ArrayList<LinearLayout> laysSV;
	/**
	 * firstX/firstY are the raw ACTION_DOWN coordinates in hsvl, and next_before_down marks that
	 * the next move decides the direction. action_move and up_n_down are set when that move is
	 * more vertical than horizontal, and hsvl returns up_n_down, so true consumes events and stops
	 * horizontal scrolling.
	 */
	private int firstX,firstY; private boolean up_n_down=false,next_before_down=false,action_move=false;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget_main_activity);
        initialButgetBar();
        mContext = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        w=width/4;
        // Example: a 1080x1920 screen at density 3 gives w = 270 and h = (1920 - 141) / 4 = 444.
        h=(int)((height-convertToDp(47))/4);
        // Cells narrower than 62px get a 50px image size. margins is an eighth of the row height
        // left after the image and 24px, e.g. (444 - 62 - 24) / 8 = 44.
        if(w<62)image_size_coef=50;else image_size_coef=62;
        margins=(h-image_size_coef-24)/8;
        butup = (ImageButton)findViewById(R.id.bma_upbut); 
        MainApplication mainApp=MainApplication.getInstance(); 
        // svv1 == 0 means the top panel starts closed, so the button shows that state's icon
        // before any animation.
        if(mainApp.svv1==0)butup.setImageResource(R.drawable.blind_bottom_down);
        ViewTreeObserver vto1 = butup.getViewTreeObserver();
        // The listener removes itself on its first callback, so it runs once.
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	        @Override public void onGlobalLayout()
	        {
	        	int width1 = butup.getWidth();
	        	int height1 = butup.getHeight();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
                	butup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else butup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        }
        });
        // The button is measured unconstrained to get its height before layout, then placed h
        // minus half that height from the top, so it straddles the lower edge of the first row.
        butup.measure(0, 0);
        int height1 = butup.getMeasuredHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)butup.getLayoutParams();
        lp.setMargins(0, h-height1/2, 0, 0);
        butup.setOnClickListener(new View.OnClickListener()
        { 
	        @Override public void onClick(View v)
	        { 
	            final ImageButton but=(ImageButton)v;
	            // Targets the top panel (laysSV 0) through the shared LAY field.
	            LAY=laysSV.get(0);
	        	AsyncTask <String, Integer, Void> mAsyncTask = new AsyncTask <String, Integer, Void>() 
		        { 
		        	int type=1;
		            final int ERA = 500;
		            final int PERIOD = 50; 
		            protected void onPreExecute ()
		            {
		                super.onPreExecute(); 
		                ViewGroup.LayoutParams params=LAY.getLayoutParams();
		                // Only the first call decides the direction: a top panel below full height
		                // h is opened (type 2), and a full one is closed (type 1, the default).
		                if(first){first=false;if(h!=params.height)type=2;}
		                if(type==1)
		                {
		                   params=laysSV.get(2).getLayoutParams(); int line=params.height/h;
		                   getLines(h*(line+1));
		                }
		            } 
		            boolean first=true;
		            protected Void doInBackground(String... p) 
		            {
		                // elapsed starts at -50, so with ERA 500 and PERIOD 50 the loop publishes
		                // eleven steps about 50 ms apart. Each step moves h/10 except the last,
		                // which moves the distance still left: h minus the current height when
		                // opening, or the current height when closing.
		                elapsed = 0-50; ViewGroup.LayoutParams params=LAY.getLayoutParams();        
		                new_height=h/10;
		                while (elapsed < ERA) 
		                {    
		                        if(elapsed==ERA-50)
		                        switch(type)
		            	        {
		            	        	case 2: new_height=h-params.height;break;
		            	        	default:new_height=params.height;break;
		            	        } 
		                        // The resize itself happens in onProgressUpdate on the UI thread;
		                        // this loop only reads params.height.
		                        publishProgress();
		                        elapsed += PERIOD;
		                    try { Thread.sleep(PERIOD);} catch (InterruptedException e) {e.printStackTrace();}
		                }
		                return null;
		            } 
		            protected void onProgressUpdate(Integer... progress) 
		            { 
		            	 ViewGroup.LayoutParams params=LAY.getLayoutParams();
                         // Each step moves height between the panel and the middle row, so their
                         // sum stays the same. The bounds checks skip any step that would take the
                         // panel above h or below 0.
                         switch(type)
		            	 {
		            		case 2:
		            			 if(params.height+new_height<=h)
		            			 {
		            				 params.height+=new_height;
		            				 LAY.setLayoutParams(params);
		            		         params=laysSV.get(2).getLayoutParams();
                                     params.height-=new_height;
                                     laysSV.get(2).setLayoutParams(params);
		            			 }
		            		 break;
		            		 default:
		            			 if(params.height-new_height>=0)
		                		 {
		            				 params.height-=new_height;
		            				 LAY.setLayoutParams(params);
		                       	     params=laysSV.get(2).getLayoutParams();
                                     params.height+=new_height;
                                     laysSV.get(2).setLayoutParams(params);
		                		 }
		            		 break;
		            	 }
		            } 
		            // Saves the new state as sv1 (0 closed, 1 open) with the matching icon, then
		            // recomputes the middle row's lines from its final height.
		            protected void onPostExecute(Void result)
		            { 
		                 LAY.getLayoutParams();
		                 switch(type)
		                 {
		                     case 1: 
		                    	 but.setImageResource(R.drawable.blind_bottom_down);
		                    	 Prefs.setPrefsInt("sv1", 0, mContext);
		                     break;
		                     default:
		                    	 Prefs.setPrefsInt("sv1", 1, mContext); 
		                    	 but.setImageResource(R.drawable.blind_bottom_up);
		                     break;
		                 } 
		                 ViewGroup.LayoutParams lp = laysSV.get(2).getLayoutParams();
		                 getLines(lp.height);
 		             } 
		        }; 
		        mAsyncTask.execute();
	        }
        });
        butdown = (ImageButton)findViewById(R.id.bma_dwnbut); 
        // svv2 == 0 means the bottom panel starts closed.
        if(MainApplication.getInstance().svv2==0)butdown.setImageResource(R.drawable.blind_top_up);
        butdown.setOnClickListener(new View.OnClickListener()
        { 
	        @Override public void onClick(View v)
	        { 
	            // Same animation as the top button, but on the bottom panel laysSV 3 and with the
	            // pref key sv2.
	            LAY=laysSV.get(3);
	            final ImageButton but = (ImageButton)v;
	        	AsyncTask <String, Integer, Void> mAsyncTask = new AsyncTask <String, Integer, Void>() 
		        { 
		        	int type=1;
		            final int ERA = 500;
		            final int PERIOD = 50; 
		            protected void onPreExecute ()
		            {
		                super.onPreExecute(); 
		                ViewGroup.LayoutParams params=LAY.getLayoutParams();
		                if(first){first=false;if(h!=params.height)type=2;}
		                if(type==1)
		                {
		                   params=laysSV.get(2).getLayoutParams(); int line=params.height/h;
		                   getLines(h*(line+1));
		                }
		            } 
		            boolean first=true;
		            protected Void doInBackground(String... p) 
		            {
		                // Here elapsed starts at 0, so there are ten steps: with h = 200, each
		                // step is 20, and the tenth uses whatever distance remains when it is
		                // computed.
		                elapsed = 0; ViewGroup.LayoutParams params=LAY.getLayoutParams();        
		                new_height=h/10;
		                while (elapsed < ERA) 
		                {    
		                        if(elapsed==ERA-50)
		                        switch(type)
		            	        {
		            	        	case 2: new_height=h-params.height;break;
		            	        	default:new_height=params.height;break;
		            	        } 
		                        publishProgress();
		                        elapsed += PERIOD;
		                    try { Thread.sleep(PERIOD);} catch (InterruptedException e) {e.printStackTrace();}
		                }
		                return null;
		            } 
		            protected void onProgressUpdate(Integer... progress) 
		            { 
		            	 ViewGroup.LayoutParams params=LAY.getLayoutParams();
                         switch(type)
		            	 {
		            		case 2:
		            			 if(params.height+new_height<=h)
		            			 {
		            				 params.height+=new_height;
		            				 LAY.setLayoutParams(params);
		            		         params=laysSV.get(2).getLayoutParams();
                                     params.height-=new_height;
                                     laysSV.get(2).setLayoutParams(params);
		            			 }
		            		 break;
		            		 default:
		            			 if(params.height-new_height>=0)
		                		 {
		            				 params.height-=new_height;
		            				 LAY.setLayoutParams(params);
		                       	     params=laysSV.get(2).getLayoutParams();
                                     params.height+=new_height;
                                     laysSV.get(2).setLayoutParams(params);
		                		 }
		            		 break;
		            	 }
		            } 
		            // Saves sv2 (0 closed, 1 open) with the matching icon, then relays the middle
		            // row.
		            protected void onPostExecute(Void result)
		            { 
		                 switch(type)
		                 {
		                     case 1: 
		                    	 but.setImageResource(R.drawable.blind_top_up);
		                    	 Prefs.setPrefsInt("sv2", 0, mContext);
		                     break;
		                     default:
		                    	 but.setImageResource(R.drawable.blind_top_down);
		                    	 Prefs.setPrefsInt("sv2", 1, mContext);
		                     break;
		                 } 
		                 ViewGroup.LayoutParams lp = laysSV.get(2).getLayoutParams();
		                 getLines(lp.height); 
		             } 
		        }; 
		        mAsyncTask.execute();
	        } 
        });
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)butdown.getLayoutParams();
        // Puts the button's centre h + 47dp above the bottom edge, so it straddles the upper edge
        // of the last row.
        lp1.setMargins(0,0,0, h+convertToDp(47)-height1/2);
		// The order must match the indices used in onResume (0–3) and getLines (2, 4, 5).
		lays=new ArrayList<LinearLayout>();
		lays.add((LinearLayout)findViewById(R.id.bma_sv1_l1));
		lays.add((LinearLayout)findViewById(R.id.bma_sv2_l1));
		lays.add((LinearLayout)findViewById(R.id.bma_sv3_l1));
		lays.add((LinearLayout)findViewById(R.id.bma_sv4_l1));
		lays.add((LinearLayout)findViewById(R.id.bma_sv3_l2));
		lays.add((LinearLayout)findViewById(R.id.bma_sv3_l3));
		laysSV =new ArrayList<LinearLayout>();
		laysSV.add((LinearLayout)findViewById(R.id.bma_lay_sv1));
		laysSV.add((LinearLayout)findViewById(R.id.bma_lay_sv2));
		laysSV.add((LinearLayout)findViewById(R.id.bma_lay_sv3));
		laysSV.add((LinearLayout)findViewById(R.id.bma_lay_sv4));
	    hsv[0]=(HorizontalScrollView)findViewById(R.id.bma_sv1);
	    hsv[1]=(HorizontalScrollView)findViewById(R.id.bma_sv2);
	    hsv[2]=(HorizontalScrollView)findViewById(R.id.bma_sv3); 
	    hsv[3]=(HorizontalScrollView)findViewById(R.id.bma_sv4);
        // Each panel starts at h when svv1/svv2 is 1 and at 0 otherwise, and the middle row gets h
        // plus h for each closed panel, so the four rows total 4h. With both panels closed the
        // heights are 0, h, 3h, 0.
        for(int i=0;i<4;i++)
        {
        	// hsvl gives every row swipe, double-tap and snap handling.
        	hsv[i].setOnTouchListener(hsvl);
            ViewGroup.LayoutParams params=null;
            params = laysSV.get(i).getLayoutParams();
            switch(i)
            {
            	case 0:
	            	if(MainApplication.getInstance().svv1==1)params.height=h;else params.height=0;
	            break;
            	case 3:
	            	if(MainApplication.getInstance().svv2==1)params.height=h;else params.height=0;
	            break;
            	case 2:
            		params.height=h;
            		if(MainApplication.getInstance().svv1==0)params.height+=h;
            		if(MainApplication.getInstance().svv2==0)params.height+=h;
	            break;
            	default:params.height=h;break;
            }
            laysSV.get(i).setLayoutParams(params);
    		hsv[i].setHorizontalScrollBarEnabled(false);
          }
       }
	
	/**
	 * Sets the icons, then hides both icon containers and the spinner layout; onResume calls this
	 * again so they stay hidden on return.
	 */
	private void initialButgetBar()
	{
	    ImageView imageViewIconRight = (ImageView) findViewById(R.id.actionBarRightIcon);
	    imageViewIconRight.setImageResource(R.drawable.icn_statistic);
	    ViewGroup vgRight = (ViewGroup)imageViewIconRight.getParent();
	    vgRight.setVisibility(View.GONE);
	    ImageView imageViewIconLeft = (ImageView) findViewById(R.id.actionBarLeftIcon);
	    imageViewIconLeft.setImageResource(R.drawable.icn_menu);
	    ViewGroup vgLeft = (ViewGroup)imageViewIconLeft.getParent();
	    vgLeft.setVisibility(View.GONE);
	    LinearLayout lay= (LinearLayout) findViewById(R.id.bma_spiner_lay);
	    lay.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Each time the screen is left, broadcasts ACTION_RELOAD to MainWidget with the ids of all
		// its placed widgets.
		Intent myIntent=new Intent(SortAccountsActivity.this, MainWidget.class);
		myIntent.setAction("ACTION_RELOAD");
		int[] ids = AppWidgetManager.getInstance(SortAccountsActivity.this).getAppWidgetIds(new ComponentName(SortAccountsActivity.this, MainWidget.class));
		myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
		sendBroadcast(myIntent);
	}
	 
	@Override
	protected void onResume() 
	{
		super.onResume();
		initialButgetBar();
		db.open(); 
		for(int j=0;j<4;j++)
		{
			// Keys 1–4 fill rows 0–3 in turn.
			List<DBAdapter.Accounts> l=db.getAllEntry(j+1);
			lays.get(j).removeAllViews();
	 		switch(j)
	 		{
	 			case 0: lIncomes=l; break;
	 			case 1: lAccounts=l; break;
	 			case 2: lOutcomes=l; break;
	 			case 3: lGoals=l; break;
	 		} 
	 		// Covers every entry plus placeholders: rows 0–2 are padded to 4 cells and row 3,
	 		// whose cells are twice as wide, to 2. A row with 1 entry gets 3 placeholders; a row
	 		// with 6 gets none.
	 		for(int i=0;i<l.size() || (j<3 && i<4 && l.size()<4) || (j==3 && i<2 && l.size()<2);i++)
	 		{ 
	 			LinearLayout lay=null;
	 			if(i<l.size())
	 			{
	 				// Rows 0 and 1 show one formatted sum with the currency code; rows 2 and 3
	 				// show two sums separated by "/" and a line break.
	 				switch(j)
	 				{
	 					case 0:lay=getLay(j+1,l.get(i).getId(),j,l.get(i).getUsCT(),getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm())))+" "+l.get(i).getCrCODE(),l.get(i).getImID());break;
	 					case 1:lay=getLay(j+1,l.get(i).getId(),j,l.get(i).getUsCT(),getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm())))+" "+l.get(i).getCrCODE(),l.get(i).getImID());break;
	 					case 2:lay=getLay(j+1,l.get(i).getId(),j,l.get(i).getUsCT(),getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm())))+"/\n"+getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm2())))+" "+l.get(i).getCrCODE(),l.get(i).getImID());break;
	 					default:lay=getLay(j+1,l.get(i).getId(),j,l.get(i).getUsCT(),getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm())))+"/\n"+getTM(MainApplication.getInstance().getFormat(Double.valueOf(l.get(i).getSm2())))+" "+l.get(i).getCrCODE(),l.get(i).getImID());break;
	 				} 
	 			}
	 			else lay=getLay(j+1,i,j,"","",null);
	 			 
	 			lays.get(j).addView(lay);
	 		}
		}
		// Rebuilds row 2 into two or three lines when the middle row is taller than h.
		drowOutcomes();
	}
	
	/**
	 * The drag state is static, so all instances share it and it outlives the activity; setNull
	 * and the lift and cancel branches reset it.
	 */
	static boolean hasObjectToMove = false;
	static boolean isMooving = false;
	static boolean startDrag = false;
	static View movableView = null;
	static String movableObjectType = "";
	static boolean startScroll = false; 
	static float startX = 0, startY = 0;
	// Touch handling of account buttons: a click opens the details, a vertical move starts dragging.
	public void scroller(View v, MotionEvent e) 
	{
		switch (e.getAction()) 
		 {
		   case MotionEvent.ACTION_DOWN: // start of movement.
			   startX = e.getRawX();
			   startY = e.getRawY();
			   isMooving = true;
			   movableView = v;
			   // Button touches are candidates for a click or a drag and get the normal
			   // background; a touch on a row itself counts as a scroll.
			   if(v instanceof DragImageButtonS)
			   {
				   movableObjectType = "image";
				   ((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
			   }
			   else
			   if(v instanceof HorizontalScrollView) movableObjectType = "scroll";
			   hasObjectToMove =false;
		   break;
		   case MotionEvent.ACTION_UP: 
			   // A lift on a button that never started dragging counts as a click. getIndex
			   // supplies the pair passed to setId as (index[1], index[0]), all is cleared and
			   // EDetals opens.
			   if(movableObjectType.contentEquals("image"))
		        if(!startDrag)
				{ 
		        	((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
					int[] index=((DragImageButtonS)v).getIndex();
		    		MainApplication.getInstance().setId(index[1],index[0]);
		    		MainApplication.getInstance().all=false;
		    		Intent intent = new Intent(SortAccountsActivity.this,EDetals.class); 
					startActivity(intent); 
				}
			// Every lift resets the shared state, whether or not a drag happened.
			startDrag = false;
		    hasObjectToMove = false;
			isMooving = false;
			movableView = null;
			movableObjectType = "";
			startX = 0; startY = 0;
			startScroll = false;
		   	break;
		   case MotionEvent.ACTION_CANCEL: // movement is canceling (when the motion loses focus for some reasons).
		        // Restores the background unless dragging, then resets the same state as a lift,
		        // without opening details.
		        if(movableObjectType.contentEquals("image"))
			   	  if(!startDrag)
				  	  ((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
					startDrag = false;
		    	 	hasObjectToMove = false;
		    	 	isMooving = false;
				  	movableView = null;
				   	movableObjectType = "";
		    	 	startX = 0; startY = 0; firstY=0;
				   	if(movableObjectType.contentEquals("scroll")) setTouchListenerById(hsvl);
		    break;
		   case MotionEvent.ACTION_MOVE: // finger moved.
			   // The first qualifying move classifies the gesture. A sideways move over 25px turns
			   // a button touch into a scroll; otherwise a vertical move over 5px marks it for
			   // dragging. For example, 30px sideways gives a scroll, while 3px sideways and 8px
			   // down gives a drag.
			   if (hasObjectToMove ==false)  // check for scroll...
				  {
					  if(movableObjectType.contentEquals("scroll"))
						  hasObjectToMove = true; // must be moved to indicate what activly moved.(not to start by default)
					  if(movableObjectType.contentEquals("image"))
					  {
						  if(Math.abs(startX-e.getRawX()) > 25)
						  {
						      movableObjectType = "scroll";
							  hasObjectToMove = true;
							  System.out.println("X:" + Math.abs(startX-e.getRawX()));
							  System.out.println("Y:" + Math.abs(startY-e.getRawY()));
						  }
						  else
							  if(Math.abs(startY-e.getRawY()) > 5)
							   {
								   hasObjectToMove = true;
								   System.out.println("X:" + Math.abs(startX-e.getRawX()));
								   System.out.println("Y:" + Math.abs(startY-e.getRawY()));
							   }
					  }
				  }
				  else
				  {
						  // On a later move, a button marked for dragging starts its drag once:
						  // the background is swapped, the image cleared and startDrag called.
						  // startDrag stays true until reset.
						  if(movableObjectType.contentEquals("image"))  // otherwise will start dragging on first touch.
						  {
							  if(!startDrag)
							  {
							    startDrag=true;  // ----------------------------------------------------------- start dragging.
							    ((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.budget_money));
							    ((ImageButton) v).setImageResource(R.color.transparent);
							    ((DragImageButtonS) v).startDrag();
							  }
						  }
				  }
		   break;
	 } 
	}
	
	/**
	 * Replaces the touch listener on all four rows.
	 */
	public void setTouchListenerById(View.OnTouchListener p)
	{ 
		  for(int i=0;i<4;i++)
		  hsv[i].setOnTouchListener(p);
	}
	
	/**
	 * Clears the static drag state the same way a lift does, except for startScroll.
	 */
	public static void setNull()
	{
		startDrag = false;
	   	hasObjectToMove = false;
	   	isMooving = false;
	   	movableView = null;
	   	movableObjectType = "";
	   	startX = 0; startY = 0;
	}
	
	/**
	 * Given to every DragImageButtonS. Returning true makes the button consume all its events, so
	 * scroller sees the whole gesture.
	 */
	View.OnTouchListener falseScroll = new View.OnTouchListener() 
    {
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			scroller(v, event);
			return true;
		}
	};
	
	/**
	 * i and x are only passed on to DragImageButtonS, and type only chooses the width (3 gives
	 * 2w), since the switch has just a default branch. The result is an outer column w or 2w wide
	 * holding a centred inner column w wide, e.g. 540 and 270 for a goal cell when w = 270.
	 */
	private LinearLayout getLay(int i, int x, int type, String title, String summ, String im)
	{
		LinearLayout l=new LinearLayout(this); int width=w; 
		if(type==3)width=w*2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,h);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.LEFT);
		l.setLayoutParams(params);
		switch(type)
		{ 
		    default:
				LinearLayout lAccont = new LinearLayout(l.getContext());
				LinearLayout.LayoutParams lpAccont = new LinearLayout.LayoutParams(w,h);
				lAccont.setOrientation(LinearLayout.VERTICAL);
				lAccont.setLayoutParams(lpAccont);
		        lAccont.addView(new TextTitle(this,cutString(title)));
		    	// Placeholders pass null and get text only.
		    	if(im!=null)lAccont.addView(new DragImageButtonS(this, o, i, x, falseScroll, im));
		    	lAccont.addView(new Text(this, summ)); lAccont.setGravity(Gravity.CENTER);
		    	l.addView(lAccont);
		    return l;
		}
	}
	/**
	 * Converts dp to pixels, rounded to the nearest pixel: 47 at density 2.0 gives 94.5, cast to
	 * 94; at density 1.5 it gives 71.
	 */
	public int convertToDp(int input) 
	{
	    float scale = getResources().getDisplayMetrics().density;
	    int output = (int)(input * scale + 0.5f);
	    return output;
	} 
	/**
	 * A bold 12sp variant of Text, used for the cell title.
	 */
	class TextTitle extends Text
	{
		public TextTitle(Context context, String text)
		{
			super(context, text);
			setTypeface(null, Typeface.BOLD); 
			setTextSize(12);
		}
	}
	/**
	 * White 10sp text spanning the full width, centred (0x11 is Gravity.CENTER). When
	 * image_size_coef is 62 its bottom margin is margins - 4; otherwise it has no margin.
	 */
	class Text extends TextView
	{
		public Text(Context context, String text)
		{
			super(context);
			setText(text); setTextColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			if(image_size_coef>50)lp.setMargins(0, 0, 0, margins-4); else lp.setMargins(0, 0, 0, 0);
			setLayoutParams(lp);  setGravity(0x11);
			setTextSize(10);
		}
	}
	/**
	 * Strings of up to 10 chars are returned as is; longer ones keep 8 chars plus "...", e.g.
	 * "Transportation" becomes "Transpor...". Null input throws on length().
	 */
	private String cutString(String str)
	{
		if(str.length()<=10)return str;
		else str=str.substring(0, 8)+"...";
		return str;
	}
	/**
	 * Maps a middle-row height to a line count: over 2h gives 3, over h gives 2, otherwise 0,
	 * meaning one line. With h = 200, heights 450, 300 and 200 give 3, 2 and 0. Rows rebuild only
	 * when the count differs from Cols, so repeated calls during a drag cost little until a
	 * threshold is crossed.
	 */
	private void getLines(int hieght)
	{
		int cols=0;
		if(hieght-(h*2)>0)cols=3;
		else if(hieght-h>0)cols=2;
		if(Cols!=cols)
		{
			switch(cols)
			{
				case 2:
					// kol is the entry count plus one placeholder, rounded up to even, with a
					// minimum of 8. The first kol/2 cells go to lays 2 and the rest to lays 4: 9
					// entries give 10 cells, 5 per line; 3 entries give 8 cells, 4 per line, 5 of
					// them placeholders.
					lays.get(2).removeAllViews(); lays.get(4).removeAllViews(); lays.get(5).removeAllViews(); int kol=lOutcomes.size()+1+(lOutcomes.size()+1)%2;
					if(lOutcomes.size()<8 && kol<8)kol=8;
					for(int i=0;i<kol || (i<8 && lOutcomes.size()<4);i++)
					{
						int j=2; LinearLayout lay;
						// Sums are passed to getTM here as plain String.valueOf text.
						if(i < lOutcomes.size())
			 				lay=getLay(j+1,lOutcomes.get(i).getId(),j,lOutcomes.get(i).getUsCT(),getTM(String.valueOf(lOutcomes.get(i).getSm()))+"/\n"+getTM(String.valueOf(lOutcomes.get(i).getSm2()))+" "+lOutcomes.get(i).getCrCODE(),lOutcomes.get(i).getImID());
			 			else lay=getLay(4,i,2,"","",null);
						if(kol/2>i)lays.get(2).addView(lay);else lays.get(4).addView(lay);
					}
				break;
				case 3:
					// kol is entries + 1 + (3 - (entries + 1) mod 3), so it grows by a full 3 when
					// entries + 1 is already a multiple of 3, with a minimum of 12. The cells are
					// split into thirds across lays 2, 4 and 5: 14 entries give 18 cells, 6 per
					// line; 12 entries give 15, 5 per line.
					lays.get(2).removeAllViews(); lays.get(4).removeAllViews(); lays.get(5).removeAllViews(); kol=lOutcomes.size()+1+(3-(lOutcomes.size()+1)%3);
					if(lOutcomes.size()<12 && kol<12)kol=12;
					for(int i=0;i<kol || (i<12 && lOutcomes.size()<4);i++)
					{
						int j=2; LinearLayout lay;
						if(i < lOutcomes.size())
			 				lay=getLay(j+1,lOutcomes.get(i).getId(),j,lOutcomes.get(i).getUsCT(),getTM(String.valueOf(lOutcomes.get(i).getSm()))+"/\n"+getTM(String.valueOf(lOutcomes.get(i).getSm2()))+" "+lOutcomes.get(i).getCrCODE(),lOutcomes.get(i).getImID());
			 			else lay=getLay(4,i,2,"","",null);
						if(kol/3>i)lays.get(2).addView(lay);else { if(kol/3*2>i) lays.get(4).addView(lay);else lays.get(5).addView(lay);}
					}
				break;
				default:
					lays.get(2).removeAllViews(); lays.get(4).removeAllViews(); lays.get(5).removeAllViews(); 
					// Every entry plus one placeholder, and at least 4 cells: 0 entries give 4
					// cells, 5 give 6.
					for(int i=0;i<lOutcomes.size()+1 || (i<4 && lOutcomes.size()<4);i++)
					{
						int j=2;LinearLayout lay;
						if(i < lOutcomes.size())
			 				lay=getLay(j+1,lOutcomes.get(i).getId(),j,lOutcomes.get(i).getUsCT(),getTM(String.valueOf(lOutcomes.get(i).getSm()))+"/\n"+getTM(String.valueOf(lOutcomes.get(i).getSm2()))+" "+lOutcomes.get(i).getCrCODE(),lOutcomes.get(i).getImID());
			 			else lay=getLay(4,i,2,"","",null);
			 			lays.get(2).addView(lay);
					}
				break;
			}
			// Recording the count is what lets later calls skip the rebuild.
			Cols=cols;
		}
	}
	
	// Vertical swipes on a row open or close the top/bottom panels; horizontal scrolling snaps to whole cells.
	View.OnTouchListener hsvl=new View.OnTouchListener() 
	{
		// Snapping runs 500 ms after a lift; removeCallbacks before posting keeps only the latest
		// one pending.
		final int UPDATE_DELAY=500;
		Handler mHandler=new Handler();
		myRunnable task=new myRunnable();
		// Snaps row v to the nearest cell boundary; cells are w wide, or 2w in the fourth row.
		// With w = 270, scrollX 300 gives 1.11, rounded to 270, and 420 gives 1.56, rounded to
		// 540. A row already on a boundary is left as is.
		class myRunnable implements Runnable
		{
		    public View v;
		    @Override
		    public void run() 
		    {
	    		HorizontalScrollView hsv=(HorizontalScrollView)v;
		    	int tw=w;
		    	if(hsv.equals(SortAccountsActivity.this.hsv[3]))tw=tw*2;
		    	if((hsv.getScrollX()%tw)>0)
		    	{ 
		    		int g=(int)Math.round((double)hsv.getScrollX()/tw);
		    		g=g*tw;
		    		hsv.smoothScrollTo(g, 0); 
		    	}
	        }
		};
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event)
		{
			// The single task instance follows whichever row was touched last.
			task.v=v;
			HorizontalScrollView hsv=(HorizontalScrollView)v;
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					firstX=(int)event.getRawX();
					firstY=(int)event.getRawY();
					next_before_down=true;
					// On the first tap a background task publishes 3000 empty updates and resets
					// clickCol when it ends. A second tap before then raises clickCol to 2, which
					// the lift branch treats as a double tap.
					if(clickCol==0)
					{   
						AsyncTask <String, Integer, Void> mAsyncTask = new AsyncTask <String, Integer, Void>() 
						{ 
				            final int ERA = 3000;
				            final int PERIOD = 1; 
				            protected Void doInBackground(String... p) 
				            {
				                for (int i=0; i<ERA; i++) { publishProgress();}
				                return null;
				            } 
				            protected void onProgressUpdate(Integer... progress) {} 
				            protected void onPostExecute(Void result)
				            { 
				                  clickCol=0;
				             } 
				       }; 
				       mAsyncTask.execute();
					}
				    clickCol+=1;
					// sv1 and sv2 map to the top panel; sv3 and any other row map to the bottom
					// panel. The result is up_n_down, false since the last lift, so the down is
					// not consumed and the row can scroll.
					switch(v.getId())
					{
					   case R.id.bma_sv1:
				        LAY=laysSV.get(0); 
				       return up_n_down;
					   case R.id.bma_sv2:
				        LAY=laysSV.get(0); 
				       return up_n_down;
					   case R.id.bma_sv3:
				        LAY=laysSV.get(3); 
				       return up_n_down;
					   default: LAY=laysSV.get(3);  
					   return up_n_down;
					}  
			   case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	mHandler.removeCallbacks(task);
	            mHandler.postDelayed(task, UPDATE_DELAY);
	            // After a vertical drag, the panel finishes moving over ten 50 ms steps: it opens
	            // fully if more than a third of h is showing and closes otherwise. With h = 300, a
	            // panel at 120 (over 100) opens. typ keeps type as it was at the lift.
	            if(action_move)
			    {
	            	final int typ=type;
	       		    AsyncTask <String, Integer, Void> mAsyncTask = new AsyncTask <String, Integer, Void>() 
	       	        { 
	       	            final int ERA = 500;
	       	            final int PERIOD = 50; 
	       	            protected Void doInBackground(String... p) 
	       	            {
	       	                elapsed = 0; ViewGroup.LayoutParams params=LAY.getLayoutParams();        
	       	                // The step is a tenth of the remaining distance to h, computed once;
	       	                // the last step is set to whatever remains.
	       	                new_height=(h-params.height)/10;
	       	                while (elapsed < ERA) 
	       	                {    
	       	                        if(elapsed==ERA-50)new_height=h-params.height; 
	       	                        publishProgress();
	       	                        elapsed += PERIOD;
	       	                    try { Thread.sleep(PERIOD);} catch (InterruptedException e) {e.printStackTrace();}
	       	                }
	       	                return null;
	       	            } 
	       	            protected void onProgressUpdate(Integer... progress) 
	       	            { 
	       	            	 ViewGroup.LayoutParams params=LAY.getLayoutParams();
	       	            	 if(params.height>h/3)
	       	            	 {
	       	            	    if(params.height+new_height<=h)
	       	            	    {
	       	                        params.height+=new_height; 
	       	    				 	LAY.setLayoutParams(params);
	       	           		         params=laysSV.get(2).getLayoutParams();
	                                params.height-=new_height;
	                               laysSV.get(2).setLayoutParams(params);
	       	            	    }
	       	            	 }
	       	            	 else if(params.height-new_height>=0)
	       	            	 {
	       	            		 params.height-=new_height; 
	       	            		 LAY.setLayoutParams(params);
	       	           	         params=laysSV.get(2).getLayoutParams();
	                               params.height+=new_height;
	                               laysSV.get(2).setLayoutParams(params);
	       	            	 }
	       	            } 
	       	            // Takes butup for typ 1 and butdown otherwise and clears clickCol. It
	       	            // stores sv1 for the top panel or sv2 for the bottom one as 1 when the
	       	            // panel ends taller than 20px and as 0 otherwise, sets the matching icon,
	       	            // then relays the middle row.
	       	            protected void onPostExecute(Void result)
	       	            { 
	       	            	ImageButton but;
	       	            	switch(typ)
	       	            	{
	       	            		case 1: but=butup; break;
	       	            		default: but=butdown; break;
	       	            	}
                            clickCol=0;
	       	                ViewGroup.LayoutParams params=LAY.getLayoutParams();
	       	                if(typ==1)
	       	               if(params.height>20)
			               {
			            	   if(typ==1)but.setImageResource(R.drawable.blind_bottom_up);else but.setImageResource(R.drawable.blind_top_up);
			            	   Prefs.setPrefsInt("sv1", 1, mContext);
			               }
			               else
			               {
			            	   if(typ==1)but.setImageResource(R.drawable.blind_bottom_down);else but.setImageResource(R.drawable.blind_top_down);
			            	   Prefs.setPrefsInt("sv1", 0, mContext);
			               }
	       	               else 
	       	               if(params.height>20)
			               {  
			            	   if(typ==1)but.setImageResource(R.drawable.blind_bottom_down);else but.setImageResource(R.drawable.blind_top_down);
			            	   Prefs.setPrefsInt("sv2", 1, mContext);
			               }
			               else
			               {
			            	   if(typ==1)but.setImageResource(R.drawable.blind_bottom_up);else but.setImageResource(R.drawable.blind_top_up);
			            	   Prefs.setPrefsInt("sv2", 0, mContext);
			               }
	       	               ViewGroup.LayoutParams lp = laysSV.get(2).getLayoutParams();
		                   getLines(lp.height);
	       	            } 
	       	       }; 
	       	       mAsyncTask.execute();
			    } 
	            // A double tap toggles LAY: below full height it opens (type_open 1), at full
	            // height it closes. The animation uses ten steps of h/10 with the remainder on the
	            // last, then relays the middle row.
	            if(clickCol>1)
			    {  
					 ViewGroup.LayoutParams params=LAY.getLayoutParams();
				     new_height=h/10;
				     if(params.height!=h)type_open=1;else type_open=0;
				     AsyncTask <String, Integer, Void> mAsyncTask = new AsyncTask <String, Integer, Void>() 
		       	     { 
		       	            final int ERA = 500;
		       	            final int PERIOD = 50; 
		       	            protected Void doInBackground(String... p) 
		       	            {
		       	                ViewGroup.LayoutParams params=LAY.getLayoutParams();	 
		       	                for (int i=0; i<ERA; ) 
		       	                { 
			       	                if(i==ERA-50)
			       	                new_height=h-params.height;    
			       	                publishProgress(); 
		       	                     i += PERIOD;
		       	                    try { Thread.sleep(PERIOD);} catch (InterruptedException e) {e.printStackTrace();}
		       	                }
		       	                return null;
		       	            } 
		       	            protected void onProgressUpdate(Integer... progress) 
		       	            { 
		       	                 ViewGroup.LayoutParams params=LAY.getLayoutParams();
		       	                 if(type_open==1)
		       	                 {
		       	                    if(params.height+new_height<=h)
		       	                    {
				       	                params.height+=new_height; 
				       	                LAY.setLayoutParams(params);
				                        params=laysSV.get(2).getLayoutParams();
				                        params.height-=new_height;
				                        laysSV.get(2).setLayoutParams(params);
		       	                    }
		       	                 }
			       	             else if(params.height-new_height>=0)
			       	             {
			       	            	 params.height-=new_height; 
			       	            	 LAY.setLayoutParams(params);
				                     params=laysSV.get(2).getLayoutParams();
				                     params.height+=new_height;
				                     laysSV.get(2).setLayoutParams(params);
			       	             }
		       	            } 
		       	            protected void onPostExecute(Void result)
		       	            { 
		       	            	ViewGroup.LayoutParams lp = laysSV.get(2).getLayoutParams();
		       	                getLines(lp.height);
		       	            } 
		       	       }; 
		       	       mAsyncTask.execute();
			       }
	         	   // Clears the gesture state so the next down starts fresh; the method then
	         	   // returns false.
	         	   action_move=false;
	         	   up_n_down=false;
	         	   firstX=0;firstY=0;
	         	   break;
			   case MotionEvent.ACTION_MOVE:
				   // Only the first move after a down decides the direction. If the vertical
				   // distance exceeds the horizontal one, the gesture becomes a panel drag and the
				   // rest of it is consumed.
				   if(next_before_down) 
				   { 
					  if( Math.abs((int)event.getRawY()-firstY) > Math.abs((int)event.getRawX()-firstX))
					  {  
						  action_move=true;
						  up_n_down=true;
					  } 
					  else 
					  {  
						  up_n_down=false;
						  action_move=false; 
					  } 
				   } 
				   next_before_down=false;
				   if(action_move)
				   { 
						     HorizontalScrollView hsv1=(HorizontalScrollView)v;
				             // Each move of a panel drag resizes the panel by 40px, and the middle
				             // row by the opposite amount, within 0..h. It then calls getLines so
				             // the middle row's lines keep up.
				             switch(v.getId())
						     {
							   case R.id.bma_sv1:
						        LAY=laysSV.get(0); 
						        type=1;
						       break;
							   case R.id.bma_sv2:
						        LAY=laysSV.get(0); 
						       	type=1;
						       break;
							   case R.id.bma_sv3:
						        LAY=laysSV.get(3); 
						       	type=2;
						       break;
							   default: LAY=laysSV.get(3); 
							   	type=2;
							   break;
						    }  
						    // The bottom panel shrinks unless the finger has risen more than 20px
						    // above the down point; once it has, the panel grows.
						    if(type==2) 
						    if((firstY-20) < (int)event.getRawY())
							{ 
							    ViewGroup.LayoutParams params=LAY.getLayoutParams(); 
				                if(params.height-40>=0)
				                {   
				                	params.height-=40;
				                	LAY.setLayoutParams(params);
		                         	params=laysSV.get(2).getLayoutParams(); 
			                        params.height+=40;
			                        laysSV.get(2).setLayoutParams(params);
			                        getLines(params.height);
				                }
							}
						    else 
						    {
							    ViewGroup.LayoutParams params=LAY.getLayoutParams();  
							    if(params.height+40<=(h))
								{  
				                   params.height+=40; 
				                   LAY.setLayoutParams(params); 
			                       params=laysSV.get(2).getLayoutParams();
			                       params.height-=40;
		                           laysSV.get(2).setLayoutParams(params);
		                           getLines(params.height);
								}
						    }
						    else 
						    if((firstY+20) > (int)event.getRawY())
							{ 
							    ViewGroup.LayoutParams params=LAY.getLayoutParams(); 
				                if(params.height-40>=0)
				                {   
				                	params.height-=40;
				                	LAY.setLayoutParams(params);
		                         	params=laysSV.get(2).getLayoutParams(); 
			                        params.height+=40;
			                        laysSV.get(2).setLayoutParams(params);
			                        getLines(params.height);
				                }
							}
						    else 
						    {
							    ViewGroup.LayoutParams params=LAY.getLayoutParams();  
							    if(params.height+40<=(h))
								{  
				                   params.height+=40; 
				                   LAY.setLayoutParams(params); 
			                       params=laysSV.get(2).getLayoutParams();
			                       params.height-=40;
		                           laysSV.get(2).setLayoutParams(params);
		                           getLines(params.height);
								}
						    }
				   }
		   }
		   // True during a vertical drag, so the row does not scroll; false otherwise.
		   return up_n_down; 
		}
	};
	
	// Formats a sum; with the "round" option large sums are shortened to thousands or millions.
	public String getTM(String s)
	{ 
		// lang defaults to 1 and takes returnLang only when that is below 3, so larger values
		// never index sk.
		String summa=""; String simbol=""; String[] sk={"т","k","м"};int lang=1; if(MainApplication.getInstance().returnLang()<3)lang=MainApplication.getInstance().returnLang();
		// Empty input is treated as 0.
		if(s.equals(""))s="0";
		if(Prefs.getPrefsBool("round", SortAccountsActivity.this, false))
	    {
	    	// A rounded value of 1,000,000 or more gives whole millions with "M", 100,000 or more
	    	// gives whole thousands with the sk suffix, and anything smaller is rounded and
	    	// formatted. The cast binds before the division, so fractions are truncated. For
	    	// example, 2,345,678 gives "2M", 250,400 gives "250" plus the suffix, and 1,234.6
	    	// gives getFormat("1235").
	    	if(Math.round(MainApplication.getInstance().parseDouble(s))>=1000000)
	    	{
	    		summa=String.valueOf((int)MainApplication.getInstance().parseDouble(s)/1000000);
				simbol="M";
	    	} 
	    	else if(Math.round(MainApplication.getInstance().parseDouble(s))>=100000)
	    	{
	    		summa=String.valueOf((int)MainApplication.getInstance().parseDouble(s)/1000);
			    simbol=sk[lang];
	    	}
	    	else{
				summa=MainApplication.getInstance().getFormat(String.valueOf(Math.round(MainApplication.getInstance().parseDouble(s))));
			}
	      	s=summa+simbol;
	    } 
	    else s=MainApplication.getInstance().getFormat(s); 
		return s;
	}
	/**
	 * Reads the current horizontal offsets of the four rows by id and hands them to setSkrollSaver
	 * in row order.
	 */
	public void setLength()
	{
	    HorizontalScrollView HSV1 = (HorizontalScrollView)findViewById(R.id.bma_sv1); 
	    HorizontalScrollView HSV2 = (HorizontalScrollView)findViewById(R.id.bma_sv2); 
	    HorizontalScrollView HSV3 = (HorizontalScrollView)findViewById(R.id.bma_sv3);
	    HorizontalScrollView HSV4 = (HorizontalScrollView)findViewById(R.id.bma_sv4); 
	    MainApplication.getInstance().setSkrollSaver(HSV1.getScrollX(),HSV2.getScrollX(),HSV3.getScrollX(),HSV4.getScrollX());
	}
	/**
	 * Back only finishes; onPause still runs and notifies the widget.
	 */
	@Override
	public void onBackPressed() { finish(); }
	
	/**
	 * Resetting Cols to 0 makes getLines rebuild row 2 when the middle row needs 2 or 3 lines;
	 * with one line it keeps the row onResume built.
	 */
	private void drowOutcomes()
	{
		Cols=0;
		ViewGroup.LayoutParams lp = laysSV.get(2).getLayoutParams(); 
		getLines(lp.height); 
	}
}
