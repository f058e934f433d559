/*
 * Android fragment for managing outcome categories, shown as an expandable list of group rows,
 * each with its child rows. onCreate opens a DBAdapter, which onCreateView queries and onDestroy
 * closes. The add button inserts either a new top-level category or a subcategory under the parent
 * whose values were last passed to setChildItems. After each insert both lists are reloaded from
 * the database and handed to the adapter. Other code can set the checkbox and label, and can
 * rename list rows in place.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class OutcomesCategoryManagerFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llContainer;
    private ExpandableListView eListView;
    private EditText editText;
    private ImageButton imageButton;
    private CheckBox checkBox;
    private TextView textView;
    private LinearLayout cbContainer;

    private DBAdapter db;
    private ArrayList<CategoryManagerModel> groups;
    private ArrayList<ArrayList<CategoryManagerModel>> childs;
    private OutcomesCategoryManagerAdapter adapter;

    private Resources resources;

    /**
     * Category, parent and visibility used for a subcategory insert when the checkbox is ticked;
     * all three stay 0 until setChildItems is called.
     */
    private int cidChild;
    private int pidChild;
    private int visibilityChild;

    /**
     * Titles are looked up by numeric key once, when the fragment is constructed; textTitle is
     * reused to restore the label when the checkbox is cleared.
     */
    private String textTitle = MainApplication.getInstance().getTitle(282);
    private String categorySuccess = MainApplication.getInstance().getTitle(332);
    private String subcategorySuccess = MainApplication.getInstance().getTitle(333);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so the database is ready before onCreateView loads the lists; it stays open
        // until onDestroy.
        db = new DBAdapter(MainApplication.getInstance().getContext());
        db.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = getActivity().getResources();
        View v = inflater.inflate(R.layout.fragment_outcomes_category_manager, container, false);
        llContainer = (LinearLayout) v.findViewById(R.id.llContainer);
        eListView = (ExpandableListView) v.findViewById(R.id.eListView);
        editText = (EditText) v.findViewById(R.id.editText);
        imageButton = (ImageButton) v.findViewById(R.id.imageButton);
        checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        textView = (TextView) v.findViewById(R.id.textView);
        cbContainer = (LinearLayout) v.findViewById(R.id.cbContainer);

        editText.setHint(MainApplication.getInstance().getTitle(166));
        textView.setText(MainApplication.getInstance().getTitle(282));

        groups = getGroupData();
        // Children are built from this same groups list, so index i of childs holds the rows of
        // group i.
        childs = getChildData(groups);

        adapter = new OutcomesCategoryManagerAdapter(getActivity(), groups, childs);
        eListView.setAdapter(adapter);

        imageButton.setOnClickListener(this);
        cbContainer.setOnClickListener(this);

        // Theme 1 replaces the layout's default background, text colors and add-button image.
        if(Prefs.getThemeOfApp(getActivity()) == 1){   //Если выбрана олдовская тема
            final int brown_dark = resources.getColor(R.color.brown_dark);

            llContainer.setBackgroundResource(R.color.great_book_background_old);
            editText.setTextColor(brown_dark);
            textView.setTextColor(brown_dark);
            imageButton.setImageResource(R.drawable.add_item_background_old);
        }

        return v;
    }

    private ArrayList<CategoryManagerModel> getGroupData() {
        ArrayList<CategoryManagerModel> groups = db.getOutcomesCategoryManagerGroups();
        Log.e("", "groups.size()==" + groups.size());
        return groups;
    }

    /**
     * Runs one query per group, keyed by that group's getParentID(); an empty groups list yields
     * an empty childs list.
     */
    private ArrayList<ArrayList<CategoryManagerModel>> getChildData(ArrayList<CategoryManagerModel> groups) {
        ArrayList<ArrayList<CategoryManagerModel>> childs = new ArrayList<ArrayList<CategoryManagerModel>>();

        for(int i=0; i<groups.size(); i++){
            childs.add(db.getOutcomesCategoryManagerChilds(groups.get(i).getParentID()));
        }
        Log.e("", "childs.size()==" + childs.size());
        return childs;
    }

    public OutcomesCategoryManagerFragment newInstance(int categoryID) {
        OutcomesCategoryManagerFragment outcomesCategoryManger = new OutcomesCategoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", 3);
        outcomesCategoryManger.setArguments(bundle);

        return outcomesCategoryManger;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
    }

    @Override
    public void onClick(View v) {
        // Defaults that each branch below overwrites before inserting.
        int cid = 0;
        int pid = 0;
        int visibility = 0;

        switch (v.getId()) {
            case R.id.imageButton :
                // Empty input only shows a warning toast and inserts nothing; the length is
                // checked without trimming, so whitespace-only text passes.
                if (editText.getText().toString().length() < 1) {
                    Toast.makeText(getActivity(), MainApplication.getInstance().getTitle(283), Toast.LENGTH_SHORT).show();
                } else {
                    cid = 3;
                    int us = 1;
                    visibility = 1;
                    String title = editText.getText().toString();
                    // Subcategory path: the stored child values replace the defaults of cid 3 and
                    // visibility 1, and the new row goes through insertCategoryManagerItems only.
                    if (checkBox.isChecked()) {
                        cid = cidChild;
                        pid = pidChild;
                        visibility = visibilityChild;
                        db.insertCategoryManagerItems(cid, us, pid, visibility, title);
                        Toast.makeText(getActivity(), subcategorySuccess, Toast.LENGTH_SHORT).show();
                    } else {
                        // New top-level category gets a parent ID one above the current maximum,
                        // e.g. max 12 gives 13, and that same ID is passed to both insert calls.
                        int maxParentID = db.getMaxOutcomesCategorysContentParentID();
                        db.insertCategoryManagerContent(cid, us, maxParentID + 1, visibility, title);
                        db.insertCategoryManagerItems(cid, us, maxParentID + 1, visibility, title);
                        Toast.makeText(getActivity(), categorySuccess, Toast.LENGTH_SHORT).show();
                    }

                    // Clearing the field and reloading makes the new row appear without reopening
                    // the screen.
                    editText.setText("");
                    updateAdapterData();
                }
                break;
            case R.id.cbContainer :
                // When the box is ticked, a tap clears the selection and restores the default
                // label; otherwise a dialog opens listing the current groups.
                if (checkBox.isChecked()){
                    checkBox.setChecked(false);
                    textView.setText(textTitle);
                } else {
                    ChooseOutcomesCategoryDialog chooseOutcomesCategory = new ChooseOutcomesCategoryDialog(getActivity(), groups);
                    chooseOutcomesCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    chooseOutcomesCategory.show();
                }
                break;
        }
    }

    public void setTextViewText(String text) {
        textView.setText(text);
    }

    public void setCheckBoxStatus(boolean status) {
        checkBox.setChecked(status);
    }

    public void setChildItems(int categoryID, int parentID, int visibility) {
        this.cidChild = categoryID;
        this.pidChild = parentID;
        this.visibilityChild = visibility;
    }

    /**
     * Replaces the fields themselves, so later position-based edits in updateGroupsData and
     * updateChildData index the fresh lists.
     */
    private void updateAdapterData() {
        groups = getGroupData();
        childs = getChildData(groups);
        adapter.updateData(groups, childs);
    }

    /**
     * Changes only the in-memory title and redraws; nothing here writes to the database.
     * groupPosition must be within the current groups list.
     */
    public void updateGroupsData(int groupPosition, String title) {
        groups.get(groupPosition).setTitle(title);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both positions must be in range for the current childs lists, or get throws
     * IndexOutOfBoundsException.
     */
    public void updateChildData(int groupPosition, int childPosition, String title) {
        childs.get(groupPosition).get(childPosition).setTitle(title);
        adapter.notifyDataSetChanged();
    }

}
