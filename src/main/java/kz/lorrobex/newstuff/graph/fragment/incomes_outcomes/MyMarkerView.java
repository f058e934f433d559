package kz.lorrobex.newstuff.graph.fragment.incomes_outcomes;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.R;

/**
 * Marker of the yearly incomes/outcomes line chart: shows the value of the selected point
 * (layout R.layout.custom_marker_view, text in R.id.tvContent).
 */
public class MyMarkerView extends MarkerView
{
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        tvContent.setText(new NumberFormat().getDecimalFormat().format(e.getVal()));
    }
}
