/*
 * Lets the user pick an icon image from the app's private files and passes the chosen file name to
 * one of four editing screens. onCreate reads categoryId and uniqueId from the
 * "PicturesByCategory" bundle, asks DBAdapter for the parent id and a regular expression of
 * picture names, then closes the database. getMass lists the private files, decodes those whose
 * names match, and lays them out as ImageButtons in horizontal rows. Tapping an icon calls a
 * static changeIcon on the screen chosen by MainApplication's getFimage value and closes this
 * activity.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectIcon extends Activity {

	private Bitmap mBitArray[];
	private LinearLayout mGallery, ll;
	private String[] iconsNames;
	private Activity sel;
	
	private String patternString;
	private DBAdapter db;
	private int categoryId;
	private int parentId;
	private int uniqueId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selecticon);
		
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();
		
		Bundle bundle = this.getIntent().getBundleExtra("PicturesByCategory");
		if (bundle != null) {
			categoryId = bundle.getInt("categoryId");
			uniqueId = bundle.getInt("uniqueId");
			
			// The parent id is looked up from uniqueId, not categoryId, and both ids feed
			// getPictureNames.
			parentId = db.getParentIdOfCategory(uniqueId);
			patternString = db.getPictureNames(categoryId, parentId);
			Log.e("", "pictureNames = " + patternString);
		}
		
		db.close();

		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		sv.setVerticalScrollBarEnabled(false);

		sel = this;
		mGallery = (LinearLayout) findViewById(R.id.imagelist);
		// Must run after the bundle is read, because getMass compiles patternString.
		getMass();
	}

	private void getMass()
	{
		ContextWrapper cw = new ContextWrapper(this);
		String[] list = cw.fileList();
		
		// Matching ignores case and uses matches(), so the whole file name must fit the pattern,
		// not just part of it.
		Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        
		if (list != null) {
			int k = 0;
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll = new LinearLayout(mGallery.getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			mGallery.addView(ll);

			for (int i = 0; i < list.length; i++)
			{
				Matcher matcher = pattern.matcher(list[i]);
				boolean b = matcher.matches();
				// i_plusnew.png is left out even when the pattern accepts it.
				if (b && !list[i].equals("i_plusnew.png")) {
					try {
						Bitmap bm = BitmapFactory.decodeStream(cw
								.openFileInput(list[i]));

						// Files that don't decode to a bitmap are skipped without advancing k, so
						// they leave no gap in the rows.
						if (bm != null) {
							// four icons per row
							if (k % 4 == 0) {
								
								ll = new LinearLayout(mGallery.getContext());
								ll.setOrientation(LinearLayout.HORIZONTAL);
								mGallery.addView(ll);
							}
							k++;

							final ImageButton ib = new ImageButton(ll.getContext());							
							float coef_dp = this.getResources().getDisplayMetrics().density;
							// Lowers the bitmap's density in step with the screen density, e.g. a
							// density of 160 on a 3.0 screen becomes (int)(160/3*2) = 106; a lower
							// bitmap density makes BitmapDrawable draw it larger.
							bm.setDensity((int)(bm.getDensity()/coef_dp*2f));
							
							Drawable bd = new BitmapDrawable(this.getResources(), bm);
							
							ib.setImageDrawable(bd);
							ib.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon2));
							LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							flp.gravity = Gravity.CENTER_VERTICAL;
							ib.setLayoutParams(flp);

							final String ic = list[i];
							ib.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									switch (MainApplication.getInstance()
											.getFimage()) {
									case 1:// AddIncomes
										AddIncomes.changeIcon(ic);
										break;
									case 2:// AddAccounts
										AddAccounts.changeIcon(ic);
										break;
									case 3:// AddOutcomes
										AddOutcomes.changeIcon(ic);
										break;
									case 4:// AddGoals
										AddGoals.changeIcon(ic);
										break;
									}
									// The activity finishes after any tap, even when getFimage
									// returns a value outside 1 to 4 and no screen is updated.
									sel.finish();
								}
							});
							ll.addView(ib);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
