/*
 * Shows a list of logged money transactions grouped under date headers, and lets the user delete
 * an entry or edit its amount and comment. getView binds each Transactions object to a recycled
 * row and wires click, long-click, delete and edit handlers that capture the row position. A long
 * click puts every row into selection mode, and a short click then toggles the selection flag
 * stored on the model. The delete and edit dialogs change the database and the shared list, then
 * refresh the list and call back into the hosting EDetals activity so it can recompute its total.
 */
package kz.lorrobex.nine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class DetalsAdapter extends BaseAdapter {
	
	/**
	 * Backing list shared with the caller; deleting and editing change it in place, so the caller
	 * sees removals and new amounts.
	 */
	List<DBAdapter.Transactions> data;
	LayoutInflater inflater;
	Context aContext;
	DBAdapter db;
	Resources resources;
	/**
	 * Colour values resolved once in the constructor so binding does not look them up for every
	 * row.
	 */
	int brown_dark;
	int brown_light;
	int themeOfApp;
	
	/**
	 * Caches the row's child views on the row through setTag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private static class ViewHolder{
		TextView category;
		TextView summ;
		TextView sdate;
		ImageButton del;
		ImageButton editTransaction;
		TextView comment;
		LinearLayout dateContainer;
		ImageView dateMarker;
		CheckBox markToDeleteCheckBox;
		LinearLayout mainContainer;
		View lineTop;
		View lineMedium;
		View lineBottom;
		View line;
	}

	/**
	 * The context must be an EDetals activity: it supplies the inflater here, and the handlers
	 * later cast it for callbacks, so any other context fails with a ClassCastException.
	 */
	public DetalsAdapter(List<DBAdapter.Transactions> data, Context context) {
		this.data = data;
		inflater = ((EDetals) context).getLayoutInflater(); // Activity Context
		aContext = context;
		db = new DBAdapter(context);
		resources = context.getResources();
		
		brown_dark = resources.getColor(R.color.brown_dark);
		brown_light = resources.getColor(R.color.brown_light);
		// Read once, so a theme change made while the list exists is not applied to rows bound by
		// this adapter.
		themeOfApp = Prefs.getThemeOfApp(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so callers cannot tell rows apart by id and must use the
		// position or getItem.
		return 0;
	}

	public void notifyChange() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder ho = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detaltmp_new, null);
			ho = new ViewHolder();
			ho.category = (TextView) convertView.findViewById(R.id.category);
			ho.summ = (TextView) convertView.findViewById(R.id.summ);
			ho.sdate = (TextView) convertView.findViewById(R.id.sdate);
			ho.del = (ImageButton) convertView.findViewById(R.id.delTr);
			ho.editTransaction = (ImageButton) convertView.findViewById(R.id.editTransaction);
			ho.comment = (TextView) convertView.findViewById(R.id.comment);
			ho.dateContainer = (LinearLayout) convertView.findViewById(R.id.dateContainer);
			ho.dateMarker = (ImageView) convertView.findViewById(R.id.dateMarker);
			ho.markToDeleteCheckBox = (CheckBox) convertView.findViewById(R.id.markToDeleteCheckBox);
			ho.mainContainer = (LinearLayout) convertView.findViewById(R.id.mainContainer);
			ho.lineTop = convertView.findViewById(R.id.lineTop);
			ho.lineMedium = convertView.findViewById(R.id.lineMedium);
			ho.lineBottom = convertView.findViewById(R.id.lineBottom);
			ho.line = convertView.findViewById(R.id.line);
			
			// 0 is View.VISIBLE; the selection-mode block below sets this visibility again on
			// every bind.
			ho.editTransaction.setVisibility(0);
			convertView.setTag(ho);
		} else {
			ho = (ViewHolder) convertView.getTag();
		}
		
		
		// Stores the model object on the checkbox, so the click handler toggles the transaction
		// shown in this row even after the row view has been recycled.
		ho.markToDeleteCheckBox.setTag(data.get(position));
		
		ho.category.setText(data.get(position).getCategory());

		//GroupByDate views management
		if(position == 0){
			ho.dateContainer.setVisibility(0);
			ho.sdate.setVisibility(View.VISIBLE);
			ho.sdate.setText(data.get(position).getDateString());
			
		}else{
			// A date header appears only when this row's date text differs from the previous
			// row's, ignoring case; for dates A, A, B, only rows 0 and 2 show one. Value 8 is
			// View.GONE, which removes the header from the layout.
			if(data.get(position).getDateString().equalsIgnoreCase(data.get(position - 1).getDateString())){
				ho.dateContainer.setVisibility(8);
				ho.sdate.setVisibility(8);
			}else{
				ho.dateContainer.setVisibility(View.VISIBLE);
				ho.sdate.setVisibility(View.VISIBLE);
				ho.sdate.setText(data.get(position).getDateString());
			}
		
		}
		
		
		
		// All connector lines are reset to visible first, because a recycled row may still have
		// lines hidden from an earlier binding.
		ho.lineTop.setVisibility(View.VISIBLE);
		ho.lineMedium.setVisibility(View.VISIBLE);
		ho.lineBottom.setVisibility(View.VISIBLE);
		ho.line.setVisibility(View.VISIBLE);
		// A counter of 0 hides the top connector. With a single row, or when the first and last
		// rows share a date, the bottom connectors are hidden as well.
		if(data.get(position).getCounter() == 0){
			ho.lineTop.setVisibility(View.INVISIBLE);
			if(data.size() == 1){
				ho.lineBottom.setVisibility(View.INVISIBLE);
				ho.line.setVisibility(View.INVISIBLE);
			}else{
				if(data.get(0).getDateString().equalsIgnoreCase(data.get(data.size() - 1).getDateString())){
					ho.line.setVisibility(View.INVISIBLE);
					ho.lineBottom.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			// For other rows, the bottom connectors are hidden when the row's date matches the
			// last row's date, or when the counter equals size - 1.
			if (data.get(position).getDateString().equalsIgnoreCase(data.get(data.size() - 1).getDateString())) {
				ho.line.setVisibility(View.INVISIBLE);
				ho.lineBottom.setVisibility(View.INVISIBLE);
			}else{
				ho.line.setVisibility(View.VISIBLE);
				ho.lineBottom.setVisibility(View.VISIBLE);
			}
			if(data.get(position).getCounter() == data.size() - 1){
				ho.lineBottom.setVisibility(View.INVISIBLE);
				ho.line.setVisibility(View.INVISIBLE);
			}
		}
		
		ho.summ.setText(data.get(position).getSmString());
		ho.summ.setTextColor(data.get(position).getColor());
		
		// An empty comment is collapsed with GONE so it takes no space; any non-empty comment is
		// shown.
		if (data.get(position).getComment().equalsIgnoreCase("") && data.get(position).getComment().length() <= 0)
			ho.comment.setVisibility(View.GONE);
		else
			ho.comment.setVisibility(View.VISIBLE);
		ho.comment.setText(data.get(position).getComment());

		// Handlers are replaced on every bind so that they capture the position this row now
		// shows.
		ho.del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowAlertDialogDel(position, aContext);
			}
		});

		
		ho.editTransaction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowAlertDialogEditTransaction(position, aContext);
			}
		});
		
		// In selection mode, the checkbox state and its background are restored from the model's
		// selected flag and table code. Codes 1 to 4 each have their own drawable, and any other
		// code uses the code-1 drawable.
		if(data.get(position).isCheckBoxVisible()){
			ho.markToDeleteCheckBox.setVisibility(View.VISIBLE);
			ho.editTransaction.setVisibility(View.VISIBLE);
			if(data.get(position).isSelected()){
				ho.markToDeleteCheckBox.setChecked(true);
				switch (data.get(position).getTable()) {
				case 1:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
					break;
				case 2:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_on_normal);
					break;
				case 3:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_on_normal);
					break;
				case 4:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_on_normal);
					break;
				default:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_on_normal);
					break;
				}
			}else{
				ho.markToDeleteCheckBox.setChecked(false);
				switch (data.get(position).getTable()) {
				case 1:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
					break;
				case 2:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.account_reminder_check_off_normal);
					break;
				case 3:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.exp_reminder_check_off_normal);
					break;
				case 4:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.goal_reminder_check_off_normal);
					break;
				default:
					ho.markToDeleteCheckBox.setBackgroundResource(R.drawable.inc_reminder_check_off_normal);
					break;
				}
			}
			
		}else{
			ho.markToDeleteCheckBox.setVisibility(View.GONE);
			ho.editTransaction.setVisibility(View.GONE);
		}
		// Acts only in selection mode. It finds the checkbox inside the clicked container, flips
		// both the checkbox and the tagged model's selected flag, and swaps in the on or off
		// drawable for that table code.
		final View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("", "Just click");
				
				if(data.get(position).isCheckBoxVisible()){
					CheckBox markToDeleteCheckBox = (CheckBox) v.findViewById(R.id.markToDeleteCheckBox);
					DBAdapter.Transactions obj = (DBAdapter.Transactions) markToDeleteCheckBox.getTag();
					if(!markToDeleteCheckBox.isChecked()){
						markToDeleteCheckBox.setChecked(true);
						obj.setSelected(true);
						switch (obj.getTable()) {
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
					}else{
						markToDeleteCheckBox.setChecked(false);
						obj.setSelected(false);
						switch (obj.getTable()) {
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
		// Switches every row into selection mode, rebinds the list and shows the activity's edit
		// controls. Returning true consumes the long press, so the click listener does not also
		// fire.
		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Log.e("", "Long click");
				
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setCheckBoxVisibility(true);
				}
				notifyDataSetChanged();
				
				((EDetals) aContext).setEditItemsContainerVisibility(true);
				return true;
			}
		};
		
		ho.mainContainer.setOnClickListener(clickListener);
		ho.mainContainer.setOnLongClickListener(longClickListener);
		
		// Brown text is applied only when the theme value is 1.
		if(themeOfApp == 1){
			ho.category.setTextColor(brown_dark);
			ho.sdate.setTextColor(brown_dark);
		}
		return convertView;
	}

	/**
	 * Asks for confirmation before deleting. On confirm, the row's id goes to the activity for
	 * deletion, the object is removed from the shared list, the list is rebound and the activity
	 * recomputes its total. Cancelling leaves everything unchanged.
	 */
	public void ShowAlertDialogDel(final int position, final Context c) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
		builder1.setMessage(MainApplication.getInstance().getTitle(62))
				.setCancelable(false)
				.setPositiveButton(MainApplication.getInstance().getTitle(26),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								((EDetals) aContext).deleteSelectedItems(data
										.get(position).id);
								data.remove(data.get(position));
								notifyDataSetChanged();
								((EDetals) aContext).changeTotal();
							}
						})
				.setNegativeButton(MainApplication.getInstance().getTitle(27),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert2 = builder1.create();
		alert2.show();
	
		// AlertDialog creates its buttons only in show(), so their backgrounds can be styled only
		// after the show call above.
		Button button = (Button)alert2.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
        button = (Button)alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
        System.out.println("Alert Dialog Builded");
	}

	/**
	 * Opens a dialog prefilled with the row's amount and comment. On OK, it adjusts the stored
	 * balances of the affected records in the database by the change in amount, rewrites the log
	 * entry, then updates the in-memory row and refreshes the list.
	 */
	public void ShowAlertDialogEditTransaction(final int position, final Context c) {

		final Dialog dialog = new Dialog(c);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_transaction_dialog_fragment);
        
        LinearLayout llContainer = (LinearLayout) dialog.findViewById(R.id.llContainer);
        TextView editText = (TextView) dialog.findViewById(R.id.editText);
        final EditText editAmount = (EditText) dialog.findViewById(R.id.editAmount);
        final EditText editComment = (EditText) dialog.findViewById(R.id.editComment);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        
        ok.setText(MainApplication.getInstance().getTitle(266));
        cancel.setText(MainApplication.getInstance().getTitle(261));
        
        editText.setText(MainApplication.getInstance().getTitle(227));
        editAmount.setHint(MainApplication.getInstance().getTitle(8));
        editComment.setHint(MainApplication.getInstance().getTitle(6));
        
        editAmount.setText(String.valueOf(data.get(position).getSm()));
        editComment.setText(String.valueOf(data.get(position).getComment()));
        
        try {
        	// Places the cursor at the end of each prefilled field; any exception here is ignored,
        	// so the dialog still opens.
        	editAmount.setSelection(String.valueOf(data.get(position).getSm()).length());
            editComment.setSelection(String.valueOf(data.get(position).getComment()).length());
		} catch (Exception e) {
		}
        
        if(Prefs.getThemeOfApp(aContext) == 1){
          int brown_light = resources.getColor(R.color.brown_dark);
          llContainer.setBackgroundResource(R.color.great_book_background_old);
          editAmount.setTextColor(brown_light);
          editComment.setTextColor(brown_light);
      }
		// The database is closed again before the dialog is shown, so the OK handler reopens it
		// itself when clicked.
		db.open();
		ok.setOnClickListener((new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Empty input shows a toast and then falls through to dismiss, so the dialog
				// closes without saving.
				if (editAmount.getText().toString().length() > 0) {
					//Get data by ID from logTab
					double result;
					try {
						// Commas become dots so comma-decimal input parses, for example "12,5"
						// becomes 12.5. A parse failure shows a toast and returns before dismiss,
						// so the dialog stays open for correction.
						result = Double.parseDouble(editAmount.getText().toString().replace(',', '.'));
					} catch (NumberFormatException e) {
						Toast.makeText(aContext, MainApplication.getInstance().getTitle(80), Toast.LENGTH_SHORT).show();
						return;
					}
					db.open();
					// From how it is used below, st1 holds the log record: [0] and [2] are record
					// ids, [1] and [3] are their table codes (0 meaning no second table), [4] is
					// the logged amount, [5] selects the update case and [7] is the id passed to
					// changeComment and updateLogedTab.
					String[] st1 = db.getLogRecord(data.get(position).id);
					String[] st2 = null;
					
					((EDetals) aContext).changeComment(st1[7], editComment.getText().toString());
					// Paired log entry: when [5] is 2, the partner is looked up with code 3; for
					// any value other than 1 or 2, it is looked up with code 2. When [5] is 1, st2
					// stays null and only case 1 runs, which never reads it.
					if (Integer.parseInt(st1[5]) != 1)
						if (Integer.parseInt(st1[5]) == 2) {
							st2 = db.getLogRecordByDid(Integer.parseInt(st1[7]), 3);
						} else {
							st2 = db.getLogRecordByDid(Integer.parseInt(st1[7]), 2);
						}
					
					String table1 = "";
					String table2 = "";
					// Maps table codes 1 to 4 to table names; an unknown code leaves the name
					// empty.
					switch (Integer.parseInt(st1[1])) {
					case 1:table1 = "incomesTab"; break;
					case 2:table1 = "accountsTab"; break;
					case 3:table1 = "outcomesTab"; break;
					case 4:table1 = "goalsTab"; break;

					default:
						break;
					}
					if(Integer.parseInt(st1[3]) != 0){
						switch (Integer.parseInt(st1[3])) {
						case 1:table2 = "incomesTab"; break;
						case 2:table2 = "accountsTab"; break;
						case 3:table2 = "outcomesTab"; break;
						case 4:table2 = "goalsTab"; break;
						default:break;
						}
					}
					System.out.println("st[5]="+st1[5]);
					switch (Integer.parseInt(st1[5])) {
					case 1://change sm
						{
							db.open();
							String[] s1 = db.getRecord(Integer.parseInt(st1[1]), Integer.parseInt(st1[0]), 0);
							double summ1 = MainApplication.getInstance().parseDouble(s1[2]);
							double summ3 = MainApplication.getInstance().parseDouble(st1[4]);
							
							// The old logged amount is swapped for the new one in the record's
							// balance. For example, balance 100, old amount 30 and new amount 50
							// give 100 - 30 + 50 = 120.
							DBAdapter.updateRec(table1, Integer.parseInt(st1[0]), "sm", String.valueOf((summ1 - summ3) + result));
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st1[7]), "sm", String.valueOf(result));
							db.close();
						}
						break;
					case 2:
						{
							db.open();
							String[] s1 = db.getRecord(Integer.parseInt(st1[1]), Integer.parseInt(st1[0]), 0);
							String[] s2 = db.getRecord(Integer.parseInt(st1[3]), Integer.parseInt(st1[2]), 0);
							double summ1 = MainApplication.getInstance().parseDouble(s1[2]);
							double summ2 = MainApplication.getInstance().parseDouble(s2[2]);
							double summ3 = MainApplication.getInstance().parseDouble(st1[4]);
							double summ4 = MainApplication.getInstance().parseDouble(st2[4]);
							((EDetals) aContext).Log("1:"+summ1+"\n 2:"+summ2+"\n 3:"+summ3+"\n 4:"+summ4);
							//change first account summ
							if (result < summ3){
								// Both branches add the change (result - summ3) to the first
								// record, and an unchanged amount writes nothing. For example,
								// balance 100, old amount 30 and new amount 50 give 120.
								DBAdapter.updateRec(table1, Integer.parseInt(st1[0]), "sm", String.valueOf(summ1 - (summ3 - result)));
							}
							else if (result > summ3){
								DBAdapter.updateRec(table1, Integer.parseInt(st1[0]), "sm", String.valueOf(result - summ3 + summ1));
							}
							
							//change second account summ
							if (result < summ4){
								// The second record moves the opposite way by (summ4 - result).
								// For example, balance 200, old amount 30 and new amount 50 give
								// 180.
								DBAdapter.updateRec(table2, Integer.parseInt(st1[2]), "sm", String.valueOf(summ4 - result + summ2));
							}
							else if (result > summ4){
								DBAdapter.updateRec(table2, Integer.parseInt(st1[2]), "sm", String.valueOf(summ2 - (result - summ4)));
							}
							
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st1[7]), "sm", String.valueOf(result));
							db.close();
						}
						break;
					case 3:
						{
							db.open();
							System.out.println("TabID="+st1[1]+" ; ID="+st1[0]);
							String[] s1 = db.getRecord(Integer.parseInt(st1[1]), Integer.parseInt(st1[0]), 0);
							String[] s2 = db.getRecord(Integer.parseInt(st1[3]), Integer.parseInt(st1[2]), 0);
							double summ1 = MainApplication.getInstance().parseDouble(s1[2]);
							double summ2 = MainApplication.getInstance().parseDouble(s2[2]);
							double summ3 = MainApplication.getInstance().parseDouble(st1[4]);
							double summ4 = MainApplication.getInstance().parseDouble(st2[4]);
							//change first account summ
							if (result < summ3){
								// This case reverses the signs of case 2: the first record loses
								// (result - summ3), so balance 100, old amount 30 and new amount
								// 50 give 80.
								DBAdapter.updateRec(table1, Integer.parseInt(st1[0]), "sm", String.valueOf(summ3 - result + summ1));
							}
							else if (result > summ3){
								DBAdapter.updateRec(table1, Integer.parseInt(st1[0]), "sm", String.valueOf(summ1 - (result - summ3)));
							}
							
							//change second account summ
							if (result < summ4){
								// The second record gains (result - summ4), so balance 200, old
								// amount 30 and new amount 50 give 220.
								DBAdapter.updateRec(table2, Integer.parseInt(st1[2]), "sm", String.valueOf(summ2 - (summ4 - result)));
							}
							else if (result > summ4){
								DBAdapter.updateRec(table2, Integer.parseInt(st1[2]), "sm", String.valueOf(result - summ4 + summ2));
							}
							
							DBAdapter.updateLogedTab("logedTab", Integer.parseInt(st1[7]), "sm", String.valueOf(result));
							db.close();
						}
						break;
					default:
						break;
					}
					
					// The in-memory row is updated to match, so the list shows the new amount
					// without reloading. The display string is the formatted input followed by the
					// row's currency code.
					data.get(position).setComment(editComment.getText().toString());
					data.get(position).setSm(result);
					data.get(position).setSmString(MainApplication.getInstance().getFormat(editAmount.getText().toString()) + " " + data.get(position).getCrCODE());
					notifyDataSetChanged();
					((EDetals) aContext).changeTotal();
					
				} else {
					Toast.makeText(aContext, MainApplication.getInstance().getTitle(80), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();

			}

		}));
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		db.close();
		dialog.show();
		((InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
}
