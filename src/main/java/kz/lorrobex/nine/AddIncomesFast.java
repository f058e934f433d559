/*
 * A full-screen form that adds an amount to an income record chosen before it opens. onCreate
 * loads the record named by MainApplication's tab and id, shows its currency code, today's date
 * and localized labels. Pressing ok parses the amount, adds it to the stored sum, writes a log
 * entry dated with the date button's text and attaches the comment to that entry; cancel only
 * closes. Tapping the date opens a calendar dialog whose choice comes back through updateDate. The
 * database is opened and closed around each use, not held open.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;

public class AddIncomesFast extends FragmentActivity implements View.OnClickListener,
        CaldroidFragmentDialog.UpdateDate {

    private LinearLayout actionBar;
    private View actionBarView;
    private ImageView actionBarLeftIcon;
    private ImageView actionBarRightIcon;
    private TextView actionBarText;
    /**
     * Record id and tab, copied from MainApplication in onCreate and used again in onClick to
     * reload the same record.
     */
    private int itemId;
    private int tabType;
    double summ;
    private TextView cur;
    private EditText sum;
    private EditText comment;
    /**
     * Currency id from column 3 of the record, parsed in onCreate.
     */
    private int curid;
    private Button date;
    private Button ok;
    private Button cancel;
    private int dil;

    /**
     * Built at field initialisation with this activity; each use calls open() first and close()
     * after.
     */
    private DBAdapter db = new DBAdapter(this);
    private Arrays arrays = new Arrays();
    private Activity activity;

    private CaldroidFragmentDialog caldroidFragmentDialog;
    /**
     * Static, so every onCreate overwrites it with the newest activity's manager.
     */
    private static FragmentManager fragmentManager;
    private Context context;

    /**
     * Chosen date; mMonth is 0-based, as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        setContentView(R.layout.incfast);

        fragmentManager = getSupportFragmentManager();
        caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager,
                getResources(), this);

        activity = this;
        context = this;

        // The caller must set tab and id before starting this activity, or the record lookup below
        // has nothing to find.
        tabType = MainApplication.getInstance().getTab();
        itemId = MainApplication.getInstance().getId();

        db.open();

        // Column 3 holds the currency id and column 2 the current sum; Integer.parseInt throws if
        // column 3 is not numeric.
        String[] st = db.getRecord(tabType, itemId, 0);

        this.curid = Integer.parseInt(st[3]);
        ok = (Button) findViewById(R.id.ok);
        cancel = (Button) findViewById(R.id.cancel);

        // Labels come from MainApplication.getTitle by numeric key.
        ok.setText(MainApplication.getInstance().getTitle(260));
        cancel.setText(MainApplication.getInstance().getTitle(261));

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // *** BEGIN *** CUSTOM ACTION BAR *** // **

        actionBar = (LinearLayout) findViewById(R.id.actionBar);
        actionBarView = (View) findViewById(R.id.actionBarView);
        actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
        actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
        actionBarText = (TextView) findViewById(R.id.actionBarText);

        actionBar.setVisibility(View.VISIBLE);
        actionBarView.setVisibility(View.VISIBLE);
        actionBarLeftIcon.setVisibility(View.INVISIBLE);
        actionBarRightIcon.setVisibility(View.INVISIBLE);

        actionBarText.setText((MainApplication.getInstance()
                .getTitle(125)));

        comment = (EditText) findViewById(R.id.comment);
        comment.setHint(MainApplication.getInstance()
                .getTitle(6));

        sum = (EditText) findViewById(R.id.ifet);
        sum.setHint(MainApplication.getInstance()
                .getTitle(8));

        cur = (TextView) findViewById(R.id.ifcurr1);
        cur.setText(db.getCurrencyCode(Integer.parseInt(st[3])));

        // Seeds mYear, mMonth and mDay with today; the button text itself comes from gDate.
        buildDatePicker();

        date = (Button) findViewById(R.id.date);
        date.setText(gDate());
        date.setOnClickListener(this);

        db.close();

    }

    /**
     * Builds today's date as day.month.year, padding only the month; day 5 in month index 2 gives
     * "5.03." followed by the year.
     */
    private String gDate() {
        Calendar c = Calendar.getInstance();
        String ss = ".";
        if (c.get(Calendar.MONTH) + 1 < 10)
            ss += "0";
        String s = c.get(Calendar.DAY_OF_MONTH) + ss + (c.get(Calendar.MONTH) + 1)
                + "." + c.get(Calendar.YEAR);
        return s;
    }

    private void buildDatePicker() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Pads both day and month and appends a space, so day 5 in month index 2 gives "05.03." then
     * the year and " "; onClick stores this text as the log date.
     */
    private void updateDisplay() {

        date.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(mDay >= 10 ? "" : "0").append(mDay)
                .append((mMonth + 1) >= 10 ? "." : ".0").append((mMonth + 1))
                .append(".").append(mYear).append(" "));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Empty input or exactly "0" skips the write but still closes; "0.0" passes and
                // adds zero.
                if (sum.getText().toString().length() > 0&&!sum.getText().toString().equals("0")) {
                    try {
                        // Text that is not a number closes the form without saving.
                        summ = Double.parseDouble(sum.getText().toString());
                    } catch (NumberFormatException e) {
                        activity.finish();
                        break;
                    }
                    db.open();
                    String[] st = db.getRecord(tabType, itemId, 0);
                    double sm = Double.parseDouble(st[2]);
                    // The string concatenation runs after the double addition, so 150 entered on a
                    // stored 1000 writes "1150.0".
                    DBAdapter.updateRec("incomesTab", itemId, "sm", summ + sm + "");
                    db.addLog(itemId, tabType, 0, 0, 1, summ,
                            date.getText().toString(), 3);
                    // Read straight after addLog so it returns the id of the entry just written;
                    // comment and did updates depend on it.
                    int did = db.getLogLostId();

                    db.insertComment(did, comment.getText().toString());
                    DBAdapter.updateRec("logedTab", did, "did", did + "");
                    db.close();

                }

                activity.finish();
                break;
            case R.id.cancel:

                activity.finish();

                break;
            case R.id.date:
                caldroidFragmentDialog.showCaldroidFragmentDialog();

                break;
        }
    }

    @Override
    public void updateDate(Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateDisplay();
    }

}
