/*
 * Shows the pending reminder transactions read through DBAdapter and lets the user accept, cancel,
 * re-date or comment on them, one row at a time or in bulk for the selected rows. onCreate clears
 * the app's notifications and loads the rows into data. That same list object is handed to the
 * inner NATAdapter, so a removal through either reference is seen by both. Income rows add their
 * amount to an incomes record. Outcome rows are charged to an account, and the account-picker
 * dialog opens when none is bound; in a bulk pass that dialog restarts confirmSelected after each
 * choice. Date changes come back through updateDate or the DatePickerDialog listener into
 * updateDisplay. Every removal ends in DataChange, which returns to BudgetActivity through
 * callMain once the list is empty.
 */
package kz.lorrobex.nine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.v4support.BudgetActivity;

/**
 * Implements View.OnClickListener for the check-all row and the three bottom buttons, and
 * CaldroidFragmentDialog.UpdateDate so the calendar dialog can hand a picked date to updateDate.
 */
public class ReminderActivity extends FragmentActivity implements View.OnClickListener,
        CaldroidFragmentDialog.UpdateDate {
    public static final String TAG = "RA";
    private LinearLayout aa_back;
    private MyAdapter adapter;
    /**
     * Created during field initialisation with the activity as context; each operation in this
     * class opens it before its reads and writes and closes it afterwards.
     */
    private DBAdapter db = new DBAdapter(this);
    private static TextView dat;
    /**
     * Id passed to showDialog; onCreateDialog builds a DatePickerDialog whatever id it receives.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * mYear, mMonth and mDay are shared by the DatePickerDialog listener, the Caldroid callback
     * and updateDisplay; mMonth is zero-based, as Calendar.MONTH is.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Index in data of the row whose date is being changed; updateDisplay skips its work while
     * this is -1 and sets it back to -1 when done.
     */
    private int id;
    private int k;
    /**
     * Last dialog id seen by onCreateDialog or onPrepareDialog.
     */
    private int dil;
    /**
     * DatePickerDialog built by onCreateDialog; showD(TextView, int) restyles its buttons after it
     * is shown.
     */
    private AlertDialog alD1;
    private Resources resources;
    private ArrayList<List<String>> list;
    long real_time;
    /**
     * Rows on screen; NATAdapter's own data field refers to this same list.
     */
    ArrayList<DBAdapter.NotAceptedTransactions> data;
    int brown_dark;
    private dateOperation dateOperations = new dateOperation();
    /**
     * Wraps the application context; getBitmap uses it to read image files from the app's private
     * storage.
     */
    private ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
    private Bitmap bitmap = null;
    private InputStream istrw;
    // variables used to make selection
    private ArrayList<DBAdapter.NotAceptedTransactions> positionsToDelete = new ArrayList<DBAdapter.NotAceptedTransactions>();
    /**
     * Distinct id1 values of cancelled rows, joined into the id list for
     * updateAllLastLaunchOfNotification; nothing in this class clears it, so ids from earlier
     * cancel passes are sent again.
     */
    private Set<Integer> uniqueElements = new HashSet<Integer>();
    /**
     * Set once the first id is written, so every later id gets a leading comma.
     */
    private boolean cancelFlag;
    private StringBuilder sb;
    private boolean flag;
    private Button confirmSelected, cancelSelected, skip;
    private RelativeLayout checkAllContainer;
    private CheckBox checkAll;
    private TextView checkAllText;
    // fragment manager
    private FragmentManager fragmentManager;
    /**
     * Calendar dialog opened by showD(int); it reports the chosen date through updateDate.
     */
    private CaldroidFragmentDialog caldroidFragmentDialog;

    /**
     * Cancels every notification this app has posted and resets the stored "counter" preference to
     * 0; commit writes the preference synchronously.
     */
    private void clearVisibleNotifications() {
        NotificationManager nm = (NotificationManager) MainApplication.getInstance().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        SharedPreferences sharedPreferences = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("counter", 0).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("", "ReminderActivity");
        // The Caldroid dialog needs the support fragment manager and the resources, so both are
        // fetched before it is built; it also receives this activity, which implements UpdateDate.
        fragmentManager = getSupportFragmentManager();
        resources = getResources();
        caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, resources, this);
        // Cached for the theme-1 colour changes here and in NATAdapter.getView.
        brown_dark = resources.getColor(R.color.brown_dark);
        clearVisibleNotifications();
        setContentView(R.layout.acceptactivity_new);
        aa_back = (LinearLayout) findViewById(R.id.aa_back);
        ListView lv = (ListView) findViewById(R.id.list);
        // The footer is inflated without a parent and added to the list only when there are rows
        // to show.
        View footer = getLayoutInflater().inflate(R.layout.acceptactivity_new_footer, null);
        // Получаю текущую дату
        buildDatePicker();
        // открываем подключение к БД
        db.open();
        checkAllContainer = (RelativeLayout) findViewById(R.id.checkAllContainer);
        checkAll = (CheckBox) findViewById(R.id.checkAll);
        checkAllText = (TextView) findViewById(R.id.checkAllText);
        checkAllText.setText(MainApplication.getInstance().getTitle(344));
        confirmSelected = (Button) findViewById(R.id.confirmSelected);
        cancelSelected = (Button) findViewById(R.id.cancelSelected);
        skip = (Button) findViewById(R.id.skip);
        // setting listeners on buttons
        checkAllContainer.setOnClickListener(this);
        confirmSelected.setOnClickListener(this);
        cancelSelected.setOnClickListener(this);
        skip.setOnClickListener(this);
        // Получаю текущую дату
        Calendar calendar = Calendar.getInstance();
        // real_time keeps only the current hour and minute. The calendar starts at instant 0, so
        // its date, seconds and milliseconds are those of that instant in the local zone, and only
        // HOUR_OF_DAY and MINUTE are copied from now. At 14:35 it holds 14:35 on that day, and
        // this value is what getAllLogNotAceptedNew receives.
        calendar.setTimeInMillis(0);
        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTimeInMillis(System.currentTimeMillis());
        calendar_2.set(Calendar.HOUR_OF_DAY, calendar_2.get(Calendar.HOUR_OF_DAY));
        calendar_2.set(Calendar.MINUTE, calendar_2.get(Calendar.MINUTE));
        calendar.set(Calendar.HOUR_OF_DAY, calendar_2.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar_2.get(Calendar.MINUTE));
        real_time = calendar.getTimeInMillis();
        db.open();
        // Rows are read twice: the String[][] result only decides whether anything is pending,
        // since list is checked for size alone, while the displayed rows come from
        // getAllLogNotAceptedNew.
        String[][] log = db.getAllLogNotAcepted();
        // Массив записей главной таблицы
        list = new ArrayList<List<String>>();
        // Each of the three empty cases (null result, no rows, no current rows) goes to callMain,
        // so adapter_one stays null whenever the activity leaves at once.
        if (log != null) {
            for (int i = 0; i < log.length; i++) {
                List<String> c = java.util.Arrays.asList(log[i]);
                System.out.println();
                list.add(c);
            }
            if (list.size() > 0) {
                data = db.getAllLogNotAceptedNew(real_time);
                if (data.size() > 0) {
                    adapter_one = new NATAdapter(data, this);
                    // The footer is added before setAdapter because older ListView versions reject
                    // addFooterView once an adapter is set.
                    lv.addFooterView(footer);
                    lv.setAdapter((ListAdapter) adapter_one);
                } else {
                    callMain();
                }
            } else {
                callMain();
            }
        } else {
            callMain();
        }
        // Theme value 1 swaps the backgrounds to the *_old colour resources and darkens the
        // check-all text.
        if (Prefs.getThemeOfApp(this) == 1) {
            aa_back.setBackgroundResource(R.color.great_book_background_old);
            checkAllContainer.setBackgroundResource(R.color.gba_indicator_background_old);
            checkAllText.setTextColor(brown_dark);
        }
    }

    /**
     * Builds day.month.year with only the month zero-padded: day 5 of March gives "5.03." followed
     * by the year, and day 15 of November gives "15.11." followed by the year.
     */
    private String gDate() {
        Calendar c = Calendar.getInstance();
        String st = ".";
        if (c.get(Calendar.MONTH) + 1 < 10) {
            st += "0";
        }
        String s = c.get(Calendar.DAY_OF_MONTH) + st
                + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
        return s;
    }

    /**
     * Reached from NATAdapter.DataChange once the last row has been removed.
     */
    public void moveNext() {
        callMain();
    }

    // тут меняем мои элементы типа list
    private Adapter adapter_one;

    /**
     * Seeds the date fields with today; onCreateDialog uses them as the picker's first date.
     */
    private void buildDatePicker() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Writes the date in mYear/mMonth/mDay to the row at id. It is reached both from the
     * DatePickerDialog listener and from the Caldroid updateDate callback.
     */
    private void updateDisplay() {
        if (id > -1) {
            String ss = ".";
            if (mMonth + 1 < 10) {
                ss += "0";
            }
            // The string pads only the month and ends with a space: day 7 with month index 1 gives
            // "7.02." plus the year and a trailing space. The same string is passed to
            // dateOperations.getCalendar below.
            String date_s = mDay + ss + (mMonth + 1) + "." + mYear + " ";
            data.get(id).setDate(date_s);
            db.open();
            // The row object is updated first, and its getDateForBase form is what is stored in
            // the real_date column.
            db.updateRec("LogedTab", data.get(id).getId(), "real_date", data.get(id)
                    .getDateForBase());
            Toast.makeText(
                    MainApplication.getInstance().getContext(),
                    MainApplication.getInstance().getTitle(145),
                    Toast.LENGTH_SHORT).show();
            db.close();
            GregorianCalendar now = new GregorianCalendar();
            // A row whose new date fails calendarVersus against the current time is dropped from
            // the screen only; its database row keeps the new date.
            if (!dateOperations.calendarVersus(dateOperations.getCalendar(date_s), now)) {
                data.remove(id);
            }
            ((NATAdapter) adapter_one).DataChange();
            // Reset so that a date callback arriving without a fresh showD changes no row.
            id = -1;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs on every showDialog call, unlike onCreateDialog, so the empty title and
        // cancel-on-outside-touch are applied each time the managed dialog reappears.
        dil = id;
        super.onPrepareDialog(id, dialog);
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        dil = id;
        // Managed dialogs are created only once per id. Later showDialog calls reuse alD1, so the
        // picker keeps the date it last held instead of being reseeded from the fields.
        alD1 = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        return alD1;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the picked date, then updateDisplay applies it to the row chosen in showD.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * showDialog creates and shows the dialog before returning, and AlertDialog.getButton only
     * returns the buttons once the dialog has been shown. That is why the button styling has to
     * come after showDialog.
     */
    public void showD(TextView t, int _id) {
        dat = t;
        id = _id;
        showDialog(DATE_DIALOG_ID);
        Button b = alD1.getButton(DatePickerDialog.BUTTON_POSITIVE);
        b.setText("\u041eK");
        b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
                R.drawable.butbakling));
        // The negative button takes its label from getTitle(12); both buttons get the butbakling
        // background.
        b = alD1.getButton(DatePickerDialog.BUTTON_NEGATIVE);
        b.setText(MainApplication.getInstance().getTitle(12));
        b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
                R.drawable.butbakling));
    }

    /**
     * super finishes this activity; callMain then opens BudgetActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void onBackPressed() {
        super.onBackPressed();
        callMain();
    }

    /**
     * Both branches build an intent for the same BudgetActivity class. With
     * FLAG_ACTIVITY_CLEAR_TOP, an existing BudgetActivity in the task has the activities above it
     * closed instead of a new copy being stacked.
     */
    private void callMain() {
        Intent in;
        if (Build.VERSION.SDK_INT > 10) {
            in = new Intent(MainApplication.getInstance().getContext(),
                    kz.lorrobex.v4support.BudgetActivity.class);
        } else {
            in = new Intent(MainApplication.getInstance().getContext(),
                    BudgetActivity.class);
        }
        finish();
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    public Drawable getImage(String pictureName) {
        // setting increased density for every element
        float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
        // getting bitmap
        Bitmap bm = getBitmap(pictureName);
        // setting increased density
        bm.setDensity((int) (bm.getDensity() / coef_dp * 2));
        // getting Drawable from bitmap
        Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
        return bd;
    }

    /**
     * Returns the decoded image named s. A null decode leaves bitmap null and yields a 1x1
     * ARGB_8888 bitmap. A missing file leaves the bitmap field unchanged, so the image from the
     * previous call is returned, or the 1x1 bitmap if no call has decoded one yet.
     */
    private Bitmap getBitmap(String s) {
        // getting bitmap by pictureName
        try {
            // openFileInput reads from this app's private files directory, so s is a file name
            // there, not a path.
            istrw = cw.openFileInput(s);
            bitmap = BitmapFactory.decodeStream(istrw);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkAllContainer:
                // A tap anywhere on the row flips the check-all box, and updateData copies the new
                // state to every row.
                if (checkAll.isChecked() == false) {
                    checkAll.setChecked(true);
                    updateData(true);
                } else {
                    checkAll.setChecked(false);
                    updateData(false);
                }
                break;
            case R.id.confirmSelected:
                confirmSelected();
                break;
            case R.id.cancelSelected:
                cancelSelected();
                break;
            case R.id.skip:
                callMain();
                break;
            default:
                break;
        }
    }

    /**
     * Sets every row's selected flag and redraws; getView reads isSelected when it binds each
     * checkbox. It does nothing while data is null.
     */
    private void updateData(boolean flag) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(flag);
            }
            ((NATAdapter) adapter_one).updateData();
        }
    }

    private void confirmSelected() {
        // A fresh list on every pass, since the account dialog re-enters confirmSelected after
        // each choice.
        positionsToDelete = new ArrayList<DBAdapter.NotAceptedTransactions>();
        flag = false;
        // making checking and updating of selected transactions
        db.open();
        // Nothing is removed from data inside this loop; removals wait for updateSelectedData, so
        // pos keeps pointing at the same rows throughout.
        for (int pos = 0; pos < data.size(); pos++) {
            if (data.get(pos).isSelected()) {
                // that check shows if the selected transaction is income or
                // outcome
                if (data.get(pos).getTi1() == 1) {
                    String[] log = db.getLogRecord(data.get(pos).getId());
                    String[] rec = db.getRecord(Integer.parseInt(log[1]),
                            Integer.parseInt(log[0]), 0);
                    double sm = MainApplication.parseDouble(rec[2]);
                    double sm1 = data.get(pos).getSm();
                    db.updateRec("incomesTab",
                            Integer.parseInt(log[0]), "sm",
                            String.valueOf(sm + sm1));
                    db.updateRec("LogedTab", data.get(pos).getId(),
                            "pod", "1");
                    db.updateRec("LogedTab", data.get(pos).getId(),
                            "sm", sm1);
                    positionsToDelete.add(data.get(pos));
                    flag = true;
                    changeComment(String.valueOf(data.get(pos).getDid()), data.get(pos).getComment());
                    continue;
                }
                // r[1] is the account charged when r[2] is non-zero; with r[2] equal to 0 the user
                // has to pick the account in ShowAlertDialogDel.
                String[] r = db.getRecord(8,
                        data.get(pos).getId1(), 1);
                System.out.println(r[1] + ":" + r[2]);
                // The dialog's index skips the rows already accepted in this pass, because
                // updateSelectedData removes them before the user answers. If rows 0 and 1 were
                // accepted and row 3 needs an account, row 3 becomes index 1. After the break,
                // later selected rows wait for the dialog, whose "selected" type resumes this
                // method.
                if (Integer.parseInt(r[2]) == 0) {
                    ((NATAdapter) adapter_one).ShowAlertDialogDel(pos - positionsToDelete.size(), this, "selected");
                    flag = false;
                    // break that cycle to show ALertDialog
                    break;
                }
                // getting record from the outcomes table
                String[] e1 = db.getRecord(3,
                        data.get(pos).getId1(), 1);
                // getting record from ACCOUNTS table
                String[] e2 = db.getRecord(2,
                        Integer.parseInt(r[1]), 1);
                double summ1 = data.get(pos).getSm();
                double summ2 = MainApplication.parseDouble(e2[2]);
                // The amount is converted with the getCurrencyCurs value of the outcome's currency
                // (e1[3]) divided by that of the account's currency (e2[3]). For 100 with values 5
                // and 2, 250 is taken from a balance of 1000, leaving 750.
                double summ = summ2
                        - ((summ1 * db.getCurrencyCurs(Integer.parseInt(e1[3])) / db
                        .getCurrencyCurs(Integer.parseInt(e2[3]))));
                // Marks the log as charged to account r[1] with id2, ti2 2, ot 2, pod 5 and the
                // confirmed amount.
                db.updateRec("logedTab", data.get(pos).getId(),
                        "id2", r[1]);
                db.updateRec("logedTab", data.get(pos).getId(),
                        "ti2", "2");
                db.updateRec("logedTab", data.get(pos).getId(),
                        "ot", "2");
                db.updateRec("logedTab", data.get(pos).getId(),
                        "pod", "5");
                db.updateRec("logedTab", data.get(pos).getId(),
                        "sm", data.get(pos).getSm());
                db.updateRec("accountsTab", Integer.parseInt(r[1]),
                        "sm", String.valueOf(summ));
                // addLog records summ2 - summ, the converted amount (250 in the example above).
                // The did of that newly added log, found through getLogLostId, is then set to the
                // source log's id.
                db.addLog(Integer.parseInt(r[1]), 2, data.get(pos).getId1(), 3, 3, summ2 - summ, data.get(pos).getDateString(), 3);
                db.updateRec("logedTab", db.getLogLostId(), "did", data.get(pos).getId());
                positionsToDelete.add(data.get(pos));
                flag = true;
                changeComment(String.valueOf(data.get(pos).getDid()), data.get(pos).getComment());
            }
        }
        // Closed before updateSelectedData, which may leave the activity through DataChange.
        db.close();
        updateSelectedData(positionsToDelete);
    }

    private void cancelSelected() {
        positionsToDelete = new ArrayList<DBAdapter.NotAceptedTransactions>();
        cancelFlag = false;
        // changing status of transactions
        db.open();
        for (int pos = 0; pos < data.size(); pos++) {
            if (data.get(pos).isSelected()) {
                // pod 4 is the same status the per-row delete button writes.
                db.updateRec("LogedTab", data.get(pos).getId(), "pod", "4");
                positionsToDelete.add(data.get(pos));
                uniqueElements.add(data.get(pos).getId1());
            }
        }
        // updating the last launch time of the parents of the cancelled logs;
        // first the list of parent ids is built for the query
        sb = new StringBuilder();
        // Builds an SQL-style list such as "(4, 7)"; HashSet gives no fixed order, so the ids may
        // appear in any order.
        if (uniqueElements.size() > 0) {
            Iterator<Integer> iterator = uniqueElements.iterator();
            sb.append("(");
            while (iterator.hasNext()) {
                if(cancelFlag){
                    sb.append(", ");
                }
                sb.append(String.valueOf(iterator.next()));
                cancelFlag = true;
            }
            sb.append(")");
            // The current time is sent as the last-launch value for every id in that list.
            db.updateAllLastLaunchOfNotification(System.currentTimeMillis(), sb.toString());
        }
        db.close();
        updateSelectedData(positionsToDelete);
    }

    /**
     * Removes each entry through List.remove(Object), which takes out the first element equal to
     * it. The loop reads the positionsToDelete field; both callers pass that same list, so the
     * field and the parameter match.
     */
    private void updateSelectedData(ArrayList<DBAdapter.NotAceptedTransactions> positionToDelete) {
        for (int i = 0; i < positionsToDelete.size(); i++) {
            data.remove(positionsToDelete.get(i));
        }
        ((NATAdapter) adapter_one).DataChange();
    }

    /**
     * Binds each pending row to reminder_layout_items and runs the single-row accept and delete
     * actions. It uses the enclosing activity's db, getImage, showD and changeComment.
     */
    public class NATAdapter extends BaseAdapter {
        List<DBAdapter.NotAceptedTransactions> data;
        Context context;
        LayoutInflater inflater;
        private String[][] accounts;
        private String[][] array;
        private AlertDialog alert2;
        private Button okbut;
        private Resources resources;
        private TextView title;
        private ListView lv;
        /**
         * Account picked in the dialog through setFlag; -1 means none, and the OK handler then
         * writes nothing.
         */
        private int account = -1;
        /**
         * Index in data of the outcome row being confirmed; set before the dialog opens so the OK
         * handler knows which row to charge.
         */
        private int outcome = -1;
        private Button view;
        private boolean forAll = false;

        public NATAdapter(List<DBAdapter.NotAceptedTransactions> data, Context context) {
            this.data = data;
            this.context = context;
            this.inflater = getLayoutInflater();
            this.resources = context.getResources();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused as is; every widget below is rebound for the new
            // position.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.reminder_layout_items, null);
            }
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.llContainer);
            Button aceptdel = (Button) view.findViewById(R.id.aceptdel);
            Button aceptok = (Button) view.findViewById(R.id.aceptok);
            final EditText aceptedit = (EditText) view.findViewById(R.id.aceptedit);
            TextView acepttitle = (TextView) view.findViewById(R.id.acepttitle1);
            TextView acepttitle2 = (TextView) view.findViewById(R.id.acepttitle2);
            TextView aceptdate = (TextView) view.findViewById(R.id.aceptdate);
            ImageView chdate = (ImageView) view.findViewById(R.id.aceptchdate);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView aceptcur = (TextView) view.findViewById(R.id.aceptsumcur);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            LinearLayout checkBoxContainer = (LinearLayout) view.findViewById(R.id.checkBoxContainer);
            final EditText insertComment = (EditText) view.findViewById(R.id.insertComment);
            final int pos = position;
            // setting tag for checkBox
            checkBox.setTag(data.get(pos));
            checkBox.setChecked(data.get(pos).isSelected());
            img.setImageDrawable(getImage(data.get(pos).getImg()));
            // Registered on the container, not on the checkbox. v is the container, so
            // findViewById finds the checkbox inside it, and the box and the row's selected flag
            // are flipped together.
            View.OnClickListener ocl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getting checkBox
                    CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
                    DBAdapter.NotAceptedTransactions obj = (DBAdapter.NotAceptedTransactions) cb.getTag();
                    if (cb.isChecked() == false) {
                        cb.setChecked(true);
                        obj.setSelected(true);
                    } else {
                        cb.setChecked(false);
                        obj.setSelected(false);
                    }
                }
            };
            checkBoxContainer.setOnClickListener(ocl);
            // Marks this single log with pod 4, removes the row and redraws; notifyDataSetChanged
            // rebinds the visible rows with their new positions.
            aceptdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.open();
                    db.updateRec("LogedTab", data.get(pos).getId(),
                            "pod", "4");
                    db.close();
                    Toast.makeText(
                            MainApplication.getInstance().getContext(),
                            MainApplication.getInstance().getTitle(142),
                            Toast.LENGTH_SHORT).show();
                    data.remove(pos);
                    DataChange();
                }
            });
            // An empty string goes in as the type, so the account dialog, if it is needed, does
            // not resume a bulk pass. The row's comment is read inside confirmTransaction.
            aceptok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = "";
                    confirmTransaction(pos, comment);
                }
            });
            // setting tag number for objects
            aceptedit.setTag(Integer.valueOf(position));
            aceptedit.setText(data.get(position).getSmString());
            aceptedit.setTextColor(data.get(position).getColor());
            // Puts the cursor after the amount text.
            aceptedit.setSelection(data.get(position).getSmString().length());
            aceptedit.addTextChangedListener(new TextWatcher() {
                Integer tag = pos;
                EditText edit = aceptedit;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Only the watcher created for the position now tagged on this view writes the
                    // amount into its row.
                    if (edit.getTag().equals(tag)) {
                        data.get(pos).setSm(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // setup EditText for obtaining comments
            insertComment.setTag(Integer.valueOf(position));
            insertComment.setText(data.get(position).getComment());
            insertComment.addTextChangedListener(new TextWatcher() {
                Integer tag = pos;
                EditText edit = insertComment;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (edit.getTag().equals(tag)) {
                        data.get(pos).setComment(edit.getText().toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            aceptdate.setText(data.get(position).getDateString());
            // Date changes for this row go through the Caldroid dialog; its callback reaches
            // updateDisplay with id set to pos.
            chdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showD(pos);
                }
            });
            aceptcur.setText(data.get(position).getCrCODE());
            aceptcur.setTextColor(data.get(position).getColor());
            acepttitle.setText(data.get(position).getName());
            // An empty category name hides the second title line.
            if (data.get(position).getCatName().length() < 1) {
                acepttitle2.setVisibility(View.GONE);
            } else {
                acepttitle2.setVisibility(View.VISIBLE);
                acepttitle2.setText(data.get(position).getCatName());
            }
            // changing the color of checkbox dependent from the type of
            // notification
            if (data.get(position).getTi1() == 1) {
                checkBox.setBackgroundResource(R.drawable.reminder_checkbox_incomes);
            } else {
                checkBox.setBackgroundResource(R.drawable.reminder_checkbox_outcomes);
            }
            // change the tint style
            if (Prefs.getThemeOfApp(context) == 1) {
                acepttitle.setTextColor(brown_dark);
                insertComment.setTextColor(brown_dark);

            }
            return view;
        }

        /**
         * Redraws only, with no empty-list check, because selection changes never remove rows.
         */
        public void updateData() {
            notifyDataSetChanged();
        }

        /**
         * Each removal in this class ends here. Once the last row is gone, moveNext closes the
         * screen and opens BudgetActivity.
         */
        public void DataChange() {
            this.notifyDataSetChanged();
            if (data.size() == 0) {
                moveNext();
            }
        }

        public void deleteData(ArrayList<Integer> positionsToDelete) {
            for (int i = 0; i < positionsToDelete.size(); i++) {
                data.remove(positionsToDelete.get(i));
            }
            DataChange();
        }

        /**
         * Accepts one row. type is only passed on to ShowAlertDialogDel, and the row's own comment
         * is stored through changeComment after the database writes.
         */
        public void confirmTransaction(int pos, String type) {
            // getting comment if it exist
            String comment = data.get(pos).getComment();
            // Income follows the same steps as in confirmSelected: the amount is added to the
            // total in incomesTab, and the log gets pod 1.
            if (data.get(pos).getTi1() == 1) {
                db.open();
                String[] log = db.getLogRecord(data.get(pos).getId());
                String[] rec = db.getRecord(Integer.parseInt(log[1]),
                        Integer.parseInt(log[0]), 0);
                double sm = MainApplication.parseDouble(rec[2]);
                double sm1 = data.get(pos).getSm();
                db.updateRec("incomesTab",
                        Integer.parseInt(log[0]), "sm",
                        String.valueOf(sm + sm1));
                db.updateRec("LogedTab", data.get(pos).getId(),
                        "pod", "1");
                db.updateRec("LogedTab", data.get(pos).getId(), "sm", sm1);
                db.close();
                // The comment is saved before data.remove, because removal shifts later rows into
                // this index.
                changeComment(String.valueOf(data.get(pos).getDid()), comment);
                data.remove(pos);
                DataChange();
                Toast.makeText(
                        MainApplication.getInstance().getContext(),
                        MainApplication.getInstance().getTitle(141),
                        Toast.LENGTH_SHORT).show();
            } else {
                // type "non-income"
                outcome = pos;
                // getting record from table
                db.open();
                String[] r = db.getRecord(8,
                        data.get(outcome).getId1(), 1);
                System.out.println(r[1] + ":" + r[2]);
                db.close();
                // A non-zero r[2] means account r[1] is charged at once; otherwise the account
                // dialog opens.
                if (Integer.parseInt(r[2]) != 0) {
                    db.open();
                    // getting record from the outcomes table
                    String[] e1 = db.getRecord(3,
                            data.get(outcome).getId1(), 1);
                    // getting record from ACCOUNTS table
                    String[] e2 = db.getRecord(2,
                            Integer.parseInt(r[1]), 1);
                    double summ1 = data.get(outcome).getSm();
                    double summ2 = MainApplication.parseDouble(e2[2]);
                    // Same conversion as in confirmSelected: amount times the outcome currency's
                    // getCurrencyCurs, divided by the account currency's.
                    double summ = summ2
                            - (summ1
                            * db.getCurrencyCurs(Integer.parseInt(e1[3])) / db
                            .getCurrencyCurs(Integer.parseInt(e2[3])));
                    db.updateRec("logedTab",
                            data.get(pos).getId(), "id2", r[1]);
                    db.updateRec("logedTab",
                            data.get(pos).getId(), "ti2", "2");
                    db.updateRec("logedTab",
                            data.get(pos).getId(), "ot", "2");
                    db.updateRec("logedTab",
                            data.get(pos).getId(), "pod", "5");
                    db.updateRec("logedTab",
                            data.get(pos).getId(), "sm",
                            data.get(outcome).getSm());
                    db.updateRec("accountsTab",
                            Integer.parseInt(r[1]), "sm",
                            String.valueOf(summ));
                    db.addLog(Integer.parseInt(r[1]), 2,
                            data.get(outcome).getId1(), 3, 3, summ2 - summ,
                            data.get(outcome).getDateString(), 3);
                    // Points the did of the newly added log at the source log's id.
                    db.updateRec("logedTab",
                            db.getLogLostId(), "did",
                            data.get(outcome).getId());
                    db.close();
                    // Read before the row is removed, while outcome still indexes it.
                    changeComment(String.valueOf(data.get(outcome).getDid()), comment);
                    data.remove(outcome);
                    DataChange();
                    Toast.makeText(
                            MainApplication.getInstance().getContext(),
                            MainApplication.getInstance().getTitle(141),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ShowAlertDialogDel(pos, ReminderActivity.this, type);
                }
            }
        }

        /**
         * Opens a dialog listing accounts so the user can pick the one that pays the outcome at
         * position. The db opened here stays open while the account rows are read below and is
         * closed before the dialog is shown.
         */
        public void ShowAlertDialogDel(final int position, Context c, final String type) {
            db.open();
            outcome = position;
            final Dialog dialog = new Dialog(c);
            // Not cancelable, so only the Cancel and OK buttons close it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.aceptoutcomes_v2);
            title = (TextView) dialog.findViewById(R.id.title);
            title.setText(MainApplication.getInstance().getTitle(143));
            lv = (ListView) dialog.findViewById(R.id.aceptlistview);
            RelativeLayout aceptforall_container = (RelativeLayout) dialog.findViewById(R.id.aceptforall_container);
            TextView aceptforall_text = (TextView) dialog.findViewById(R.id.aceptforall_text);
            final CheckBox ceck = (CheckBox) dialog.findViewById(R.id.aceptforall);
            aceptforall_text.setText(MainApplication.getInstance().getTitle(268));
            // A tap anywhere on the container flips the "for all" checkbox.
            aceptforall_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ceck.setChecked(!ceck.isChecked());
                }
            });

            Button but = (Button) dialog.findViewById(R.id.aceptcancel);
            but.setText(MainApplication.getInstance().getTitle(261));
            // Cancel clears the picked account. A bulk pass is not resumed, so the remaining
            // selected rows stay on screen.
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    account = -1;
                }
            });
            okbut = (Button) dialog.findViewById(R.id.aceptok);
            // Stays disabled until setFlag supplies an account.
            okbut.setEnabled(false);
            okbut.setText(MainApplication.getInstance().getTitle(267));
            okbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (account > -1) {
                        db.open();
                        // getting record from the outcomes table
                        String[] e1 = db.getRecord(3,
                                data.get(outcome).getId1(), 1);
                        // getting record from ACCOUNTS table
                        String[] e2 = db.getRecord(2,
                                account, 1);
                        double summ1 = data.get(outcome).getSm();
                        double summ2 = MainApplication.parseDouble(e2[2]);
                        // Converts the amount into the chosen account's currency, as in
                        // confirmTransaction, and takes it off the account balance.
                        double summ = summ2
                                - ((summ1 * db.getCurrencyCurs(Integer.parseInt(e1[3])) / db
                                .getCurrencyCurs(Integer.parseInt(e2[3]))));
                        db.updateRec("logedTab",
                                data.get(outcome).getId(), "id2",
                                String.valueOf(account));
                        db.updateRec("logedTab",
                                data.get(outcome).getId(), "ti2", "2");
                        db.updateRec("logedTab",
                                data.get(outcome).getId(), "ot", "2");
                        db.updateRec("logedTab",
                                data.get(outcome).getId(), "pod", "5");
                        db.updateRec("logedTab",
                                data.get(outcome).getId(), "sm",
                                String.valueOf(data.get(outcome).getSm()));
                        db.updateRec("accountsTab", account, "sm",
                                String.valueOf(summ));
                        db.addLog(account, 2, data.get(outcome).getId1(), 3, 3, summ2 - summ, data.get(outcome).getDateString(), 3);
                        db.updateRec("logedTab", db.getLogLostId(), "did", data.get(outcome).getDid());
                        // With the box ticked, this row's period record (re1[0]) gets ti2 2 and
                        // id2 set to the account. Every non-income row with the same id1 then
                        // shows the account record's e2[4] as its category name.
                        if (ceck.isChecked()) {
                            // getting record from table
                            String[] re1 = db.getRecord(8, data.get(outcome).getId1(), 1);
                            // making updates on the periodic record
                            db.updateRec("periodTab", Integer.parseInt(re1[0]), "ti2", String.valueOf(2));
                            db.updateRec("periodTab", Integer.parseInt(re1[0]), "id2", String.valueOf(account));
                            int gid1 = data.get(outcome).getId1();
                            // Collects the id1 of every selected non-income row, so that other
                            // selected outcomes can be bound to the same account.
                            Set<Integer> set = new HashSet<Integer>();
                            for (int t = 0; t < data.size(); t++) {
                                if (data.get(t).getId1() == gid1 && data.get(t).getTi1() != 1) {
                                    // making updating on the adapter data
                                    data.get(t).setCatName(e2[4]);
                                }
                                if (data.get(t).isSelected() && data.get(t).getTi1() != 1) {
                                    set.add(data.get(t).getId1());
                                }
                            }
                            // iterate for set container and look forward of additional notifications for connected outcome
                            for (Integer s : set) {
                                // getting record from table
                                String[] re = db.getRecord(8, s, 1);
                                // make condition to check the appropriate user's action
                                if (Integer.parseInt(re[2]) == 0) {
                                    // making updates on the periodic record
                                    db.updateRec("periodTab", Integer.parseInt(re[0]), "ti2", String.valueOf(2));
                                    db.updateRec("periodTab", Integer.parseInt(re[0]), "id2", String.valueOf(account));
                                    int gid = s;
                                    System.out.println("Outcomes:" + e1[4] + "; Account:" + e2[4]);
                                    for (int t = 0; t < data.size(); t++) {
                                        if (data.get(t).getId1() == gid && data.get(t).getTi1() != 1) {
                                            // making updating on the adapter data
                                            data.get(t).setCatName(e2[4]);
                                        }
                                    }
                                }
                            }
                            System.out.println("IntoCheck");
                        }
                        changeComment(String.valueOf(data.get(outcome).getDid()), data.get(outcome).getComment());
                        // Removed after changeComment, which needs the row still at index outcome.
                        data.remove(outcome);
                        DataChange();
                        Toast.makeText(
                                MainApplication.getInstance().getContext(),
                                MainApplication.getInstance().getTitle(141),
                                Toast.LENGTH_SHORT).show();
                        db.close();
                    }
                    // Resets the dialog state, whether or not an account was chosen.
                    forAll = false;
                    account = -1;
                    // Dismissed before confirmSelected resumes, which may open a new instance of
                    // this dialog for the next row without an account.
                    dialog.dismiss();
                    // continue confirming the remaining selected transactions
                    if (type.equalsIgnoreCase("selected")) {
                        ((ReminderActivity) context).confirmSelected();
                    }
                }
            });
            accounts = db.getAllEntry(2, 1);
            array = new String[accounts.length][3];
            for (int i = 0; i < accounts.length; i++) {
                array[i][0] = accounts[i][0];
                array[i][1] = accounts[i][5];
                // Each list row holds the account id, column 5 of the account record, and a
                // bracketed balance with its currency code, such as "(250 USD)".
                array[i][2] = "(" + accounts[i][2] + " "
                        + db.getCurrencyCode(Integer.parseInt(accounts[i][3]))
                        + ")";
            }
            db.close();
            // The account adapter gets the three-column rows and this NATAdapter.
            ListAdapter adapter = new SelectAccountAdapter(
                    MainApplication.getInstance().getContext(), array, this);
            lv.setAdapter(adapter);
            dialog.show();
        }

        /**
         * Records the picked account and enables OK.
         */
        public void setFlag(int _account) {
            account = _account;
            okbut.setEnabled(true);
        }
    }

    @Override
    public void updateDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.mYear = calendar.get(Calendar.YEAR);
        this.mMonth = calendar.get(Calendar.MONTH);
        this.mDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
    }

    /**
     * Marks the row to re-date before opening the calendar, so updateDate knows which row to
     * change.
     */
    public void showD(int _id) {
        id = _id;
        caldroidFragmentDialog.showCaldroidFragmentDialog();
    }

    /**
     * Stores a row's comment keyed by its did. An empty comment writes nothing, and an empty did
     * becomes -1. If a comment already exists for that did it is updated, otherwise a new one is
     * inserted; did "12" with a stored comment updates that comment's text.
     */
    public void changeComment(String did, String comment) {
        Log.e("", "ChangeComment " + comment);
        if (comment.length() > 0) {
            int didValue;
            if (did.length() > 0) {
                didValue = Integer.parseInt(did);
            } else {
                didValue = -1;
            }
            db.open();
            boolean flag = db.isCommentExist(didValue);
            if (flag == true) {
                db.updateComments("comments", didValue, "text", comment);
            } else {
                db.insertComment(didValue, comment);
            }
            db.close();
        }
    }
}
