/*
 * Lets the user rename one category. It opens a database connection at construction and shows the
 * current title for editing. On save it writes the new title to the table named by tableName and
 * tells the host context which list row changed. A "categorys" table maps to a child row
 * (groupPosition, childPosition), and "categorysContent" maps to a group row. The context must
 * implement CategoryManagerInterface, or the cast in the constructor throws.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class EditCategoryDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;
    private int id;
    private int categoryID;
    private int parentID;
    private String title;
    private String tableName;
    private int groupPosition;
    private int childPosition;
    private Button cancel;
    private Button save;
    private EditText editTitle;
    private LinearLayout llContainer;

    private Resources resources;
    private DBAdapter db;
    private CategoryManagerInterface update;

    public EditCategoryDialog(Context context, int id, int categoryID, int parentID, String title, String tableName, int groupPosition, int childPosition) {
        super(context);

        this.context = context;
        this.id = id;
        this.categoryID = categoryID;
        this.parentID = parentID;
        this.title = title;
        this.tableName = tableName;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        update = (CategoryManagerInterface) this.context;
        db = new DBAdapter(this.context);
        resources = context.getResources();

        // The connection is opened here, before onCreate, so it is already open when the save
        // handler writes the title.
        db.open();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_manager_edit_dialog);

        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        editTitle = (EditText) findViewById(R.id.editTitle);
        save = (Button) findViewById(R.id.save);
        cancel =(Button) findViewById(R.id.cancel);

        editTitle.setText(title);
        // Puts the cursor after the last character; title must be non-null or length() throws.
        editTitle.setSelection(title.length());

        if(Prefs.getThemeOfApp(context)==1){   //Если выбрана олдовская тема
            final int brown_dark = resources.getColor(R.color.brown_dark);
            int brown_light = resources.getColor(R.color.brown_light);

            llContainer.setBackgroundResource(R.color.great_book_background_old);
            save.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);

            save.setTextColor(brown_light);
            cancel.setTextColor(brown_light);
            editTitle.setTextColor(brown_dark);
        }

        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        db.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save :
                // Empty input only shows a toast and keeps the dialog open. The check is on length
                // alone, so a title of spaces passes on to the next branches.
                if (editTitle.getText().toString().length() < 1) {
                    Toast.makeText(context, MainApplication.getInstance().getTitle(283), Toast.LENGTH_SHORT).show();
                } else if (title.equalsIgnoreCase(editTitle.getText().toString())) {
                    dismiss();
                } else {
                    db.updateManagerCategoryTitle(id, categoryID, parentID, editTitle.getText().toString(), tableName);
                    // The table name picks which list callback runs after the database write. Any
                    // other name updates the database but no list row.
                    switch (tableName) {
                        case "categorys" :
                            update.updateChildData(groupPosition, childPosition, editTitle.getText().toString());
                            break;
                        case "categorysContent" :
                            update.updateGroupsData(groupPosition, editTitle.getText().toString());
                            break;
                    }
                    dismiss();
                }
                break;
            case R.id.cancel :
                dismiss();
                break;
            // Any other clicked view closes the dialog like cancel.
            default: dismiss();
        }
    }

}
