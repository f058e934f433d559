/*
 * Shows one image button per file name in the icons list, each image read from the app's private
 * files, for use in an adapter view. A click on a button passes its file name to the changeIcon
 * method of one of four screens. The screen is chosen by MainApplication's getFimage value at
 * click time, so that value must be set before a choice is made.
 */
package kz.lorrobex.nine.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.io.InputStream;
import java.util.List;

import kz.lorrobex.nine.AddAccounts;
import kz.lorrobex.nine.AddGoals;
import kz.lorrobex.nine.AddIncomes;
import kz.lorrobex.nine.AddOutcomes;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class SelectIconAdapter extends BaseAdapter {
	List<String> icons;
	LayoutInflater inflater;
	Context context;
	/**
	 * Only its openFileInput is used, to read each icon from the app's private files directory.
	 */
	ContextWrapper cw;
	
	public SelectIconAdapter(List<String> icons, LayoutInflater inflater, Context _context) {
		this.icons = icons;
		this.inflater = inflater;
		context = _context;
		cw = new ContextWrapper(context);
	}
	
	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String path = icons.get(position);
		InputStream inputStream;
		// A reused view first has its old bitmap recycled, because a new one replaces it below;
		// any failure there, such as a drawable that is not a BitmapDrawable, is only printed.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.icon_inflate_view, parent, false);
		}
		else {
			ImageButton ib;
			try {
				ib = ((ImageButton) convertView.findViewById(R.id.icon_view));
				if(ib != null) {
					BitmapDrawable bd = (BitmapDrawable) ib.getDrawable();
					bd.getBitmap().recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		try {
			inputStream = cw.openFileInput(path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			Drawable bd;
			float coefDp = context.getResources().getDisplayMetrics().density;
			// The stored density is divided by the screen density and doubled: a bitmap at 320
			// stays 320 on a screen with density 2.0, but becomes 213 (truncated) at 3.0.
			bitmap.setDensity((int) (bitmap.getDensity() / coefDp * 2));
			bd = new BitmapDrawable(context.getResources(), bitmap);
			((ImageButton) convertView).setImageDrawable(bd);
			((ImageButton) convertView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any value other than 1 to 4 leaves the click without effect.
					switch(MainApplication.getInstance().getFimage()) {
					case 1:	//IncomeEntries
						AddIncomes.changeIcon(path);
						break;
					case 2:	//AccountsEntries
						AddAccounts.changeIcon(path);
						break;
					case 3:	//OutcomeEntries
						AddOutcomes.changeIcon(path);
						break;
					case 4: // Goals
						AddGoals.changeIcon(path);
						break;
					}
				}
			});
			
		} catch (Exception e) {
			// If the file cannot be opened or decoded, the view is returned without a new image or
			// click handler.
			e.printStackTrace();
		}
		convertView.setTag("image");
		return convertView;
	}

}
