/*
 * Shows the operations logged on one calendar day and lets the user delete or edit them, with each
 * change also applied to the stored balances. onCreateView builds a yyyy-MM-dd key from the date
 * arguments, loads that day's rows through DBAdapter, and hands the same list to DetalsAdapter.
 * The fragment and the adapter therefore share one list: edits change its models in place,
 * deletions remove from it, and the adapter is then told to redraw. A long press turns on checkbox
 * mode for every row and shows the bottom bar for bulk deletion. Each deletion or edit reads the
 * row's log record, picks the affected tables by their numeric ids, and rewrites their balances.
 * The database is opened and closed around each use.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.newstuff.calendar.DayOperationsModel;
import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.dateOperation;

/**
 * The first field value of each log record is the id of the primary row, the second its table id,
 * the third the id of the counterpart row, and the fourth the counterpart's table id (0 when there
 * is none). The fifth is the logged sum, the sixth the kind (1 plain, 2 transfer to another
 * account, 3 transfer to one's own account), and the eighth the did shared by linked log rows.
 */
public class DayOperationsFragment extends ParentFragment implements View.OnClickListener {
	public static final String TAG = "DRF";

	private LinearLayout llContainer;
	/**
	 * monthe is zero-based, as Calendar.MONTH is; onCreateView adds one when it formats the month.
	 */
	int day, year, monthe;

	dateOperation dO = new dateOperation();

	String sdate, mdate;

	DBAdapter db;

	/**
	 * The same list object is passed to DetalsAdapter, so removing from it here changes what the
	 * adapter shows once it is notified.
	 */
	ArrayList<DayOperationsModel> adapterData;
	/**
	 * The display index passed to newInstance; getShowIndex returns it.
	 */
	private int mIndex = 0;
	private Context myContext;
	
	ListAdapter adapter;

	private NumberFormat numberFormat;
	private DecimalFormat decimalFormat;

	public String title = "";
	
	private Resources resources;

	/**
	 * The date array is read in day, month, year order. The title is stored in a field, not in the
	 * arguments bundle.
	 */
	public static DayOperationsFragment newInstance(int[] date, int index, String _title) {
		DayOperationsFragment df = new DayOperationsFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("day", date[0]);
		args.putInt("month", date[1]);
		args.putInt("year", date[2]);
		df.setArguments(args);
		df.title = _title;
		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// The defaults apply only when a key is missing from the arguments.
		mIndex = getArguments().getInt("index", 0);
		day = getArguments().getInt("day", 1);
		monthe = getArguments().getInt("month", 1);
		year = getArguments().getInt("year", 2012);
		numberFormat = new NumberFormat();
		decimalFormat = numberFormat.getDecimalFormat();
		// myContext is set in onAttach, which the framework calls before onCreate, so it is
		// available here.
		resources =myContext.getResources(); 
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myContext = activity;
		// The intent's "day" extra is only logged; the date actually shown comes from the fragment
		// arguments.
		String day = activity.getIntent().getExtras().getString("day");
		Log.d(TAG, "day is " + day);
	}

