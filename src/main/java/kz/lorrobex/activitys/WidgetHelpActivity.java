/*
 * Shows a help screen with a home button, and picks its background image from the app's language
 * code. Leaving by that button or by Back does the same steps: it adds one to the stored
 * "activity" counter, closes this screen and starts the start activity.
 */
package kz.lorrobex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.start;

public class WidgetHelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_help_activity);
        LinearLayout widgetBackground = (LinearLayout) findViewById(R.id.wha_back);
        ImageButton wImgButton = (ImageButton) findViewById(R.id.wha_home);
        wImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored counter, adds one and writes it back, using the application
                // context for both calls.
                Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) + 1 , MainApplication.getInstance().getContext());
                Intent intent = new Intent(MainApplication.getInstance().getContext(), start.class);
                WidgetHelpActivity.this.finish();
                startActivity(intent);
            }
        });

        int newtype = MainApplication.getInstance().returnLang();

        // Language codes 0, 5 and 2 get the first background, and every other code, including an
        // unknown one, gets the second.
        if ( newtype == 0 || newtype == 5 || newtype == 2){
            widgetBackground.setBackgroundResource(R.drawable.spr_vidget_rus);
        } else {
            widgetBackground.setBackgroundResource(R.drawable.spr_vidget_eng);
        }
    }
    @Override
    public void onBackPressed() {

        // The default Back handling runs first. The counter step and the start-screen launch still
        // run after it.
        super.onBackPressed();
        Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) + 1 , MainApplication.getInstance().getContext());
        Intent intent = new Intent(MainApplication.getInstance().getContext(), start.class);
        finish();
        startActivity(intent);
    }
}
