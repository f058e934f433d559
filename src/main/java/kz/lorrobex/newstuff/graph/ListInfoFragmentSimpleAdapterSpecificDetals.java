/*
 * Binds each map in a list to a recycled row view that shows a date, an optional comment, a
 * formatted sum followed by the main currency code, and a background color. The constructor stores
 * the data, layout and currency. getView inflates the layout only when no view is recycled, and
 * caches its child views in a ViewHolder tag so later calls just rebind values. Top and bottom
 * separator views are toggled by the row's place in the list.
 */
package kz.lorrobex.newstuff.graph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.R;

public class ListInfoFragmentSimpleAdapterSpecificDetals extends SimpleAdapter {

  /**
   * These are static, so they are shared by every instance of this adapter, and getView reads them
   * instead of SimpleAdapter's own copies.
   */
  private static Context context;
  private static int resource;
  private static ArrayList<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
  private DecimalFormat decimalFormat;
  private NumberFormat numberFormat; 
  private String mainCurrency; 

  
  public ListInfoFragmentSimpleAdapterSpecificDetals(Context context,
      ArrayList<Map<String, Object>> data, int resource, String[] from, int [] to, String mainCurrency) {
    super(context, data, resource, from, to);
    this.context = context;
    this.data = data;
    this.resource = resource;
    this.mainCurrency = mainCurrency;
    // Every row's "sum" is formatted with the DecimalFormat supplied by the NumberFormat helper.
    numberFormat = new NumberFormat();
    decimalFormat = numberFormat.getDecimalFormat();
  }
  
  @SuppressLint("Recycle")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Inflating and calling findViewById happen only for new views; a recycled view brings its
    // holder back through getTag.
    if (convertView == null) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(resource, parent, false);
        
        holder = new ViewHolder();
        holder.realDate = (TextView)convertView.findViewById(R.id.realDate);
        holder.comment = (TextView)convertView.findViewById(R.id.comment);
        holder.sum = (TextView)convertView.findViewById(R.id.sum);
        holder.backgroundOfItem = convertView.findViewById(R.id.backgroundOfItem);
        holder.viewTop = convertView.findViewById(R.id.viewTop);
        holder.viewBottom = convertView.findViewById(R.id.viewBottom);
        
        convertView.setTag(holder);
    } else {
        holder = (ViewHolder) convertView.getTag();
    }
    
    // An empty "name" hides the comment with GONE, so it takes no space. Otherwise the comment is
    // made visible again, because a recycled view may arrive with it hidden.
    if (data.get(position).get("name").toString().equalsIgnoreCase(""))
      holder.comment.setVisibility(View.GONE);
    else {
      holder.comment.setVisibility(View.VISIBLE);
      holder.comment.setText(""+ data.get(position).get("name").toString());
    }
    
    holder.realDate.setText(""+ data.get(position).get("realDate").toString()); 
    // "color" must hold an int color as a decimal string, or Integer.parseInt throws
    // NumberFormatException.
    holder.backgroundOfItem.setBackgroundColor(Integer.parseInt(data.get(position).get("color").toString()));
    // DecimalFormat.format accepts only a Number, so "sum" must be numeric; the currency code
    // follows after a space.
    holder.sum.setText(decimalFormat.format(data.get(position).get("sum"))+" "+mainCurrency);

    // The first row hides the top separator. When there is only one row, that row is also the
    // last, so it shows the bottom separator. For three rows: row 0 hides the top separator, and
    // row 2 (size-1) shows the bottom one.
    if (position == 0) { 
      holder.viewTop.setVisibility(View.GONE);
      if (data.size() <= 1)//if there is only one item 
        holder.viewBottom.setVisibility(View.VISIBLE);
    } else {
      holder.viewTop.setVisibility(View.VISIBLE);
      if (position == (data.size()-1))
        holder.viewBottom.setVisibility(View.VISIBLE);
    }
    holder.pos = position;
    
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        
      }
    });

    return convertView;
  }

  /**
   * Caches a row's child views, so rebinding skips view lookups.
   */
  private static class ViewHolder {
      TextView realDate;
      TextView  comment;
      TextView sum;
      View backgroundOfItem;
      View viewTop, viewBottom;
      int pos;
  }
}
