/*
 * Shows the stored SMS message records in a list and lets the user discard or accept each one.
 * onCreateView opens the DBAdapter made in the constructor, loads every message with
 * getAllMessages and hands that same list to the inner NATAdapter, which both draws the rows and
 * removes from the list. Discarding a row writes "0" to the "stat" column of its
 * "smsNotifications" record, drops it from the list and refreshes the view. Accepting starts
 * AddTransaction for result with request code 108 and stores the row position in positionDel. The
 * adapter inflates rows through myContext, so onAttach must run before onCreateView builds it.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.nine.AddTransaction;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class FragmentSmsReminders extends ParentFragment {

    public static final String TAG = "FSR";
    private int mIndex = 0;
    private DBAdapter db;
    private Context myContext;
    List<SmsMessage> list;
    NATAdapter adapter_one;
    private ListView lv;
    private Button prop;
    /**
     * Position of the row whose accept button was pressed most recently, set just before
     * AddTransaction is started.
     */
    private int positionDel;

    /**
     * The DBAdapter is built from the application context, so this works before the fragment is
     * attached; it is opened later, in onCreateView.
     */
    public FragmentSmsReminders() {
        db = new DBAdapter(MainApplication.getInstance().getContext());
    }

    /**
     * Stores the index in the arguments bundle under "index" so onCreate can read it back; for
     * example, newInstance(3) makes getShowIndex() return 3 once onCreate has run.
     */
    public static FragmentSmsReminders newInstance(int index) {
        FragmentSmsReminders df = new FragmentSmsReminders();
        Bundle args = new Bundle();
        args.putInt("index", index);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Needs the arguments set by newInstance; a fragment made with the bare constructor has no
        // arguments bundle here.
        mIndex = getArguments().getInt("index", 0);
    }

    public int getShowIndex() {
        return mIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity is the context that NATAdapter casts to Activity, both to get its inflater
        // and to call startActivityForResult.
        myContext = activity;
    }

    @SuppressWarnings("static-access")
    public static FragmentSmsReminders newInstance(Bundle bundle) {
        int index = bundle.getInt("index");
        return newInstance(index);
    }

    private TextView title;

    @Override
    public String getTitle() {
        return "Уведомления банков";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.acceptactivity, container, false);
        GoogleAnalyticsMethods.sendScreenName(getActivity(), "FragmentSMSReminders");
        lv = (ListView) v.findViewById(R.id.list);
        prop = (Button) v.findViewById(R.id.acaptnone);
        prop.setText(MainApplication.getInstance().getTitle(30));
        // The same field is reassigned to each of the three buttons, so after these lines it
        // refers to the acetpdone button, the one that gets a listener.
        prop = (Button) v.findViewById(R.id.aceptall);
        prop.setText(MainApplication.getInstance().getTitle(28));
        prop = (Button) v.findViewById(R.id.acetpdone);
        prop.setText(MainApplication.getInstance().getTitle(29));
        prop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // The database must be open before getAllMessages; the list returned is shared with the
        // adapter, so removals made there also change this field's list.
        db.open();
        list = db.getAllMessages();

        adapter_one = new NATAdapter(list);
        lv.setAdapter(adapter_one);

        return v;
    }

    /**
     * Backs the ListView with the list it is given, without copying it; getCount and getItem read
     * that list directly, so every removal has to be followed by DataChange to keep the view in
     * step.
     */
    public class NATAdapter extends BaseAdapter {

        List<SmsMessage> data;
        LayoutInflater inflater;
        private String[][] array;
        private String[][] accounts;
        private ListView lv;
        private AlertDialog alert2;
        private Button okbut;
        private int account = -1;
        private int outcome = -1;
        private boolean forAll = false;
        private Button view;

        public NATAdapter(List<SmsMessage> data2) {
            this.data = data2;
            // Requires myContext to be an Activity, which onAttach guarantees.
            inflater = ((Activity)
                    myContext).getLayoutInflater();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int index) {
            return data.get(index);
        }

        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused and a new one is inflated only when there is none;
            // either way all fields below are rebound for the current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sensor_layout, null);
            }

            final ImageButton aceptdel = (ImageButton) convertView.findViewById(R.id.aceptdel);
            final ImageButton aceptok = (ImageButton) convertView.findViewById(R.id.aceptok);
            final EditText aceptedit = (EditText) convertView.findViewById(R.id.aceptedit);
            final TextView acepttitle = (TextView) convertView.findViewById(R.id.acepttitle1);
            final TextView acepttitle2 = (TextView) convertView.findViewById(R.id.acepttitle2);
            final TextView sumtext = (TextView) convertView.findViewById(R.id.aceptsumtext);
            final TextView aceptdate = (TextView) convertView.findViewById(R.id.aceptdate);
            final ImageButton chdate = (ImageButton) convertView.findViewById(R.id.aceptchdate);
            final TextView aceptcur = (TextView) convertView.findViewById(R.id.aceptsumcur);
            ImageButton button = (ImageButton) convertView.findViewById(R.id.acepteditbut);

            // The listeners capture the position at bind time; because recycled views are rebound
            // on each getView, their listeners always point at the row they currently show.
            final int pos = position;

            aceptdel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(142), Toast.LENGTH_SHORT).show();
                    try {
                        // A failure to open is ignored, and updateRec runs regardless.
                        db.open();
                    } catch (Exception e) {

                    }
                    // The record id is read before data.remove, because the removal shifts later
                    // items down by one.
                    DBAdapter.updateRec("smsNotifications", data.get(pos).getId(), "stat", "0");
                    // For example, removing index 1 of 3 rows moves old index 2 to index 1;
                    // DataChange redraws so the listeners rebind to the new positions.
                    data.remove(pos);
                    NATAdapter.this.DataChange();
                }
            });

            aceptok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent in = new Intent(myContext, AddTransaction.class);
                    in.putExtra("fromsms", true);
                    // Request code 108 goes to the hosting activity's onActivityResult, because
                    // the activity starts AddTransaction rather than this fragment.
                    in.putExtra("smsid", data.get(pos).getId());
                    MainApplication.getInstance().setADD(1);
                    positionDel = pos;
                    ((Activity) myContext).startActivityForResult(in, 108);
                }
            });

            aceptedit.setTag(position);
            aceptedit.setText(data.get(position).getSmStr());
            aceptedit.setTextColor(data.get(position).getColor());
            aceptdate.setText(data.get(position).getDate());
            chdate.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                }
            });

            sumtext.setTextColor(data.get(position).getColor());
            // The sum field is always set to an empty string.
            sumtext.setText(("") + "");
            aceptcur.setText(" " + data.get(position).getCurrency());
            aceptcur.setTextColor(data.get(position).getColor());

            // The title joins sender and card id with a single space.
            acepttitle.setText(data.get(position).getSender() + " " + data.get(position).getCard_id());
            acepttitle2.setText(data.get(position).getComment());
            // The first row gets its own background and a top padding of 50, the others 15; both
            // branches set both values, so a recycled view never keeps the other branch's styling.
            if (position == 0) {
                convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itembackfirst));
                convertView.setPadding(0, 50, 10, 0);
            } else {
                convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itemback));
                convertView.setPadding(0, 15, 10, 0);
            }

            return convertView;
        }

        public void DataChange() {
            notifyDataSetChanged();
            int record = data.size();
        }

        /**
         * Prepares the views of an account-choice dialog: it inflates the layout, labels the
         * title, cancel button and checkbox, binds the inner list view and keeps the OK button in
         * okbut for setFlag.
         */
        public void ShowAlertDialogDel(final int position, final Context context) {
            db.open();
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            View dialoglayout = ((Activity) myContext).getLayoutInflater().inflate(R.layout.aceptoutcomes, null);

            TextView t = (TextView) dialoglayout.findViewById(R.id.aceptoutcomestitle);
            t.setText(MainApplication.getInstance().getTitle(143));

            lv = (ListView) dialoglayout.findViewById(R.id.aceptlistview);

            Button but = (Button) dialoglayout.findViewById(R.id.aceptcancel);
            but.setText(MainApplication.getInstance().getTitle(12));
            but.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    alert2.dismiss();
                    // Cancel resets account to -1, its initial value.
                    account = -1;
                }
            });

            CheckBox ceck = (CheckBox) dialoglayout.findViewById(R.id.aceptforall);
            ceck.setText(MainApplication.getInstance().getTitle(144));
            okbut = (Button) dialoglayout.findViewById(R.id.aceptok);
        }


        /**
         * Depends on okbut, which ShowAlertDialogDel assigns; if that has not run first, okbut is
         * null here.
         */
        public void setFlag(int accountIndex) {
            Log.i("SelectAccount", accountIndex + "");
            this.account = accountIndex;
            okbut.setEnabled(true);
            okbut.setTextColor(Color.parseColor("#5c361a"));
        }

        /**
         * Does the same as the row's delete button but skips db.open, so the database must already
         * be open.
         */
        public void remove(int pos) {
            DBAdapter.updateRec("smsNotifications", data.get(pos).getId(), "stat", "0");
            data.remove(pos);
            DataChange();
        }
    }

}
