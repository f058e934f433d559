/*
 * Stores and reads two string settings, the current state and the category type, in the private
 * preference file named "SharedPreferences". Each call reopens that file from the given context,
 * so the static fields only hold the last handle and carry no data between calls.
 */
package kz.lorrobex.newstuff.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class DetermineState {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public static void putCurrentState (Context context, String state) {
        sharedPreferences = context.getSharedPreferences("SharedPreferences", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("currentState", state);
        // commit writes synchronously, so a getCurrentState call that follows sees the new value.
        editor.commit();
    }

    public static String getCurrentState(Context context) {
        sharedPreferences = context.getSharedPreferences("SharedPreferences", context.MODE_PRIVATE);
        // Returns "not_active" until putCurrentState has stored a value; the category type falls
        // back to "all" in the same way.
        String returnString = sharedPreferences.getString("currentState", "not_active");
        return returnString;
    }

    public static void putCurrentCategoryType (Context context, String type) {
        sharedPreferences = context.getSharedPreferences("SharedPreferences", context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("categoryType", type);
        editor.commit();
    }

    public static String getCurrentCategoryType(Context context) {
        sharedPreferences = context.getSharedPreferences("SharedPreferences", context.MODE_PRIVATE);
        String returnString = sharedPreferences.getString("categoryType", "all");
        return returnString;
    }
}
