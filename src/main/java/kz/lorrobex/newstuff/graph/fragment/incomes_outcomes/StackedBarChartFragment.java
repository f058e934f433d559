/*
 * Shows three yearly money series, incomes, outcomes and planned outcomes, as bar data sets over
 * twelve month labels. Three double arrays come from the fragment arguments in onCreate.
 * onCreateView configures the BarChart and calls setData if all three arrays are present. setData
 * builds one set of twelve single-value bars per series, then animates the chart in; it uses
 * mChart, so it only works once the view has been created.
 */
package kz.lorrobex.newstuff.graph.fragment.incomes_outcomes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class StackedBarChartFragment extends Fragment implements OnChartValueSelectedListener
{
    private BarChart mChart;
    private double[] dataYearlyIncomes;
    private double[] dataYearlyOutcomes;
    private double[] dataYearlyPlannedOutcomes;
    private BarData cd;
    private ArrayList<BarEntry> incomes;
    private ArrayList<BarEntry> outcomes;
    private ArrayList<BarEntry> plannedOutcomes;
    /**
     * Twelve x-axis labels taken from MainApplication when the fragment is constructed; bar i of
     * each set sits under months[i].
     */
    private String[] months =
            {   MainApplication.getInstance().getTitle(240),
                    MainApplication.getInstance().getTitle(241),
                    MainApplication.getInstance().getTitle(242),
                    MainApplication.getInstance().getTitle(243),
                    MainApplication.getInstance().getTitle(244),
                    MainApplication.getInstance().getTitle(245),
                    MainApplication.getInstance().getTitle(246),
                    MainApplication.getInstance().getTitle(247),
                    MainApplication.getInstance().getTitle(248),
                    MainApplication.getInstance().getTitle(249),
                    MainApplication.getInstance().getTitle(250),
                    MainApplication.getInstance().getTitle(251)
            };
    private BarDataSet d1, d2, d3;
    private ArrayList<BarDataSet> sets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those used when building the arguments; any missing one stays null
            // and suppresses drawing.
            dataYearlyIncomes = bundle.getDoubleArray("dataYearlyIncomes");
            dataYearlyOutcomes = bundle.getDoubleArray("dataYearlyOutcomes");
            dataYearlyPlannedOutcomes = bundle.getDoubleArray("dataYearlyPlannedOutcomes");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_stacked_bar_chart, container, false);

        mChart = (BarChart) v.findViewById(R.id.stackedBarChart);

        mChart.setOnChartValueSelectedListener(this);

        mChart.setBackgroundColor(getResources().getColor(R.color.pieChartColor));

        mChart.setDrawYValues(true);


        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        mChart.setDrawLegend(false);

        // Values are drawn only while the visible entry count stays below 60; three sets of 12
        // give 36 entries, under that limit at normal zoom.
        mChart.setMaxVisibleValueCount(60);

        // Every entry here holds a single value, so each bar's label is simply its own value.
        mChart.setDrawValuesForWholeStack(true);

        mChart.set3DEnabled(false);

        mChart.setPinchZoom(true);


        mChart.setDrawBarShadow(false);
        mChart.setDrawVerticalGrid(true);
        mChart.setDrawHorizontalGrid(true);
        mChart.setDrawGridBackground(false);



        YLabels yLabels = mChart.getYLabels();
        // Y labels appear on both the left and the right edge, five per axis.
        yLabels.setPosition(YLabels.YLabelPosition.BOTH_SIDED);
        yLabels.setLabelCount(5);



        XLabels xLabels = mChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setCenterXLabelText(true);


        // Drawing needs all three arrays; otherwise the chart keeps its no-data text.
        if (dataYearlyIncomes!=null && dataYearlyOutcomes != null && dataYearlyPlannedOutcomes != null){
            setData(dataYearlyIncomes, dataYearlyOutcomes, dataYearlyPlannedOutcomes);
        }

        return v;
    }


    /**
     * Each array needs at least 12 values, or a loop throws ArrayIndexOutOfBoundsException;
     * anything past index 11 is ignored. Each call rebuilds all three sets and replaces the chart
     * data.
     */
    public void setData(double[] dataYearlyIncomes, double[] dataYearlyOutcomes, double[] dataYearlyPlannedOutcomes) {

        // one data set per series, one entry per month
        incomes = new ArrayList<BarEntry>();

        for (int i = 0; i < 12; i++) {
            // The double is narrowed to float and i is the x index, so dataYearlyOutcomes[0] =
            // 820.5 becomes a bar of height 820.5 under months[0].
            incomes.add(new BarEntry((float)dataYearlyIncomes[i], i));
        }

        d1 = new BarDataSet(incomes, "Incomes");

        // 20 percent of each bar's slot is left empty, which keeps gaps between bars.
        d1.setBarSpacePercent(20f);
        d1.setColor(getResources().getColor(R.color.green));
        // An alpha of 125 out of 255 draws the highlight on a selected bar about half opaque.
        d1.setHighLightAlpha(125);

        outcomes = new ArrayList<BarEntry>();

        for (int i = 0; i < 12; i++) {
            outcomes.add(new BarEntry((float)dataYearlyOutcomes[i], i));
        }

        d2 = new BarDataSet(outcomes, "Outcomes");
        d2.setBarSpacePercent(20f);
        d2.setColor(getResources().getColor(R.color.red));
        d2.setHighLightAlpha(125);


        plannedOutcomes = new ArrayList<BarEntry>();

        for (int i = 0; i < 12; i++) {
            plannedOutcomes.add(new BarEntry((float)dataYearlyPlannedOutcomes[i], i));
        }



        d3 = new BarDataSet(plannedOutcomes, "PlannedOutcomes");
        d3.setBarSpacePercent(20f);
        d3.setColor(getResources().getColor(R.color.yellow));
        d3.setHighLightAlpha(125);

        sets = new ArrayList<BarDataSet>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);

        // Set order d1, d2, d3 fixes data set indices 0, 1 and 2 as passed to onValueSelected.
        cd = new BarData(months, sets);


        // set data
        mChart.setData(cd);
        // Bars grow vertically over 700 milliseconds before invalidate redraws the view.
        mChart.animateY(700);
        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {
    }

    @Override
    public void onNothingSelected() {

    }
}
