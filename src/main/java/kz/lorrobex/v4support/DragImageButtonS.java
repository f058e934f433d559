/*
 * Builds one image button in a grid of items, addressed by a row (scroll) and a slot (position)
 * index. A slot above zero shows a picture loaded by name and takes part in drag and drop.
 * startDrag records this button on the hosting activity. Each other button's drag listener
 * compares that source's indices with its own. An accepted drop stores both index pairs on the
 * application object and opens the Calculate screen. Slot zero shows a plus icon instead and, on
 * release, opens the add screen for its row.
 */
package kz.lorrobex.v4support;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;

import kz.lorrobex.dialog_activitys.Calculate;
import kz.lorrobex.nine.AddAccounts;
import kz.lorrobex.nine.AddGoals;
import kz.lorrobex.nine.AddIncomes;
import kz.lorrobex.nine.AddOutcomes;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class DragImageButtonS extends ImageButton{
	private String im;
	private Drawable image;
	/**
	 * Row index at 0 and slot index at 1; getIndex returns this same array, not a copy.
	 */
	private int[] idx = new int[2];
	private boolean mDragInProgress;
	private Object o;
	private int[] ind1, ind2;
	private Context myContext;
	private SortAccountsActivity myActivity;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DragImageButtonS(Context context, Object extra, int scroll, int position, OnTouchListener listner, String imageName) {
		super(context);
		this.myContext = context;
		this.myActivity = (SortAccountsActivity) myContext;
		this.im = imageName;
		this.idx[0] = scroll;
		this.idx[1] = position;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		this.setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_normal));
		// Only real items, with a position above zero, get a loaded picture and the caller's touch
		// listener; slot zero is the add button and gets its own listener below.
		if (position>0) {
			image = getImage(im);
			this.setOnTouchListener(listner);					
		} else 
			image = context.getResources().getDrawable(R.drawable.i_plus);
		this.setImageDrawable(image);
		this.setPadding(15, 15, 15, 15);
		if (position>0) {
			this.setOnDragListener(new OnDragListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int action = event.getAction();
					float x = event.getX(); 
					float y = event.getY(); 
					switch (action) {

					case DragEvent.ACTION_DRAG_STARTED:
						break;
					case DragEvent.ACTION_DRAG_LOCATION:
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						// The dragged source keeps the collapsed look it took in startDrag; any
						// other button the drag leaves is restored.
						if (v != ((BudgetActivity)myContext).o) {

							LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, 
									LinearLayout.LayoutParams.WRAP_CONTENT);
							v.setLayoutParams(lap);

							((ImageButton)v).setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_normal));
							((ImageButton)v).setImageDrawable(image);
						}
						break;
					// When the drag finishes, every button, the source included, returns to
					// wrap-content size, normal background and picture.
					case DragEvent.ACTION_DRAG_ENDED: {
						LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT);
						((ImageButton) v).setLayoutParams(lap);

						((ImageButton)v).setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_normal));
						((ImageButton)v).setImageDrawable(image);
						break;
					}
					case DragEvent.ACTION_DRAG_ENTERED:
						// ind1 is this target's index, ind2 the source's, read from the button
						// that startDrag stored in the activity.
						ind1 = ((DragImageButtonS) v).getIndex();
						ind2 = ((DragImageButtonS) (((BudgetActivity)myContext).o)).getIndex();
						// Accepted when both are in the same row, when the source is in row 1 and
						// the target in row 2, or when the source is in row 2 and the target row
						// is 2 or more. Row 1 to row 2 gives 2 - 1 = 1 with source row 1, so it is
						// accepted; row 0 to row 1 fails all three tests.
						if (
								(ind2[0]==ind1[0])
								||(((ind1[0]-ind2[0])==1)&&(ind2[0]==1))
								||(((ind2[0]==2) && (ind2[0]<=ind1[0])))
								){
							LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
									((ImageButton) v).getWidth(), 
									((ImageButton) v).getWidth());

							((ImageButton)v).setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_disabled));
							((ImageButton)v).setImageDrawable(null);
							v.setLayoutParams(l);
						}
						((BudgetActivity)myContext).setNull();
						break;
					// The target's look is restored first, and both index pairs are read before
					// setNull is called.
					case DragEvent.ACTION_DROP: {
						LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT);
						v.setLayoutParams(lap);

						((ImageButton)v).setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_normal));
						((ImageButton)v).setImageDrawable(image);
						ind1 = ((DragImageButtonS) v).getIndex();
						ind2 = ((DragImageButtonS) (((BudgetActivity)myContext).o)).getIndex();
						((BudgetActivity)myContext).setNull();					
						if (
								(ind2[0]==ind1[0])
								||(((ind1[0]-ind2[0])==1)&&(ind2[0]==1))
								||(((ind2[0]==2) && (ind2[0]<=ind1[0])))
								){			
							// A drop onto the source's own slot matches on both indices and starts
							// nothing.
							if ((ind2[1]!=ind1[1]) || (ind2[0]!=ind1[0])) {
								// Arguments are target row, source row, target slot, source slot.
								MainApplication.getInstance().setIds(ind1[0], ind2[0], ind1[1], ind2[1]);
								Intent in = new Intent(myContext, Calculate.class);
								((BudgetActivity)myContext).startActivity(in);
							}
						}
						return false;
					}
					default:
						return false;
					}
					// Returning true, ACTION_DRAG_STARTED included, keeps this button receiving
					// the rest of the drag's events.
					return true;
				}
			});
		} else 
			this.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
						break;

					case MotionEvent.ACTION_UP:
						((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));

							MainApplication.getInstance().setEdit(0);

							Intent in;
							// 0 opens AddIncomes, 1 AddAccounts, 2 AddOutcomes, and any other row
							// AddGoals.
							switch (idx[0]) {
							case 0:
								in = new Intent(myContext, AddIncomes.class);
								break;
							case 1:
								in = new Intent(myContext, AddAccounts.class);
								break;
							case 2:
								in = new Intent(myContext, AddOutcomes.class);
								break;
							default:
								in = new Intent(myContext, AddGoals.class);
								break;
							}
							myContext.startActivity(in);
							break;

					case MotionEvent.ACTION_CANCEL:
						((ImageButton) v).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
						break;
					}
					// Not consuming the touch leaves the event to the button's own handling.
					return false;
				}
			});
	}
	public int[] getIndex() {
		return idx;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startDrag() {
		// The tag must be a String for this cast; this button also goes along as the drag's local
		// state.
		ClipData data = ClipData.newPlainText("DragData", (String) this.getTag());
		// The shadow is built while the button still shows its picture, before the collapse below.
		mDragInProgress = this.startDrag(data, new View.DragShadowBuilder(this), this, 0);
		((BudgetActivity)myContext).o = this;
		// Collapses into an empty square as wide as the button, keeping its place in the row.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(this.getWidth(), this.getWidth());
		this.setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.btn_main_element_disabled));
		this.setImageDrawable(null);
		this.setLayoutParams(l);
	}

	@SuppressWarnings("deprecation")
	private BitmapDrawable getImage(String im) {
		Drawable image = null;
		if (im != null) {		
		if (!im.equals("1")) {
			Bitmap bm = null;
			float coef_dp = getResources().getDisplayMetrics().density;
			bm = getBitmap(im);
			if (bm != null) {			
				// Divides the bitmap's density by the screen density factor and doubles it,
				// truncating to int: 160 on a 1.5 screen gives 160 / 1.5 * 2 = 213.
				bm.setDensity((int)(bm.getDensity() / coef_dp*2));
				image = new BitmapDrawable(getResources(), bm);
			}} else
				image = MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
		}
		return (BitmapDrawable) image;
	}
	/**
	 * Reads a file of that name from the app's private storage; a missing file prints a stack
	 * trace and yields null.
	 */
	private Bitmap getBitmap(String s) {
		ContextWrapper cw = new ContextWrapper(myContext);
		Bitmap bitmap;
		
		if (cw != null) {
			Log.d("getBitmap()", "ContextWrapper not null");
		};
		InputStream istrw;
		try {
			istrw = cw.openFileInput(s);
			bitmap = BitmapFactory.decodeStream(istrw);
		} catch (FileNotFoundException e) {
			bitmap = null;
			e.printStackTrace();
		}		
		return bitmap;
	}
}
