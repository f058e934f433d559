/*
 * Shows a dialog that lists six entries and opens the matching add screen for the one picked.
 * onCreate inflates the layout, wires the cancel button and the item listener, then fills the list
 * from titles through MainWindowDialogSimpleAdapter. Each row's position is both its "table" value
 * and the case the click switch reads, so the order of titles and the switch cases must stay
 * aligned.
 */
package kz.lorrobex.newstuff.main_window_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kz.lorrobex.newstuff.transactions.AddTransactionsActivity;
import kz.lorrobex.nine.AddAccounts;
import kz.lorrobex.nine.AddGoals;
import kz.lorrobex.nine.AddIncomes;
import kz.lorrobex.nine.AddOutcomes;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class MainWindowDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private ListView listView;
    private Button cancel;
    private Context context;
    private Intent intent;
    private MainWindowDialogSimpleAdapter adapter;
    /**
     * Titles are read from MainApplication when the dialog object is built; index 1 is an empty
     * entry that the click switch ignores.
     */
    private String [] titles = {
            MainApplication.getInstance().getTitle(57),
            "",
            MainApplication.getInstance().getTitle(1),
            MainApplication.getInstance().getTitle(2),
            MainApplication.getInstance().getTitle(3),
            MainApplication.getInstance().getTitle(4)
    };

    public MainWindowDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before findViewById, which searches the content view set here.
        setContentView(R.layout.dialog_main_window);

        // init ui
        listView = (ListView) findViewById(R.id.listView);

        cancel = (Button) findViewById(R.id.cancel);

        // set listener
        cancel.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the application-wide edit value to 0 on every click, including the empty
                // row at position 1.
                MainApplication.getInstance().setEdit(0);

                // Position 1, the empty title, falls to default and leaves the dialog open.
                switch (position) {

                    case 0 :
                        intent = new Intent(context, AddTransactionsActivity.class);
                        context.startActivity(intent);
                        dismiss();
                        break;
                    case 2 : intent = new Intent(context, AddIncomes.class);
                        dismiss();
                        context.startActivity(intent); break;
                    case 3 :
                        intent = new Intent(context, AddAccounts.class);
                        dismiss();
                        context.startActivity(intent);
                        break;
                    case 4 :
                        intent = new Intent(context, AddOutcomes.class);
                        dismiss();
                        context.startActivity(intent);
                        break;
                    case 5 :
                        intent = new Intent(context, AddGoals.class);
                        dismiss();
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // fill list
        fillList();
    }

    private void fillList() {

        // create Model with data for list
        ArrayList<Map<String, Object>> array = new ArrayList<Map<String, Object>>();

        String [] from = {
                "table",
                "title",
                "background"
        };

        int [] to = {
                R.id.title,
                R.id.backgroundOfItem
        };

        for (int i = 0; i < titles.length; i++) {

            Map<String, Object> map = new HashMap<String, Object>();

            // The row index goes under "table", so row i shows titles[i]; with six titles the rows
            // run from 0 to 5.
            map.put("table", i);
            map.put("title", titles[i]);

            array.add(map);
        }

        // create adapter for list with model
        adapter = new MainWindowDialogSimpleAdapter(context, array, R.layout.dialog_main_window_items, from, to);

        // set adapter to list
        listView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here; any other id does nothing.
        switch (v.getId()) {
            case R.id.cancel : dismiss();
                break;
            default:
                break;

        }
    }
}
