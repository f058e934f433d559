/*
 * Binds each row map itself instead of relying on SimpleAdapter's from/to binding, reading the
 * keys "name", "realDate", "color", "sum", "picture" and "id". Row views are recycled through a
 * ViewHolder kept as the view's tag. A click reads the drill-down level from DetermineState, moves
 * it one step deeper ("all" to "specific", then "specific" to "specificDetals") and asks the
 * hosting MPAndroidGraphYourOutcomes to show that level for the row's id. The context therefore
 * must be that activity.
 */
package kz.lorrobex.newstuff.graph;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.newstuff.helper.DetermineState;
import kz.lorrobex.nine.R;

/**
 * Rows of the outcomes chart list for all categories ("all") or the outcomes of one category
 * ("specific"): colour of the slice, icon, name and sum. A click goes one level deeper.
 */
public class ListInfoFragmentSimpleAdapter extends SimpleAdapter {

	private Context context;
	private int resource;
	/**
	 * The same list that was handed to the superclass; getView reads the rows from it directly.
	 */
	private ArrayList<Map<String, Object>> data;
	private DecimalFormat decimalFormat;
	private NumberFormat numberFormat;
	private String mainCurrency;
	/**
	 * A density factor, used only to rescale the icon bitmaps.
	 */
	private float coef_dp;

	public ListInfoFragmentSimpleAdapter(Context context,
			ArrayList<Map<String, Object>> data, int resource, String[] from, int[] to,
			String mainCurrency, float coef_dp) {
		super(context, data, resource, from, to);
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.mainCurrency = mainCurrency;
		this.coef_dp = coef_dp;
		numberFormat = new NumberFormat();
		decimalFormat = numberFormat.getDecimalFormat();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated without being attached to the parent, and its child views are
		// cached in a holder so that recycled rows skip findViewById.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(resource, parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.realDate = (TextView) convertView.findViewById(R.id.realDate);
			holder.sum = (TextView) convertView.findViewById(R.id.sum);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.backgroundOfItem = convertView.findViewById(R.id.backgroundOfItem);
			holder.viewTop = convertView.findViewById(R.id.viewTop);
			holder.viewBottom = convertView.findViewById(R.id.viewBottom);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> item = data.get(position);

		// String concatenation turns a missing name into the text "null" instead of throwing.
		holder.name.setText("" + item.get("name"));

		Object realDate = item.get("realDate");
		// An empty or absent date hides the date line, so rows without a date leave no gap for it.
		if (realDate == null || realDate.toString().equals(""))
			holder.realDate.setVisibility(View.GONE);
		else {
			holder.realDate.setVisibility(View.VISIBLE);
			holder.realDate.setText(realDate.toString());
		}

		// "color" must be the decimal int of a colour, as produced by Colors.getColors_v2; its
		// string form is parsed back, so a non-numeric value throws NumberFormatException.
		holder.backgroundOfItem.setBackgroundColor(Integer.parseInt(item.get("color").toString()));
		// DecimalFormat.format needs a Number in "sum"; any other type throws
		// IllegalArgumentException.
		holder.sum.setText(decimalFormat.format(item.get("sum")) + " " + mainCurrency);

		// categories have no picture, outcomes show theirs from the files dir
		Bitmap bitmap = getBitmap(item.get("picture"));
		if (bitmap == null)
			holder.icon.setVisibility(View.GONE);
		else {
			// A lower bitmap density makes the drawable draw larger. For example, density 320 with
			// coef_dp 2 gives 320 / 2 * 2 = 320, so the size is unchanged; with coef_dp 4 it gives
			// 160, and the icon is drawn twice as large.
			bitmap.setDensity((int) (bitmap.getDensity() / coef_dp * 2));
			holder.icon.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
			holder.icon.setVisibility(View.VISIBLE);
		}

		// The top divider is hidden on the first row and the bottom one is shown only on the last,
		// so each pair of neighbours shares a single line.
		holder.viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.viewBottom.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);

		// The listener is set again on every bind, so a recycled view always carries the id of its
		// current row.
		final int id = Integer.parseInt(item.get("id").toString());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPAndroidGraphYourOutcomes activity = (MPAndroidGraphYourOutcomes) context;
				// In the "specificDetals" state neither branch runs, so rows at the deepest level
				// do nothing on click.
				if (DetermineState.getCurrentCategoryType(context).equalsIgnoreCase("all")) {
					DetermineState.putCurrentCategoryType(context, "specific");
					activity.showSpecificCategory(id);
				} else if (DetermineState.getCurrentCategoryType(context).equalsIgnoreCase("specific")) {
					DetermineState.putCurrentCategoryType(context, "specificDetals");
					activity.showSpecificCategoryDetals(id);
				}
			}
		});

		return convertView;
	}

	/**
	 * Opens the picture from the app's private files directory. A missing file is logged and
	 * yields null, and data that cannot be decoded also yields null; in both cases the icon is
	 * hidden.
	 */
	private Bitmap getBitmap(Object picture) {
		if (picture == null || picture.toString().equals(""))
			return null;
		Bitmap bitmap = null;
		try {
			InputStream inputStream = new ContextWrapper(context).openFileInput(picture.toString());
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static class ViewHolder {
		TextView name;
		TextView realDate;
		TextView sum;
		ImageView icon;
		View backgroundOfItem;
		View viewTop, viewBottom;
	}
}
