package kz.lorrobex.nine.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import kz.lorrobex.nine.R;

/**
 * List of the selection dialogs (language, currency, category): one string per row,
 * shown in the text view R.id.text1 of the row layout.
 */
public class SelectLangDialogAdapter extends ArrayAdapter<String> {

	public SelectLangDialogAdapter(Context context, int resource, ArrayList<String> data) {
		super(context, resource, R.id.text1, data);
	}
}
