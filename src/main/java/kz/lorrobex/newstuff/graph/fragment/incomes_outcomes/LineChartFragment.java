/*
 * Shows three yearly money series, incomes, outcomes and planned outcomes, as colored lines over
 * twelve month labels. The three arrays arrive as fragment arguments in onCreate and are kept in
 * fields. onCreateView configures the chart and calls setData only when all three are present.
 * setData turns each array into one data set of twelve entries and hands them to the chart, so it
 * must run after onCreateView has assigned mChart.
 */
package kz.lorrobex.newstuff.graph.fragment.incomes_outcomes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class LineChartFragment extends Fragment implements OnChartValueSelectedListener
{
    private LineChart mChart;
    private double[] dataYearlyIncomes;
    private double[] dataYearlyOutcomes;
    private double[] dataYearlyPlannedOutcomes;
    private MyMarkerView mv;
    private LineData cd;
    private ArrayList<Entry> incomes;
    private ArrayList<Entry> outcomes;
    private ArrayList<Entry> plannedOutcomes;
    /**
     * Twelve x-axis labels fetched from MainApplication when the fragment object is constructed,
     * so the application instance must already exist by then; entry i of every series lines up
     * with months[i].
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
    private LineDataSet d1, d2, d3;
    private ArrayList<LineDataSet> sets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys must match the ones used when the arguments are built; a missing key
            // leaves its field null, and then nothing gets drawn.
            dataYearlyIncomes = bundle.getDoubleArray("dataYearlyIncomes");
            dataYearlyOutcomes = bundle.getDoubleArray("dataYearlyOutcomes");
            dataYearlyPlannedOutcomes = bundle.getDoubleArray("dataYearlyPlannedOutcomes");
        }
        mv = new MyMarkerView(getActivity(),R.layout.custom_marker_view);
        mv.setOffsets(-mv.getMeasuredWidth()/2, -mv.getMeasuredHeight());
}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_line_chart, container, false);
        mChart = (LineChart) v.findViewById(R.id.lineChart);
        mChart.setOnChartValueSelectedListener(this);

        // The y axis is not forced to include zero, so its range follows the data's own minimum
        // and maximum.
        mChart.setStartAtZero(false);

        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        mChart.setDrawYValues(true);

        mChart.setDrawVerticalGrid(true);
        mChart.setDrawHorizontalGrid(true);
        mChart.setDrawGridBackground(false);

        mChart.setDrawLegend(false);
        mChart.setHighlightEnabled(true);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // set an alternative background color
        mChart.setBackgroundColor(getResources().getColor(android.R.color.white));

        mChart.setHighlightIndicatorEnabled(true);

        XLabels xl = mChart.getXLabels();
        xl.setCenterXLabelText(true);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setAvoidFirstLastClipping(true);

        mChart.getYLabels().setLabelCount(5);

        // Runs after the white background call above, so this color is the one that stays.
        mChart.setBackgroundColor(getResources().getColor(R.color.pieChartColor));

        // All three arrays are required together; if any is null no data is set and the chart
        // keeps showing its no-data text.
        if (dataYearlyIncomes!=null && dataYearlyOutcomes != null && dataYearlyPlannedOutcomes != null){
            setData(dataYearlyIncomes, dataYearlyOutcomes, dataYearlyPlannedOutcomes);
        }

        return v;
    }




    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Each array must hold at least 12 values, indices 0 to 11, or a loop throws
     * ArrayIndexOutOfBoundsException; values past index 11 are ignored. Every call rebuilds all
     * three sets from scratch and replaces the chart's data, and it needs mChart and the
     * fragment's resources to be available.
     */
    public void setData(double[] dataYearlyIncomes, double[] dataYearlyOutcomes, double[] dataYearlyPlannedOutcomes) {

        // one data set per series, one entry per month
        incomes = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            // The value is narrowed from double to float and i is the x index, so
            // dataYearlyIncomes[3] = 1500.0 becomes a point above months[3] at height 1500.
            incomes.add(new Entry((float)dataYearlyIncomes[i],i));
        }


        d1 = new LineDataSet(incomes, "Incomes");
        d1.setLineWidth(3f);
        d1.setCircleSize(5f);
        // All three lines share this highlight color and differ only in their line and circle
        // colors.
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(getResources().getColor(R.color.green));
        d1.setCircleColor(getResources().getColor(R.color.green));

        outcomes = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            outcomes.add(new Entry((float)dataYearlyOutcomes[i],i));
        }


        d2 = new LineDataSet(outcomes, "Outcomes");
        d2.setLineWidth(3f);
        d2.setCircleSize(5f);
        d2.setHighLightColor(Color.rgb(244, 117, 117));
        d2.setColor(getResources().getColor(R.color.red));
        d2.setCircleColor(getResources().getColor(R.color.red));


        plannedOutcomes = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            plannedOutcomes.add(new Entry((float)dataYearlyPlannedOutcomes[i],i));
        }


        d3 = new LineDataSet(plannedOutcomes, "PlannedOutcomes");
        d3.setLineWidth(3f);
        d3.setCircleSize(5f);
        d3.setHighLightColor(Color.rgb(244, 117, 117));
        d3.setColor(getResources().getColor(R.color.yellow));
        d3.setCircleColor(getResources().getColor(R.color.yellow));


        sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);

        // Pairs the twelve labels with the sets; adding d1, d2, d3 in that order gives them data
        // set indices 0, 1 and 2, the index the selection callback receives.
        cd = new LineData(months, sets);


        // set data
        mChart.setData(cd);
        // Lines are revealed left to right over 700 milliseconds, and invalidate asks the view to
        // redraw with the new data.
        mChart.animateX(700);
        mChart.invalidate();
    }

}
