/*
 * Shows a dialog with two icon grids built from the app's private files: one limited to a name
 * pattern stored for the category, one with every i_*.png file. The constructor reads ids from the
 * bundle and queries DBAdapter, leaving the database open. onCreate compiles both patterns, closes
 * the database and fills the grids through SelectIconAdapter. A text button switches which grid is
 * visible and records the current one in isAllShown.
 */
package kz.lorrobex.nine;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.nine.adapters.SelectIconAdapter;

public class SelectIconDialogFragment extends Dialog implements View.OnClickListener {

	private int categoryId, uniqueId, parentId, lang;
	private String patternString, nameOfCategory;
	
	private DBAdapter db;
    private Context context;
	
	private RelativeLayout showAnotherGridviewContainer;
	
	private GridView gv_specific, gv_all;
	private TextView title, showAnotherGridview;
	private List<String> icons_specific, icons_all;
	
	/**
	 * These labels are read from MainApplication when the dialog object is created, before the
	 * constructor body runs.
	 */
	private String showAll = MainApplication.getInstance().getTitle(257);
	private String back = MainApplication.getInstance().getTitle(258);
	
	private boolean isAllShown = false;

	public SelectIconDialogFragment( Context context, Bundle bundle) {
		super(context);

        this.context = context;
		lang = MainApplication.getInstance().returnLang();
		
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();

		categoryId = bundle.getInt("categoryId");
		uniqueId = bundle.getInt("uniqueId");

		parentId = db.getParentIdOfCategory(uniqueId);
		// The name is looked up before categoryId is remapped below, so it uses the id passed in
		// the bundle.
		nameOfCategory = db.getCategoryName(categoryId, parentId, uniqueId, lang);
		
		// Categories 1 and 2 share the picture set of category 12.
		if (categoryId == 1 || categoryId == 2)
			categoryId = 12;
		
		// For category 3 with a parent id above 15, the pattern covers all outcome pictures
		// instead of one parent's set.
		if (parentId > 15 && categoryId == 3)	
			patternString = db.getAllOutcomesPictureNames();
		else
			patternString = db.getPictureNames(categoryId, parentId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_icon);

		showAnotherGridviewContainer = (RelativeLayout)findViewById(R.id.showAnotherGridviewContainer);

		gv_specific = (GridView) findViewById(R.id.icon_grid_specific);
		gv_all = (GridView) findViewById(R.id.icon_grid_all);
		title = (TextView)findViewById(R.id.title);
		showAnotherGridview = (TextView)findViewById(R.id.showAnotherGridview);

		title.setText(nameOfCategory);

		showAnotherGridview.setText(showAll);
		showAnotherGridview.setOnClickListener(this);

		Pattern pattern_specific = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
		
		// Case-sensitive: matches whole names that start with "i_" and end with ".png".
		Pattern pattern_all = Pattern.compile("([i][_].*[.]png)");

		// Closes the connection opened in the constructor, so onCreate has to run after
		// construction for it to be released.
		db.close();

		ContextWrapper cw = new ContextWrapper(context);
		String[] list = cw.fileList();

		if (list != null) {
			icons_specific = new ArrayList<String>();
			icons_all = new ArrayList<String>();
			
			// Both tests run on every file, so a name can land in both lists; each list drops
			// i_plusnew.png.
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
			
			// An empty list leaves that grid with no adapter.
			if(icons_specific.size()>0)
			{
				SelectIconAdapter adapter1 = new SelectIconAdapter(icons_specific, getLayoutInflater(), context);
				gv_specific.setAdapter(adapter1);				
			}
			
			if(icons_all.size()>0)
			{
				SelectIconAdapter adapter1 = new SelectIconAdapter(icons_all, getLayoutInflater(), context);
				gv_all.setAdapter(adapter1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.showAnotherGridview:{
				// Each tap flips between the two grids and swaps the label between the showAll and
				// back texts.
				if(isAllShown){
					gv_specific.setVisibility(View.VISIBLE);
					gv_all.setVisibility(View.GONE);
					showAnotherGridview.setText(showAll);
					isAllShown = false;
				}else{
					gv_specific.setVisibility(View.GONE);
					gv_all.setVisibility(View.VISIBLE);
					showAnotherGridview.setText(back);
					isAllShown = true;
				}
				break;
			}
		}
	}
}
