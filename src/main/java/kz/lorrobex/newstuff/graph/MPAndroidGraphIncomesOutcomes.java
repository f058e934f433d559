/*
 * Shows one year's monthly incomes, outcomes and planned outcomes as a line chart and a stacked
 * bar chart, with arrow buttons that step the year back or forward. onCreate opens the database,
 * loads the current year through getYearlyOperations, and lets checkData choose between the charts
 * and a no-data message. It then adds the two chart fragments with the three arrays as arguments.
 * Each arrow click changes currentYear and reloads the arrays; only when some value is nonzero
 * does it push them into the existing fragments, which it finds by tag. The database stays open
 * until onDestroy.
 */
package kz.lorrobex.newstuff.graph;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kz.lorrobex.newstuff.graph.fragment.incomes_outcomes.LineChartFragment;
import kz.lorrobex.newstuff.graph.fragment.incomes_outcomes.StackedBarChartFragment;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class MPAndroidGraphIncomesOutcomes extends FragmentActivity implements
    View.OnClickListener {

  private int currentYear;
  private int[] lastDayOfEachMonth;
  private SimpleDateFormat formatter;
  private double[] dataYearlyIncomes; 
  private double[] dataYearlyOutcomes;
  private double[] dataYearlyPlannedOutcomes;
  private FragmentManager fragmentManager;
  private DBAdapter db;
  private FrameLayout lineChartFrame, stackedBarChartFrame;
  private Fragment lineChartFragment, stackedBarChartFragment, lineChartContainer, stackedBarChartContainer;
  private Bundle bundle;
  private TextView year, noData;
  private Button leftArrow, rightArrow;
  private TextView incomesTextView, outcomesTextView, plannedOutcomesTextView, currencyTextView;
  /**
   * These titles are fetched from the application singleton when the activity object is
   * constructed, before onCreate runs.
   */
  private String incomesText = MainApplication.getInstance().getTitle(162), 
      outcomesText = MainApplication.getInstance().getTitle(48),
      plannedOutcomesText = MainApplication.getInstance().getTitle(47),
      currencyText = MainApplication.getInstance().getTitle(11), mainCurrency, currentDate;
  private Calendar calendar;
  boolean checkDataResult;
  /**
   * Each flag records whether its series has at least one nonzero month; checkData recomputes all
   * three.
   */
  private boolean outcomesFlag = false, incomesFlag = false, plannedOutcomesFlag = false;
  private LinearLayout noDataContainer;
  private RelativeLayout legendContainer;

  @SuppressLint("SimpleDateFormat") 
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mp_android_graph_incomes_outcomes);
    
    // The connection must stay open for every getYearly query; onDestroy closes it.
    db = new DBAdapter(MainApplication.getInstance().getContext());
    db.open();
    // currentDate is formatted once, here, so every year's planned-outcome query receives the date
    // the activity was created.
    formatter = new SimpleDateFormat("yyyy-MM-dd");
    lineChartFrame = (FrameLayout) findViewById(R.id.lineChartContainer);
    stackedBarChartFrame = (FrameLayout) findViewById(R.id.stackedBarChartContainer);
    legendContainer = (RelativeLayout) findViewById(R.id.legendContainer);
    noDataContainer = (LinearLayout) findViewById(R.id.noDataContainer);
    
    int MAIN_CURRENCY = MainApplication.getInstance().MAIN_CURRENCY;
    mainCurrency = db.getCurrencyCode(MAIN_CURRENCY);
    calendar = Calendar.getInstance();
    currentYear = calendar.get(Calendar.YEAR);
    currentDate = formatter.format(calendar.getTime());

    year = (TextView)findViewById(R.id.year);
    leftArrow = (Button)findViewById(R.id.leftArrow);
    rightArrow = (Button)findViewById(R.id.rightArrow);
    incomesTextView = (TextView)findViewById(R.id.incomesTextView);
    outcomesTextView = (TextView)findViewById(R.id.outcomesTextView);
    plannedOutcomesTextView = (TextView)findViewById(R.id.plannedOutcomesTextView);
    currencyTextView = (TextView)findViewById(R.id.currencyTextView);
    noData = (TextView) findViewById(R.id.noData);
    noData.setText(MainApplication.getInstance().getTitle(252));
    
    incomesTextView.setText(incomesText);
    outcomesTextView.setText(outcomesText);
    plannedOutcomesTextView.setText(plannedOutcomesText);
    currencyTextView.setText(currencyText+" - "+mainCurrency);
    
    // Order matters: getYearlyOperations must fill the arrays before checkData reads them and
    // before they are put into the bundle below.
    setYear(currentYear);
    getYearlyOperations(currentYear);
    checkData();
    leftArrow.setOnClickListener(this);
    rightArrow.setOnClickListener(this);
    fragmentManager = getSupportFragmentManager(); 
    lineChartContainer = fragmentManager.findFragmentById(R.id.lineChartContainer);
    stackedBarChartContainer = fragmentManager.findFragmentById(R.id.stackedBarChartContainer);
    lineChartFragment = new LineChartFragment();
    stackedBarChartFragment = new StackedBarChartFragment();
    // Fragments are added only when neither container holds one yet. When the activity is
    // recreated, the FragmentManager restores the earlier fragments, and the two instances created
    // above are never attached.
    if ((lineChartContainer == null) && (stackedBarChartContainer == null)) {
        bundle = new Bundle();
        bundle.putDoubleArray("dataYearlyIncomes", dataYearlyIncomes);
        bundle.putDoubleArray("dataYearlyOutcomes", dataYearlyOutcomes);
        bundle.putDoubleArray("dataYearlyPlannedOutcomes", dataYearlyPlannedOutcomes); 
        lineChartFragment.setArguments(bundle);
        stackedBarChartFragment.setArguments(bundle);
        // The tags given here are what updateFragments uses to find these fragments later.
        fragmentManager.beginTransaction()
        .add(R.id.lineChartContainer, lineChartFragment, "lineChartFragment")
        .commit();
        fragmentManager.beginTransaction()
        .add(R.id.stackedBarChartContainer, stackedBarChartFragment, "stackedBarChartFragment")
        .commit();
      }
  }

  @Override
  public void onClick(View v) {
    // Both arrows run the same reload sequence in opposite directions. When the new year has no
    // data, updateFragments is skipped and checkData has already hidden the charts.
    switch(v.getId()){
      case R.id.leftArrow:
        currentYear--;
        setYear(currentYear);
        getYearlyOperations(currentYear);
        boolean flag = checkData();
        if(flag)
            updateFragments();
        break;
      case R.id.rightArrow:
        currentYear++;
        setYear(currentYear);
        getYearlyOperations(currentYear);
        boolean flag2 = checkData();
        if(flag2)
            updateFragments();
        break;
      default:
        break;
    }
  }
  
  /**
   * Each loop stops at the first nonzero entry, and each zero entry sets the flag false again, so
   * an all-zero array ends false. For example, outcomes {0, 0, 5, ...} sets outcomesFlag true at
   * index 2.
   */
  public boolean checkData() {
      int i = 0;
      for(i = 0; i < dataYearlyOutcomes.length; i++) {
        if (dataYearlyOutcomes[i] != 0d) {
            outcomesFlag = true;
            break;
        }
        outcomesFlag = false;
      }
      
      for(i = 0; i < dataYearlyIncomes.length; i++) {
          if (dataYearlyIncomes[i] != 0d) {
              incomesFlag = true;
              break;
          }
          incomesFlag = false; 
            }
      
      for(i = 0; i < dataYearlyPlannedOutcomes.length; i++) {
          if (dataYearlyPlannedOutcomes[i] != 0d) {
              plannedOutcomesFlag = true;
              break;
          }
          plannedOutcomesFlag = false; 
            }
      
      // With no data at all, the charts and legend become INVISIBLE, keeping their layout space,
      // and the no-data message is shown. Otherwise the message is removed with GONE.
      if(!outcomesFlag && !incomesFlag && !plannedOutcomesFlag) {
          lineChartFrame.setVisibility(View.INVISIBLE);
          stackedBarChartFrame.setVisibility(View.INVISIBLE);
          legendContainer.setVisibility(View.INVISIBLE);
          noDataContainer.setVisibility(View.VISIBLE);
          checkDataResult = false;
      } else {
          noDataContainer.setVisibility(View.GONE);
          lineChartFrame.setVisibility(View.VISIBLE);
          stackedBarChartFrame.setVisibility(View.VISIBLE);
          legendContainer.setVisibility(View.VISIBLE);
          checkDataResult = true;
      }
      return checkDataResult;
  }
  
  /**
   * This requires the tagged fragments added in onCreate. It replaces both fields with the
   * attached instances, then passes the three current arrays to each fragment's setData.
   */
  public void updateFragments() {
    lineChartFragment = (LineChartFragment)
        fragmentManager.findFragmentByTag("lineChartFragment");
    stackedBarChartFragment = (StackedBarChartFragment)
        fragmentManager.findFragmentByTag("stackedBarChartFragment");
    ((LineChartFragment) lineChartFragment).setData(dataYearlyIncomes, dataYearlyOutcomes, dataYearlyPlannedOutcomes);
    ((StackedBarChartFragment) stackedBarChartFragment).setData(dataYearlyIncomes, dataYearlyOutcomes, dataYearlyPlannedOutcomes);
  }

  /**
   * Month lengths are computed first because each yearly query takes them together with the year.
   */
  public void getYearlyOperations(int year) {
    getLastDayOfEachMonth(year);
    dataYearlyOutcomes = db.getYearlyOutcomes(year, lastDayOfEachMonth);
    dataYearlyIncomes = db.getYearlyIncomes(year, lastDayOfEachMonth);
    dataYearlyPlannedOutcomes = db.getYearlyPlannedOutcomes(year, lastDayOfEachMonth, currentDate);
  }
  
  /**
   * Fills twelve month lengths for the given year. The day is set to 1 before the month, so a
   * current day such as 31 cannot roll a short month like February over into the next month.
   * getActualMaximum then returns, for example, 29 at index 1 in a leap year and 28 otherwise.
   * This also replaces the calendar that onCreate used.
   */
  public void getLastDayOfEachMonth(int year) {
    calendar = Calendar.getInstance();
    lastDayOfEachMonth = new int[12];
    for(int i = 0; i < 12; i++) {
      calendar.set(Calendar.DATE, 1);
      calendar.set(Calendar.MONTH, i);
      calendar.set(Calendar.YEAR, year);
      lastDayOfEachMonth[i] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
  }
  
  /**
   * The parameter shadows the field of the same name; only the TextView is updated here.
   */
  private void setYear(int currentYear) {
      this.year.setText(String.valueOf(currentYear));
  }  
    
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the database connection opened in onCreate.
    db.close();
  }
}
