/*
 * Drives a home-screen widget that shows a balance line, a list of outcome entries, and an add
 * button. updateAppWidget builds each instance's RemoteViews, binds the list to
 * TestRemoteViewsService, and attaches click broadcasts that come back to this provider. onReceive
 * handles those broadcasts: a list click opens a dialog for the clicked outcome, and the button
 * opens the add-transaction screen. ACTION_RELOAD rebuilds every instance and tells the list
 * adapters to requery. The balance comes from a DBAdapter created in the constructor, so
 * MainApplication.getInstance() must already be available when the provider is constructed.
 */
package kz.lorrobex.grimble.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import kz.lorrobex.dialog_activitys.AddOutcomesFromWidgetDialog;
import kz.lorrobex.newstuff.transactions.AddTransactionsActivity;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class MainWidget extends AppWidgetProvider {
	
	/**
	 * Custom actions sent to this provider. ACTION_RELOAD asks it to refresh every instance; the
	 * two click actions are set on the PendingIntents built in updateAppWidget.
	 */
	public static final String ACTION_RELOAD = "ACTION_RELOAD";
    public static final String ACTION_LIST_CLICK = "ACTION_LIST_CLICK";
    public static final String ACTION_BUTTON_CLICK = "ACTION_BUTTON_CLICK";
    public static final String TAG = "TLWP";
    /**
     * Extra keys that TestRemoteViewsFactory.loadItemOnClickExtras puts into each list item's
     * fill-in intent; onReceive reads OUTCOME_ID back from them.
     */
    public static final String EXTRA_LIST_ITEM_TEXT = "EXTRA_LIST_ITEM_TEXT";
    public static final String OUTCOME_ID = "OUTCOME_ID";
    int counter=0;
    private DBAdapter db;

    public MainWidget()
    {
    	// Uses the application context from MainApplication, not the broadcast context, so the
    	// adapter is not tied to a single receive call.
    	db = new DBAdapter(MainApplication.getInstance().getContext());
    }
    
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        final int N = appWidgetIds.length;
        for ( int i =0;i< N ;i++)
        {
            int appWidgetId = appWidgetIds[i];

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The base onUpdate is called after every instance has already been pushed through
        // updateAppWidget.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Same loop as onUpdate, but callable from onReceive for ACTION_RELOAD without going through
     * the framework's update broadcast.
     */
    public void myUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        final int N = appWidgetIds.length;
        for ( int i =0;i< N ;i++)
        {
            int appWidgetId = appWidgetIds[i];

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.main_widget_layout);
        // When the adapter reports zero items, rv_text is shown in place of rv_list.
        rv.setEmptyView(R.id.rv_list, R.id.rv_text);
        rv.setTextViewText(R.id.mwl_texthint, MainApplication.getInstance().getTitle(187));
        rv.setTextViewText(R.id.mwl_textview, getBalanceString());
        // The widget id travels in this intent so the service can create a factory for this
        // instance; the factory reads it with INVALID_APPWIDGET_ID as the fallback.
        Intent intent = new Intent(context,  TestRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rv.setRemoteAdapter(appWidgetId, R.id.rv_list, intent);
        
        //set pending intent tamplate for our onItem click setup
        Intent onListClickIntent = new Intent(context,MainWidget.class);
        onListClickIntent.setAction(ACTION_LIST_CLICK);
        onListClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // PendingIntent matching ignores extras but compares data. Putting the intent's own URI
        // into data, which contains the widget id, keeps one instance's PendingIntent from
        // matching another's even though every request code is 0.
        onListClickIntent.setData(Uri.parse(onListClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent instead of
        // keeping stale ones.
        PendingIntent onListClickPendingIntent = PendingIntent.getBroadcast(context, 0, onListClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Serves as a template: each list row's fill-in intent from the factory is merged into it,
        // adding that row's OUTCOME_ID and text.
        rv.setPendingIntentTemplate(R.id.rv_list, onListClickPendingIntent);
        
        //set pending intent tamplate for our button
        Intent AddButtonIntent = new Intent(context,MainWidget.class);
        AddButtonIntent.setAction(ACTION_BUTTON_CLICK);
        AddButtonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The different action also changes the URI, so the button's PendingIntent stays separate
        // from the list template for the same widget.
        AddButtonIntent.setData(Uri.parse(AddButtonIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent onButtonClickPendingIntent = PendingIntent.getBroadcast(context, 0, AddButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.mwl_addbutton, onButtonClickPendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }
    
    /** Handle a click on a  list item.
     *
     * @param context The context
     * @param intent The intent from the broadcast receier that received the click
     */
    public void dealWithListAction(Context context, Intent intent) {
        // Read the clicked items text from the intent, passed in by the template intent filled in
        // by the factory
        String clickedItemText = intent.getStringExtra(EXTRA_LIST_ITEM_TEXT);
        if(clickedItemText == null) {
            clickedItemText = "Error";
        }
        // Expects OUTCOME_ID as a decimal string, as written by the factory from the outcome's int
        // id.
        Integer id = Integer.parseInt(intent.getStringExtra(OUTCOME_ID));
        clickedItemText = clickedItemText + "Clicked on item text:" + clickedItemText;
        return;
    }
    
    /**
     * Both custom and standard widget broadcasts arrive here. Standard actions reach
     * super.onReceive, which routes them to onUpdate, onDeleted, onEnabled or onDisabled.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	 /* 
          * Handle the intent if it contains the action for your widget
          */
         if (intent.getAction().equals(ACTION_RELOAD)) {

             // Get the ids of all displayed widgets
             AppWidgetManager manager = AppWidgetManager.getInstance(context);
             // Reads the ids from the AppWidgetManager rather than from the intent, so a reload
             // covers every placed instance of this provider.
             final int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, MainWidget.class));

             myUpdate(context, manager, appWidgetIds);
             // This makes each instance's factory run onDataSetChanged, which reruns the outcome
             // query; myUpdate alone only refreshes the balance text and the bindings.
             manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(new ComponentName(context, MainWidget.class)), R.id.rv_list);
         }

         // Click broadcasts stop here. Any other action, including ACTION_RELOAD, falls to the
         // else branch and super.onReceive, which ignores actions it does not know.
         if (intent.getAction().equals(ACTION_LIST_CLICK) || intent.getAction().equals(ACTION_BUTTON_CLICK)) {
             if(intent.getAction().equals(ACTION_LIST_CLICK)) {
                 dealWithListAction(context, intent);
                 
                 if (!intent.getStringExtra(OUTCOME_ID).equals(null))
                 {
                	 // FLAG_ACTIVITY_NEW_TASK is required because the context is a receiver's
                	 // context, not an Activity's.
                	 Intent in = new Intent(context,AddOutcomesFromWidgetDialog.class);
                	 in.putExtra(OUTCOME_ID, intent.getStringExtra(OUTCOME_ID));
                	 in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	 context.startActivity(in);
                 } 
             }
             else
             if (intent.getAction().equals(ACTION_BUTTON_CLICK))
             {
            	 // The activity gets ACTION_BUTTON_CLICK as its action, so it can tell it was
            	 // started from the widget button.
            	 Intent in = new Intent(context,AddTransactionsActivity.class);
            	 in.setAction(ACTION_BUTTON_CLICK);
            	 in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	 context.startActivity(in);
             } 
         } else {
             super.onReceive(context, intent);
         }
     }

    
    
	/**
	 * Opens the database and leaves it open. The result is the label from title 98, the formatted
	 * total, and the main currency's code.
	 */
	private String getBalanceString(){
    	
    	//Open data base.
		db.open();
		
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
        unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		String strange = "###,###.00";
		DecimalFormat myFormatter = new DecimalFormat(strange, unusualSymbols);
		
		double fsumm, dooh;
		
		// getAllStat serves only as a gate. When it returns null, the balance stays 0 and the
		// accounts sum is never read.
		String[][] stat = db.getAllStat();
		fsumm = 0;//Balance on card.
		dooh = 0;//Money we have.
		if (stat!=null){
			dooh = db.getAccountsSumm();
		}
		// fsumm is always 0 here, so the shown figure is the accounts sum alone. For example, an
		// accounts sum of 1500 gives the label, " : ", 1500 formatted by
		// MainApplication.getFormat, a space, and the currency code.
		return MainApplication.getInstance().getTitle(98)+" : "+MainApplication.getFormat(fsumm+dooh)+" "+
				db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);

	}


	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
