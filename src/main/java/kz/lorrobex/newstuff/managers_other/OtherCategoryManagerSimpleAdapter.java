/*
 * Renders category rows, each with a title, a visibility icon and an edit icon. getView reuses
 * rows through ViewHolder, colours the title by visibility and theme, and hides the view with id
 * view on the first row. Tapping the visibility icon flips the model's flag, writes it to the
 * "categorys" table between open and close, and redraws; tapping edit opens EditCategoryDialog for
 * that row.
 */
package kz.lorrobex.newstuff.managers_other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.newstuff.managers_outcomes.CategoryManagerModel;
import kz.lorrobex.newstuff.managers_outcomes.EditCategoryDialog;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class OtherCategoryManagerSimpleAdapter extends ArrayAdapter<CategoryManagerModel> {
    private Context context;
    private ArrayList<CategoryManagerModel> data;
    private int resource;
    private DBAdapter db;

    /**
     * Colours and theme are resolved once in the constructor, so a theme change needs a new
     * adapter.
     */
    private int settingsTextColor, brown_dark;
    private int hidden_category;
    private int themeOfApp;

    public OtherCategoryManagerSimpleAdapter(Context context, int resource, ArrayList<CategoryManagerModel> data) {
        super(context, resource, data);

        this.context = context;
        this.data = data;
        this.resource = resource;
        db = new DBAdapter(context);

        settingsTextColor = context.getResources().getColor(R.color.settingsTextColor);
        brown_dark = context.getResources().getColor(R.color.brown_dark);

        hidden_category = context.getResources().getColor(R.color.hidden_category);

        themeOfApp = Prefs.getThemeOfApp(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryManagerModel category = this.data.get(position);

        ViewHolder holder;

        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(this.resource, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.visibility = (ImageView) convertView.findViewById(R.id.visibility);
            holder.edit = (ImageView) convertView.findViewById(R.id.edit);
            holder.view = (View) convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(category.getTitle());

        // Visibility 1 means shown: on icon and theme colour (brown_dark when the theme is 1); any
        // other value gets the off icon and the hidden colour.
        if (category.getVisibility() == 1) {
            holder.visibility.setImageResource(R.drawable.view_on_green);

            if (themeOfApp == 1) {
                holder.title.setTextColor(brown_dark);
            } else {
                holder.title.setTextColor(settingsTextColor);
            }
        } else {
            holder.visibility.setImageResource(R.drawable.view_off_green);
            holder.title.setTextColor(hidden_category);
        }

        // Both branches are set because a recycled row may still carry the previous row's state.
        if (position == 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // Reattached on each bind so the listener captures this row's category.
        holder.visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Memory and database get the same new value, then notifyDataSetChanged redraws.
                // Example: visibility 1 becomes 0, and the row turns to view_off_green with the
                // hidden colour.
                db.open();
                if (category.getVisibility() == 1) {
                    category.setVisibility(0);
                    db.updateManagerCategoryVisibility(category.getId(), category.getCategoryID(), category.getParentID(), 0, "categorys");
                } else {
                    category.setVisibility(1);
                    db.updateManagerCategoryVisibility(category.getId(), category.getCategoryID(), category.getParentID(), 1, "categorys");
                }
                db.close();
                notifyDataSetChanged();
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ids, the title, the table name "categorys" and the row position for
                // both trailing arguments.
                final EditCategoryDialog editCategoryDialog = new EditCategoryDialog(context, category.getId(), category.getCategoryID(), category.getParentID(), category.getTitle(), "categorys", position, position);
                editCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editCategoryDialog.show();
            }
        });

        return convertView;
    }

    /**
     * Rows are rebound from the new list, and the view is asked to redraw.
     */
    public void updateData (ArrayList<CategoryManagerModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        TextView title;
        ImageView visibility;
        ImageView edit;
        View view;

    }
}
