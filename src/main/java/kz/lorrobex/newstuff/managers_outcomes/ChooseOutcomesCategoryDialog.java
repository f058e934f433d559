/*
 * Shows the titles of the given category groups in a list dialog and passes the picked group's
 * category ID, parent ID, visibility and title back to the context. The context must implement
 * CategoryManagerInterface. Rows are built once in onCreate from each model's title, so list
 * positions match indexes in the groups list.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kz.lorrobex.nine.R;

public class ChooseOutcomesCategoryDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context context;
    private ArrayList<CategoryManagerModel> groups;

    private CategoryManagerInterface selectedOutcomesCategory;
    private ListInfoFragmentSimpleAdapter adapter;
    private ListView list;

    public ChooseOutcomesCategoryDialog(Context context, ArrayList<CategoryManagerModel> groups) {
        super(context, R.style.myDialog);

        this.context = context;
        this.groups = groups;
        // The cast throws ClassCastException when the context does not implement
        // CategoryManagerInterface, so only such a context can open this dialog.
        selectedOutcomesCategory = (CategoryManagerInterface) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_manager_choose_outcomes_category);

        list = (ListView) findViewById(R.id.chooseOutcomesCategory);
        ArrayList<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
        HashMap map;
        String from[] = {"title"};
        int to[] = {R.id.title};
        String title = null;

        // One map per group, keyed by "title" to match the from array, so row i shows
        // groups.get(i) and a click at position i reads that same model.
        for (int i=0; i<groups.size(); i++) {
            map = new HashMap();
            title = groups.get(i).getTitle();
            map.put("title", title);
            array.add(map);
        }

        adapter = new ListInfoFragmentSimpleAdapter(context, array, R.layout.fragment_category_manager_choose_outcomes_category_items, from, to);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedOutcomesCategory.setSelectedOutcomesCategory(groups.get(position).getCategoryID(), groups.get(position).getParentID(), groups.get(position).getVisibility(), groups.get(position).getTitle());
                // Dismissing after the callback means the choice is reported before the dialog
                // closes.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {}

}
