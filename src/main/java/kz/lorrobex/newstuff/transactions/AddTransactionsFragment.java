/*
 * Moves an amount from one ledger entry (account, goal, income or outcome row read through
 * DBAdapter) to another, with an on-screen calculator for entering the sum. onCreate reads
 * categoryID and opens the database. onCreateView loads the four tables into TransactionModel
 * lists and fills the "from" and "to" columns for that category. Tapping one item in each column
 * sets ac1 and ac2. whatCurrency then shows either one sum field or two fields linked by currency
 * rates, and the keypad writes into whichever field generalEditSum points at. OK checks the sum
 * against the source balance and reaches checkSumm, directly or through the inMinus and allIn
 * dialogs; checkSumm updates both balances, writes two linked log rows, refreshes the widget and
 * finishes the activity.
 */
package kz.lorrobex.newstuff.transactions;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.v4support.BudgetActivity;

/**
 * Fragment that is also the click listener for the date, OK, cancel, changeData and calculator
 * show/hide controls; keypad keys and list items use their own anonymous listeners.
 */
public class AddTransactionsFragment extends Fragment implements View.OnClickListener {

    private TextView textViewFrom;
    private TextView textViewTo;

    private ScrollView parentScrollView;

    private ScrollView scrollViewFrom;
    private ScrollView scrollViewTo;

    private LinearLayout containerFrom;
    private LinearLayout containerTo;

    private LinearLayout chooseItemsContainer;
    private LinearLayout itemsOperationsContainer;

    /**
     * One list per table, built in onCreateView from the matching raw rows below; the category
     * switch decides which lists feed which column.
     */
    private List<TransactionModel> acc;
    private List<TransactionModel> inc;
    private List<TransactionModel> out;
    private List<TransactionModel> gol;

    /**
     * Raw rows as returned by db.getAllEntry, indexed [row][column]; each table keeps its fields
     * at different column positions.
     */
    private String[][] incomes;
    private String[][] outcomes;
    private String[][] accounts;
    private String[][] goals;

    private LinearLayout fromToContainer;
    private RelativeLayout from;
    private RelativeLayout to;

    private ImageView arrow;

    /**
     * ac1 is the selected source (left column, type 1) and ac2 the selected destination (right
     * column, any other type); both must be non-null before the sum form is shown or OK proceeds.
     */
    private TransactionModel ac1 = null;
    private TransactionModel ac2 = null;

    /**
     * Item containers currently drawn as pressed in each column, kept so the previous choice can
     * be reset to the disabled background when another item is tapped.
     */
    private RelativeLayout selectLayout1;
    private RelativeLayout selectLayout2;

    private LinearLayout differentCurrency;
    private LinearLayout oneCurrency;

    private LinearLayout editSumOneParent;
    private LinearLayout editSumTwoParent;

    private EditText differentCurrencyEditSumOne;
    private TextView differentCurrencyTextOne;

    private EditText differentCurrencyEditSumTwo;
    private TextView differentCurrencyTextTwo;

    private EditText oneCurrencyEditSum;
    private TextView oneCurrencyText;

    private EditText comment;
    private Button date;
    private Button ok;
    private Button cancel;
    private Button changeData;

    /**
     * Date fields set by updateDate and written to the date button by updateDisplay; checkSumm
     * reads the button text, not these fields.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Rates from db.getCurrencyCurs; currencyConverter returns value * coef1 / coef2, so the pair
     * is reloaded or swapped whenever the edited field or the selection changes, which sets the
     * direction of conversion.
     */
    private double coef1 = 0;
    private double coef2 = 0;
    private double temp_coef;

    private DBAdapter db;

    private View ll1view;
    private View ll2view;
    private View ll3view;
    private View ll4view;

    private FragmentManager fragmentManager;

    private Resources resources;

    private CaldroidFragmentDialog caldroidFragmentDialog;

    private ImageView showCalculator;
    private ImageView hideCalculator;
    private RelativeLayout calculatorOperations;

    private Button calculatorButton;
    private ImageButton calculatorImageButton;

    private RelativeLayout calculatorFigures;

    /**
     * Running result of the keypad; changeTrigger applies the pending operator to it and the typed
     * operand.
     */
    private double calculatorTotalValue = 0;
    /**
     * Pending keypad operator: 0 for none or after equal, 1 plus, 2 minus, 3 multiply, 4 divide,
     * as used by changeTrigger.
     */
    private int trigger = 0;
    /**
     * Digits typed since the last operator; the keypad listener writes it back into generalEditSum
     * when flag is set.
     */
    private String sm = "";
    /**
     * Amount of the transfer; OK sets it from the sum field and allIn replaces it with the whole
     * source balance before checkSumm reads it.
     */
    private double dsum;
    /**
     * Field the keypad edits: oneCurrencyEditSum, or either of the two currency fields depending
     * on focus.
     */
    private EditText generalEditSum;
    private int dp_twelve;
    /**
     * Set per key press; operator keys clear it because changeTrigger already writes the result
     * into the field.
     */
    private boolean flag;

    /**
     * After an operator, secondTime and notANumber stay true until a digit, dot or backspace is
     * pressed, so an operator pressed straight after equal can reuse previousNumber as its
     * operand.
     */
    private boolean secondTime = false;
    private boolean notANumber = true;
    private double previousNumber;

