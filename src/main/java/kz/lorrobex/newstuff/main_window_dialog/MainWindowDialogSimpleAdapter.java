/*
 * Binds each row map of the "+" dialog itself. "table" picks the row's background colour and
 * whether it can be clicked, and "title" supplies its text. Separator rows (table 1) are disabled
 * and blank. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package kz.lorrobex.newstuff.main_window_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import kz.lorrobex.nine.R;

/**
 * Rows of the "+" dialog: "table" 0 is a new transaction, 1 an empty separator,
 * 2..5 a new income, account, outcome, goal (coloured as on the main screen).
 */
public class MainWindowDialogSimpleAdapter extends SimpleAdapter {

    private static final int SEPARATOR = 1;

    private Context context;
    private ArrayList<Map<String, Object>> data;
    private int resource;

    public MainWindowDialogSimpleAdapter(Context context, ArrayList<Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
        this.resource = resource;
    }

    /**
     * Returning false makes the list ask isEnabled for each row, which is how the separator rows
     * are kept from being clicked.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only table 1 counts as a separator; every other value, including unknown ones, stays
        // clickable.
        return getTable(position) != SEPARATOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.backgroundOfItem = convertView.findViewById(R.id.backgroundOfItem);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        int table = getTable(position);
        // Separators clear the text so that a recycled view does not keep the previous row's
        // title; String.valueOf turns a missing title into "null".
        holder.title.setText(table == SEPARATOR ? "" : String.valueOf(data.get(position).get("title")));

        // Every branch, including default, sets a background, so a recycled view never keeps
        // another row's colour; table 1 and unknown values become transparent.
        switch (table) {
            case 0:
                holder.backgroundOfItem.setBackgroundResource(R.color.appBackgroundBlue);
                break;
            case 2:
                holder.backgroundOfItem.setBackgroundResource(R.color.mainItemsTextViewBackground1);
                break;
            case 3:
                holder.backgroundOfItem.setBackgroundResource(R.color.mainItemsTextViewBackground2);
                break;
            case 4:
                holder.backgroundOfItem.setBackgroundResource(R.color.mainItemsTextViewBackground3);
                break;
            case 5:
                holder.backgroundOfItem.setBackgroundResource(R.color.mainItemsTextViewBackground4);
                break;
            default:
                holder.backgroundOfItem.setBackgroundResource(R.color.transparent);
                break;
        }

        return convertView;
    }

    private int getTable(int position) {
        // The cast unboxes the value, so "table" must hold an Integer: a missing value throws
        // NullPointerException and any other type throws ClassCastException.
        return (Integer) data.get(position).get("table");
    }

    private static class ViewHolder {
        TextView title;
        View backgroundOfItem;
    }
}
