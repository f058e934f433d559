/*
 * Builds a settings screen for database tasks: six buttons under three section headings, each of
 * which sends an analytics action before it starts its task. Three buttons open DialogActivity for
 * result, with a type code that also serves as the request code (16, 17, 25). Two others set
 * MainApplication.restore to a mode number and construct CheckAuthWithoutActivity. The drop button
 * runs a two-step confirmation that cancels each stored notification alarm and then drops the
 * database. DialogDropBox, ShowAlertDialogSync and dropBoxMethods follow the same
 * restore-then-construct pattern with the attached context, and the host must be a
 * MainSettingsActivity for the casts in the click handlers.
 */
package kz.lorrobex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.cloudservice.CheckAuthWithoutActivity;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.newstuff.notification.BroadcastReceiverNotification;
import kz.lorrobex.newstuff.notification.model.NotificationModel;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class FragmentWorkWithDataBase extends ParentFragment {

    private Context myContext;
    private DBAdapter db;
    private Button drop;
    /**
     * Set to a label by the restore, drop and backup handlers just before they act.
     */
    private String pageName;
    private int mIndex = 0;
    /**
     * Cached in onCreateView for the brown theme colors.
     */
    private Resources resources;
    private ScrollView scrollView;
    private Button create_backup;
    private Button screate;
    private TextView syncronizationText;
    private Button ccreate;
    private Button excelNew;
    private TextView backupText;
    private TextView otherText;
    private View syncronizationTextLine;
    private View otherTextLine;
    private View backupTextLine;
    private Button restore_backup;

    /**
     * Stores the index under "index" for onCreate to read back; for example, newInstance(2) gives
     * getShowIndex() == 2.
     */
    public static FragmentWorkWithDataBase newInstance(int index) {
        FragmentWorkWithDataBase df = new FragmentWorkWithDataBase();
        Bundle args = new Bundle();
        args.putInt("index", index);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Needs the arguments bundle that newInstance sets.
        mIndex = getArguments().getInt("index", 0);
    }

    public int getShowIndex() {
        return mIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This context feeds the DBAdapter, the casts to MainSettingsActivity and each
        // CheckAuthWithoutActivity.
        myContext = activity;
    }

    @SuppressWarnings("static-access")
    public static FragmentWorkWithDataBase newInstance(Bundle bundle) {
        int index = bundle.getInt("index");
        return newInstance(index);
    }

    @SuppressLint("DefaultLocale")
    public void setTitles() {
        drop.setText(MainApplication.getInstance().getTitle(64));
        create_backup.setText(MainApplication.getInstance().getTitle(231));
        screate.setText(MainApplication.getInstance().getTitle(90));
        ccreate.setText(MainApplication.getInstance().getTitle(89));
        restore_backup.setText(MainApplication.getInstance().getTitle(232));
        excelNew.setText(MainApplication.getInstance().getTitle(205));

        backupText.setText(MainApplication.getInstance().getTitle(170).toUpperCase());
        syncronizationText.setText(MainApplication.getInstance().getTitle(230).toUpperCase());
        otherText.setText(MainApplication.getInstance().getTitle(239).toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resources = getActivity().getResources();

        View v = inflater.inflate(R.layout.f_db_work, container, false);
        // Made each time the view is created and not opened here; DialogDrop opens it only on the
        // final confirmation.
        db = new DBAdapter(myContext);
        GoogleAnalyticsMethods.sendScreenName(getActivity(), "FragmentWorkWithDatabase");

        scrollView = (ScrollView) v.findViewById(R.id.scrollView);

        drop = (Button) v.findViewById(R.id.dw_drop);
        create_backup = (Button) v.findViewById(R.id.create_backup);
        screate = (Button) v.findViewById(R.id.dw_settings_sync_save);
        ccreate = (Button) v.findViewById(R.id.dw_settings_sync);
        restore_backup = (Button) v.findViewById(R.id.restore_backup);
        excelNew = (Button) v.findViewById(R.id.excelNew);

        syncronizationText = (TextView) v.findViewById(R.id.syncronizationText);
        backupText = (TextView) v.findViewById(R.id.backupText);
        otherText = (TextView) v.findViewById(R.id.otherText);

        syncronizationTextLine = (View) v.findViewById(R.id.syncronizationTextLine);
        backupTextLine = (View) v.findViewById(R.id.backupTextLine);
        otherTextLine = (View) v.findViewById(R.id.otherTextLine);

        screate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(154));
                // Stores mode 5 on the application singleton, then constructs
                // CheckAuthWithoutActivity with the attached context; the new object is not kept.
                MainApplication.getInstance().restore = 5;
                CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
            }
        });

        ccreate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(153));
                // Same pattern as the button above, with mode 4.
                MainApplication.getInstance().restore = 4;
                CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
            }
        });

        restore_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageName = "RestoreBaseAtDevice";
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(232));
                // The cast requires the host to be a MainSettingsActivity, otherwise it throws
                // ClassCastException; the request code equals the dialog type extra, 17.
                Intent in = new Intent((MainSettingsActivity) myContext, DialogActivity.class);
                in.putExtra("DIALOG_ACTIVITYS_TYPE", 17);
                ((MainSettingsActivity) myContext).startActivityForResult(in, 17);
            }
        });

        drop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pageName = "DropDataBase";
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(64));
                // Type 1 shows the first confirmation; only its OK opens the second one, which
                // performs the drop.
                DialogDrop(1, myContext);
            }
        });

        create_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageName = "RestoreBase";
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(231));
                Intent in = new Intent((MainSettingsActivity) myContext, DialogActivity.class);
                in.putExtra("DIALOG_ACTIVITYS_TYPE", 16);
                ((MainSettingsActivity) myContext).startActivityForResult(in, 16);
            }
        });

        excelNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsMethods.sendScreenAction(getActivity(), MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(205));
                Intent in = new Intent((MainSettingsActivity) myContext, DialogActivity.class);
                in.putExtra("DIALOG_ACTIVITYS_TYPE", 25);
                ((MainSettingsActivity) myContext).startActivityForResult(in, 25);
            }
        });

        setTitles();

        // Theme 1 restyles all six buttons, three headings and three divider lines with brown
        // colors and the library's button drawable; any other theme value keeps the layout's own
        // styling.
        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = resources.getColor(R.color.brown_dark);
            int brown_light = resources.getColor(R.color.brown_light);
            scrollView.setBackgroundResource(R.color.great_book_background_old);

            drop.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            create_backup.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            screate.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            ccreate.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            restore_backup.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            excelNew.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);

            backupText.setTextColor(brown_dark);
            syncronizationText.setTextColor(brown_dark);
            otherText.setTextColor(brown_dark);

            backupTextLine.setBackgroundColor(brown_dark);
            syncronizationTextLine.setBackgroundColor(brown_dark);
            otherTextLine.setBackgroundColor(brown_dark);

            drop.setTextColor(brown_light);
            create_backup.setTextColor(brown_light);
            screate.setTextColor(brown_light);
            ccreate.setTextColor(brown_light);
            restore_backup.setTextColor(brown_light);
            excelNew.setTextColor(brown_light);
        }

        return v;
    }

    @Override
    public String getTitle() {
        // The screen title comes from the shared title table.
        return MainApplication.getInstance().getTitle(88);
    }

    /**
     * Runs the drop as a two-stage confirmation. Type 1 uses the first title and OK text, and any
     * other type uses the second. Traced: the drop button calls DialogDrop(1), its OK dismisses it
     * and calls DialogDrop(2), and that OK cancels alarms and drops the database. Cancel at either
     * stage just dismisses.
     */
    public void DialogDrop(final int type, final Context context) {
        String title;
        final String okText;

        switch (type) {
            case 1:
                title = MainApplication.getInstance().getTitle(74);
                okText = MainApplication.getInstance().getTitle(76);
                break;

            default:
                title = MainApplication.getInstance().getTitle(75);
                okText = MainApplication.getInstance().getTitle(77);
                break;
        }
        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_with_text, null, false);
        TextView dwt_title = (TextView) view.findViewById(R.id.dwt_title);
        Button dwt_ok = (Button) view.findViewById(R.id.dwt_ok);
        Button dwt_cancel = (Button) view.findViewById(R.id.dwt_cancel);

        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both buttons, told apart by view id.
                switch (v.getId()) {

                    case R.id.dwt_ok:
                        switch (type) {
                            case 1:
                                dlg.dismiss();
                                // Reopens with type 2; the same context is passed along, although
                                // the dialog itself is built from getActivity().
                                DialogDrop(2, context);
                                break;
                            default:
                                // The database is opened so notifications can be read, and their
                                // alarms are cancelled by unique id before DBAdapter.drop() runs.
                                db.open();
                                ArrayList<NotificationModel> notificationArray = db.getAllNotifications();
                                // A null result skips cancellation, and an empty list loops zero
                                // times.
                                if (notificationArray != null) {
                                    for (int i = 0; i < notificationArray.size(); i++) {
                                        BroadcastReceiverNotification.cancelAlarm(myContext, notificationArray.get(i).getUniqueId());
                                    }
                                }
                                DBAdapter.drop();
                                // Closes the adapter after the drop, then dismisses the dialog.
                                db.close();
                                dlg.dismiss();
                                break;
                        }
                        break;

                    case R.id.dwt_cancel:
                        dlg.dismiss();
                        break;
                }
            }
        };

        // Applies the same brown styling to the dialog when theme 1 is active.
        if (Prefs.getThemeOfApp(getActivity()) == 1) {
            int brown_dark = getResources().getColor(R.color.brown_dark);
            int brown_light = getResources().getColor(R.color.brown_light);
            view.setBackgroundResource(R.color.great_book_background_old);
            dwt_title.setTextColor(brown_dark);
            dwt_ok.setTextColor(brown_light);
            dwt_cancel.setTextColor(brown_light);
            dwt_ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
            dwt_cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
        }

        dwt_title.setText(title);
        dwt_ok.setText(okText);
        dwt_cancel.setText(MainApplication.getInstance().getTitle(12));

        dwt_ok.setOnClickListener(ocl);
        dwt_cancel.setOnClickListener(ocl);

        dlg.setContentView(view);
        dlg.show();
    }

    /**
     * The positive button stores mode 2 and the negative mode 1, and each then constructs
     * CheckAuthWithoutActivity. The final setCancelable(true) overrides the earlier
     * setCancelable(false), because the builder keeps the last value set.
     */
    public void DialogDropBox(final Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(MainApplication.getInstance().getTitle(155)).setCancelable(false).setPositiveButton(MainApplication.getInstance().getTitle(90),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        MainApplication.getInstance().restore = 2;
                        CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
                    }
                }).setNegativeButton(MainApplication.getInstance().getTitle(89),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        MainApplication.getInstance().restore = 1;
                        CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
                    }
                }).setCancelable(true);

        AlertDialog alert2 = builder1.create();
        alert2.show();
        System.out.println("Alert Dialog Builded");
    }

    @SuppressWarnings("static-access")
    public void ShowAlertDialogSync(final String fileName) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(myContext);
        builder1.setMessage(MainApplication.getInstance().getTitle(149)).setCancelable(false).setPositiveButton(MainApplication.getInstance().getTitle(26),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        MainApplication.getInstance().restore = 6;
                        MainApplication.getInstance().filename = fileName;
                        CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
                    }
                }).setNegativeButton(MainApplication.getInstance().getTitle(27),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert2 = builder1.create();
        alert2.show();
        // Buttons are fetched after show(), because AlertDialog creates them only once it is
        // shown; before that getButton returns null.
        Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button b2 = alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
        System.out.println("Alert Dialog Builded");
    }

    /**
     * The general form of the handlers above, with a mode chosen by the caller; for example,
     * dropBoxMethods(4) matches the ccreate button without the analytics call.
     */
    public void dropBoxMethods(int n) {
        MainApplication.getInstance().restore = n;
        CheckAuthWithoutActivity cAu = new CheckAuthWithoutActivity(myContext);
    }
}
