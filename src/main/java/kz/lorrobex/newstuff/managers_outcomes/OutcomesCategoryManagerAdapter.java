/*
 * Feeds an expandable list of category groups and their child categories, each row showing a
 * title, a visibility toggle and an edit icon. Group rows map to the "categorysContent" table and
 * child rows to "categorys". A toggle flips the row model's visibility, writes it through
 * DBAdapter and redraws. Edit opens EditCategoryDialog, whose result reaches the host context, not
 * this adapter. childs is indexed in parallel with groups, and updateData swaps in both lists
 * together.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class OutcomesCategoryManagerAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<CategoryManagerModel> groups;
    /**
     * childs.get(i) holds the children of group i, so an entry must exist for every group index or
     * getChildrenCount and getChild throw.
     */
    private ArrayList<ArrayList<CategoryManagerModel>> childs;
    private int settingsTextColor;
    private int brown_dark;
    private int hidden_category;
    /**
     * Read once at construction, so a later theme change shows only in a newly built adapter.
     */
    private int themeOfApp;

    private DBAdapter db;

    public OutcomesCategoryManagerAdapter(Context context, ArrayList<CategoryManagerModel> groups, ArrayList<ArrayList<CategoryManagerModel>> childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;

        // Not opened here; each toggle click opens it and closes it around a single update.
        db = new DBAdapter(this.context);
        settingsTextColor = context.getResources().getColor(R.color.settingsTextColor);
        brown_dark = context.getResources().getColor(R.color.brown_dark);
        hidden_category = context.getResources().getColor(R.color.hidden_category);
        themeOfApp = Prefs.getThemeOfApp(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition).getId();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CategoryManagerModel categoryManager = (CategoryManagerModel) getChild(groupPosition, childPosition);

        // Views are recycled, so the icon visibility and click listeners below are set on every
        // call to replace the previous row's.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_outcomes_category_manager_child, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView visibility = (ImageView) convertView.findViewById(R.id.visibility);
        ImageView edit = (ImageView) convertView.findViewById(R.id.edit);

        title.setText(categoryManager.getTitle());

        // A visibility of -1 hides both the toggle and the edit icon, so such a child can be
        // neither hidden nor renamed from this row.
        if (categoryManager.getVisibility() == -1) {
            visibility.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        } else {
            visibility.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);

            // 1 means shown. Any other value except -1 is drawn as hidden, with the
            // hidden_category title color.
            if (categoryManager.getVisibility() == 1) {
                visibility.setImageResource(R.drawable.view_on_green);
                if (themeOfApp == 1) {
                    title.setTextColor(brown_dark);
                } else {
                    title.setTextColor(settingsTextColor);
                }
            } else {
                visibility.setImageResource(R.drawable.view_off_green);
                title.setTextColor(hidden_category);
            }
        }

        // The listener captures this row's model and changes it in place in the adapter's list: 1
        // becomes 0, and any other value becomes 1, e.g. 0 to 1.
        visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.open();
                if (categoryManager.getVisibility() == 1) {
                    categoryManager.setVisibility(0);
                    db.updateManagerCategoryVisibility(categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), 0, "categorys");
                } else {
                    categoryManager.setVisibility(1);
                    db.updateManagerCategoryVisibility(categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), 1, "categorys");
                }
                db.close();
                // Redraws so the icon and title color follow the new value.
                notifyDataSetChanged();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "categorys" so that, on save, the dialog calls updateChildData with these
                // two positions.
                EditCategoryDialog editCategoryDialog = new EditCategoryDialog(context, categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), categoryManager.getTitle(), "categorys", groupPosition, childPosition);
                editCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editCategoryDialog.show();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CategoryManagerModel categoryManager = (CategoryManagerModel) getGroup(groupPosition);

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_outcomes_category_manager_group, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView visibility = (ImageView) convertView.findViewById(R.id.visibility);
        ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
        View view = convertView.findViewById(R.id.view);

        title.setText(categoryManager.getTitle());

        // Groups have no -1 case: any value other than 1 is drawn as hidden.
        if (categoryManager.getVisibility() == 1) {
            visibility.setImageResource(R.drawable.view_on_green);
            if (themeOfApp == 1) {
                title.setTextColor(brown_dark);
            } else {
                title.setTextColor(settingsTextColor);
            }
        } else {
            visibility.setImageResource(R.drawable.view_off_green);
            title.setTextColor(hidden_category);

        }

        // The divider view is hidden only above the first group. INVISIBLE still keeps its space,
        // so row heights stay equal.
        if(groupPosition == 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.open();
                if (categoryManager.getVisibility() == 1) {
                    categoryManager.setVisibility(0);
                    db.updateManagerCategoryVisibility(categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), 0, "categorysContent");
                } else {
                    categoryManager.setVisibility(1);
                    db.updateManagerCategoryVisibility(categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), 1, "categorysContent");
                }
                db.close();
                notifyDataSetChanged();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "categorysContent" the dialog calls updateGroupsData, which takes no child
                // position, so the 1000 passed here is not used on save.
                EditCategoryDialog editCategoryDialog = new EditCategoryDialog(context, categoryManager.getId(), categoryManager.getCategoryID(), categoryManager.getParentID(), categoryManager.getTitle(), "categorysContent", groupPosition, 1000);
                editCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editCategoryDialog.show();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not declared stable, so the list does not carry state across data changes by
        // getGroupId or getChildId.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; their actions go through the toggle and edit icons.
        return false;
    }

    /**
     * Replaces groups and childs together to keep their indexes aligned, then redraws.
     */
    public void updateData(ArrayList<CategoryManagerModel> groups, ArrayList<ArrayList<CategoryManagerModel>> childs) {
        this.groups = groups;
        this.childs = childs;
        notifyDataSetChanged();
    }

}
