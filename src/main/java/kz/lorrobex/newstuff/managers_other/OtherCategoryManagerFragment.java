/*
 * Shows the categories stored under one parent category ID as a list, and lets the user add a new
 * entry by typing a title and pressing a button. onCreate reads the ID from the fragment arguments
 * and opens the database. onCreateView loads the rows through getGroupData and binds them to a
 * list adapter. Each successful add writes a row, then reloads the list from the database. The
 * database connection is held from onCreate to onDestroy, and the other methods use it in between.
 */
package kz.lorrobex.newstuff.managers_other;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kz.lorrobex.newstuff.managers_outcomes.CategoryManagerModel;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class OtherCategoryManagerFragment extends Fragment implements View.OnClickListener {
    private EditText editText;
    private int categoryID;
    private LinearLayout llContainer;
    private ImageButton imageButton;
    private ListView listView;
    private DBAdapter db;
    private ArrayList<CategoryManagerModel> groups;
    private OtherCategoryManagerSimpleAdapter adapter;
    private Resources resources;

    /**
     * Message text fetched once, when the fragment object is built, and shown after every
     * successful insert.
     */
    private String categorySuccess = MainApplication.getInstance().getTitle(332);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as newInstance does, or getArguments() returns null here;
        // a bundle without the key gives ID 0.
        categoryID = getArguments().getInt("categoryID", 0);
        db = new DBAdapter(MainApplication.getInstance().getContext());
        // Opened before onCreateView runs its first query, and left open until onDestroy.
        db.open();
        resources = getActivity().getResources();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_other_category_manager, container, false);

        llContainer = (LinearLayout) v.findViewById(R.id.llContainer);

        editText = (EditText) v.findViewById(R.id.editText);
        imageButton = (ImageButton) v.findViewById(R.id.imageButton);
        listView = (ListView) v.findViewById(R.id.otherCategoryManagerListView);

        editText.setHint(MainApplication.getInstance().getTitle(166));

        // The rows must be loaded before the adapter is built, because the adapter is created
        // around this exact list.
        groups = getGroupData();

        Log.e("", "groups.size()==" + groups.size());

        adapter = new OtherCategoryManagerSimpleAdapter(getActivity(), R.layout.fragment_other_category_manager_items, groups);

        listView.setAdapter(adapter);

        imageButton.setOnClickListener(this);

        // Only theme value 1 changes the background, text colour and button image; any other value
        // keeps the layout defaults.
        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);

            llContainer.setBackgroundResource(R.color.great_book_background_old);
            editText.setTextColor(brown_dark);
            imageButton.setImageResource(R.drawable.add_item_background_old);
        }

        return v;
    }

    private ArrayList<CategoryManagerModel> getGroupData() {
        ArrayList<CategoryManagerModel> groups = db.getOtherCategoryManagerGroups(categoryID);
        return groups;
    }

    /**
     * Puts the ID into the bundle under the same key that onCreate reads back.
     */
    public OtherCategoryManagerFragment newInstance (int categoryID) {
        OtherCategoryManagerFragment otherCategoryManagerFragment = new OtherCategoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", categoryID);
        otherCategoryManagerFragment.setArguments(bundle);
        return otherCategoryManagerFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, so no query may run after this point.
        db.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageButton :
                // Empty input only shows a message; nothing is written and the list stays as it
                // is.
                if (editText.getText().toString().length() < 1) {
                    Toast.makeText(getActivity(), MainApplication.getInstance().getTitle(283), Toast.LENGTH_SHORT).show();
                } else {

                    db.insertCategoryManagerItems(categoryID, 1, 0, 1, editText.getText().toString());

                    Toast.makeText(getActivity(), categorySuccess, Toast.LENGTH_SHORT).show();

                    // The field is cleared before the reload, so the same title is not submitted
                    // again by a second press.
                    editText.setText("");

                    // update groups data
                    updateAdapterData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new adapter from a fresh query instead of editing the old list, so the new row
     * appears in database order. The groups field is replaced too, so later position-based updates
     * index into this list.
     */
    private void updateAdapterData() {
        groups = getGroupData();
        adapter = new OtherCategoryManagerSimpleAdapter(getActivity(), R.layout.fragment_other_category_manager_items, groups);
        listView.setAdapter(adapter);
    }

    /**
     * Updates the title of a group in the list
     * @param groupPosition position of the group
     * @param title new title
     */
    public void updateGroupsData (int groupPosition, String title) {
        // Changes only the in-memory model and redraws the list; groupPosition must be a valid
        // index into groups.
        groups.get(groupPosition).setTitle(title);
        adapter.notifyDataSetChanged();
    }

    public void updateChildData (int groupPosition, int childPosition, String title) {
        groups.get(groupPosition).setTitle(title);
        adapter.notifyDataSetChanged();
    }
}
