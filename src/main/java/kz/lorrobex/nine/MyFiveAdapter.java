/*
 * Backs a two-level picker on a button inside a dialog: a top list shows one entry per ascending
 * group key from the source rows, and tapping an entry opens a list of that group's rows plus a
 * trailing return entry. The adapter keeps all its state in shared fields: the source rows, the
 * current level in type, the chosen group key in id, and the rebuilt rows in data. doDrowing
 * refills data from that state and notifies the list. A final choice writes its label onto the
 * button and asks the activity to dismiss the dialog.
 */
package kz.lorrobex.nine;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

class MyFiveAdapter extends BaseAdapter {
    static class ViewHolder {
        Button listitem;
    }

    /**
     * Rows now on screen, each as label, source column 2 and group key; the return row at group
     * level holds only a label.
     */
    private String[][] data;
    private LayoutInflater mInflater;
    private Button view;
    private int id;
    private String index;
    private int type;
    private AddOutcomes activity;
    private ListView lv;
    private View.OnClickListener onclk;
    private String[][] _data;
    private int col=0;

    /**
     * The _type and dialog arguments are not read; the adapter always starts at the top level, and
     * the top-level list is built here before the inflater exists.
     */
    public MyFiveAdapter(Context context, String[][] datal, int _type, int _id, View _v, AlertDialog dialog, AddOutcomes _activity) {
        super();
        this._data = datal;
        this.id = _id;
        this.type = 0;
        this.activity = _activity;
        this.view = (Button) _v;
        doDrowing();
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Because convertView is cleared, each call inflates a new row and attaches a new
        // listener, so the else branch never runs.
        convertView = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitemcat, null);
            holder = new ViewHolder();
            holder.listitem = (Button) convertView.findViewById(R.id.itembut);
            holder.listitem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener reads type and data when tapped, not when the row is bound. At
                    // the top level, a tap on any entry but the last opens its group; a tap on the
                    // last entry picks it straight away.
                    if (type == 0) {
                        id = Integer.parseInt(data[position][2]);
                        if(position!=data.length-1) {
                         type = 1;
                         doDrowing();
                        }
                        else
                        {
                            view.setText(data[position][0].toString());
                            activity.disDialog();
                        }
                    } else {
                        if(position!=data.length-1) {
                            view.setText(data[position][0].toString());
                            activity.disDialog();
                        }
                        else
                        {
                          type = 0;
                          doDrowing();
                        }
                    }
                }
            });
            // Only the trailing return row of a group list gets the icon.
            if (type == 1 && position == data.length - 1) {
                holder.listitem.setCompoundDrawablesWithIntrinsicBounds(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.aray), null, null, null);
                holder.listitem.setCompoundDrawablePadding(30);
            }
            holder.listitem.setTag(Integer.valueOf(position));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.listitem.setId(position);
        holder.listitem.setText(data[position][0]);
        return convertView;
    }

    private final void doDrowing() {
        System.out.println("TYPE : "+type);
        if (type > 0) {
            int i, k;
            col=0;
            for (i = 0; i < _data.length; i++) {

                // Pass one counts the rows of the chosen group to size the array, with one extra
                // slot for the return row.
                if (Integer.parseInt(_data[i][1]) == id)
                    col++;
            }
           data = new String[col + 1][3];
            k=0;
            for (i = 0; i < _data.length; i++) {
                if (Integer.parseInt(_data[i][1]) == id){ data[k][0] = _data[i][0];
                 data[k][1] = _data[i][2];
                 data[k][2] = _data[i][1];
                k++;}
            }
                // For example, if id is 2 and two rows match, k ends at 2 and this label fills
                // slot 2 of the three.
                data[k][0] = MainApplication.getInstance().getTitle(85);

        } else {
            // Assumes _data is not empty. A row counts only when its key is above the highest key
            // seen so far, so keys 1,1,2,2,3 give col 3 and keep rows 0, 2 and 4; a key lower than
            // an earlier one is skipped.
            col=1;
            int y;
            int i, k;
            y = Integer.parseInt(_data[0][1]);
            for (i = 0; i < _data.length; i++) {
                if (Integer.parseInt(_data[i][1])>y) {
                y=Integer.parseInt(_data[i][1]);
                col++;
                }
            }

           System.out.println("Count-"+col);
            data = new String[col][3];
            data[0][0] = _data[0][0];
            data[0][1] = _data[0][2];
            data[0][2] = _data[0][1];
            k=1;
            y=Integer.parseInt(_data[0][1]);
            for (i = 1; i < _data.length; i++) {
                if (Integer.parseInt(_data[i][1])>y){
                    System.out.println(_data[i][0]+" : "+_data[i][1]);
                 data[k][0] = _data[i][0];
                 data[k][1] = _data[i][2];
                 data[k][2] = _data[i][1];
                k++;
                  y=Integer.parseInt(_data[i][1]);
            }}
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
}
