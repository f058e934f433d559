/*
 * A tile for one entry on the budget screen that can be dragged to reorder tiles of the same type.
 * It always inflates into the BudgetActivity held by MainApplication and sizes itself from the
 * given width and height. startDrag records the tile's position and type in that activity's shared
 * fields (id, id2, mType, count) and hides the tile. The drag listener reads those fields to open
 * a gap, and once every view has reported the drag end it asks the activity to sort. changeOnDrag
 * switches drag handling between the tile and its image button.
 */
package kz.lorrobex.v4support;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

@TargetApi(11)
public class DragView extends FrameLayout{
	public static final String TAG = "DragView";
	public int id,position;
	String name,summ;
	public int type;
	int w_size,size;
	String image;
	View dragView;
	public ImageView imageV;
	int h_size;
	private Context mContext;
	private GradientDrawable bgShape;
	public boolean drag = false;
	public boolean padding = true;
	DragImageButton dib;
	public  DragView(Context context, int id,int position, String comment, String summ,
            		int type,String image, int w_size,int h_size) {
		super((BudgetActivity) MainApplication.getInstance().BAcontext);
		this.id = id;
		this.position = position;
		this.name = comment;
		this.summ = summ;
		this.type = type;
		this.w_size = w_size;
		this.size = w_size;
		this.image = image;
		this.h_size = h_size;
		Log.e("", "width=="+w_size);
		Log.e("", "height=="+h_size);
		// Types above 2 get a double-width layout: w_size 100 with type 3 gives size 200, used for
		// both the frame and the inner layout widths.
		if(type > 2) size*=2;
		init(context);
    }
	public  DragView(Context context, AttributeSet attr){
		super(context, attr);
		init(context);
    }
	public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
	
	public int getPosition(){
		return position;
	}
	public void setPosition(int pos){
		position = pos;
	}
	
	
	
    private void init(Context context){
    	// mContext comes from MainApplication whatever the argument is; every later cast to
    	// BudgetActivity relies on this.
    	mContext = (BudgetActivity) MainApplication.getInstance().BAcontext;
    	FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(size,h_size);
    	this.setLayoutParams(lp);
		View v = ((BudgetActivity)mContext).getLayoutInflater().inflate(R.layout.drag_view_tmp_1_new, null,false);
		if(type > 2)
			v = ((BudgetActivity)mContext).getLayoutInflater().inflate(R.layout.drag_view_tmp_2_new_goal, null,false);
		addView(v);
    	TextView text1 = (TextView) v.findViewById(R.id.dvt_title);
		text1.setText(name);
		TextView text2 = ((TextView)v.findViewById(R.id.dvt_sum));
		text2.setText(summ);
		LinearLayout laay = (LinearLayout) v.findViewById(R.id.dvt_lay);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size,h_size);
    	laay.setLayoutParams(llp);
		LinearLayout imLay = (LinearLayout) v.findViewById(R.id.dvt_image);
		
		dib = new DragImageButton(mContext,((BudgetActivity)mContext).draggedView, type+1, id, ((BudgetActivity)mContext).falseScroll, image,position);
		imLay.addView(dib);
		switch(type){
		case 0:
			text1.setBackgroundResource(R.color.mainItemsTextViewBackground1);
			break;
		case 1:
			text1.setBackgroundResource(R.color.mainItemsTextViewBackground2);
			break;
		case 2:
			text1.setBackgroundResource(R.color.mainItemsTextViewBackground3);
			break;
		default :
			text1.setBackgroundResource(R.color.mainItemsTextViewBackground4);
		}
		
