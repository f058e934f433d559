/*
 * Callbacks the host context implements; the dialogs call them to report a picked category or a
 * renamed group or child.
 */
package kz.lorrobex.newstuff.managers_outcomes;

public interface CategoryManagerInterface {
    void setSelectedOutcomesCategory(int categoryID, int parentID, int visibility, String title);
    void updateGroupsData(int groupPosition, String title);
    void updateChildData(int groupPosition, int childPosition, String title);
}
