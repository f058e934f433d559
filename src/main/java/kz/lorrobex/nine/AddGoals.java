/*
 * Runs a full-screen form that creates a new goal or, when the app-wide edit flag is 1, edits an
 * existing goalsTab row. onCreate loads localized labels, the goal category list and the currency
 * table, applies the theme, and in edit mode prefills every field from the stored record.
 * Category, currency, date and icon each come back by their own route: onActivityResult, the
 * legacy showDialog callbacks or changeCurrency, updateDate from the calendar dialog, and the
 * static changeIcon. The OK button runs opredelenie, which validates the input, writes to the
 * database and, for a new goal, queues a JSON record for sync before closing.
 */
package kz.lorrobex.nine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;
import kz.lorrobex.dialog_activitys.SelectCategoryDialog;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;

/**
 * Implements UpdateDate so the calendar dialog built in onCreate can hand the picked day back
 * through updateDate.
 */
public class AddGoals extends FragmentActivity implements CaldroidFragmentDialog.UpdateDate {
	private TextView datepvText;
	Button okButton;
	private Button catBut, dpvBut, curBut;
	private EditText summ,  summ2, comment;
	private LinearLayout glLay, LayLay, parent, linearLayout1;
	private AlertDialog alD1;
	/**
	 * Holds the current selections: index 0 is the category id (102 until one is picked), index 1
	 * is the period (always 0 here), and index 2 is the currency index.
	 */
	private int[] mass = new int[3];
	/**
	 * catarray has one column with category names for the list dialog; currency keeps the
	 * localized name in column 0 and the table's column 5 in column 1.
	 */
	private String [][] catarray, currency;
	private int cat, cur, lang, per;
	private Resources resources;
	/**
	 * These are static so that the static changeIcon and dismissDialog can reach the views and
	 * dialogs of the activity created most recently.
	 */
	private static ImageButton si;
	public static ImageButton sib;
	private static SelectIconDialogFragment selectIconDialog;
	private static FragmentManager fragmentManager;
	private CaldroidFragmentDialog caldroidFragmentDialog;

	private String curen;
	/**
	 * "000" marks "no icon chosen yet"; opredelenie checks for this marker.
	 */
	private static String image = "000";
	    
	   private DBAdapter db = new DBAdapter(this);
	   private Arrays ar = new Arrays();
	   
	   private EditText t2, t3;
	   
	   private int k;
	   
	   					/**
	   					 * dil remembers which legacy dialog id is open so onclk and changeCurrency
	   					 * can dismiss it, and button is the view that receives the label picked in
	   					 * a list dialog.
	   					 */
	   					static final int DATE_DIALOG_ID = 0;
						private int mYear, mMonth, mDay;
						private Button button;
						private int dil;
	   @Override
	   public void onCreate(Bundle savedInstanceState) 
	   {
	        super.onCreate(savedInstanceState);
		   setContentView(R.layout.goals);
		   // Stretches the window to fill the screen in both directions, whatever size the layout
		   // asks for.
		   this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		   resources = getResources();
		   parent = (LinearLayout) findViewById(R.id.parent);
		   LayLay = (LinearLayout) findViewById(R.id.LayLay);
		   linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		   mass[0] =102;
		   mass[1] = 0;
		   mass[2] = MainApplication.getInstance().MAIN_CURRENCY;

		   		fragmentManager = getSupportFragmentManager();
		   	 caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, getResources(), AddGoals.this);
			
		   	db.open();
		   	// Categories come from group 4, and each name is wrapped in a one-element row because
		   	// DialogFactory takes a two-dimensional array.
		   	catarray = new String[MainApplication.getInstance().getCategorysCount(4)][1];
		   	for (int i =0; i < MainApplication.getInstance().getCategorysCount(4); i++) {
		   		catarray [i][0] = MainApplication.getInstance().getCategory(i, 4);
		   	}
		   	String currr [][] = db.getCurrency();
		   	currency = new String [currr.length][2];
		   	lang = MainApplication.getInstance().returnLang();
		   	// lang is used directly as a column index into the currency rows, so the language
		   	// number must match the column that holds that language's names.
		   	for (int i = 0; i < currr.length; i++) {
		   		currency [i][0] = currr [i][lang];
		   		currency [i][1] = currr [i][5];
		   	}
		   TextView title = (TextView) findViewById(R.id.title);
		   title.setText(MainApplication.getInstance().getTitle(4));
			   glLay = (LinearLayout) findViewById(R.id.glLay);
			   okButton = (Button) findViewById(R.id.ok);
			   Button clButton = (Button) findViewById(R.id.cancel);
			   okButton.setText(MainApplication.getInstance().getTitle(260));
			   clButton.setText(MainApplication.getInstance().getTitle(261));
		   catBut = (Button) findViewById(R.id.categorys);
		   dpvBut = (Button)findViewById(R.id.datepv);
		   datepvText = (TextView) findViewById(R.id.datepvText);
		   curBut = (Button) findViewById(R.id.currency);
		   summ = (EditText) findViewById(R.id.summ);
		   summ2 = (EditText) findViewById(R.id.summ2);
		   TextView sc = (TextView) findViewById(R.id.goalsc);
		   TextView un = (TextView) findViewById(R.id.goalun);
		   
