/*
 * Activity letting the user pick the interface language from five buttons that share one click
 * listener. A click stores a numeric language code in MainApplication, reports the choice to
 * Google Analytics and increments the stored activity counter. It then replaces this screen with
 * the start activity.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;

public class Language extends Activity {

    /**
     * Label of the latest choice, sent as the analytics action; it stays empty if a click matches
     * no known button id.
     */
    private String pageName = "";
    private Button ru, en, kz_2, ch, ua;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language);
        ru = (Button) findViewById(R.id.russian);
        en = (Button) findViewById(R.id.english);
        kz_2 = (Button) findViewById(R.id.kazakh);
        ch = (Button) findViewById(R.id.chan);
        ua = (Button) findViewById(R.id.ua);

        GoogleAnalyticsMethods.sendScreenName(this, "Language");
        final View.OnClickListener onClk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.russian:
                        // Codes set here are ru 0, en 1, kz 2, ch 4 and ua 5; code 3 is never set
                        // from this screen.
                        MainApplication.getInstance().setLang(0);
                        pageName = "Select lang : ru";
                        break;
                    case R.id.english:
                        MainApplication.getInstance().setLang(1);
                        pageName = "Select lang : en";
                        break;
                    case R.id.kazakh:
                        MainApplication.getInstance().setLang(2);
                        pageName = "Select lang : kz";
                        break;
                    case R.id.chan:
                        MainApplication.getInstance().setLang(4);
                        pageName = "Select lang : ch";
                        break;
                    case R.id.ua:
                        MainApplication.getInstance().setLang(5);
                        pageName = "Select lang : ua";
                    default:
                        break;
                }

                // The analytics category text comes from MainApplication's title table at index
                // 229, so it follows the language chosen just above.
                GoogleAnalyticsMethods.sendScreenAction(
                        Language.this,
                        MainApplication.getInstance().getTitle(229),
                        pageName);
                // Reads the stored activity count, adds one and writes it back, so each language
                // choice raises the counter by exactly one.
                Prefs.setPrefsInt(
                        "activity",
                        Prefs.getPrefsInt("activity",
                                MainApplication.getInstance().getContext()) + 1,
                        MainApplication.getInstance().getContext());

                Intent in = new Intent(
                        MainApplication.getInstance().getContext(),
                        start.class);
                // Finishing removes this screen from the back stack, so pressing back on the start
                // screen does not return here.
                finish();
                startActivity(in);


            }

        };
        ru.setOnClickListener(onClk);
        en.setOnClickListener(onClk);
        kz_2.setOnClickListener(onClk);
        ch.setOnClickListener(onClk);
        ua.setOnClickListener(onClk);


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
