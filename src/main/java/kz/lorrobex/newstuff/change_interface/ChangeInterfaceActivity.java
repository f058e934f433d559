/*
 * Lists the app's themes with a radio marker on the one stored in Prefs. Titles are built in a
 * fixed order, and each title's list index serves as its theme id, so the stored value is matched
 * against that index. Picking a theme is handled by ChangeInterfaceAdapter; this screen only
 * builds the rows and offers a back button.
 */
package kz.lorrobex.newstuff.change_interface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class ChangeInterfaceActivity extends Activity implements OnClickListener
{
	//                      UI

	//          action bar items
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;
		
	private ListView listView;
	private ArrayList<String> themeTitles;
	private ChangeInterfaceAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_interface);
		
		listView = (ListView) findViewById(R.id.listView);
		
		actionBarLeftIcon = ((ImageView)findViewById(R.id.actionBarLeftIcon));
		actionBarRightIcon = ((ImageView)findViewById(R.id.actionBarRightIcon));
		actionBarText = (TextView)findViewById(R.id.actionBarText);
		
		actionBarLeftIcon.setOnClickListener(this);
		// INVISIBLE hides the icon but keeps its space in the action bar layout.
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		actionBarText.setText("Выберите тему оформления");
		
		fillTitle();
		fillList();
	}

	/**
	 * The order here matters: each title's position becomes the theme id written to Prefs when its
	 * row is tapped.
	 */
	private void fillTitle()
	{
		themeTitles = new ArrayList<String>();
		themeTitles.add("По умолчанию");
		themeTitles.add("Кожа");
		themeTitles.add("Еще одна");
	}
	
	private void fillList()
	{
		ArrayList<ChangeInterfaceModel> array = new ArrayList<ChangeInterfaceModel>();
		
		for(int i=0; i<themeTitles.size(); i++)
		{
			// Exactly one row is marked when the stored theme is 0 to 2; any other stored value
			// leaves every row unmarked.
			if(i == Prefs.getThemeOfApp(this))
			{
				array.add(new ChangeInterfaceModel(i, themeTitles.get(i), true));
			}
			else
			{
				array.add(new ChangeInterfaceModel(i, themeTitles.get(i), false));
			}
		}
		
		// This layout id only reaches the ArrayAdapter constructor; the adapter's getView inflates
		// its own row layout.
		adapter = new ChangeInterfaceAdapter(ChangeInterfaceActivity.this, R.layout.activity_menu_items , array);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		}
		
	}
	
}
