/*
 * Shows the details screen for one item of the tab the app last selected: incomes, accounts,
 * outcomes or goals. onResume reads the tab type and item id from the MainApplication singleton,
 * loads the item record through DBAdapter and fills a header with its balance, or with a progress
 * indicator for outcomes and goals. It then lists that item's logged transactions, for the current
 * month or all of them. Two mutually exclusive panels manage the screen: a menu of item operations
 * and a bar for deleting checked transactions. After a deletion, deleteSelectedItems reverses each
 * transaction's effect on the stored sums, and changeTotal redraws the header.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.newstuff.graph.MPAndroidGraphYourOutcomes;
import kz.lorrobex.newstuff.transactions.AddTransactionsActivity;

/*
 * Activity for showing selected item details
 */
public class EDetals extends Activity implements View.OnClickListener {
    /**
     * Database helper created with this activity as its context. onResume opens it, onDestroy
     * closes it, and changeComment and deleteSelectedItems open and close it themselves.
     */
    private DBAdapter db = new DBAdapter(this);
    private Arrays arrays = new Arrays();
    /**
     * Both are copied from MainApplication on every onResume. In the table mapping below, tab type
     * 1 is incomesTab, 2 accountsTab, 3 outcomesTab and 4 goalsTab.
     */
    private int tabType, itemId;
    private ImageView actionBarLeftIcon, actionBarRightIcon, statistics;
    private TextView spent, scheduled, ost, actionBarText,
            editText, deleteItemText, transactionsItemText,
            archiveItemText, noData, detalsItemText;
    private TextView deleteText, cancelText;
    /**
     * Currency id of the current record, falling back to MAIN_CURRENCY when no record is found.
     * getRent uses it to print the currency code.
     */
    private int curid;
    /**
     * Goal date string split on "." into day, month and year by getRent. It is set only for tab
     * type 4 when the record's index-6 field differs from the text of title 25.
     */
    private String goaldate;
    private ArrayList<List<String>> list;
    private Intent nextIntent;
    private RelativeLayout rlContainer, itemOperations,
            editItem, deleteItem, transactionsItem, archiveItem;
    private RelativeLayout detalsItem, editItemsContainer, deleteSelected, cancelItemsContainer;
    private dateOperation date = new dateOperation();
    /**
     * Index-2 and index-7 amounts of a goal record. getRent uses secondSum minus firstSum as the
     * amount still to be saved.
     */
    private double firstSum, secondSum;
    /**
     * Always a DetalsAdapter at runtime; setEditItemsContainerVisibility and onClick cast it back
     * to call notifyChange.
     */
    ListAdapter adapter;
    private LinearLayout ostContainer, llContainer;
    private LinearLayout editItemsContainerOld;
    private AdvancedTextView atv;
    private Button arhivWhenNoData;
    private Button prop;
    private View line3, line4, progress;
    private Activity activity;
    private Context context;
    private ListView lv;
    /**
     * Built in onResume from pattern and symbols, and shared by both header switches.
     */
    private DecimalFormat formatter;
    private DecimalFormatSymbols symbols;
    private String pattern;
    private Resources resources;
    /**
     * Backing list of the DetalsAdapter. Checkbox and selection flags live on its elements, and
     * onClick removes deleted entries from it directly.
     */
    List<DBAdapter.Transactions> adapterData;
    /**
     * Rebuilt on each delete click to collect the selected entries, so they can be removed after
     * the selection loop has finished.
     */
    private ArrayList<DBAdapter.Transactions> itemsPositionToDelete;

    public static final String TAG = "Element Detals Activity";

    /**
     * Set as the intent action when this screen opens AddTransactionsActivity.
     */
    public static final String EDETALS_ACTION = "EDETALS_ACTION";