    private int categoryID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host window fill the screen, since the form and two scrolling columns are laid
        // out inside it.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Category chosen by the caller; 1, 2 and 3 fill the columns in onCreateView, and any
        // other value, including the default 0, leaves both columns empty.
        categoryID = getArguments().getInt("categoryID", 0);

        resources = getResources();
        dp_twelve = (int) resources.getDimension(R.dimen.dp_twelve);

        fragmentManager = getActivity().getSupportFragmentManager();
        caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, resources, getActivity());

        // The adapter is opened here and left open for reading in onCreateView and in the
        // selection and focus listeners; checkSumm opens it again and closes it after writing.
        db = new DBAdapter(MainApplication.getInstance().getContext());
        db.open();


    }

    /*
    * Initialize date;
    * */
    private void initializeDate() {
        // Sets mYear, mMonth and mDay to today's date, mMonth being zero-based as Calendar returns
        // it.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default result for the host activity; checkSumm replaces it with 1 when the screen was
        // opened from an SMS, and cancel finishes with this value.
        getActivity().setResult(10000);

        // A recreated view starts with no selection, so stale models or container references from
        // an earlier view cannot be used.
        ac1 = null;
        ac2 = null;
        selectLayout1 = null;
        selectLayout2 = null;

        View v = inflater.inflate(R.layout.add_transaction_activity_new, container, false);

        // getting all the necessary views on the layout;
        textViewFrom = (TextView) v.findViewById(R.id.textViewFrom);
        textViewTo = (TextView) v.findViewById(R.id.textViewTo);

        parentScrollView = (ScrollView) v.findViewById(R.id.parentScrollView);

        scrollViewFrom = (ScrollView) v.findViewById(R.id.scrollViewFrom);
        scrollViewTo = (ScrollView) v.findViewById(R.id.scrollViewTo);

        containerFrom = (LinearLayout) v.findViewById(R.id.containerFrom);
        containerTo = (LinearLayout) v.findViewById(R.id.containerTo);

        chooseItemsContainer = (LinearLayout) v.findViewById(R.id.chooseItemsContainer);
        itemsOperationsContainer = (LinearLayout) v.findViewById(R.id.itemsOperationsContainer);
        differentCurrency = (LinearLayout) v.findViewById(R.id.differentCurrency);
        editSumOneParent = (LinearLayout) v.findViewById(R.id.editSumOneParent);
        editSumTwoParent = (LinearLayout) v.findViewById(R.id.editSumTwoParent);
        differentCurrencyEditSumOne = (EditText) v.findViewById(R.id.differentCurrencyEditSumOne);
        differentCurrencyTextOne = (TextView) v.findViewById(R.id.differentCurrencyTextOne);

        differentCurrencyEditSumTwo = (EditText) v.findViewById(R.id.differentCurrencyEditSumTwo);
        differentCurrencyTextTwo = (TextView) v.findViewById(R.id.differentCurrencyTextTwo);

        // The first sum field starts with the highlighted background; the focus listeners in
        // whatCurrency move the highlight between the two fields.
        editSumOneParent.setBackgroundResource(R.drawable.edittext_for_transactions);
        editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);

        // TYPE_NULL keeps the soft keyboard from opening, so these fields take their input from
        // the keypad below.
        differentCurrencyEditSumOne.setInputType(InputType.TYPE_NULL);
        differentCurrencyEditSumTwo.setInputType(InputType.TYPE_NULL);

        oneCurrency = (LinearLayout) v.findViewById(R.id.oneCurrency);
        oneCurrencyEditSum = (EditText) v.findViewById(R.id.oneCurrencyEditSum);

        // Keypad target until whatCurrency picks the field that fits the selected pair.
        generalEditSum = oneCurrencyEditSum;

        oneCurrencyText = (TextView) v.findViewById(R.id.oneCurrencyText);

        fromToContainer = (LinearLayout) v.findViewById(R.id.fromToContainer);
        from = (RelativeLayout) v.findViewById(R.id.from);
        to = (RelativeLayout) v.findViewById(R.id.to);
        arrow = (ImageView) v.findViewById(R.id.arrow);
        comment = (EditText) v.findViewById(R.id.comment);
        date = (Button) v.findViewById(R.id.date);
        ok = (Button) v.findViewById(R.id.ok);
        cancel = (Button) v.findViewById(R.id.cancel);

        ok.setText(MainApplication.getInstance().getTitle(260));
        cancel.setText(MainApplication.getInstance().getTitle(261));

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        date.setOnClickListener(this);

        // Shows today's date; checkSumm logs whatever text the button holds.
        date.setText(gDate());

        comment.setHint(MainApplication.getInstance().getTitle(6));
        oneCurrencyEditSum.setHint(MainApplication.getInstance().getTitle(8));
        differentCurrencyEditSumOne.setHint(MainApplication.getInstance().getTitle(8));
        differentCurrencyEditSumTwo.setHint(MainApplication.getInstance().getTitle(8));

        ll1view = v.findViewById(R.id.ll1view);
        ll2view = v.findViewById(R.id.ll2view);
        ll3view = v.findViewById(R.id.ll3view);
        ll4view = v.findViewById(R.id.ll4view);

        changeData = (Button) v.findViewById(R.id.changeData);
        changeData.setOnClickListener(this);

        changeData.setText(MainApplication.getInstance().getTitle(297));

        // Shared listener for every keypad key: digits and dot build sm, backspace trims it,
        // percent turns it into a share of previousNumber, and operators hand it to changeTrigger.
        View.OnClickListener onc = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;

                if (!generalEditSum.isFocused()) {
                    // Focus is pulled to the target field so the focus listeners set sm and the
                    // rate direction before the key is applied.
                    generalEditSum.requestFocus();
                }

                // A lone "0" left by backspace is dropped before the next key, except before the
                // dot, so "0" then 5 gives "5" while "0" then dot gives "0.".
                if (sm.equals("0") && v.getId() != R.id.b10) {
                    sm = "";
                }

                switch (v.getId()) {
                    case R.id.minus:
                        // Right after equal (trigger 0) with no digit typed, the shown result
                        // becomes the operand: 2 + 3 = shows 5.0, then pressing minus sets sm to
                        // "5.0" and changeTrigger stores 5.0 as the total.
                        if(trigger == 0 && secondTime && notANumber){
                            sm = previousNumber + "";
                        }
                        changeTrigger(2);

                        flag = false;
                        break;
                    case R.id.b12:
                        // Backspace drops one character; a single remaining character becomes "0"
                        // rather than an empty string. dsum is parsed from the field text, which
                        // still holds the value before this key.
                        if (sm.length() > 1) {
                            sm = sm.substring(0, sm.length() - 1);
                            dsum = MainApplication.getInstance().parseDouble(generalEditSum.getText().toString());
                        } else {
                            sm = "0";
                            dsum = MainApplication.getInstance().parseDouble(generalEditSum.getText().toString());
                        }
                        notANumber = false;
                        break;
                    case R.id.multiply:
                        if(trigger == 0 && secondTime && notANumber){
                            sm = previousNumber + "";
                        }
                        changeTrigger(3);

                        flag = false;
                        break;
                    case R.id.percent:
                        // Percent uses the field value as a share of previousNumber: after 200 +,
                        // typing 15 and percent makes sm "30.0", and a following equal gives 230.0
                        // because the plus is still pending.
                        sm = (MainApplication.getInstance().parseDouble(generalEditSum.getText().toString())*previousNumber/100) + "";
                        break;
                    case R.id.divide:
                        if(trigger == 0 && secondTime && notANumber){
                            sm = previousNumber + "";
                        }
                        changeTrigger(4);

                        flag = false;
                        break;
                    case R.id.plus:
                        if(trigger == 0 && secondTime && notANumber){
                            sm = previousNumber + "";
                        }
                        changeTrigger(1);

                        flag = false;
                        break;
                    case R.id.equal:
                        if(trigger == 0 && secondTime && notANumber){
                            sm = previousNumber + "";
                        }
                        changeTrigger(0);
                        flag = false;
                        break;
                    case R.id.b10:
                        // An empty field gets a leading zero so the dot forms "0.".
                        if (generalEditSum.getText().toString().equals("")) {
                            sm = sm + "0";
                        }

                        // The dot is appended only when the field text has none yet, so a second
                        // dot press changes nothing.
                        if (generalEditSum.getText().toString().indexOf(".") < 0) {
                            dsum = MainApplication.getInstance().parseDouble(generalEditSum.getText().toString() + ".");
                            sm = sm + ".";
                        }

                        notANumber = false;
                        break;
                    default:
                        // digit buttons append their own label
                        dsum = MainApplication.getInstance().parseDouble(generalEditSum.getText().toString() + ((Button) v).getText().toString());
                        sm = sm + ((Button) v).getText().toString();
                        notANumber = false;
                        break;
                }
                // Operator keys skip this because changeTrigger has already written the total into
                // the field.
                if (flag) {
                    generalEditSum.setText(sm);
                }
                // Keeps the cursor at the end, since the field text is replaced on each key.
                generalEditSum.setSelection(generalEditSum.getText().toString().length());
            }
        };

        // One Button field is reused only to attach the shared listener; b12 and the operator keys
        // are ImageButtons, so they go through the other field.
        calculatorButton = (Button) v.findViewById(R.id.b1);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b2);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b3);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b4);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b5);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b6);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b7);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b8);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b9);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b11);
        calculatorButton.setOnClickListener(onc);

        calculatorButton = (Button) v.findViewById(R.id.b10);
        calculatorButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.b12);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.minus);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.multiply);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.percent);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.divide);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.plus);
        calculatorImageButton.setOnClickListener(onc);

        calculatorImageButton = (ImageButton) v.findViewById(R.id.equal);
        calculatorImageButton.setOnClickListener(onc);

        calculatorFigures = (RelativeLayout) v.findViewById(R.id.calculatorFigures);
        calculatorOperations = (RelativeLayout) v.findViewById(R.id.calculatorOperations);
        // The operator panel starts hidden; showCalculator and hideCalculator in onClick switch it
        // together with the ll views.
        calculatorOperations.setVisibility(View.GONE);
        showCalculator = (ImageView) v.findViewById(R.id.showCalculator);
        hideCalculator = (ImageView) v.findViewById(R.id.hideCalculator);

        showCalculator.setOnClickListener(this);
        hideCalculator.setOnClickListener(this);

        // All four tables are read once per view creation; balances shown in the columns and used
        // by checkSumm come from this snapshot.
        incomes = db.getAllEntry(db.incomesTab, db.mainTab);
        goals = db.getAllEntry(db.goalstab, db.mainTab);
        accounts = db.getAllEntry(db.accountsTab, db.mainTab);
        outcomes = db.getAllEntry(db.outcomesTab, db.mainTab);

        // Each model gets the row id from column 0, the table constant, the sum parsed from column
        // 2 and an integer from column 3; the other arguments come from columns that differ per
        // table, hence the distinct indices in each loop.
        inc = new ArrayList<TransactionModel>();
        for (int i = 0; i < incomes.length; i++) {
            inc.add(new TransactionModel(MainApplication.getInstance().parseInt(incomes[i][0]), db.incomesTab, incomes[i][6],
                    MainApplication.getInstance().parseDouble(incomes[i][2]), incomes[i][9], incomes[i][5], MainApplication.getInstance().parseInt(incomes[i][3]), resources));
        }

        acc = new ArrayList<TransactionModel>();
        for (int i = 0; i < accounts.length; i++) {
            acc.add(new TransactionModel(MainApplication.getInstance().parseInt(accounts[i][0]), db.accountsTab, accounts[i][5],
                    MainApplication.getInstance().parseDouble(accounts[i][2]), accounts[i][6], accounts[i][4], MainApplication.getInstance().parseInt(accounts[i][3]), resources));
        }

        out = new ArrayList<TransactionModel>();
        for (int i = 0; i < outcomes.length; i++) {
            out.add(new TransactionModel(MainApplication.getInstance().parseInt(outcomes[i][0]), db.outcomesTab, outcomes[i][5],
                    MainApplication.getInstance().parseDouble(outcomes[i][2]), outcomes[i][8], outcomes[i][4], MainApplication.getInstance().parseInt(outcomes[i][3]), resources));
        }

        gol = new ArrayList<TransactionModel>();
        for (int i = 0; i < goals.length; i++) {
            gol.add(new TransactionModel(MainApplication.getInstance().parseInt(goals[i][0]), db.goalstab, goals[i][7],
                    MainApplication.getInstance().parseDouble(goals[i][2]), goals[i][9], goals[i][4], MainApplication.getInstance().parseInt(goals[i][3]), resources));
        }

        // Category 1 sends from accounts or goals to outcomes, 2 from incomes to accounts, and 3
        // between any accounts or goals on both sides; type 1 marks left-column items and 2
        // right-column items.
        switch (categoryID) {
            case 1:
                for (TransactionModel a : acc) {
                    containerFrom.addView(getView(getActivity(), a, 1));
                }
                for (TransactionModel a : gol) {
                    containerFrom.addView(getView(getActivity(), a, 1));
                }

                for (TransactionModel a : out) {
                    containerTo.addView(getView(getActivity(), a, 2));
                }
                textViewFrom.setText(MainApplication.getInstance().getTitle(180));
                textViewTo.setText(MainApplication.getInstance().getTitle(192));

                // When started from an SMS, the message with the id in "smsid" (2 if missing)
                // supplies the amount: its absolute value fills the single-currency field, and the
                // signed value fills the first two-currency field.
                if (getActivity().getIntent().getBooleanExtra("fromsms", false)) {
                    SmsMessage message = db.getMessage(getActivity().getIntent().getIntExtra("smsid", 2));
                    itemsOperationsContainer.setVisibility(View.VISIBLE);
                    double sm = message.getSum();
                    if (sm < 0) sm = sm * (-1);
                    oneCurrencyEditSum.setText(MainApplication.getInstance().getFormat(sm));
                    oneCurrency.setVisibility(View.VISIBLE);
                    oneCurrencyText.setText(message.getCurrency());
                    differentCurrencyEditSumOne.setText(MainApplication.getInstance().getFormat(message.getSum()));
                }
                break;
            case 2:
                for (TransactionModel a : inc) {
                    containerFrom.addView(getView(getActivity(), a, 1));
                }
                for (TransactionModel a : acc) {
                    containerTo.addView(getView(getActivity(), a, 2));
                }
                textViewFrom.setText(MainApplication.getInstance().getTitle(191));
                textViewTo.setText(MainApplication.getInstance().getTitle(180));
                break;
            case 3:
                for (TransactionModel a : acc) {
                    containerFrom.addView(getView(getActivity(), a, 1));
                }
                for (TransactionModel a : gol) {
                    containerFrom.addView(getView(getActivity(), a, 1));
                }
                for (TransactionModel a : acc) {
                    containerTo.addView(getView(getActivity(), a, 2));
                }
                for (TransactionModel a : gol) {
                    containerTo.addView(getView(getActivity(), a, 2));
                }
                textViewFrom.setText(MainApplication.getInstance().getTitle(193));
                textViewTo.setText(MainApplication.getInstance().getTitle(194));
                break;
        }

        // Theme 1 swaps the picker background and heading colours for the alternate palette.
        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);

            // style;
            chooseItemsContainer.setBackgroundResource(R.color.great_book_background_old);
            textViewFrom.setTextColor(brown_dark);
            textViewTo.setTextColor(brown_dark);
        }

        return v;
    }


    /**
     * Builds a new fragment carrying categoryID in its arguments, where onCreate reads it; the
     * receiver's own state is not touched.
     */
    public AddTransactionsFragment newInstance(int categoryID) {
        AddTransactionsFragment addTransactionsFragment = new AddTransactionsFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryID);
        addTransactionsFragment.setArguments(args);
        return addTransactionsFragment;
    }

    /*
    * Returns a particular view by parameters;
    * */
    private View getView(Context context, final TransactionModel transactionModel, final int type) {
        // Builds a selectable column item; type 1 makes a tap choose the source (ac1), any other
        // type the destination (ac2).
        View v = LayoutInflater.from(context).inflate(R.layout.add_transactions_item, null);
        final RelativeLayout mainItemContainer = (RelativeLayout) v.findViewById(R.id.mainItemContainer);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView sum = (TextView) v.findViewById(R.id.sum);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);

        icon.setImageDrawable(transactionModel.getDrawable());
        GradientDrawable bgShape = (GradientDrawable) sum.getBackground();
        // The sum badge is green for tabs 1 and 2, red for 3 and 4, and grey for anything else.
        switch (transactionModel.getTab()) {
            case 1:
            case 2:
                bgShape.setColor(resources.getColor(R.color.reminderGreen));
                break;
            case 3:
            case 4:
                bgShape.setColor(resources.getColor(R.color.reminderRed));
                break;
            default:
                bgShape.setColor(resources.getColor(R.color.reminderGrey));
                break;
        }


        title.setText(transactionModel.getName());
        sum.setText(new StringBuilder(String.valueOf(transactionModel.getSumString())).append(" ").append(transactionModel.getCurrency()).toString());
        mainItemContainer.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
        mainItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        // Only one item per column stays highlighted: the previous one is reset
                        // before the tapped one is marked.
                        if (selectLayout1 != null) {
                            selectLayout1.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
                        }
                        mainItemContainer.setBackgroundResource(R.drawable.add_transactions_button_background_pressed);
                        selectLayout1 = mainItemContainer;
                        ac1 = transactionModel;
                        coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
                        break;
                    default:
                        if (selectLayout2 != null) {
                            selectLayout2.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
                        }
                        mainItemContainer.setBackgroundResource(R.drawable.add_transactions_button_background_pressed);
                        selectLayout2 = mainItemContainer;
                        ac2 = transactionModel;
                        coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
                        break;
                }

                // Once both sides are chosen the picker is hidden, the sum fields are set up for
                // the pair's currencies, and the chosen items are copied into the summary row.
                if (ac1 != null && ac2 != null) {
                    chooseItemsContainer.setVisibility(View.GONE);
                    parentScrollView.setVisibility(View.VISIBLE);

                    whatCurrency();
                    fillFromToContainer();

                    // Scrolling is posted so it runs after the newly shown form has been laid out
                    // and fromToContainer has a real bottom position.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            parentScrollView.smoothScrollTo(0, fromToContainer.getBottom());
                        }
                    });
                }
            }
        });
        return v;
    }

    /**
     * Clears first so that choosing again through changeData replaces the summary items instead of
     * stacking them.
     */
    private void fillFromToContainer() {
        from.removeAllViews();
        to.removeAllViews();

        from.addView(getView(getActivity(), ac1));
        to.addView(getView(getActivity(), ac2));
    }

    /*
    * Returns a particular view by parameters;
    * */
    private View getView(Context context, final TransactionModel transactionModel) {
        // Same item layout and badge colouring as the selectable version, but with no click
        // handling, for the read-only summary row.
        View v = LayoutInflater.from(context).inflate(R.layout.add_transactions_item, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView sum = (TextView) v.findViewById(R.id.sum);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);

        icon.setImageDrawable(transactionModel.getDrawable());
        GradientDrawable bgShape = (GradientDrawable) sum.getBackground();
        switch (transactionModel.getTab()) {
            case 1:
            case 2:
                bgShape.setColor(resources.getColor(R.color.reminderGreen));
                break;
            case 3:
            case 4:
                bgShape.setColor(resources.getColor(R.color.reminderRed));
                break;
            default:
                bgShape.setColor(resources.getColor(R.color.reminderGrey));
                break;
        }

        title.setText(transactionModel.getName());
        sum.setText(new StringBuilder(String.valueOf(transactionModel.getSumString())).append(" ").append(transactionModel.getCurrency()).toString());

        return v;
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment-level controls; keypad keys and column items are served by their
        // own listeners.
        switch (v.getId()) {
            case R.id.hideCalculator:
                calculatorOperations.setVisibility(View.GONE);
                showCalculator.setVisibility(View.VISIBLE);
                hideCalculator.setVisibility(View.GONE);

                // The ll views are shown only while the operator panel is hidden, and hidden while
                // it is shown.
                ll1view.setVisibility(View.VISIBLE);
                ll2view.setVisibility(View.VISIBLE);
                ll3view.setVisibility(View.VISIBLE);
                ll4view.setVisibility(View.VISIBLE);
                break;
            case R.id.showCalculator:
                calculatorOperations.setVisibility(View.VISIBLE);
                showCalculator.setVisibility(View.GONE);
                hideCalculator.setVisibility(View.VISIBLE);

                ll1view.setVisibility(View.GONE);
                ll2view.setVisibility(View.GONE);
                ll3view.setVisibility(View.GONE);
                ll4view.setVisibility(View.GONE);
                break;
            case R.id.date:
                caldroidFragmentDialog.showCaldroidFragmentDialog();
                break;
            case R.id.cancel:
                getActivity().finish();
                break;
            case R.id.ok:
                // The amount comes from the single field when both sides share a currency, else
                // from the first field, which is always in the source currency.
                double summation = 0;

                if (ac1 != null && ac2 != null) {
                    if (ac2.currencyEquls(ac1.getCurrencyID())) {
                        summation = MainApplication.getInstance().parseDouble(oneCurrencyEditSum.getText().toString());
                    } else {
                        summation = MainApplication.getInstance().parseDouble(differentCurrencyEditSumOne.getText().toString());
                    }
                    dsum = summation;
                    // Zero, negative or unparsable-to-positive amounts stop here with a toast.
                    if (dsum > 0) {
                        // Rates are reloaded in source-to-destination order because the focus
                        // listeners may have left them swapped; checkSumm converts with this pair.
                        coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
                        coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
                        // An amount within the source balance is saved at once; a larger one goes
                        // to the inMinus dialog.
                        if (ac1.getSum() >= dsum) {
                            checkSumm(dsum);
                        } else {
                            inMinus();
                        }
                    } else Toast.makeText(getActivity(), MainApplication.getInstance().getTitle(92), Toast.LENGTH_LONG).show();
                } else {
                    String error = null;
                    // The message depends on which side is missing and on the category, since each
                    // category labels its columns differently.
                    if (ac1 == null && ac2 == null) {
                        switch (categoryID) {
                            case 1:
                                error = MainApplication.getInstance().getTitle(298);
                                break;
                            case 2:
                                error = MainApplication.getInstance().getTitle(301);
                                break;
                            case 3:
                                error = MainApplication.getInstance().getTitle(302);
                                break;
                            default:
                                error = MainApplication.getInstance().getTitle(298);
                                break;
                        }
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    } else if (ac1 == null) {
                        switch (categoryID) {
                            case 1:
                                error = MainApplication.getInstance().getTitle(299);
                                break;
                            case 2:
                                error = MainApplication.getInstance().getTitle(303);
                                break;
                            case 3:
                                error = MainApplication.getInstance().getTitle(299);
                                break;
                            default:
                                error = MainApplication.getInstance().getTitle(299);
                                break;
                        }
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    } else {
                        switch (categoryID) {
                            case 1:
                                error = MainApplication.getInstance().getTitle(300);
                                break;
                            case 2:
                                error = MainApplication.getInstance().getTitle(299);
                                break;
                            case 3:
                                error = MainApplication.getInstance().getTitle(299);
                                break;
                            default:
                                error = MainApplication.getInstance().getTitle(300);
                                break;
                        }
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.changeData:
                // Returns to the picker and clears both choices; the sum fields keep their text
                // for the next pair.
                chooseItemsContainer.setVisibility(View.VISIBLE);
                parentScrollView.setVisibility(View.GONE);

                selectLayout1.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
                selectLayout2.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);

                selectLayout1 = null;
                selectLayout2 = null;
                ac1 = null;
                ac2 = null;
                break;
            default:
                break;
        }
    }


    /**
     * Sets up the sum fields for the chosen pair and points generalEditSum at the field the keypad
     * should edit.
     */
    private void whatCurrency() {
        if (ac2.currencyEquls(ac1.getCurrencyID())) {
            generalEditSum = oneCurrencyEditSum;

            oneCurrency.setVisibility(View.VISIBLE);
            differentCurrency.setVisibility(View.GONE);

            coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
            coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
            oneCurrencyText.setText(ac1.getCurrency());
            // A positive balance of a tab 1 source (incomes in checkSumm's table order) is offered
            // as the default amount.
            if (ac1.getTab() == 1 && ac1.getSum() > 0) {
                oneCurrencyEditSum.setText(ac1.getSumString());
            }
        } else {
            generalEditSum = differentCurrencyEditSumOne;

            differentCurrency.setVisibility(View.VISIBLE);
            oneCurrency.setVisibility(View.GONE);

            differentCurrencyTextOne.setText(ac1.getCurrency());
            differentCurrencyTextTwo.setText(ac2.getCurrency());
            // coef1 stays as the tap listener loaded it for ac1, so conversion here runs source to
            // destination.
            coef2 = db.getCurrencyCurs(ac2.getCurrencyID());

            // The first field is made focusable in touch mode so tapping it fires the focus
            // listener that selects it as the keypad target.
            differentCurrencyEditSumOne.setFocusableInTouchMode(true);
            differentCurrencyEditSumOne.setFocusable(true);

            // Text already present, such as from an SMS or an earlier pair, is converted at once
            // into the second field.
            if (!differentCurrencyEditSumOne.getText().toString().equals("")) {
                differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(differentCurrencyEditSumOne.getText().toString())));
            }

            // Whichever field gains focus becomes the keypad target, its text becomes sm, and the
            // rates are ordered so that field converts into the other; the highlight moves with
            // it.
            differentCurrencyEditSumOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    editSumTwoParent.setBackgroundResource(R.drawable.btn_white_normal);
                    editSumTwoParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
                    if (v.isFocused()) {
                        generalEditSum = differentCurrencyEditSumOne;
                        sm = differentCurrencyEditSumOne.getText().toString();
                        coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
                        coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
                    } else if (differentCurrencyEditSumTwo.isFocused()) {
                        generalEditSum = differentCurrencyEditSumTwo;
                        sm = differentCurrencyEditSumTwo.getText().toString();
                        // Editing the destination field converts back toward the source, so the
                        // rates are swapped: with source rate 1 and destination rate 0.5, 20 typed
                        // in field two gives 20 * 0.5 / 1 = 10.00 in field one.
                        coef2 = db.getCurrencyCurs(ac1.getCurrencyID());
                        coef1 = db.getCurrencyCurs(ac2.getCurrencyID());
                    }

                    editSumOneParent.setBackgroundResource(R.drawable.edittext_for_transactions);
                    editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);

                    generalEditSum.setSelection(generalEditSum.getText().toString().length());
                }
            });
            differentCurrencyEditSumTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    editSumOneParent.setBackgroundResource(R.drawable.btn_white_normal);
                    editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
                    if (v.isFocused()) {
                        generalEditSum = differentCurrencyEditSumTwo;
                        sm = differentCurrencyEditSumTwo.getText().toString();
                        coef2 = db.getCurrencyCurs(ac1.getCurrencyID());
                        coef1 = db.getCurrencyCurs(ac2.getCurrencyID());
                    } else if (differentCurrencyEditSumOne.isFocused()) {
                        generalEditSum = differentCurrencyEditSumOne;
                        sm = differentCurrencyEditSumOne.getText().toString();
                        coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
                        coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
                    }
                    editSumTwoParent.setBackgroundResource(R.drawable.edittext_for_transactions);
                    editSumTwoParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
                    generalEditSum.setSelection(generalEditSum.getText().toString().length());
                }
            });

            differentCurrencyEditSumOne.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the focused field drives conversion, so setting the other field's text
                    // does not convert straight back.
                    if (differentCurrencyEditSumOne.isFocused()) {
                        differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(differentCurrencyEditSumOne.getText().toString())));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            differentCurrencyEditSumTwo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (differentCurrencyEditSumTwo.isFocused()) {
                        differentCurrencyEditSumOne.setText(currencyConverter(MainApplication.getInstance().parseDouble(differentCurrencyEditSumTwo.getText().toString())));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The second field is set explicitly because the watcher on the first field only
            // converts while that field has focus.
            if (ac1.getTab() == 1 && ac1.getSum() > 0) {
                differentCurrencyEditSumOne.setText(ac1.getSumString());
                differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(ac1.getSumString())));
            }
        }
    }


    /**
     * Converts with the current rate order and rounds to two decimals: coef1 3, coef2 7 and 10
     * give 4.2857..., Math.round(428.57...) is 429, so 4.29, then formatted by getFormat.
     */
    private String currencyConverter(double sm) {
        double dsum = 0;
        dsum = sm;
        Double doubler = Double.valueOf(0);
        doubler = (coef1 * dsum) / coef2;
        double round_dsum = Math.round(doubler * 100) / 100.0;

        return MainApplication.getInstance().getFormat(String.valueOf(round_dsum));
    }

    private void checkSumm(double sm) {
        // Table names in the order that getTab() - 1 indexes: tab 1 incomes, 2 accounts, 3
        // outcomes, 4 goals.
        String tabs[] = {"incomesTab", "accountsTab", "outcomesTab", "goalstab"};

        // The parameter only gates the write; the amount actually used is the field dsum, and
        // every caller passes dsum.
        if (sm > 0) {
            db.open();
            double summm = 0;
            // The destination grows by the converted amount while the source shrinks by dsum in
            // its own currency; on the inMinus path the source balance goes below zero.
            summm = ac2.getSum() + MainApplication.getInstance().parseDouble(currencyConverter(dsum));
            db.updateRec(tabs[ac1.getTab() - 1], ac1.getID(), "sm", String.valueOf(ac1.getSum() - dsum));
            db.updateRec(tabs[ac2.getTab() - 1], ac2.getID(), "sm", String.valueOf(summm));
            String dates;
            // When the button text matches that title text, today's date is logged instead.
            if (date.getText().toString().equals(MainApplication.getInstance().getTitle(25))) {
                dates = gDate();
            } else dates = date.getText().toString();

            // The first log row is written from the source side with the unconverted amount; its
            // new id is read back, the comment is attached to it, and its did column is set to its
            // own id.
            db.addLog(ac1.getID(), ac1.getTab(), ac2.getID(), ac2.getTab(), 3, dsum, dates, 3);
            int did = db.getLogLostId();
            if (!comment.getText().toString().equals("")) {
                db.insertComment(did, comment.getText().toString());
            }
            db.updateRec("logedTab", did, "did", String.valueOf(did));

            // The second log row is written from the destination side with the converted amount,
            // and its did is set to the first row's id, tying the two rows together.
            db.addLog(ac2.getID(), ac2.getTab(), ac1.getID(), ac1.getTab(), 2, MainApplication.getInstance().parseDouble(currencyConverter(dsum)), dates, 3);
            db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));

            db.close();
        }

        // The reload broadcast with all current widget ids is sent only above API level 10.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            Intent in = new Intent(getActivity(), MainWidget.class);
            in.setAction("ACTION_RELOAD");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), MainWidget.class));
            in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            getActivity().sendBroadcast(in);
        }

        // Result 1 tells an SMS-started caller that the transfer was saved.
        if (getActivity().getIntent().getBooleanExtra("fromsms", false)) {
            getActivity().setResult(1);
        }

        getActivity().finish();
    }

    /**
     * Non-cancelable dialog shown when the amount exceeds the source balance: proceed and let the
     * source go negative, move the whole balance through allIn, or return to the form.
     */
    public void inMinus() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.in_minus);

        LinearLayout llContainer = (LinearLayout) dialog.findViewById(R.id.llContainer);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button inMinus = (Button) dialog.findViewById(R.id.inMinus);
        Button all = (Button) dialog.findViewById(R.id.all);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        title.setText(MainApplication.getInstance().getTitle(214));
        inMinus.setText(MainApplication.getInstance().getTitle(215));
        all.setText(MainApplication.getInstance().getTitle(216));
        cancel.setText(MainApplication.getInstance().getTitle(12));

        inMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSumm(dsum);
                dialog.dismiss();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allIn opens its own confirmation before this dialog is dismissed.
                allIn();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);

            // style;
            llContainer.setBackgroundResource(R.color.great_book_background_old);
            title.setTextColor(brown_dark);
            inMinus.setTextColor(brown_dark);
            all.setTextColor(brown_dark);
            cancel.setTextColor(brown_dark);
        }

        dialog.show();
    }

    /**
     * Confirms moving the entire source balance: on OK, dsum is replaced by ac1's sum and saved
     * through checkSumm, which converts it for the destination.
     */
    public void allIn() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.all_in);

        LinearLayout llContainer = (LinearLayout) dialog.findViewById(R.id.llContainer);
        TextView title = (TextView) dialog.findViewById(R.id.dwt_title);
        Button dwt_ok = (Button) dialog.findViewById(R.id.dwt_ok);
        Button dwt_cancel = (Button) dialog.findViewById(R.id.dwt_cancel);

        title.setText(MainApplication.getInstance().getTitle(217));
        dwt_ok.setText(MainApplication.getInstance().getTitle(235));
        dwt_cancel.setText(MainApplication.getInstance().getTitle(12));

        dwt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dsum = ac1.getSum();
                checkSumm(dsum);
                dialog.dismiss();
            }
        });

        dwt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);
            int brown_light = resources.getColor(R.color.brown_light);

            // style;
            llContainer.setBackgroundResource(R.color.great_book_background_old);
            title.setTextColor(brown_dark);
            dwt_ok.setTextColor(brown_light);
            dwt_cancel.setTextColor(brown_light);
            dwt_ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            dwt_cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
        }

        dialog.show();
    }


    /**
     * Formats today as day.month.year with the month zero-padded and the day not: day 5, Calendar
     * month 2 gives "5.03." followed by the year.
     */
    private String gDate() {
        final Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        m += 1;
        StringBuilder sb = new StringBuilder();
        sb.append(d);
        sb.append(".");
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        sb.append(".");
        sb.append(y);
        return sb.toString();
    }

    /**
     * Opens the main budget screen, choosing the Intent target by SDK level.
     */
    private void callMain() {
        Intent in;
        if (Build.VERSION.SDK_INT > 10) {
            in = new Intent(MainApplication.getInstance().getContext(), BudgetActivity.class);
        } else {
            in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
        }
        startActivity(in);
    }

    /*
   * Applies the given date and shows it on the date button
   * */
    public void updateDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        updateDisplay();
    }

    /**
     * Writes the selected date into the date button
     */
    private void updateDisplay() {
        // Same day.month.year format as gDate, but with a trailing space, which checkSumm passes
        // to addLog unchanged.
        String st = ".";
        if (mMonth + 1 < 10) {
            st += "0";
        }
        date.setText(new StringBuilder()
                .append(mDay).append(st).append(mMonth + 1).append(".").append(mYear)
                .append(" "));
    }


    /**
     * Applies the pending operator to the running total with sm as the right operand, then makes
     * newTrigger pending: 2, plus, 3, equal runs case 0 (total 2), then case 1 (total 5) and shows
     * "5.0".
     */
    private void changeTrigger(int newTrigger) {
        switch(trigger){
            case 0:
                calculatorTotalValue = MainApplication.getInstance().parseDouble(sm);
                sm = "";
                break;
            case 1:
                calculatorTotalValue = calculatorTotalValue + MainApplication.getInstance().parseDouble(sm);
                sm = "";
                break;
            case 2:
                calculatorTotalValue = calculatorTotalValue - MainApplication.getInstance().parseDouble(sm);
                sm = "";
                break;
            case 3:
                calculatorTotalValue = calculatorTotalValue * MainApplication.getInstance().parseDouble(sm);
                sm = "";
                break;
            case 4:
                // A zero operand gives Infinity or NaN under double arithmetic, and that value is
                // shown as is.
                calculatorTotalValue = calculatorTotalValue / MainApplication.getInstance().parseDouble(sm);
                sm = "";
                break;
            default:
                sm = "";
                break;
        }
        trigger = newTrigger;
        // The total is written to the field on every operator, and previousNumber keeps it for
        // percent and for reuse after equal.
        generalEditSum.setText(calculatorTotalValue + "");
        previousNumber = calculatorTotalValue;
        secondTime = true;
        notANumber = true;
    }
}
