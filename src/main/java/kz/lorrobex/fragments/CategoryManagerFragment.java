/*
 * Lists the categories of one kind (selected by the "index" argument) from the database, lets the
 * user add a category by typing a name and pressing Done or the add button, and opens
 * CategoryEditDialog when a row is tapped. Index 2 (database type 3) is two-level: unchecked, it
 * shows top-level outcome categories; checked, the user picks a parent through
 * SelectCategoryDialogOutcomes, and setParent then loads that parent's children. Every reload
 * clears and refills the shared data list, then either notifies the adapter or builds a new one.
 * The category array holds the rows of the last query, with column 0 parsed as the id and column 1
 * shown in the list, so it must stay in step with data. The database adapter and parent are static
 * and shared by all instances.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.activitys.CategorysManagerActivity;
import kz.lorrobex.dialog_activitys.CategoryEditDialog;
import kz.lorrobex.dialog_activitys.SelectCategoryDialogOutcomes;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class CategoryManagerFragment extends ParentFragment {
	
	/**
	 * Request code used when the edit dialog is started from a list row.
	 */
	public final static int RESULT_EDIT_CATEGORY = 20;
	private static String title;
	private static String[] titles = { "Источники дохода", "Счета", "Расходы", "Цели" };
	/**
	 * Created once when the class loads and shared by every instance; handlers call open() again
	 * before querying.
	 */
	private static DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private ArrayAdapter<String> adapter;  
	private ListView list;
	private EditText edit;

	/**
	 * Backing list of the ArrayAdapter; it is cleared and refilled in place, so the adapter only
	 * shows changes after notifyDataSetChanged or a new adapter.
	 */
	private List<String> data = new ArrayList<String>();
	
	private Button button;
	private ImageButton add;
	private CheckBox check_box;
	
	/**
	 * Rows of the last query; the item click handler reads category[position][0], so data must be
	 * filled from this array in the same order.
	 */
	private String[][] category;
	/**
	 * Selected parent row id for index 2; -1 means no parent is chosen. It is reset when the
	 * checkbox is checked and set by setParent.
	 */
	public static int parent = -1;
	private int lang;
	
	private int status;
	
	private Context myContext;

	/**
	 * Category kind shown; the database type is mIndex + 1, e.g. index 2 gives type 3.
	 */
	private int mIndex = 0;

	/**
	 * Stores the index in the arguments bundle so onCreate can read it back when the fragment is
	 * recreated.
	 */
	public static CategoryManagerFragment newInstance(int index) {
		CategoryManagerFragment df = new CategoryManagerFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);

		return df;
	}
	
	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		mIndex = getArguments().getInt("index", 0);
		lang = MainApplication.getInstance().returnLang();
	}

	public int getShowIndex() {
		return mIndex;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.myContext = activity;
	}
	
	/**
	 * A bundle without "index" yields 0 from Bundle.getInt, so the first kind is shown.
	 */
	public static CategoryManagerFragment newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return newInstance(index);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.category_manager_layout, container, false);
		
		
		edit = (EditText) v.findViewById(R.id.cml_edit);
		edit.setHint(MainApplication.getInstance().getTitle(166));
		check_box = (CheckBox) v.findViewById(R.id.cml_check);
		button = (Button) v.findViewById(R.id.cml_button);
		list = (ListView) v.findViewById(R.id.cml_list);
		
		// The database must be open before the initial queries in the switch below.
		db.open();
		button.setText(MainApplication.getInstance().getTitle(175));
		
		
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host must be a CategorysManagerActivity or this cast fails; the result for
				// request code 13 goes to that activity, not to this fragment.
				Intent in = new Intent(((CategorysManagerActivity) myContext),
						SelectCategoryDialogOutcomes.class);
				in.putExtra("requestCode", 13);
				in.putExtra("ismanager", false);
				((CategorysManagerActivity) myContext).startActivityForResult(in, 13);
				
			}
		});
		
		check_box.setText(MainApplication.getInstance().getTitle(174));
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking switches to child mode: the parent picker is shown, parent resets to
				// -1, and for index 2 the list is emptied until a parent is chosen.
				if (isChecked) {
					button.setVisibility(View.VISIBLE);
					button.setText(MainApplication.getInstance().getTitle(175));
					parent = -1;
					
					switch (mIndex) {
					case 2:
						data.clear();
						adapter.notifyDataSetChanged();

						break;

					default:
						break;
					}
				} else {
					// Unchecking hides the picker and, for index 2, reloads the top-level outcome
					// categories.
					button.setVisibility(View.GONE);
					switch (mIndex) {
					case 2:
						
						db.open();
						category = db.getOutcomesCatManager();
						data.clear();
						if (category != null) {
							for (int i = 0; i < category.length; i++) {
								data.add(category[i][1]);
							}
						}
						adapter.notifyDataSetChanged();

						break;

					default:
						break;
					}
				}
			}
		});
		
		final EditText edittext = edit;
		
		final LinearLayout lay = (LinearLayout) v.findViewById(R.id.cml_lay);
		// Moving focus to the layout keeps the text field from taking focus when the view first
		// appears.
		lay.requestFocus();
		
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edittext.clearFocus();
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				db.open();
				// Only the Done action adds a category; other actions and an empty field do
				// nothing here.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					if (!edit.getText().toString().equals("")) {
						
						// Kinds other than outcomes are stored with group id 0 and the list is
						// reloaded for type mIndex + 1.
						if (mIndex != 2) {
							db.addCategorys(mIndex+1, 0, edit.getText().toString(), "", "", "", "", 1);
							data.clear();
							db.open();
							category = db.getCategorysForManager(mIndex+1);
							
							for (int i = 0; i < category.length; i++) {
								data.add(category[i][1]);
							}
							((EditText) v).setText("");
						} else {
							
							// Choosing the group id: unchecked, the new category starts its own
							// group at the highest existing id plus one (max 7 gives 8); checked
							// with a parent, it joins that parent's group; checked without a
							// parent it stays 0 and is not saved.
							int parrent = 0;
							if (!check_box.isChecked()) {
								parrent = db.getMaxCategorysPid() + 1;
							} else {
								if (parent>-1) {
									parrent = db.getPidOfCategorys(parent);
								}
							}
							
							// Saving needs either top-level mode or a chosen parent; otherwise a
							// message is shown instead.
							if ((check_box.isChecked() && parent!=-1) || !check_box.isChecked()) {
								db.addCategorys(mIndex+1, parrent, edit.getText().toString(), "", "", "", "", 1);
								
								if (!check_box.isChecked()) {
									category = db.getOutcomesCatManager();
									data.clear();
									if (category != null) {
										for (int i = 0; i < category.length; i++) {
											data.add(category[i][1]);
										}
									} 
								} else {
									category = db.getOutcomesCate(parent);
									data.clear();
									if (category != null) {
										for (int i = 0; i < category.length; i++) {
											Log.d("CMF", "cat - "+category[i][1]);
											data.add(category[i][1]);
										}
									}
								}
								
								((EditText) v).setText("");
							} else {
								Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(176), Toast.LENGTH_LONG).show();
							}
						}
						
					}
				}
				// Returning false leaves the event unconsumed, so the system's default Done
				// handling still runs.
				return false;
			}
		});
		
		add = (ImageButton) v.findViewById(R.id.cml_add_button);
		// Does the same work as the Done action, and also notifies the adapter, clears the field
		// and hides the keyboard; an empty field shows a message.
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!edit.getText().toString().equals("")) {
					db.open();
					if (mIndex != 2) {
						// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
						InputMethodManager imm = (InputMethodManager)((Activity) myContext).getSystemService("input_method");
						 imm.hideSoftInputFromWindow(edit.getApplicationWindowToken(), 0);
						db.addCategorys(mIndex+1, 0, edit.getText().toString(), "", "", "", "", 1);
						data.clear();
						db.open();
						category = db.getCategorysForManager(mIndex+1);
						
						for (int i = 0; i < category.length; i++) {
							data.add(category[i][1]);
						}
						adapter.notifyDataSetChanged();
						edit.setText("");
					} else {
						int parrent = 0;
						if (!check_box.isChecked()) {
							parrent = db.getMaxCategorysPid() + 1;
						} else {
							if (parent>-1) {
								parrent = db.getPidOfCategorys(parent);
							}
						}
						
						if ((check_box.isChecked() && parent!=-1) || !check_box.isChecked()) {
							db.addCategorys(mIndex+1, parrent, edit.getText().toString(), "", "", "", "", 1);
							
							if (!check_box.isChecked()) {
								category = db.getOutcomesCatManager();
								data.clear();
								if (category != null) {
									for (int i = 0; i < category.length; i++) {
										data.add(category[i][1]);
									}
								} 
							} else {
								category = db.getOutcomesCate(parent);
								data.clear();
								if (category != null) {
									for (int i = 0; i < category.length; i++) {
										Log.d("CMF", "cat - "+category[i][1]);
										data.add(category[i][1]);
									}
								}
							}
							adapter.notifyDataSetChanged();
							edit.setText("");
							InputMethodManager imm = (InputMethodManager)((Activity) myContext).getSystemService("input_method");
							 imm.hideSoftInputFromWindow(edit.getApplicationWindowToken(), 0);
						} else {
							Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(176), Toast.LENGTH_LONG).show();
						}
					}
						
				} else {
					//emty field
					Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(177), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Initial fill; cases 0, 1, 3 and the default run the same query for type mIndex + 1,
		// while case 2 also shows the checkbox and loads top-level outcome categories, skipping a
		// null result.
		switch (mIndex) {
		case 0:
			
			data.clear();
			category = db.getCategorysForManager(mIndex+1);
			
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
			break;
		case 1:
			data.clear();
			category = db.getCategorysForManager(mIndex+1);
			
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
			break;
		case 2:
			check_box.setVisibility(View.VISIBLE);
			db.open();
			category = db.getOutcomesCatManager();
		
			data.clear();
			if (category != null) {
				for (int i = 0; i < category.length; i++) {
					data.add(category[i][1]);
				}
			} 
			

			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
			break;
		case 3:
			data.clear();
			category = db.getCategorysForManager(mIndex+1);
			
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
			break;

		default:
			data.clear();
			category = db.getCategorysForManager(mIndex+1);
			
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
			break;
		}
		
		// Tapping a row opens the edit dialog for the row at the same position in category, with
		// the database type mIndex + 1.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				Intent in = new Intent(((Activity) myContext),
						CategoryEditDialog.class);
				in.putExtra("id",	Integer.parseInt(category[position][0]));
				in.putExtra("type",	mIndex+1);
				((Activity) myContext).startActivityForResult(in,
						RESULT_EDIT_CATEGORY);	
				
				
			}
		});
		
		return v;
	}
	
	@Override
	public String getTitle() {
		// Title indices run in step with mIndex, e.g. index 2 reads title 164.
		return MainApplication.getInstance().getTitle(162 + mIndex);
	}
	
	/**
	 * Records the chosen parent id in the shared field, then refrash labels the picker button with
	 * its name and lists its children.
	 */
	public void setParent(int id) {
		Log.d("CMF", "parentID "+id);
		parent = id;
		db.open();
		refrash();
	}
	
	/**
	 * Child-mode reload: the button gets the parent's name in the current language, and a new
	 * adapter is built over the refilled list.
	 */
	private void refrash() {
			db.open();
			String s = db.getOutcomesCategory(parent, lang);
			button.setText(s);
			category = db.getOutcomesCate(parent);
			data.clear();
			if (category != null) {
				for (int i = 0; i < category.length; i++) {
					Log.d("CMF", "cat - "+category[i][1]);
					data.add(category[i][1]);
				}
			} 
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
	}
	
	/**
	 * type is a database type; 3 reloads outcomes according to the checkbox, and any other value
	 * reloads the list for this fragment's own type, mIndex + 1, not for type.
	 */
	public void refrash(int type) {
		
		if (type!=3) {
			data.clear();
			category = db.getCategorysForManager(mIndex+1);
			
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
		} else {
			if (!check_box.isChecked()) {
				category = db.getOutcomesCatManager();
				data.clear();
				if (category != null) {
					for (int i = 0; i < category.length; i++) {
						data.add(category[i][1]);
					}
				} 
			} else {
				category = db.getOutcomesCate(parent);
				data.clear();
				if (category != null) {
					for (int i = 0; i < category.length; i++) {
						Log.d("CMF", "cat - "+category[i][1]);
						data.add(category[i][1]);
					}
				}
			}
			
			adapter = new ArrayAdapter<String>(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
			list.setAdapter(adapter);
		}
			
	}
}
