/*
 * Fills the two grids of the select_icon layout from the app's private files: one with files
 * matching the category's stored name pattern, one with every i_*.png file. Ids come from the
 * "PicturesByCategory" bundle and the pattern from DBAdapter, and the database is closed once both
 * are read. Each grid gets a SelectIconAdapter only if its list is non-empty.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.nine.adapters.SelectIconAdapter;

public class SelectIconNew extends Activity {

	private int categoryId, uniqueId, parentId, lang;
	private String patternString, nameOfCategory;
	
	private DBAdapter db;
	
	private List<String> icons_specific, icons_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_icon);

		lang = MainApplication.getInstance().returnLang();
		
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();

		Bundle bundle = this.getIntent().getBundleExtra("PicturesByCategory");
		if (bundle != null) {
			categoryId = bundle.getInt("categoryId");
			uniqueId = bundle.getInt("uniqueId");
			Log.e("", "UNIQUE ID is " + uniqueId);
			parentId = db.getParentIdOfCategory(uniqueId);
			nameOfCategory = db.getCategoryName(categoryId, parentId, uniqueId, lang);
			
			// The category name is read before this remap; categories 1 and 2 then use category
			// 12's pictures.
			if (categoryId == 1 || categoryId == 2)
				categoryId = 12;
			
			// Category 3 under a parent id above 15 takes the pattern for all outcome pictures.
			if (parentId > 15 && categoryId == 3)	
				patternString = db.getAllOutcomesPictureNames();
			else
				patternString = db.getPictureNames(categoryId, parentId);
		}
		
		
		// patternString is only set when the bundle is present, and this compile needs it.
		Pattern pattern_specific = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
		
		Pattern pattern_all = Pattern.compile("([i][_].*[.]png)");

		db.close();

		ContextWrapper cw = new ContextWrapper(this);
		String[] list = cw.fileList();

		if (list != null) {
			icons_specific = new ArrayList<String>();
			icons_all = new ArrayList<String>();
			
			// Both tests run on every file, so a name may appear in both lists; i_plusnew.png is
			// left out of each.
			for (int i = 0; i < list.length; i++) {
				Matcher matcher = pattern_specific.matcher(list[i]);
				boolean b = matcher.matches();
				if (b && !list[i].equals("i_plusnew.png"))
					icons_specific.add(list[i]);
				
				matcher = pattern_all.matcher(list[i]);
				b = matcher.matches();
				if (b && !list[i].equals("i_plusnew.png"))
					icons_all.add(list[i]);
			}
			
			if(icons_specific.size()>0)
			{
				SelectIconAdapter adapter1 = new SelectIconAdapter(icons_specific, getLayoutInflater(), this);
				GridView gv = (GridView)this.findViewById(R.id.icon_grid_specific);
				gv.setAdapter(adapter1);				
			}
			
			if(icons_all.size()>0)
			{
				SelectIconAdapter adapter1 = new SelectIconAdapter(icons_all, getLayoutInflater(), this);
				GridView gv = (GridView)this.findViewById(R.id.icon_grid_all);
				gv.setAdapter(adapter1);
			}
		}
	}
}