    /**
     * The layout is not built here. onResume inflates and fills it, so the screen is rebuilt with
     * fresh data each time it returns to the foreground.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout again on every resume, so edits made in screens launched from here show
     * up on return.
     */
    protected void onResume() {
        super.onResume();
        setContentView(R.layout.detals);

        resources = getResources();
        lv = (ListView) findViewById(R.id.list);

        // Opened here and paired with the close in onDestroy. Every later DB call in this method
        // depends on it.
        db.open();

        activity = this;
        context = this;

        // Fixed separators keep amounts independent of the device locale.
        symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        // With these symbols, 1234567.5 formats as "1 234 567.50", and 0 formats as "0.00" because
        // of the required zero before the point.
        pattern = "###,##0.00";
        formatter = new DecimalFormat(pattern, symbols);

        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        ost = (TextView) findViewById(R.id.ost);
        ostContainer = (LinearLayout) findViewById(R.id.ostContainer);
        atv = (AdvancedTextView) findViewById(R.id.advanced_text_view);
        spent = (TextView) findViewById(R.id.spent);
        scheduled = (TextView) findViewById(R.id.scheduled);
        statistics = (ImageView) findViewById(R.id.statistics);
        progress = findViewById(R.id.progres);

        statistics.setOnClickListener(this);

        editItemsContainerOld = (LinearLayout) findViewById(R.id.editItemsContainerOld);
        // The older edit bar is always hidden; editItemsContainer is the one that gets toggled.
        editItemsContainerOld.setVisibility(View.GONE);

        editItemsContainer = (RelativeLayout) findViewById(R.id.editItemsContainer);
        deleteSelected = (RelativeLayout) findViewById(R.id.deleteSelected);
        cancelItemsContainer = (RelativeLayout) findViewById(R.id.cancelItemsContainer);

        deleteText = (TextView) findViewById(R.id.deleteText);
        cancelText = (TextView) findViewById(R.id.cancelText);

        deleteText.setText(MainApplication.getInstance().getTitle(351));
        cancelText.setText(MainApplication.getInstance().getTitle(350));

        itemOperations = (RelativeLayout) findViewById(R.id.itemOperations);
        editItem = (RelativeLayout) findViewById(R.id.editItem);
        deleteItem = (RelativeLayout) findViewById(R.id.deleteItem);
        archiveItem = (RelativeLayout) findViewById(R.id.archiveItem);

        editText = (TextView) findViewById(R.id.editText);
        deleteItemText = (TextView) findViewById(R.id.deleteItemText);
        transactionsItemText = (TextView) findViewById(R.id.transactionsItemText);
        archiveItemText = (TextView) findViewById(R.id.archiveItemText);

        archiveItemText.setText(MainApplication.getInstance().getTitle(280));
        transactionsItemText.setText(MainApplication.getInstance().getTitle(304));

        line3 = findViewById(R.id.line_3);

        transactionsItem = (RelativeLayout) findViewById(R.id.transactionsItem);

        // Toggles the operations menu from whatever visibility the layout inflated it with.
        setItemOperationsVisibility();

        deleteSelected.setOnClickListener(this);
        cancelItemsContainer.setOnClickListener(this);
        editItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        archiveItem.setOnClickListener(this);
        transactionsItem.setOnClickListener(this);

        actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
        actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
        actionBarText = (TextView) findViewById(R.id.actionBarText);

        actionBarLeftIcon.setOnClickListener(this);
        actionBarRightIcon.setOnClickListener(this);

        noData = (TextView) findViewById(R.id.noData);
        arhivWhenNoData = (Button) findViewById(R.id.arhivWhenNoData);

        // The tab type and id chosen on the previous screen select which record and which log
        // entries are shown.
        tabType = MainApplication.getInstance().getTab();
        itemId = MainApplication.getInstance().getId();

        // As used below, index 2 of the record holds the amount, index 3 the currency id and index
        // 4 the title shown in the action bar.
        String[] st = db.getRecord(tabType, itemId, 0);

        // A missing record falls back to the main currency so getRent can still print a currency
        // code.
        if (st != null)
            curid = Integer.parseInt(st[3]);
        else
            curid = MainApplication.getInstance().MAIN_CURRENCY;

        // The first switch sets the header and the tab-specific labels. Incomes and accounts show
        // a balance line; outcomes and goals show the progress view instead.
        switch (tabType) {
            case 1:
                ostContainer.setVisibility(View.VISIBLE);

                // Example: amount "1500" with currency id 2 shows title 98, then " : 1 500.00 ",
                // then the code db returns for id 2.
                if (st != null) ost.setText(MainApplication.getInstance().getTitle(98) + " : "
                        + formatter.format(MainApplication.getInstance().parseDouble(st[2])) + " "
                        + db.getCurrencyCode(Integer.parseInt(st[3])));

                editText.setText(MainApplication.getInstance().getTitle(276));
                deleteItemText.setText(MainApplication.getInstance().getTitle(272));
                noData.setText(MainApplication.getInstance().getTitle(289));
                break;

            case 2:
                ostContainer.setVisibility(View.VISIBLE);
                Log.d("ED", "sum" + st[2]);

                ost.setText(MainApplication.getInstance().getTitle(98) + " : "
                        + formatter.format(MainApplication.getInstance().parseDouble(st[2])) + " "
                        + db.getCurrencyCode(Integer.parseInt(st[3])));

                editText.setText(MainApplication.getInstance().getTitle(277));
                deleteItemText.setText(MainApplication.getInstance().getTitle(273));
                noData.setText(MainApplication.getInstance().getTitle(290));
                break;

            case 3:
                progress.setVisibility(View.VISIBLE);
                statistics.setVisibility(View.VISIBLE);

                editText.setText(MainApplication.getInstance().getTitle(278));
                deleteItemText.setText(MainApplication.getInstance().getTitle(274));
                noData.setText(MainApplication.getInstance().getTitle(291));

                break;

            case 4:

                Log.e("", "st[6]==" + st[6]);
                // The goal detail row and the values getRent needs are set up only when the
                // index-6 field differs from title 25's text.
                if (!st[6].toString().equals(MainApplication.getInstance().getTitle(25))) {
                    line4 = findViewById(R.id.line_4);
                    line4.setVisibility(View.VISIBLE);

                    detalsItem = (RelativeLayout) findViewById(R.id.detalsItem);
                    detalsItemText = (TextView) findViewById(R.id.detalsItemText);

                    detalsItem.setVisibility(View.VISIBLE);
                    detalsItemText.setText(MainApplication.getInstance().getTitle(262));

                    detalsItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowAlertDialog(context);
                        }
                    });

