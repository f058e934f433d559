/*
 * Base for fragments that each supply a display title through getTitle.
 */
package kz.lorrobex.fragments;

import android.support.v4.app.Fragment;

public abstract class ParentFragment extends Fragment {

    public abstract String getTitle();

}