	/**
	 * Delegates with a null date array and an empty title, keeping only the index from the bundle.
	 */
	public DayOperationsFragment newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return newInstance(null, index,"");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.day_reminders_fragment, container, false);
		llContainer = (LinearLayout)v.findViewById(R.id.llContainer);
		db = new DBAdapter(myContext);

		// Month and day are zero-padded to two digits. For example, day 5 and monthe 2 give mon
		// "03" and s "05", so mdate is "2012-03-05" and sdate is "5.03.2012" (the day is left
		// unpadded in sdate).
		String mon, s;
		if ((monthe + 1) < 10) {
			mon = "0" + (monthe + 1);
		} else {
			mon = "" + (monthe + 1);
		}
		if (day < 10) {
			s = "0" + day;
		} else {
			s = String.valueOf(day);
		}

		sdate = day + "." + mon + "." + year;

		db.open();

		GregorianCalendar n = new GregorianCalendar();
		n.set(Calendar.YEAR, year);
		n.set(Calendar.DAY_OF_MONTH, day);
		n.set(Calendar.MONTH, monthe);
		mdate = year + "-" + mon + "-" + s;

		// The query key must be the padded yyyy-MM-dd string; the unpadded sdate form is not used
		// for it.
		ArrayList<DayOperationsModel> items = db.getConductedDayOperations(mdate);

		adapterData = items;

		ListView lv = (ListView) v.findViewById(R.id.drf_list);

		adapter = new DetalsAdapter(adapterData, myContext);
		lv.setAdapter(adapter);
		editItemsContainer= (RelativeLayout) v.findViewById(R.id.editItemsContainer);
		deleteSelected= (RelativeLayout) v.findViewById(R.id.deleteSelected);
		cancelItemsContainer= (RelativeLayout) v.findViewById(R.id.cancelItemsContainer);
		deleteText= (TextView) v.findViewById(R.id.deleteText);
		cancelText= (TextView) v.findViewById(R.id.cancelText);
		
		// The labels come from the application's numbered title table.
		deleteText.setText(MainApplication.getInstance().getTitle(351));
		cancelText.setText(MainApplication.getInstance().getTitle(350));
		
		// Both bar buttons route to this fragment's onClick, which tells them apart by view id.
		deleteSelected.setOnClickListener(this);
		cancelItemsContainer.setOnClickListener(this);
		db.close();
		// Theme value 1 switches to the alternate background colour; any other value keeps the
		// layout default.
		if(Prefs.getThemeOfApp(getActivity())==1){
			llContainer.setBackgroundResource(R.color.great_book_background_old);
		}
		return v;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * The bottom bar for bulk deletion, shown after a long press and hidden by Cancel.
	 */
	private RelativeLayout editItemsContainer;
	private RelativeLayout deleteSelected;
	private RelativeLayout cancelItemsContainer;
	private TextView deleteText, cancelText;

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.deleteSelected:
			// DELETING ITEMS ACTION GOES HERE
			int i;
			// Each selected row is first undone in the database, then removed from the list in a
			// second pass. Removing inside the first index loop would shift later rows down and
			// skip the row after each removal. remove(Object) drops the first element that equals
			// each collected model.
			if (adapterData != null) {
				itemsPositionToDelete = new ArrayList<DayOperationsModel>();
				for (i = 0; i < adapterData.size(); i++) {
					if (adapterData.get(i).isSelected()) {
						itemsPositionToDelete.add(adapterData.get(i));
						deleteSelectedItems(adapterData.get(i).getLogId());
					}
				}
				Log.e("","adapterData.size()=="+adapterData.size());
				for (i = 0; i < itemsPositionToDelete.size(); i++) {
					adapterData.remove(itemsPositionToDelete.get(i));
				}
				Log.e("","adapterData.size()=="+adapterData.size());
				((DetalsAdapter)adapter).notifyChange();
			}
			break;
		case R.id.cancelItemsContainer:
			// Cancel clears every selection and checkbox flag before hiding the bar.
			setEditItemsContainerVisibility(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Passing false resets every model's checkbox and selection flags and redraws. Passing true
	 * only shows the bar, because the long-press handler has already set the checkbox flags.
	 */
	public void setEditItemsContainerVisibility(boolean flag) {
		if (flag == false) {
			for (int i = 0; i < adapterData.size(); i++) {
				adapterData.get(i).setCheckBoxVisibility(false);
				adapterData.get(i).setSelected(false);

			}
			((DetalsAdapter)adapter).notifyChange();
			editItemsContainer.setVisibility(View.GONE);
		} else {
			editItemsContainer.setVisibility(View.VISIBLE);
		}
	}

	public boolean isEditItemsContainerVisible() {
		return editItemsContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Holds the selected models, not positions, collected during one bulk delete.
	 */
	private ArrayList<DayOperationsModel> itemsPositionToDelete;

	/**
	 * Binds the shared day list to rows. Rows draw the checkbox and its on/off drawable from each
	 * model's flags, so selection survives view recycling.
	 */
	public class DetalsAdapter extends BaseAdapter{
		ArrayList<DayOperationsModel> dayOperations;
		LayoutInflater inflater;
		Context aContext;
		int brown_dark;
		
		public DetalsAdapter(ArrayList<DayOperationsModel> dayOperations, Context context) {
			this.dayOperations = dayOperations;
			inflater = ((Activity) context).getLayoutInflater();
			aContext=context;
			// Resolved once, so that getView does not look the colour up again for every row.
			brown_dark = context.getResources().getColor(R.color.brown_dark);
		}

		@Override
		public int getCount() {
			return dayOperations.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dayOperations.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		/**
		 * Redraws the list after the fragment has changed the shared list from outside the
		 * adapter.
		 */
		public void notifyChange(){
			notifyDataSetChanged();
			Log.e("", "in adapter size is "+dayOperations.size());
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A recycled view keeps the listeners and tags from its previous row, which is why
			// everything below is rebound for the current position on each call.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.fragment_day_operations_items, null);
			}
			final TextView category, summ, view;
			final ImageButton del, editTransaction;
			final TextView comment;

			LinearLayout verticalContainer;
			ImageView dateMarker;
			final CheckBox markToDeleteCheckBox;
			final LinearLayout mainContainer;

			category = (TextView) convertView.findViewById(R.id.category);
			summ = (TextView) convertView.findViewById(R.id.summ);
			view = (TextView) convertView.findViewById(R.id.sdate);
			del = (ImageButton) convertView.findViewById(R.id.delTr);
			editTransaction = (ImageButton) convertView.findViewById(R.id.editTransaction);
			comment = (TextView) convertView.findViewById(R.id.comment);
			verticalContainer = (LinearLayout) convertView.findViewById(R.id.dateContainer);
			verticalContainer.setVisibility(View.GONE);
			dateMarker = (ImageView) convertView.findViewById(R.id.dateMarker);
			markToDeleteCheckBox = (CheckBox) convertView.findViewById(R.id.markToDeleteCheckBox);
			mainContainer = (LinearLayout) convertView.findViewById(R.id.mainContainer);
			View line = convertView.findViewById(R.id.line);
			line.setVisibility(View.GONE);
			editTransaction.setVisibility(View.VISIBLE);
			final int position = pos;
			// The click handler reads the model back from this tag rather than from the position,
			// so the toggle always acts on the row currently bound to the view.
			markToDeleteCheckBox.setTag(dayOperations.get(position));
			
			category.setText(dayOperations.get(position).getUserComment());
			if (Prefs.getThemeOfApp(aContext) == 1) {
				category.setTextColor(brown_dark);
			}
			// The table id picks the sum colour: 1 incomes, 2 accounts, 3 outcomes, 4 goals. Any
			// other id keeps whatever colour the view already had.
			switch (dayOperations.get(pos).getTableId()) {
			case 1:
				summ.setTextColor(getResources().getColor(R.color.calendarIncomes));
				break;
			case 2:
				summ.setTextColor(getResources().getColor(R.color.calendarAccounts));
				break;
			case 3:
				summ.setTextColor(getResources().getColor(R.color.calendarOutcomes));
				break;
			case 4:
				summ.setTextColor(getResources().getColor(R.color.calendarGoals));
				break;

			}
			summ.setText(decimalFormat.format(dayOperations.get(pos).getSum()) + " " + dayOperations.get(pos).getCurrencyCode());

			if (dayOperations.get(position).getComment().equalsIgnoreCase("") && dayOperations.get(pos).getComment().length() <= 0) {
				comment.setVisibility(View.GONE);
			} else {
				comment.setVisibility(View.VISIBLE);
			}
			comment.setText(dayOperations.get(position).getComment());
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowAlertDialogDel(position, aContext);
				}
			});
			editTransaction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowAlertDialogEditTransaction(position, aContext);
				}
			});
			// In checkbox mode, the table id selects one of four tinted on/off drawables, and
			// unknown ids fall back to the income drawable.
			if (dayOperations.get(position).isCheckBoxVisible()) {// показываем чекбокс
				markToDeleteCheckBox.setVisibility(View.VISIBLE);
				editTransaction.setVisibility(View.VISIBLE);
				if (dayOperations.get(position).isSelected()) { //если выбран
					markToDeleteCheckBox.setChecked(true);
					switch (dayOperations.get(position).getTableId()) {
					case 1:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
						break;
					case 2:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_on_normal);
						break;
					case 3:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_on_normal);
						break;
					case 4:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_on_normal);
						break;
					default:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
						break;
					}
				} else {// если не выбран
					markToDeleteCheckBox.setChecked(false);
					switch (dayOperations.get(position).getTableId()) {
					case 1:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
						break;
					case 2:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_off_normal);
						break;
					case 3:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_off_normal);
						break;
					case 4:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_off_normal);
						break;
					default:
						markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
						break;
					}
				}
			} else {
				// прячем чекбокс
				markToDeleteCheckBox.setVisibility(View.GONE);
				editTransaction.setVisibility(View.GONE);
			}
			// A tap only toggles selection while checkbox mode is on; otherwise it does nothing.
			// The tap updates both the checkbox and the model, so a redraw shows the same state.
			View.OnClickListener ocl = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("", "Just click");
					if (dayOperations.get(position).isCheckBoxVisible()) {
						CheckBox markToDeleteCheckBox = (CheckBox) v.findViewById(R.id.markToDeleteCheckBox);
						DayOperationsModel obj = (DayOperationsModel) markToDeleteCheckBox.getTag();
						if (markToDeleteCheckBox.isChecked() == false) {
							markToDeleteCheckBox.setChecked(true);
							obj.setSelected(true);
							switch (obj.getTableId()) {
							case 1:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
								break;
							case 2:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_on_normal);
								break;
							case 3:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_on_normal);
								break;
							case 4:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_on_normal);
								break;
							default:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
								break;
							}
						} else {
							markToDeleteCheckBox.setChecked(false);
							obj.setSelected(false);
							switch (obj.getTableId()) {
							case 1:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
								break;
							case 2:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_off_normal);
								break;
							case 3:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_off_normal);
								break;
							case 4:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_off_normal);
								break;
							default:
								markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
								break;
							}
						}
					}
				}
			};
			// A long press on any row turns on checkbox mode for every row and shows the
			// bulk-delete bar. Returning true consumes the event, so no tap is delivered as well.
			View.OnLongClickListener olcl = new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Log.e("", "Long click");
					for (int i = 0; i < dayOperations.size(); i++) {
						dayOperations.get(i).setCheckBoxVisibility(true);
					}
					notifyDataSetChanged();
					setEditItemsContainerVisibility(true);
					return true;
				}
			};
			mainContainer.setOnClickListener(ocl);
			mainContainer.setOnLongClickListener(olcl);
			return convertView;
		}

		/**
		 * Asks for confirmation. Only the positive button deletes: it undoes the balances and the
		 * log row through deleteSelectedItems, then drops the model from the list.
		 */
		public void ShowAlertDialogDel(final int position, Context c) {
			db.open();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
			builder1.setMessage(MainApplication.getInstance().getTitle(62)).setCancelable(false)
					.setPositiveButton(MainApplication.getInstance().getTitle(26), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							deleteSelectedItems(dayOperations.get(position).getLogId());
							dayOperations.remove(dayOperations.get(position));
							notifyDataSetChanged();
						}
					}).setNegativeButton(MainApplication.getInstance().getTitle(27), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			db.close();
			AlertDialog alert2 = builder1.create();
			alert2.show();
			// The buttons are fetched after show(), when the dialog has created them, and are then
			// restyled.
			Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
			b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
			b = alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
			b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
			System.out.println("Alert Dialog Builded");
		}

		/**
		 * Opens a dialog prefilled with the row's sum and comment. On OK it rewrites the comment,
		 * adjusts the balances by the difference between the new and old sums, updates the log
		 * row, and mirrors the new values into the model.
		 */
		public void ShowAlertDialogEditTransaction(final int position, Context c) {
			final Dialog dialog = new Dialog(c);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.edit_transaction_dialog_fragment);

			LinearLayout llContainer;
			TextView editText;
			final EditText editAmount, editComment;
			Button ok, cancel;
			llContainer = (LinearLayout)dialog.findViewById(R.id.llContainer);
			editText = (TextView) dialog.findViewById(R.id.editText);
			editAmount = (EditText) dialog.findViewById(R.id.editAmount);
			editComment = (EditText) dialog.findViewById(R.id.editComment);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancel = (Button) dialog.findViewById(R.id.cancel);
			
			ok.setText(MainApplication.getInstance().getTitle(266));
			cancel.setText(MainApplication.getInstance().getTitle(261));

			editText.setText(MainApplication.getInstance().getTitle(227));

			editAmount.setHint(MainApplication.getInstance().getTitle(8));
			editComment.setHint(MainApplication.getInstance().getTitle(6));
			editAmount.setText(String.valueOf(dayOperations.get(position).getSum()));
			editComment.setText(String.valueOf(dayOperations.get(position).getComment()));
			// Puts the cursor at the end of each prefilled text; any exception here is ignored.
			try{
				editAmount.setSelection(String.valueOf(dayOperations.get(position).getSum()).length());
				editComment.setSelection(String.valueOf(dayOperations.get(position).getComment()).length());
			}catch (Exception e) { }
			// Theme value 1 recolours the dialog to match the fragment's alternate theme.
			if(Prefs.getThemeOfApp(getActivity())==1){
				int brown_dark = resources.getColor(R.color.brown_dark);
				llContainer.setBackgroundResource(R.color.great_book_background_old);
				editAmount.setTextColor(brown_dark);
				editComment.setTextColor(brown_dark);
			}
			db.open();
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty amount shows a message and changes nothing. The dialog is dismissed
					// in both cases.
					if (editAmount.getText().toString().length() > 0) {
						double result = MainApplication.getInstance().parseDouble(editAmount.getText().toString());
						db.open();
						String[] st = db.getLogRecord(dayOperations.get(position).getLogId());
						String[] st2 = null;
						Log.e("", "LIST ID IS " + dayOperations.get(position).getLogId());
						// Transfers have a linked log row with the same did and the opposite kind
						// (2 pairs with 3). Its sum, as the fourth field value, is the
						// counterpart's old amount.
						if (Integer.parseInt(st[5]) != 1) { // не просто транзакция
							if (Integer.parseInt(st[5]) == 2) {
								st2 = db.getLogRecordByDid(Integer.parseInt(st[7]), 3);
							} else {
								st2 = db.getLogRecordByDid(Integer.parseInt(st[7]), 2);
							}
						}

						// The comment is saved before any balance work, keyed by the did.
						changeComment(st[7], editComment.getText().toString());
						String table1 = "";
						String table2 = "";
						// Maps table ids to table names. An id outside 1 to 4 leaves the name
						// empty.
						switch (Integer.parseInt(st[1])) {
						case 1:
							table1 = "incomesTab";
							break;
						case 2:
							table1 = "accountsTab";
							break;
						case 3:
							table1 = "outcomesTab";
							break;
						case 4:
							table1 = "goalsTab";
							break;
						}

						// A fourth field value of 0 means there is no counterpart table, so table2
						// stays empty.
						if (Integer.parseInt(st[3]) != 0)
							switch (Integer.parseInt(st[3])) {
							case 1:
								table2 = "incomesTab";
								break;
							case 2:
								table2 = "accountsTab";
								break;
							case 3:
								table2 = "outcomesTab";
								break;
							case 4:
								table2 = "goalsTab";
								break;
							}
						System.out.println("st[5]=" + st[5]);
						switch (Integer.parseInt(st[5])) {
						case 1:// просто транзакция
							db.open();
							String[] s1 = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
							double summ1 = MainApplication.getInstance().parseDouble(s1[2]);
							double summ3 = MainApplication.getInstance().parseDouble(st[4]);
							// A plain operation replaces the old sum with the new one. For
							// example, a balance of 500 with an old sum of 120 and a new sum of
							// 150 becomes (500 - 120) + 150 = 530.
							DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf((summ1 - summ3) + result));
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st[7]), "sm", String.valueOf(result));

							db.close();
							break;
						case 2:// перевод и иной счет
							db.open();
							String[] s1p = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
							String[] s2 = db.getRecord(Integer.parseInt(st[3]), Integer.parseInt(st[2]), 0);
							double summ1p = MainApplication.getInstance().parseDouble(s1p[2]);
							double summ2 = MainApplication.getInstance().parseDouble(s2[2]);
							double summ3p = MainApplication.getInstance().parseDouble(st[4]);
							double summ4 = MainApplication.getInstance().parseDouble(st2[4]);

							// For kind 2 the primary balance moves with the sum and the
							// counterpart balance moves against it. For example, with an old sum
							// of 200 and a new sum of 150, a primary balance of 1000 becomes 950
							// and a counterpart balance of 300 becomes 350. An equal sum leaves a
							// balance untouched.
							if (result < summ3p)
								DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf(summ1p - (summ3p - result)));
							else if (result > summ3p)
								DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf((result - summ3p) + summ1p));

							if (result < summ4)
								DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf((summ4 - result) + summ2));
							else if (result > summ4)
								DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf(summ2 - (result - summ4)));
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st[7]), "sm", String.valueOf(result));

							db.close();
							break;
						case 3:// перевод на свой же счет
							db.open();
							System.out.println("TabID=" + st[1] + " ; ID=" + st[0]);
							String[] s1pp = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
							String[] s2pp = db.getRecord(Integer.parseInt(st[3]), Integer.parseInt(st[2]), 0);
							double summ1pp = MainApplication.getInstance().parseDouble(s1pp[2]);
							double summ2pp = MainApplication.getInstance().parseDouble(s2pp[2]);
							double summ3pp = MainApplication.getInstance().parseDouble(st[4]);
							double summ4pp = MainApplication.getInstance().parseDouble(st2[4]);

							// Kind 3 uses the opposite signs from kind 2: lowering the sum raises
							// the primary balance and lowers the counterpart balance by the same
							// difference.
							if (result < summ3pp)
								DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf((summ3pp - result) + summ1pp));
							else if (result > summ3pp)
								DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf(summ1pp - (result - summ3pp)));

							if (result < summ4pp)
								DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf(summ2pp - (summ4pp - result)));
							else if (result > summ4pp)
								DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf((result - summ4pp) + summ2pp));
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st[7]), "sm", String.valueOf(result));

							db.close();
							break;
						}
						// The model is updated in memory, so the redraw shows the new values
						// without querying again.
						dayOperations.get(position).setComment(editComment.getText().toString());
						dayOperations.get(position).setSum(result);
						notifyDataSetChanged();
					} else {
						Toast.makeText(myContext, MainApplication.getInstance().getTitle(80), Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			db.close();

			dialog.show();
			// Forces the soft keyboard open so that the amount can be typed at once.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		/**
		 * A did that parses to -1 is used when the string is empty. The comment row is updated
		 * when one exists for that did and inserted otherwise.
		 */
		public void changeComment(String did, String comment) {
			int didValue = -1;
			if (did.length() > 0)
				didValue = Integer.parseInt(did);

			db.open();
			boolean flag = db.isCommentExist(didValue);
			if (flag) {// есть коммент
				DBAdapter.updateComments("comments", didValue, "text", comment);
			} else {// нет коммента
				db.insertComment(didValue, comment);
			}
			db.close();
		}

	}

	/**
	 * Undoes one log entry: it reverses its effect on the stored balances and then deletes the log
	 * rows that carry its did. It does not touch the in-memory list; callers remove the model
	 * themselves.
	 */
	private void deleteSelectedItems(int listID) {
		db.open();
		String[] st = db.getLogRecord(listID);
		String[] st2 = null;
		Log.e("", "LIST ID IS " + listID);
		if (Integer.parseInt(st[5]) != 1) { // не просто транзакция
			if (Integer.parseInt(st[5]) == 2) {
				st2 = db.getLogRecordByDid(Integer.parseInt(st[7]), 3);
			} else {
				st2 = db.getLogRecordByDid(Integer.parseInt(st[7]), 2);
			}
		}
		String table1 = "";
		String table2 = "";
		switch (Integer.parseInt(st[1])) {
		case 1:
			table1 = "incomesTab";
			break;
		case 2:
			table1 = "accountsTab";
			break;
		case 3:
			table1 = "outcomesTab";
			break;
		case 4:
			table1 = "goalsTab";
			break;
		}
		if (Integer.parseInt(st[3]) != 0)
			switch (Integer.parseInt(st[3])) {
			case 1:
				table2 = "incomesTab";
				break;
			case 2:
				table2 = "accountsTab";
				break;
			case 3:
				table2 = "outcomesTab";
				break;
			case 4:
				table2 = "goalsTab";
				break;
			}
		System.out.println("st[5]=" + st[5]);
		// Kind 1 subtracts the logged sum from the primary balance (500 with a sum of 120 gives
		// 380). Kind 2 subtracts it from the primary and adds the counterpart's sum back to the
		// counterpart. Kind 3 does the reverse: it adds to the primary and subtracts from the
		// counterpart.
		switch (Integer.parseInt(st[5])) {
		case 1:// просто транзакция
			db.open();
			String[] s1 = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
			double summ1 = MainApplication.getInstance().parseDouble(s1[2]);
			double summ3 = MainApplication.getInstance().parseDouble(st[4]);
			DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf(summ1 - summ3));
			// Deleting by did also removes a transfer's linked log row, because both rows share
			// that did.
			db.deleteRec(Integer.parseInt(st[7]), "logedTab", "did");
			db.close();
			break;
		case 2:// перевод и иной счет
			db.open();
			String[] s1p = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
			String[] s2 = db.getRecord(Integer.parseInt(st[3]), Integer.parseInt(st[2]), 0);
			double summ1p = MainApplication.getInstance().parseDouble(s1p[2]);
			double summ2 = MainApplication.getInstance().parseDouble(s2[2]);
			double summ3p = MainApplication.getInstance().parseDouble(st[4]);
			double summ4 = MainApplication.getInstance().parseDouble(st2[4]);
			DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf(summ1p - summ3p));
			DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf(summ2 + summ4));
			db.deleteRec(Integer.parseInt(st[7]), "logedTab", "did");
			db.close();
			break;
		case 3:// перевод на свой же счет
			db.open();
			System.out.println("TabID=" + st[1] + " ; ID=" + st[0]);
			String[] s1pp = db.getRecord(Integer.parseInt(st[1]), Integer.parseInt(st[0]), 0);
			String[] s2pp = db.getRecord(Integer.parseInt(st[3]), Integer.parseInt(st[2]), 0);
			double summ1pp = MainApplication.getInstance().parseDouble(s1pp[2]);
			double summ2pp = MainApplication.getInstance().parseDouble(s2pp[2]);
			double summ3pp = MainApplication.getInstance().parseDouble(st[4]);
			double summ4pp = MainApplication.getInstance().parseDouble(st2[4]);
			DBAdapter.updateRec(table1, Integer.parseInt(st[0]), "sm", String.valueOf(summ1pp + summ3pp));
			DBAdapter.updateRec(table2, Integer.parseInt(st[2]), "sm", String.valueOf(summ2pp - summ4pp));
			db.deleteRec(Integer.parseInt(st[7]), "logedTab", "did");
			db.close();
			break;
		}
	}
}