                    // These cached values feed getRent when the detail row opens the dialog.
                    goaldate = st[6];
                    firstSum = MainApplication.getInstance().parseDouble(st[2]);
                    secondSum = MainApplication.getInstance().parseDouble(st[7]);
                }

                progress.setVisibility(View.VISIBLE);

                editText.setText(MainApplication.getInstance().getTitle(279));
                deleteItemText.setText(MainApplication.getInstance().getTitle(275));
                noData.setText(MainApplication.getInstance().getTitle(292));
                break;

            default:
                break;
        }

        // The second switch fills the progress view and the spent and planned lines for outcomes
        // and goals.
        switch (tabType) {

            case 3:

                // Replaces st with a second lookup for the same item. For outcomes, every later
                // use of st, including the action bar title, reads this record.
                st = db.getRecord(7, itemId, 1);
                double sumoutcomes;
                // For the item whose id equals getOtherId the progress lines are left untouched.
                if (itemId != MainApplication.getInstance().getOtherId()) {
                    sumoutcomes = 0;
                    // A sum in another currency is scaled by the main currency's rate divided by
                    // its own. Example: 100 with a main rate of 450 and an own rate of 1 becomes
                    // 45000.
                    if (Integer.parseInt(st[3]) != MainApplication.getInstance().MAIN_CURRENCY) {
                        Double cursmain = db.getCurrencyCurs(MainApplication.getInstance().MAIN_CURRENCY);
                        Double curs = db.getCurrencyCurs(Integer.parseInt(st[3]));
                        sumoutcomes += (MainApplication.getInstance().parseDouble(st[2]) * cursmain) / curs;
                    } else {
                        sumoutcomes = MainApplication.getInstance().parseDouble(st[2]);
                    }
                    String del;
                    // Percentage spent of the planned amount at index 6, rounded. Example: 750
                    // against 1000 gives "75". A plan of zero or less shows "100".
                    if (MainApplication.getInstance().parseDouble(st[6]) > 0)
                        del = (String.valueOf(Math.round(sumoutcomes
                                / Double.parseDouble(st[6]) * 100)));
                    else {
                        Log.i("if (Double.parseDouble(st[2])>0)", "false");
                        del = "100";
                    }
                    Log.i("DEL", del);

                    // The progress view gets the range start 0 and the computed percentage.
                    atv.setValue(0, MainApplication.getInstance().parseInt(del), "");
                    spent.setText(MainApplication.getInstance().getTitle(264) + " "
                            + String.valueOf(formatter.format(sumoutcomes)) + " "
                            + db.getCurrencyCode(Integer.parseInt(st[3])));
                    // The planned amount is cast to int before formatting, so 1234.56 is shown as
                    // "1 234.00".
                    scheduled.setText(MainApplication.getInstance().getTitle(263) + " "
                            + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[6]))) + " "
                            + db.getCurrencyCode(Integer.parseInt(st[3])));
                } else
                    break;

                break;

            case 4:
                // Goal progress is the index-2 amount over the index-7 amount. Example: 300 of
                // 1200 rounds to "25".
                String del = String.valueOf(Math.round(MainApplication.getInstance().parseDouble(st[2])
                        / Double.parseDouble(st[7]) * 100));
                atv.setValue(0, MainApplication.getInstance().parseInt(del), "");

                spent.setText(MainApplication.getInstance().getTitle(293)
                        + " " + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[2])))
                        + " "
                        + db.getCurrencyCode(MainApplication.getInstance().parseInt(st[3])));

                scheduled.setText(MainApplication.getInstance().getTitle(263) + " "
                        + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[7]))) + " "
                        + db.getCurrencyCode(Integer.parseInt(st[3])));
                break;

            default:
                break;
        }

        String stitle = "";

        MainApplication.getInstance().getTab();

        // The action bar title is index 4 of whichever record st holds at this point, or empty
        // when the lookup returned null.
        if (st != null) {
            stitle = st[4];
        }

        actionBarText.setText(stitle);

        GregorianCalendar now = new GregorianCalendar();

        // The "all" flag in MainApplication chooses between the full log and the log of the
        // current month and year.
        if (MainApplication.getInstance().all) {
            adapterData = db.selectAllLogNew(itemId,
                    tabType);
        } else {
            // Calendar.MONTH is zero-based, hence the +1 before it is passed as a month number.
            adapterData = db.selectAllLogNew(itemId,
                    tabType, now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR),
                    1);
        }

        // An empty list hides the ListView and shows the no-data text. The archive button is
        // offered only while the month filter is on.
        if (adapterData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            if (MainApplication.getInstance().all) {
                arhivWhenNoData.setVisibility(View.GONE);
            } else {
                arhivWhenNoData.setVisibility(View.VISIBLE);
            }

            lv.setVisibility(View.GONE);
        }

        // The adapter wraps adapterData directly, so later removals from the list show up after
        // notifyChange.
        adapter = new DetalsAdapter(adapterData, this);

        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.dettmpl, null);

        Button tv = (Button) v.findViewById(R.id.arhiv);

        tv.setText(MainApplication.getInstance().getTitle(118));
        arhivWhenNoData.setText(MainApplication.getInstance().getTitle(118));

        // Shared by the footer button and the no-data button. It turns on the full log and
        // restarts this activity so onResume reloads without the month filter.
        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainApplication.getInstance().all = true;
                Intent i = new Intent(MainApplication.getInstance().getContext(), EDetals.class);
                activity.startActivity(i);
                activity.finish();
            }
        };
        tv.setOnClickListener(ocl);
        arhivWhenNoData.setOnClickListener(ocl);

        // The footer is attached only in month mode and before setAdapter, which older ListView
        // versions require for footers.
        if (!MainApplication.getInstance().all)
            lv.addFooterView(v);
        lv.setAdapter(adapter);

        // Theme 1 recolors the buttons, the container background and the text views.
        if (Prefs.getThemeOfApp(this) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);

            tv.setBackgroundResource(R.drawable.butbakling);
            arhivWhenNoData.setBackgroundResource(R.drawable.butbakling);

            tv.setTextColor(brown_dark);
            arhivWhenNoData.setTextColor(brown_dark);

            llContainer.setBackgroundResource(R.color.great_book_background_old);
            spent.setTextColor(brown_dark);

            noData.setTextColor(brown_dark);
        }
    }

    /**
     * Toggles visibility of the item operations container
     */
    private void setItemOperationsVisibility() {
        // When opening the menu, any open delete bar is closed first, so the two panels are never
        // visible together.
        if (itemOperations.getVisibility() == View.VISIBLE)
            itemOperations.setVisibility(View.GONE);
        else {
            if (editItemsContainer.getVisibility() == View.VISIBLE)
                setEditItemsContainerVisibility(false);
            itemOperations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets visibility of editItemsContainer
     *
     * @param isVisible visibility value
     */
    public void setEditItemsContainerVisibility(boolean isVisible) {

        // Closing the delete bar hides the checkbox of every transaction and clears every
        // selection, then refreshes the list.
        if (!isVisible) {

            for (int i = 0; i < adapterData.size(); i++) {
                adapterData.get(i).setCheckBoxVisibility(false);
                adapterData.get(i).setSelected(false);
            }
            ((DetalsAdapter) adapter).notifyChange();
            editItemsContainer.setVisibility(View.GONE);
        } else {

            // Opening the delete bar closes the operations menu first, keeping the two panels
            // exclusive.
            if (itemOperations.getVisibility() == View.VISIBLE)
                setItemOperationsVisibility();
            editItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Shortens a sum to millions or thousands
     */
    public String getTM(String summa) {
        // Parses the sum, rounds it to decide the scale, and truncates the integer quotient for
        // the shown figure.
        String sm;
        // Example: "2500000" gives 2 with suffix "м", "1500" gives 1 with suffix "т", and "999.4"
        // gives "999".
        if (Math.round(MainApplication.getInstance().parseDouble(summa)) >= 1000000) {
            sm = String.valueOf(String.valueOf((int) MainApplication.getInstance().parseDouble(summa) / 1000000));
            sm += "м";
        } else if (Math.round(MainApplication.getInstance().parseDouble(summa)) >= 1000) {
            sm = String.valueOf(String.valueOf((int) MainApplication.getInstance().parseDouble(summa) / 1000));
            sm += "т";
        } else
            sm = String.valueOf(Math.round(MainApplication.getInstance().parseDouble(summa)));

        return sm;
    }

    /*
     * Back button pressed
     */
    public void onBackPressed() {
        // Back closes any open panel first and leaves the screen only when neither panel is open.
        // The left action bar icon routes here too.
        if (editItemsContainer.getVisibility() != View.VISIBLE && itemOperations.getVisibility() != View.VISIBLE)
            finish();
        else {
            if (editItemsContainer.getVisibility() == View.VISIBLE)
                setEditItemsContainerVisibility(false);
            if (itemOperations.getVisibility() == View.VISIBLE)
                setItemOperationsVisibility();
        }
    }

    /**
     * Builds the dialog text for a goal. It compares the goal date with today and splits the
     * remaining amount evenly over the months left.
     */
    private String getRent() {
        String rent = "";
        GregorianCalendar goalCal = new GregorianCalendar();
        GregorianCalendar nowCal = new GregorianCalendar();
        // Only day, month and year are replaced, so goalCal keeps the current time of day. The
        // month part is made zero-based to match Calendar.
        goalCal.set(Calendar.DAY_OF_MONTH,
                date.stringParseDate(goaldate, 1, "."));
        goalCal.set(Calendar.MONTH,
                date.stringParseDate(goaldate, 2, ".") - 1);
        goalCal.set(Calendar.YEAR,
                date.stringParseDate(goaldate, 3, "."));

        // Future goals get a monthly amount; past goals get a fixed message.
        if (goalCal.after(nowCal) || goalCal.equals(nowCal)) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');
            // This local pattern has no required leading zero, so 0.5 prints as ".50" and 100 as
            // "100.00".
            String pattern = "###,###.00";
            DecimalFormat formatter = new DecimalFormat(pattern, symbols);

            GregorianCalendar todayCal = (GregorianCalendar) nowCal.clone();

            // Remaining amount to save, the index-7 amount minus the index-2 amount.
            double summa = secondSum - firstSum;
            if (todayCal.get(Calendar.YEAR) == goalCal.get(Calendar.YEAR)) {
                if (todayCal.get(Calendar.MONTH) <= goalCal.get(Calendar.MONTH)) {
                    // Within the same year, a zero remainder gives title 95. Otherwise the months
                    // left are at least 1, so 600 with three months left shows 200.00 per month.
                    if (secondSum - firstSum == 0)
                        rent = MainApplication.getInstance().getTitle(95);
                    else
                        rent = MainApplication.getInstance().getTitle(86)
                                + formatter
                                .format(summa
                                        / Math.max(1, goalCal.get(Calendar.MONTH) - todayCal
                                        .get(Calendar.MONTH))) + " "
                                + db.getCurrencyCode(curid) + " "
                                + MainApplication.getInstance().getTitle(87);
                }
            } else {
                // Across years, months are counted from today's month to the goal's month, both
                // made one-based.
                int years = goalCal.get(Calendar.YEAR)
                        - todayCal.get(Calendar.YEAR);

                // Example: current month index 2, goal month index 4, two years apart: 5 + 9 + 12
                // gives 26 months, so 2600 gives 100.00.
                if (years >= 2) {
                    int months = goalCal.get(Calendar.MONTH) + 1;
                    months += 12 - (todayCal.get(Calendar.MONTH) + 1);
                    months += (years - 1) * 12;

                    rent = MainApplication.getInstance().getTitle(86)
                            + formatter.format(summa / months) + " "
                            + db.getCurrencyCode(curid) + " "
                            + MainApplication.getInstance().getTitle(87);
                } else {
                    // A single year apart counts without the extra whole years. With month indices
                    // 2 and 4, that is 5 + 9, giving 14 months.
                    int months = goalCal.get(Calendar.MONTH) + 1;
                    months += 12 - (todayCal.get(Calendar.MONTH) + 1);

                    rent = MainApplication.getInstance().getTitle(86)
                            + formatter.format(summa / months) + " "
                            + db.getCurrencyCode(curid) + " "
                            + MainApplication.getInstance().getTitle(87);
                }
            }
        } else {
            // For a goal date already past, title 95 is shown when nothing remains and title 96
            // otherwise.
            if (goalCal.before(nowCal)) {
                if (secondSum - firstSum == 0)
                    rent = MainApplication.getInstance().getTitle(95);
                else
                    rent = MainApplication.getInstance().getTitle(96);
            } else
                rent = MainApplication.getInstance().getTitle(96);
        }

        return rent;
    }

    /**
     * Opens a goal detail dialog whose text comes from getRent, using the cached goal fields.
     */
    public void ShowAlertDialog(Context context) {
        final Dialog dialog = new Dialog(context);

        // Not cancelable, so back presses and outside touches leave it open; only the button
        // closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.goalsdetal);

        TextView h = (TextView) dialog.findViewById(R.id.title);
        TextView tv = (TextView) dialog.findViewById(R.id.text);
        Button ok = (Button) dialog.findViewById(R.id.ok3);

        h.setText(MainApplication.getInstance().getTitle(18));
        tv.setText(getRent());
        ok.setText(MainApplication.getInstance().getTitle(235));

        // The button recomputes getRent without using the result, then dismisses the dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getRent();

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Stores a comment for the log group id did. An empty id becomes -1.
     */
    public void changeComment(String did, String comment) {
        int d;
        if (did.length() > 0)
            d = Integer.parseInt(did);
        else
            d = -1;
        db.open();
        boolean haveComment;
        // Updates the comment row when one exists for the id, otherwise inserts a new one, so each
        // id keeps a single comment.
        haveComment = db.isCommentExist(d);
        if (haveComment) {
            DBAdapter.updateComments("comments", d, "text", comment);
        } else
            db.insertComment(d, comment);
        db.close();
    }

    /*
     * Recalculate cash
     */
    public void changeTotal() {
        // Runs after a deletion. It reloads the record and redraws the balance and progress lines
        // the same way onResume does, but leaves the labels alone.
        Log.d(TAG, "change total");
        Log.e("", "i1==" + tabType);
        Log.e("", "i2==" + itemId);
        db.open();
        String[] st = db.getRecord(tabType, itemId, 0);

        if (st != null)
            curid = Integer.parseInt(st[3]);
        else
            curid = MainApplication.getInstance().MAIN_CURRENCY;

        switch (tabType) {
            case 1:
                ostContainer.setVisibility(View.VISIBLE);
                ost.setText(MainApplication.getInstance().getTitle(98) + " : "
                        + formatter.format(MainApplication.getInstance().parseDouble(st[2])) + " "
                        + db.getCurrencyCode(Integer.parseInt(st[3])));
                break;
            case 2:
                ostContainer.setVisibility(View.VISIBLE);
                Log.d("ED", "sum" + st[2]);

                ost.setText(MainApplication.getInstance().getTitle(98) + " : "
                        + formatter.format(MainApplication.getInstance().parseDouble(st[2])) + " "
                        + db.getCurrencyCode(MainApplication.getInstance().parseInt(st[3])));
                break;

            // For outcomes only the progress view is reshown here; the second switch refills its
            // numbers.
            case 3:
                progress.setVisibility(View.VISIBLE);
                break;

            case 4:

                Log.e("", "st[6]==" + st[6]);
                // Repeats the goal setup so getRent uses amounts from after the deletion.
                if (!st[6].toString().equals(MainApplication.getInstance().getTitle(25))) {
                    line4 = findViewById(R.id.line_4);
                    line4.setVisibility(View.VISIBLE);

                    detalsItem = (RelativeLayout) findViewById(R.id.detalsItem);
                    detalsItemText = (TextView) findViewById(R.id.detalsItemText);

                    detalsItem.setVisibility(View.VISIBLE);
                    detalsItemText.setText(MainApplication.getInstance().getTitle(262));

                    detalsItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowAlertDialog(context);
                        }
                    });

                    goaldate = st[6];
                    firstSum = MainApplication.getInstance().parseDouble(st[2]);
                    secondSum = MainApplication.getInstance().parseDouble(st[7]);
                }

                progress.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }

        switch (tabType) {

            case 3:

                // As in onResume, the outcome numbers come from a second lookup that replaces st.
                st = db.getRecord(7, itemId, 1);
                double sumoutcomes;
                System.out.println("OtherId:" + MainApplication.getInstance().getOtherId() + "; id:" + itemId);
                if (itemId != MainApplication.getInstance().getOtherId()) {
                    sumoutcomes = 0;
                    if (Integer.parseInt(st[3]) != MainApplication.getInstance().MAIN_CURRENCY) {
                        Double cursmain = db.getCurrencyCurs(MainApplication.getInstance().MAIN_CURRENCY);
                        Double curs = db.getCurrencyCurs(Integer.parseInt(st[3]));
                        sumoutcomes += (MainApplication.getInstance().parseDouble(st[2]) * cursmain) / curs;
                    } else {
                        sumoutcomes = MainApplication.getInstance().parseDouble(st[2]);
                    }
                    String del;
                    if (MainApplication.getInstance().parseDouble(st[6]) > 0)
                        del = (String.valueOf(Math.round(sumoutcomes
                                / Double.parseDouble(st[6]) * 100)));
                    else
                        del = "100";
                    Log.i("DEL", del);
                    atv.setValue(0, MainApplication.getInstance().parseInt(del), "");
                    spent.setText(
                            MainApplication.getInstance().getTitle(264) + " "
                                    + String.valueOf(formatter.format(sumoutcomes)) + " "
                                    + db.getCurrencyCode(Integer.parseInt(st[3])));
                    scheduled.setText(MainApplication.getInstance().getTitle(263) + " "
                            + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[6]))) + " "
                            + db.getCurrencyCode(Integer.parseInt(st[3])));
                } else
                    break;

                break;

            // Goal percentage is the index-2 amount over the index-7 amount, as in onResume.
            case 4:
                String del = String.valueOf(Math.round(MainApplication.getInstance().parseDouble(st[2])
                        / Double.parseDouble(st[7]) * 100));
                atv.setValue(0, MainApplication.getInstance().parseInt(del), "");

                spent.setText(MainApplication.getInstance().getTitle(264) + " "
                        + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[2])))
                        + " "
                        + db.getCurrencyCode(MainApplication.getInstance().parseInt(st[3])));

                scheduled.setText(MainApplication.getInstance().getTitle(263) + " "
                        + String.valueOf(formatter.format((int) MainApplication.getInstance().parseDouble(st[7]))) + " "
                        + db.getCurrencyCode(Integer.parseInt(st[3])));
                break;

            default:
                break;
        }

    }

    /**
     * Writes a debug message under the tag "EDETAL".
     */
    public void Log(String msg) {
        Log.d("EDETAL", msg);
    }

    /**
     * Closes the adapter opened in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Defines what happens when user clicks on view
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {

        // One listener serves the action bar icons, both panels, the statistics icon and the
        // operation rows.
        switch (v.getId()) {
            case R.id.actionBarLeftIcon:
                onBackPressed();
                break;
            case R.id.actionBarRightIcon:
                setItemOperationsVisibility();
                break;
            // Each selected transaction is reversed in the database first, then removed from the
            // adapter list.
            case R.id.deleteSelected:

                if (adapterData != null) {

                    itemsPositionToDelete = new ArrayList<DBAdapter.Transactions>();
                    int i;

                    // Entries are only collected during this loop. Removing them here would shift
                    // indices and skip the element after each removed one.
                    for (i = 0; i < adapterData.size(); i++) {
                        if (adapterData.get(i).isSelected()) {
                            itemsPositionToDelete.add(adapterData.get(i));
                            deleteSelectedItems(adapterData.get(i).id);
                        }
                    }

                    Log.e("", "adapterData.size()==" + adapterData.size());

                    for (i = 0; i < itemsPositionToDelete.size(); i++)
                        adapterData.remove(itemsPositionToDelete.get(i));

                    Log.e("", "adapterData.size()==" + adapterData.size());

                    // Header totals are recomputed from the updated records before the list
                    // refreshes.
                    changeTotal();

                    ((DetalsAdapter) adapter).notifyChange();
                }

                break;
            case R.id.cancelItemsContainer:
                setEditItemsContainerVisibility(false);
                break;
            // Opens the outcome chart with the item id under "specificDetals" and the comment from
            // db under "title".
            case R.id.statistics:
                Intent intent = new Intent(MainApplication.getInstance().getContext(), MPAndroidGraphYourOutcomes.class);
                Bundle b = new Bundle();
                b.putInt("specificDetals", itemId);
                b.putString("title", db.getOutcomesUserCommentById(itemId));

                intent.putExtras(b);
                startActivity(intent);
                break;
            // Closes the menu and opens the edit screen matching the tab type; unknown types use
            // the goals screen.
            case R.id.editItem:
                setItemOperationsVisibility();

                switch (tabType) {
                    case 1:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddIncomes.class);
                        break;
                    case 2:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddAccounts.class);
                        break;
                    case 3:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddOutcomes.class);
                        break;
                    case 4:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddGoals.class);
                        break;
                    default:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddGoals.class);
                        break;
                }

                // The edit flag is set in MainApplication before the screen starts.
                MainApplication.getInstance().setEdit(1);
                startActivity(nextIntent);
                break;
            // Finishes this screen and opens Perevody.
            case R.id.deleteItem:
                nextIntent = new Intent(MainApplication.getInstance().getContext(), Perevody.class);
                finish();
                startActivity(nextIntent);
                break;
            // Same path as the archive buttons: turn on the full log and restart this activity.
            case R.id.archiveItem:
                MainApplication.getInstance().all = true;
                Intent i = new Intent(MainApplication.getInstance().getContext(), EDetals.class);
                activity.startActivity(i);
                activity.finish();
                break;
            // Tab 1 opens the quick income screen. Tabs 2 and 3 set ADD to 1 and pass "edetals" 0;
            // any other tab sets ADD to 3 and passes 2.
            case R.id.transactionsItem:
                setItemOperationsVisibility();

                switch (tabType) {
                    case 1:
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddIncomesFast.class);
                        startActivity(nextIntent);
                        break;
                    case 2:
                        MainApplication.getInstance().setADD(1);
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddTransactionsActivity.class);
                        nextIntent.setAction(EDETALS_ACTION);
                        nextIntent.putExtra("edetals", 0);
                        startActivity(nextIntent);
                        break;
                    case 3:
                        MainApplication.getInstance().setADD(1);
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddTransactionsActivity.class);
                        nextIntent.setAction(EDETALS_ACTION);
                        nextIntent.putExtra("edetals", 0);
                        startActivity(nextIntent);
                        break;
                    default:
                        MainApplication.getInstance().setADD(3);
                        nextIntent = new Intent(MainApplication.getInstance().getContext(), AddTransactionsActivity.class);
                        nextIntent.setAction(EDETALS_ACTION);
                        nextIntent.putExtra("edetals", 2);
                        startActivity(nextIntent);
                        break;
                }
                break;
        }
    }

    /**
     * Deletes selected operation
     *
     * @param _id operation's _id
     */
    public void deleteSelectedItems(int _id) {
        // Reverses one logged transaction. As used here, the log record holds the item id at index
        // 0, its tab at 1, the related id at 2, the related tab at 3 (0 for none), the amount at
        // 4, the kind at 5 and the group id at 7.
        db.open();
        String[] Tdat = db.getLogRecord(_id);
        String[] Tdat2 = null;

        // Kinds 2 and 3 are two halves of a transfer sharing group id 7; the other half is looked
        // up by that id with the opposite kind.
        if (Integer.parseInt(Tdat[5]) != 1) {
            if (Integer.parseInt(Tdat[5]) == 2)
                Tdat2 = db.getLogRecordByDid(Integer.parseInt(Tdat[7]), 3);
            else
                Tdat2 = db.getLogRecordByDid(Integer.parseInt(Tdat[7]), 2);
        }

        String TDB = "";
        String RDB = "";
        // Maps the item's tab type to its table name. Unknown types leave it empty.
        switch (Integer.parseInt(Tdat[1])) {
            case 1:
                TDB = "incomesTab";
                break;
            case 2:
                TDB = "accountsTab";
                break;
            case 3:
                TDB = "outcomesTab";
                break;
            case 4:
                TDB = "goalsTab";
                break;
            default:
                break;
        }

        // A related tab of 0 means there is no second record, and the table name stays empty.
        if (Integer.parseInt(Tdat[3]) != 0) {
            switch (Integer.parseInt(Tdat[3])) {
                case 1:
                    RDB = "incomesTab";
                    break;
                case 2:
                    RDB = "accountsTab";
                    break;
                case 3:
                    RDB = "outcomesTab";
                    break;
                case 4:
                    RDB = "goalsTab";
                    break;
                default:
                    break;
            }
        }

        System.out.println("st[5]=" + Tdat[5]);
        // Kinds other than 1 to 3 change nothing here.
        switch (Integer.parseInt(Tdat[5])) {

            // Kind 1 subtracts the amount from the item's sm column, then deletes every log row
            // with the same group id.
            case 1:
                db.open();
                String[] exp = db.getRecord(Integer.parseInt(Tdat[1]),
                        Integer.parseInt(Tdat[0]), 0);
                double summWithError = MainApplication.getInstance().parseDouble(exp[2]);
                double t2 = MainApplication.getInstance().parseDouble(Tdat[4]);
                DBAdapter.updateRec(TDB, Integer.parseInt(Tdat[0]), "sm",
                        String.valueOf(summWithError - t2));
                db.deleteRec(Integer.parseInt(Tdat[7]), "logedTab",
                        "did");
                db.close();

                break;
            // Kind 2 subtracts the amount from the item and adds the paired record's amount back
            // to the related record. Example: 200 and 300 with 50 on both halves become 150 and
            // 350.
            case 2:
                db.open();

                String[] inc = db.getRecord(Integer.parseInt(Tdat[1]),
                        Integer.parseInt(Tdat[0]), 0);
                String[] inc2 = db.getRecord(Integer.parseInt(Tdat[3]),
                        Integer.parseInt(Tdat[2]), 0);
                summWithError = MainApplication.getInstance().parseDouble(inc[2]);
                double summ = MainApplication.getInstance().parseDouble(inc2[2]);
                double t = MainApplication.getInstance().parseDouble(Tdat[4]);
                double t1 = MainApplication.getInstance().parseDouble(Tdat2[4]);
                DBAdapter.updateRec(TDB, Integer.parseInt(Tdat[0]), "sm",
                        String.valueOf(summWithError - t));
                DBAdapter.updateRec(RDB, Integer.parseInt(Tdat[2]), "sm",
                        String.valueOf(summ + t1));
                db.deleteRec(Integer.parseInt(Tdat[7]), "logedTab",
                        "did");
                db.close();
                break;

            // Kind 3 mirrors kind 2: it adds the amount to the item and subtracts the paired
            // amount from the related record, then deletes the group's log rows.
            case 3:
                db.open();
                System.out
                        .println("TabID=" + Tdat[1] + " ; ID=" + Tdat[0]);
                String[] outc = db.getRecord(Integer.parseInt(Tdat[1]),
                        Integer.parseInt(Tdat[0]), 0);
                String[] inc1 = db.getRecord(Integer.parseInt(Tdat[3]),
                        Integer.parseInt(Tdat[2]), 0);
                summWithError = MainApplication.getInstance().parseDouble(outc[2]);
                summ = MainApplication.getInstance().parseDouble(inc1[2]);
                t = MainApplication.getInstance().parseDouble(Tdat[4]);
                t1 = MainApplication.getInstance().parseDouble(Tdat2[4]);
                DBAdapter.updateRec(TDB, Integer.parseInt(Tdat[0]), "sm",
                        String.valueOf(summWithError + t));
                DBAdapter.updateRec(RDB, Integer.parseInt(Tdat[2]), "sm",
                        String.valueOf(summ - t1));
                db.deleteRec(Integer.parseInt(Tdat[7]), "logedTab",
                        "did");
                db.close();
                break;
        }
    }

    /**
     * Redraws the list view
     */
    private void updateListView() {

        // Only redraws the rows of an existing list; the data set is not reloaded.
        if (lv != null)
            lv.invalidateViews();
    }
}
