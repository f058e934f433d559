/*
 * Supplies the rows of the widget's outcome list through RemoteViewsFactory. It loads outcomes
 * from the database into Outcomes objects, first in the constructor and again in onDataSetChanged.
 * getViewAt turns one entry into a row showing its name, formatted sum with currency, and an
 * optional image. Each row also gets a fill-in intent carrying the outcome id, which MainWidget's
 * click template completes. The database is opened in the constructor and opened again on each
 * refresh, and is never closed here.
 */
package kz.lorrobex.grimble.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class TestRemoteViewsFactory implements
		RemoteViewsService.RemoteViewsFactory {
	private String tag = TAG;
	private Context mContext;
	private List<Outcomes> data;
	private DBAdapter db;
	private int mAppWidgetId;
	public static final String TAG = "TRVF";
	
	/**
	 * Loads the data right away, so getCount is correct even before onCreate runs.
	 */
	public TestRemoteViewsFactory(Context context, Intent intent)
	{
        Context tmp_context = MainApplication.getInstance().getContext();
        db = new DBAdapter(tmp_context);
        
		mContext = context;
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		Log.d(tag, "factory created");
		db.open();
		
		// Each row is an array of columns. The code reads id from column 0, sum from 2, image from
		// 4, name from 5 and currency from 8.
		String[][] outcomes = db.getAllEntry(3, 1);
		
		
		data = new ArrayList<Outcomes>();
		for (int i=0;i < outcomes.length;i++)
		{
			// Sum and id go through MainApplication's parse helpers, not the Java parsers.
			data.add(new Outcomes(outcomes[i][5], MainApplication.getInstance().parseDouble(outcomes[i][2]), MainApplication.getInstance().parseInt(outcomes[i][0]), outcomes[i][8], outcomes[i][4]));
			Log.d(TAG, ""+outcomes[i][5]);
		}
	}
	
	@Override
	public void onCreate() {
		Log.d(tag, "onCreate called for widget id:" + mAppWidgetId);
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "destroy called for widget id:" + mAppWidgetId);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		Log.d(tag,"get view called:"+position);
			RemoteViews rv = null;
			// A position at or past the list size gets a null view.
			if (position < data.size() ){
					rv =new RemoteViews(mContext.getPackageName(),
							R.layout.tmp_list_item_widget);
					//Set to remoteView some text params
					String itemText = data.get(position).getName();
					rv.setTextViewText(R.id.tliw_texttitle, itemText);

                // For example, a sum formatted as "250.00" with currency "KZT" shows as "250.00
                // KZT".
                String summText = new StringBuilder().append(data.get(position).getSum()).append(" ")
						.append(data.get(position).getCurrency()).toString();

					rv.setTextViewText(R.id.tliw_textsum, summText);
				
				// The image file is read and decoded again on every getViewAt call; a null
				// drawable leaves the layout's own image in place.
				BitmapDrawable drawable = data.get(position).getDrawable();
				if (drawable != null) {
					rv.setImageViewBitmap(R.id.tliw_image, drawable.getBitmap());
				}
				loadItemOnClickExtras(rv,position);
			}
		return rv;
	}
	
	/** Add the extras, one for the text label of the item, and one for its index(can be others). 
	 * This will be used to populate an intent which will be sent
	 * by the AppWidgetManager to the AppWidgetProvider that receives the 
	 * RemoteView, so it can handle a click on a specific item.
	 * @param rv The RemoteViews for the item
	 * @param position The position of the item in the data set
	 */
	private void loadItemOnClickExtras(RemoteViews rv, int position) {
		Intent ei = new Intent();
		// Only OUTCOME_ID is used by MainWidget.onReceive to open the dialog; both extras carry
		// the same id.
		ei.putExtra(MainWidget.EXTRA_LIST_ITEM_TEXT, "item Clicked:"+String.valueOf(data.get(position).getId()));
		ei.putExtra(MainWidget.OUTCOME_ID, String.valueOf(data.get(position).getId()));
		// A fill-in intent set on the row's root layout merges into the PendingIntent template set
		// on rv_list in MainWidget.updateAppWidget.
		rv.setOnClickFillInIntent(R.id.tliw_mainlayout, ei);
		
	}
	
	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDataSetChanged() {
		Log.d(tag, "onDatasetChanged");
		db.open();
		
		String[][] outcomes = db.getAllEntry(3, 1);
		
		
		data = new ArrayList<Outcomes>();
		for (int i=0;i < outcomes.length;i++)
		{
			data.add(new Outcomes(outcomes[i][5], MainApplication.getInstance().parseDouble(outcomes[i][2]), MainApplication.getInstance().parseInt(outcomes[i][0]), outcomes[i][8], outcomes[i][4]));
			Log.d(TAG, ""+outcomes[i][5]);
		}
		
	}
	/**
	 * Inner (non-static) class, so getImage can reach the enclosing factory's mContext.
	 */
	class Outcomes {
		public Outcomes(String _name, double _sum, int _id, String _currency, String _image){
			name =  _name;
			sum = _sum;
			id = _id;
			currency = _currency;
			image = _image;
			Log.d(TAG, "Image id:"+image);
		}
		String name;
		double sum;
		int id;
		String currency;
		String image;
		
		public String getName(){
			return name;
		}
		
		/**
		 * Returns the sum already formatted by MainApplication.getFormat, not the raw double.
		 */
		public String getSum(){
            return MainApplication.getInstance().getFormat(sum);
        }
		
		public int getId(){
			return id;
		}
		
		public String getCurrency(){
			return currency;
		}
		
		public BitmapDrawable getDrawable()
		{
			BitmapDrawable bm = getImage(image);
			return bm;
		}
		
		// "1" means the default application icon; anything else is a file name in internal storage
		private BitmapDrawable getImage(String im)
		{
			// A null image name means the row gets no image.
			if (im != null)
			{
				// "1" selects the app's built-in icon; any other value is treated as a file name
				// in internal storage.
				if (im.equals("1"))
				{
					BitmapDrawable loadImage = (BitmapDrawable) MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
					return loadImage;
				}else
				{
					float coef_dp = mContext.getResources().getDisplayMetrics().density;
					Bitmap bm = getBitmap(im);
					if (bm != null){
                        // Lowering the bitmap's density makes it draw larger. For example, a
                        // density of 160 with a display density factor of 2.0 gives (160 / 2.0) *
                        // 2.5 = 200.
                        bm.setDensity((int)((bm.getDensity()/coef_dp)*2.5));
						Drawable bd = (BitmapDrawable) new BitmapDrawable(mContext.getResources(), bm);
						return (BitmapDrawable) bd;
					}
                }
            }
			return null;
		}
		
		private Bitmap getBitmap(String s)
		{
            Bitmap bitmap;
			ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
            try {
                // openFileInput resolves the name inside the application's private files
                // directory. decodeStream returns null if the data is not a decodable image.
                InputStream istrw = cw.openFileInput(s);
                bitmap = BitmapFactory.decodeStream(istrw);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing file is not an error for the caller; it gets null, and the row shows
                // no image.
                bitmap = null;
            }
			return bitmap;
		}
		
		private Bitmap getBitMap()
		{
			return getBitmap(image);
		}
	}
}