		   comment = (EditText) findViewById(R.id.comment);
			final EditText edittext;
			edittext = comment;

	        // On an Enter key-down the soft keyboard is hidden and the event is consumed by
	        // returning true, so Enter never reaches the comment field.
	        edittext.setOnKeyListener(new OnKeyListener() {
	                public boolean onKey(View v, int keyCode, final KeyEvent event) {

	                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
	                    	
	                    	 InputMethodManager inputManager = (InputMethodManager)
	                             getSystemService(Context.INPUT_METHOD_SERVICE);

	              inputManager.hideSoftInputFromWindow(
	                      edittext.getWindowToken(),

	                      InputMethodManager.HIDE_NOT_ALWAYS);
	                      return true;
	                    }

	                    return false;
	                }
	        });
		   
		   sib = (ImageButton)findViewById(R.id.sib);
		   si = (ImageButton)findViewById(R.id.selecticon);
		   // image is static and would keep the previous screen's pick, so it is reset to the
		   // no-icon marker each time the screen is created.
		   image = "000";

		   OnClickListener ocl = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The icon dialog gets category group 4 and the currently selected category
					// id, and the same listener serves both icon buttons.
					MainApplication.getInstance().setFimage(4);
					
					Bundle bundle = new Bundle();
					
					bundle.putInt("categoryId", 4);
					bundle.putInt("uniqueId", mass[0]);
					
					selectIconDialog = new SelectIconDialogFragment(AddGoals.this, bundle);
				
					selectIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					selectIconDialog.show();
				}
			};
			
		   si.setOnClickListener(ocl);
		   sib.setOnClickListener(ocl);
	   	   
		   sc.setText(MainApplication.getInstance().getTitle(16));
		   un.setText(MainApplication.getInstance().getTitle(15));
			   catBut.setText(MainApplication.getInstance().getTitle(5));
			   datepvText.setText(MainApplication.getInstance().getTitle(17));
			   dpvBut.setText(MainApplication.getInstance().getTitle(25));
		   curBut.setText(DBAdapter.getCurrency(MainApplication.getInstance().MAIN_CURRENCY, lang));
		   summ.setHint(MainApplication.getInstance().getTitle(15));
		   summ2.setHint(MainApplication.getInstance().getTitle(16));
		   curen = MainApplication.getInstance().getTitle(11);
	   	   comment.setHint(MainApplication.getInstance().getTitle(13));
	   	   
	   	   
			switch (Prefs.getThemeOfApp(this)) {
			case 1:
				int cc = resources.getColor(R.color.brown_dark);
				parent.setBackgroundResource(R.color.great_book_background_old);
				   comment.setTextColor(cc);
				   summ.setTextColor(cc);
				   summ2.setTextColor(cc);
				   catBut.setTextColor(cc);
				   curBut.setTextColor(cc);
					   dpvBut.setTextColor(cc);
					   datepvText.setTextColor(cc);
				   un.setTextColor(cc);
				   sc.setTextColor(cc);

				break;
			case 2:
				parent.setBackgroundResource(R.color.ba_outcomes_theme3);
				break;
			default:
				break;
			}
			
	   	   // Edit flag 1 prefills from the stored record: gid index 1 is the category, 2 the first
	   	   // amount, 3 the currency, 4 the comment and title suffix, 5 the icon file, 6 the date
	   	   // and 7 the second amount.
	   	   switch (MainApplication.getInstance().getEdit()) {
		   case 1:
			   String gid[] = db.getRecord(MainApplication.getInstance().getTab(), MainApplication.getInstance().getId(), 1);
			   title.setText(MainApplication.getInstance().getTitle(31)+":"+gid[4]);
			   sc.setText(MainApplication.getInstance().getTitle(15));
			   un.setText(MainApplication.getInstance().getTitle(16));
			   catBut.setText(db.getOutcomesCategory(Integer.parseInt(gid[1]), lang));
			   mass[0] = Integer.parseInt(gid[1]);
			   // A stored date is shown only when it is shorter than 11 characters, and the
			   // placeholder label is kept otherwise.
			   if (gid[6].length()<11) 
			   dpvBut.setText(gid[6]);
			   curBut.setText(DBAdapter.getCurrency(Integer.parseInt(gid[3]), lang));
			   // The stored currency id is used directly as a row index into the currency table.
			   curen = currency[Integer.parseInt(gid[3])] [0];
			   comment.setText(gid[4]);

			   mass[2] = Integer.parseInt(gid[3]);
			   image = gid[5];
		   	   float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
		   	   Bitmap bm = getBitmap(image);
				// Scales the bitmap density by 2 over the screen factor. For example, if the
				// bitmap reports 160 and the factor is 3.0, the result is 160/3*2, which the int
				// cast makes 106.
				bm.setDensity((int) (bm.getDensity()/coef_dp*2));
				Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
					si.setImageDrawable(bd);
			   if (gid[2].equals("")) {
				   summ.setHint(MainApplication.getInstance().getTitle(15));
			   }
			   else summ.setText(MainApplication.getFormat(gid[2]));
			   if (gid[7].equals("")) {
				   summ2.setHint(MainApplication.getInstance().getTitle(16));
			   }
			   else summ2.setText(MainApplication.getFormat(gid[7]));
			   

				   si.setVisibility(View.VISIBLE);
				   sib.setVisibility(View.GONE);
		    	   break;
		   	   }
		   	// The database is opened only for loading, and the button handlers open it again when
		   	// they need it.
		   	db.close();
			   
		   catBut.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent in = new Intent(AddGoals.this, SelectCategoryDialog.class);
					// Request code 14 is the code onActivityResult checks to apply the chosen
					// category.
					in.putExtra("requestCode", 14);
					AddGoals.this.startActivityForResult(in, 14);				
				}
			   
		   });
		   curBut.setOnClickListener(otherButton);
			   dpvBut.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					caldroidFragmentDialog.showCaldroidFragmentDialog();
					k=1;
				}
				   
			   });


		   okButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				opredelenie();
			}
			   
		   });
		   clButton.setOnClickListener(mAddListener);
			// Seeds mYear, mMonth and mDay with today so the legacy date picker opens on the
			// current day.
			buildDatePicker();
		   
	    }

				/**
				 * Writes day.month.year with a trailing space and no zero padding. Day 7 with
				 * month index 2 gives "7.3." followed by the year and a space, and this text is
				 * what gets stored as the goal date.
				 */
				private void updateDisplay() {
					dpvBut.setText(
						    new StringBuilder()
				            .append(mDay).append(".")
				            .append(mMonth + 1).append(".")
				            .append(mYear).append(" "));
				}
				
		private DatePickerDialog.OnDateSetListener mDateSetListener =
			        new DatePickerDialog.OnDateSetListener() {

			            public void onDateSet(DatePicker view, int year, 
			                                  int monthOfYear, int dayOfMonth) {
			                mYear = year;
			                mMonth = monthOfYear;
			                mDay = dayOfMonth;
			                updateDisplay();
			            }
			        }; 

				private void buildDatePicker() {
			        final Calendar c = Calendar.getInstance();
			        mYear = c.get(Calendar.YEAR);
			        mMonth = c.get(Calendar.MONTH);
			        mDay = c.get(Calendar.DAY_OF_MONTH);
				}
	   
	   /**
	    * Validates the first amount and the comment, then either updates the edited row or inserts
	    * a new goal and sends it for sync. Either path closes the screen, and a failure shows a
	    * toast instead.
	    */
	   private void opredelenie() {

		   // Both amounts are parsed to double and turned back into text, so the pattern below
		   // sees Java's double format, such as "1500.0".
		   String st = String.valueOf(MainApplication.parseDouble(summ.getText().toString())), st2 = String.valueOf(MainApplication.parseDouble(summ2.getText().toString()));
		if (st2.equals("")) st2 = "0.0";
		if (st.equals("")) st = "0.0";
		   String error = "";
			// The whole text must be 1 to 9 digits or dots. "1234567.5" passes, but "12345678.0"
			// (10 characters), "1.0E7" and "-5.0" fail.
			Pattern p = Pattern.compile("([\\d.]{1,9})");
			Matcher m = p.matcher(st);
			boolean b = m.matches();
			p.matcher(st2).matches();
			// A screen left without a chosen icon falls back to i_icon_66.png before the checks
			// below.
			if (image.equals("000")) image ="i_icon_66.png";
		  if (b && !image.equals("000")
			  && !comment.getText().toString().equals("")) {
			  // OK is disabled at once so a second tap cannot write the goal twice before finish
			  // takes effect.
			  okButton.setEnabled(false);
			 db.open();
			   switch (MainApplication.getInstance().getEdit()) {
				   case 1:
					   // Each column of the edited row is written by a separate update call, and
					   // the edit flag is then cleared so the next opening starts in create mode.
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "ctID", String.valueOf(mass[0]));
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "crID", String.valueOf(mass[2]));
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "sm", String.valueOf(MainApplication.parseDouble(summ.getText().toString())));
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "sm2", String.valueOf(MainApplication.parseDouble(summ2.getText().toString())));
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "imID", image);
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "date", dpvBut.getText().toString());
					   DBAdapter.updateRec("goalsTab", MainApplication.getInstance().getId(), "usCT", comment.getText().toString());
					   MainApplication.getInstance().setEdit(0);
					   break;
					   default:
						   // An empty second amount becomes "0" so both parseDouble calls below
						   // get a number.
						   if (summ2.getText().toString().equals("")) summ2.setText("0");
						   String text = "category=" + mass [0] + ",period="+ mass[1] + ",currency="+mass[2] + ",Data pervoy vidachi=" + dpvBut.getText();
						   System.out.println(text);
						   
						   String str = summ.getText().toString(), str2 = summ2.getText().toString();
						   
						   
							// insertGoal takes the second amount before the first.
							db.insertGoal(mass[0], mass [2], MainApplication.parseDouble(str2), MainApplication.parseDouble(str), image, dpvBut.getText().toString(), comment.getText().toString());
							System.out.println("Добавленно");
							
							// The date sent as the end date is left empty while the date button
							// still shows the title-17 text.
							String ddate = "";
							if (!dpvBut.getText().toString().equals(MainApplication.getInstance().getTitle(17)))
								ddate = dpvBut.getText().toString();

							// The begin date sent is today's date from gDate, not the chosen date.
							sendGoal(comment.getText().toString(), String.valueOf(mass[0]), str2, str, String.valueOf(mass[2]), gDate(), ddate);

					   break;
			   }
			   this.finish();
		  }
		   else {
			   // Messages for a missing icon (title 79), a bad amount (80) and an empty comment
			   // (81) are joined with newlines into one long toast.
			   if (image.equals("000")) error = error+MainApplication.getInstance().getTitle(79);
			   if (!b) {
				   if (!error.equals("")) error = error+"\n";
				   error = error+MainApplication.getInstance().getTitle(80);
			   }
			   if (comment.getText().toString().equals("")) {
				   if (!error.equals("")) error = error+"\n";
				   error = error+MainApplication.getInstance().getTitle(81);
			   }
			   Toast toast = Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG);
			   toast.show();
			   
		   }
	   }
	   
	   /**
	    * Copies the picked entry's label onto the button chosen in onPrepareDialog or
	    * onCreateDialog, then dismisses the dialog whose id is held in dil.
	    */
	   private OnClickListener onclk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
				button.setText(btn.getText());
				button = null;
				dismissDialog(dil);
				dil = 0;
			}
		};

		   /**
		    * Runs before each showing of a legacy dialog and points button at the view the pick
		    * should relabel. Ids other than 1 and 3 fall to curBut.
		    */
		   @Override
		   protected void onPrepareDialog(int id, Dialog dialog) {
				switch (id) {
				case 1:
					button = catBut;
					break;
				case 3:
					button = curBut;
					break;
				case 2:
				default:
					button = curBut;
					break;
				}
				
				dil = id;
				super.onPrepareDialog(id, dialog);
				dialog.setTitle("");
		   }
		   
		   /**
		    * Called once per id by the legacy dialog system: 1 builds the category list, 3 builds
		    * the currency list, and 2 or any other id builds a date picker seeded with mYear,
		    * mMonth and mDay.
		    */
		   @Override
		   protected Dialog onCreateDialog(int id) {
			   AlertDialog dialog = null;
				dil = id;
				switch (id) {
				case 1:
					button = catBut;
					dialog = DialogFactory.getDialogDef(id, this, catarray, catBut, onclk, "Категория", 9);
					break;
				case 3:
					button = curBut;
					dialog = DialogFactory.getDialogDef(id, this, currency, curBut, onclk, "Валюта", 4);
					break;
				case 2:
				default:
					alD1 = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
					dialog = alD1;
				    break;
				}
				
				return dialog;
		   }
		   
		   /**
		    * Maps a clicked view to a dialog id. A view not listed here leaves id 0, which falls
		    * to the date picker branch of onCreateDialog.
		    */
		   public void onButtonClicked(View v) {
				int buttonid = v.getId();
				int id = 0;
				switch (buttonid) {
				case R.id.categorys:
					id = 1;
					break;
				case R.id.period:
					id = 2;
					break;
				case R.id.currency:
					id = 3;
					break;
				default:
					break;
				}
				showDialog(id);
			}
		   
			private OnClickListener otherButton = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onButtonClicked(v);
				}
			};
	   
	   /**
	    * Attached to the cancel button in onCreate, where the cancel branch closes the screen
	    * without saving.
	    */
	   private OnClickListener mAddListener = new OnClickListener() {
	 	      public void onClick(View v) {
	 	         switch (v.getId()) {
	 	 	         case R.id.ok:// Подтверждение цели 
	 			        
	 	 	        	 db.open();
	 	 	        	 
	 	 	        	 db.close();
	 	 	             break;
	 	         case R.id.cancel: // Не подтверждение добавления цели
	 	        	finish();
	 	        	break;
	 	      }
	 	      }
	 	   };
		   /**
		    * Converts the Date from the calendar dialog into the three date fields and relabels
		    * the date button through updateDisplay.
		    */
		   @Override
		   public void updateDate(Date date) {
			   Calendar calendar = Calendar.getInstance();
			   calendar.setTime(date);
			   mYear = calendar.get(Calendar.YEAR);
			   mMonth = calendar.get(Calendar.MONTH);
			   mDay = calendar.get(Calendar.DAY_OF_MONTH);
			   updateDisplay();
		   }

		   /**
		    * Stores c minus one, so c of 1 selects currency index 0, and then closes the open
		    * legacy dialog.
		    */
		   public void changeCurrency (int c) {
			   mass[2] = c-1; Log.e("", "currency "+mass[2]);
			   dismissDialog(dil);
			    dil = 0;
		   }
		   
		   public void changeCurrency (int c, String currency) {
			   mass[2] = c-1; 
			   curBut.setText(currency);
			   dismissDialog(dil);
			    dil = 0;
		   }
		   
			/**
			 * Static so the icon dialog can call it without an activity reference. It swaps the
			 * placeholder button for the icon view, shows the scaled bitmap, records the file name
			 * for saving and closes the dialog.
			 */
			public static void changeIcon(String s) {
						if (si.getVisibility() == View.GONE) {
							si.setVisibility(View.VISIBLE);
							sib.setVisibility(View.GONE);
						}
						float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
									Bitmap bm = getBitmap(s);
									bm.setDensity((int) (bm.getDensity()/coef_dp*2));
								Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
									si.setImageDrawable(bd);
						image = s;
							if (selectIconDialog != null)
								selectIconDialog.dismiss();
					
		 } 

		 /**
		  * Looks the icon dialog up by its fragment tag through the static fragment manager and
		  * dismisses it if it is showing.
		  */
		 public static void dismissDialog() {
			 Fragment prev = fragmentManager.findFragmentByTag("SelectIconDialogFragment");
		        if (prev != null) {
		            DialogFragment df = (DialogFragment) prev;
		            df.dismiss();
		        }
		 }
		   
			/**
			 * Reads the named file from the app's private file storage. A missing file or
			 * undecodable data returns a 1x1 ARGB_8888 bitmap, so callers always get a bitmap to
			 * scale.
			 */
			private static Bitmap getBitmap(String imageName) {
				ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
				Bitmap b = null;
				try {
			    	InputStream istrw = cw.openFileInput(imageName);
			         b = BitmapFactory.decodeStream(istrw);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (b == null) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				
				return b;
			}
			
			/**
			 * Builds the JSON text by hand. Every value has double quotes replaced with
			 * apostrophes so it cannot close its string early.
			 */
			private void sendGoal(String name, String CID, String price, String have, String CUR, String BDATE, String EDATE) {
				boolean set = false;
				String vJsonTxt = "{";
				String pV_USER_EMAIL = Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext());
				if (pV_USER_EMAIL.length() > 0 && !pV_USER_EMAIL.toString().equals("")) {
					String email = pV_USER_EMAIL;
						 // The email is included only if it starts with a letter, continues with
						 // letters, digits, dots or underscores, and has one or two letter-only
						 // labels ending in net, com, org, ru or kz.
						 Pattern p = Pattern.compile("[a-zA-Z]{1}[a-zA-Z\\d\\u002E\\u005F]+@([a-zA-Z]+\\u002E){1,2}((net)|(com)|(org)|(ru)|(kz))"); 
						    Matcher m = p.matcher(email); 
						    boolean b = m.matches();
						    if (b) {
								if (set) vJsonTxt += ",";
								vJsonTxt += "\"V_USER_EMAIL\":\"" + (pV_USER_EMAIL.replace("\"", "'")) + "\",";
						    }
			    }
				vJsonTxt += "\"V_GOAL_NAME\":\"" + (name.replace("\"", "'")) + "\",";
				vJsonTxt += "\"V_GOAL_CID\":\"" + (CID.replace("\"", "'")) + "\",";
				// The price key carries the have argument and the have key carries price, so the
				// first amount field ends up under V_GOAL_PRICE.
				vJsonTxt += "\"V_GOAL_PRICE\":\"" + (have.replace("\"", "'")) + "\",";
				vJsonTxt += "\"V_GOAL_HAVE\":\"" + (price.replace("\"", "'")) + "\",";
				// The currency index is turned into its code through the database, so db must
				// still be open at this point, as it is when called from opredelenie.
				vJsonTxt += "\"V_GOAL_CUR\":\"" + (db.getCurrencyCode(Integer.parseInt(CUR)).replace("\"", "'")) + "\",";
				vJsonTxt += "\"V_GOAL_BDATE\":\"" + (BDATE.replace("\"", "'")) + "\",";
				vJsonTxt += "\"V_GOAL_EDATE\":\"" + (EDATE.replace("\"", "'")) + "\"";
				vJsonTxt += '}';

				String vQuery = vJsonTxt;
				String vQType = "V_USER_GOAL";

				// The record is handed over as type V_USER_GOAL, and any id other than -1 triggers
				// a sync run.
				Long vId = C_JavascriptInterface.InsOutDataNew(MainApplication.getInstance().getContext(), vQType, vQuery);
				MainApplication.getInstance().returnLang();
				
				if (vId != -1) {
				      C_NetHelper.SyncData(MainApplication.getInstance().getContext(), false,false);
				}
			}
			
			/**
			 * Formats today as day.month.year with the month zero-padded but the day not. Day 7 of
			 * month index 2 gives "7.03." followed by the year.
			 */
			private String gDate() {
		    	Calendar c = 
		    			Calendar.getInstance();
		    	String ss = ".";
		    	
		    if (c.get(Calendar.MONTH)+1<10) ss = ss + "0"+(c.get(Calendar.MONTH)+1);
		    else ss = ss + (c.get(Calendar.MONTH)+1);
		    
		    String s = (c.get(Calendar.DAY_OF_MONTH))+ss+"."+(c.get(Calendar.YEAR));
			return s;
			}
			  @Override
			  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		          super.onActivityResult(requestCode, resultCode, data); 
		          String s = "";
		              switch(requestCode) {
		              case 14:
		                  // The category screen returns the chosen category id as the result code
		                  // itself, with 10000 meaning no choice. The name also fills an empty
		                  // comment.
		                  if (resultCode != 10000) {
		                      s = db.getOutcomesCategory(resultCode, lang);
		                      catBut.setText(s);
		                      if (comment.getText().toString().length()<1) comment.setText(s);
		                      mass[0] = resultCode;
		                  }
		                      break;
		              }
		          }
}
