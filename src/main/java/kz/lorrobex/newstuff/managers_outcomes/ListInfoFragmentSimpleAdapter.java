package kz.lorrobex.newstuff.managers_outcomes;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Titles of the outcome categories in ChooseOutcomesCategoryDialog ("title" into R.id.title).
 */
public class ListInfoFragmentSimpleAdapter extends SimpleAdapter {

    public ListInfoFragmentSimpleAdapter(Context context, ArrayList<Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