		dragView = v;
     }

    /**
     * The tile is passed as local state and drawn as the shadow. id and id2 both start at this
     * position, count starts at 1 for the end-of-drag tally, and the tile turns invisible while
     * the shadow moves.
     */
    public void startDrag(){
    	ClipData data = ClipData.newPlainText("DragData", (String)this.getTag());
    	drag = startDrag(data,
				new DragView.DragShadowBuilder(this), this, 0);
		( (BudgetActivity) mContext).id=this.getPosition();
		( (BudgetActivity) mContext).id2 = this.getPosition();
		( (BudgetActivity) mContext).mType = type;
		this.setVisibility(View.INVISIBLE);
		( (BudgetActivity) mContext).count = 1;
    }
    
    View.OnDragListener draging = new OnDragListener() {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			// Returning true from DRAG_STARTED keeps the view receiving the rest of the drag;
			// ENDED, DROP and unknown actions return false.
			boolean flag = true;
			 switch(action){
				 case DragEvent.ACTION_DRAG_STARTED:
					 if(((DragView)v).drag){
						 
					 }
					 break;
			    case DragEvent.ACTION_DRAG_ENTERED:
			    	Log.d(TAG+"ENTERED",  "ENTERED "+((DragView)v).position);
			    	 // When a different tile of the same type is entered, the tile recorded in id2
			    	 // loses its margins and the entered tile becomes id2, so only one gap exists
			    	 // at a time.
			    	 if(( (BudgetActivity) mContext).id2!=((DragView)v).getPosition() && (int)((DragView)v).type ==( (BudgetActivity) mContext).mType ){
			    		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)(( (BudgetActivity) mContext).accounts.get(type)).get(( (BudgetActivity) mContext).id2).getView().getLayoutParams();
			    		lp.setMargins(0,0,0, 0); //left,top,right,bottom
			    		(( (BudgetActivity) mContext).accounts.get(type)).get(( (BudgetActivity) mContext).id2).getView().setLayoutParams(lp);
			    		( (BudgetActivity) mContext).id2 = ((DragView)v).getPosition();
			    	}
				  // A tile that is not the one being dragged opens a gap one tile wide on the side
				  // facing the origin. With id 2, entering position 0 sets a left margin and
				  // entering position 4 a right margin; the origin tile is then set to GONE.
				  if(!((DragView)v).drag &&  (int)((DragView)v).type ==( (BudgetActivity) mContext).mType ) {
					  LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
					  if(((DragView)v).getPosition() < ( (BudgetActivity) mContext).id){
						  lp.setMargins(size,0,0, 0); //left,top,right,bottom
					  }
					  else{
						  lp.setMargins(0,0,size, 0); //left,top,right,bottom
					  }
					  (( (BudgetActivity) mContext).accounts.get(type)).get(( (BudgetActivity) mContext).id2).getView().setLayoutParams(lp);
					  (( (BudgetActivity) mContext).accounts.get(type)).get(( (BudgetActivity) mContext).id).getView().setVisibility(View.GONE);
				  }
				  break;
			    
			    case DragEvent.ACTION_DRAG_EXITED:
			    	Log.d(TAG, "DragView ACTION_DRAG_EXITED");
			    	break;

			    // Every listening view receives DRAG_ENDED, so count rises once per view, and sort
			    // runs only when count equals allcount.
			    case DragEvent.ACTION_DRAG_ENDED:
			    	Log.d(TAG, "DragView ACTION_DRAG_ENDED");		    		
			    		( (BudgetActivity) mContext).count++;
			    		Log.d(TAG, "count is "+( (BudgetActivity) mContext).count+" All count is "+( (BudgetActivity) mContext).allcount);
			    		if( ( (BudgetActivity)mContext).allcount == ( (BudgetActivity)mContext).count){
			            	( (BudgetActivity) MainApplication.getInstance().BAcontext).sort();			            
			            }
			    	flag = false;
			    	break;

				case DragEvent.ACTION_DRAG_LOCATION:
			    	break;
			    	
			    case DragEvent.ACTION_DROP:
			    	Log.d(TAG, "DragView ACTION_DROP");
			    	
			    	flag = false;
			    	break;
			    	
			    default:
			    	flag = false;
			    	break;
			}
			return flag;
		}
	};
	
	
    private BitmapDrawable getImage(String im){
    	BitmapDrawable bd = null;
    	if(im !=null){
	    	// The string "1" selects the bundled icon; any other value is read as a private file
	    	// name.
	    	if(im.equals("1")){
	    		 return (BitmapDrawable)MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
	    	}	
	    	else{
	    	    float coef_dp = this.getResources().getDisplayMetrics().density;
	    	    Drawable d;
				Bitmap bm = getBitmap(im);
		        if(bm!=null){
		            // Rescales to bitmap density / screen density * 2: 320 on a 2.0 screen stays
		            // 320, and on a 3.0 screen becomes 213, so the image draws larger.
		            bm.setDensity((int)(bm.getDensity() / coef_dp * 2.0F));
		        	d = new BitmapDrawable(this.getResources(), bm);
			    	return (BitmapDrawable)d;
		        }
		        else return null;
	    	} 	
    	}
    	else return null;
    }
    
    /**
     * true routes drag events to the tile and clears the image button's listener; false clears the
     * tile's listener and calls dib.setOnDrag.
     */
    public void changeOnDrag(boolean b){
    	if(b){
    		this.setOnDragListener(draging);
    		dib.setOnDragListener(null);
    	}
    	else{
    		this.setOnDragListener(null);
    		dib.setOnDrag();
    	}
    }
    
  private Bitmap getBitmap(String s) {
		
		// reads the image from the app's private files
		ContextWrapper cw = new ContextWrapper(mContext);
		
		if(cw!=null) Log.d("getBitmap()","ContextWrapper not null");
		Bitmap bitmap= null;
			try {
				// A missing file is logged and gives null, and BitmapFactory also returns null for
				// a stream it cannot decode.
				InputStream istrw = cw.openFileInput(s);
				bitmap = BitmapFactory.decodeStream(istrw);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
	}
    /**
     * The listener and startDrag cast this context to BudgetActivity, so it must be one.
     */
    public void changeContext(Context context){
    	mContext = context;
    }
}
