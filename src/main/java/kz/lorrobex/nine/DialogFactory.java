/*
 * Builds list-style AlertDialogs whose rows come from adapters. Each factory method stores its
 * input array and dialog id in static fields, then wires an item-click listener that records the
 * chosen position and dismisses the dialog. The listeners read those statics when an item is
 * clicked, not when the dialog is built, so a later call replaces the data an earlier dialog's
 * toast shows. getDialog and getDialogDef copy their input into the shared myData grid passed to
 * TimeTableAdapter; the other methods hand arrays or built titles to other adapters.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Array;

public class DialogFactory {
static String[] data;
static String[][] myData;
static String[][] dataDef;
static ListView listview;
/**
 * Position of the last clicked item, written by every listener regardless of which dialog it
 * belongs to.
 */
private static int index;
static private int dialogId;
private static boolean isReady=false;

protected DialogFactory(){

}

public static AlertDialog getDialog(int dialogId_,final Context context,String[] strArr, Button cur,View.OnClickListener onclick,String body,int type){
data=strArr;
dialogId=dialogId_;
AlertDialog dialog = new AlertDialog(context) {};
AlertDialog.Builder builder = new AlertDialog.Builder(context);
DialogInterface.OnClickListener onItemClickListener =new DialogInterface.OnClickListener()
{   
    public void onClick(DialogInterface dialog, int which)
    {
    	Toast toast =Toast.makeText(context, "Item clicked: " + data[which], 1000);
		toast.show();
		index=which;
		dialog.dismiss();
    }
}; 
// Array.newInstance with these dimensions yields a data.length by 1 String grid; three strings
// give rows myData[0][0] through myData[2][0].
int[] dimens = { data.length, 1 };
myData = (String[][]) Array.newInstance(String.class, dimens);
for (int i=0;i<=data.length-1;i++){
	// A null element throws NullPointerException here.
	myData[i][0]=data[i].toString();
}
TimeTableAdapter adapter = new TimeTableAdapter(context, myData,cur,onclick, type);

builder.setAdapter(adapter, onItemClickListener);
dialog = builder.create();
return dialog;
}

public static AlertDialog getDialogDef(int dialogId_,final Context context,String[][] strArr, Button cur,View.OnClickListener onclick,String body,int type){
dataDef=strArr;
dialogId=dialogId_;
AlertDialog dialog = new AlertDialog(context) {};
AlertDialog.Builder builder = new AlertDialog.Builder(context);
DialogInterface.OnClickListener onItemClickListener =new DialogInterface.OnClickListener()
{   
    public void onClick(DialogInterface dialog, int which)
    {
    	// Reads column 2 of the input row, so each input row needs at least three entries or a
    	// click throws ArrayIndexOutOfBoundsException.
    	Toast toast =Toast.makeText(context, "Item clicked: " + dataDef[which][2], 1000);
		toast.show();
		index=which;
		System.out.println("Element : "+which);
		dialog.dismiss();
    }
}; 
// Two columns per row; column 1 stays null unless type is below 6.
int[] dimens = { dataDef.length, 2 };
myData = (String[][]) Array.newInstance(String.class, dimens);
for (int i=0;i<=dataDef.length-1;i++){
	myData[i][0]=dataDef[i][0].toString();
	// With type 6, a row becomes {name, null} even if the input has a second value.
	if (type<6)	{
		myData[i][1]=dataDef[i][1].toString();}
}
TimeTableAdapter adapter = new TimeTableAdapter(context, myData,cur,onclick, type);

builder.setAdapter(adapter, onItemClickListener);
dialog = builder.create();
return dialog;
}

public static AlertDialog getDi(int dialogId_,final Context context,String[][] strArr,int mode, final Activity act){
dataDef=strArr;
dialogId=dialogId_;
AlertDialog dialog = new AlertDialog(context) {};
AlertDialog.Builder builder = new AlertDialog.Builder(context);
DialogInterface.OnClickListener onItemClickListener =new DialogInterface.OnClickListener()
{   
    public void onClick(DialogInterface dialog, int which)
    {
    	Toast toast =Toast.makeText(context, "Item clicked: " + dataDef[which][0], 1000);
		toast.show();
		index=which;
		dialog.dismiss();
    }
}; 
// The adapter gets the dialog created above, not the one builder.create() returns later, because
// the reassignment happens after this line.
MyFirdAdapter adapter = new MyFirdAdapter(context, dataDef,dialog,mode,act);

builder.setAdapter(adapter, onItemClickListener);
dialog = builder.create();
return dialog;
}
public static AlertDialog getOutcomesCategoryList(int dialogId_,final Context context,String[][] strArr, int mode, int currentId, View v,final AddOutcomes act){
	dataDef=strArr;
	dialogId=dialogId_;
	AlertDialog dialog = new AlertDialog(context) {};
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	DialogInterface.OnClickListener onItemClickListener =new DialogInterface.OnClickListener()
	{   
	    public void onClick(DialogInterface dialog, int which)
	    {
	    	index=which;
			dialog.dismiss();
	    }
	}; 
	// As in getDi, the adapter receives the dialog made before builder.create() runs.
	MyFiveAdapter adapter = new MyFiveAdapter(context, dataDef,mode,currentId,v,dialog,act);

	builder.setAdapter(adapter, onItemClickListener);
	dialog = builder.create();
	return dialog;
	}
public static AlertDialog getBackup(int dialogId_,final Context context,final Activity act){
	dialogId=dialogId_;
	AlertDialog dialog = new AlertDialog(context) {};
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	DialogInterface.OnClickListener onItemClickListener =new DialogInterface.OnClickListener()
	{   
	    public void onClick(DialogInterface dialog, int which)
	    {
	    	// Titles 89 + which line up with the three rows built below, so clicking position 1
	    	// shows title 90.
	    	Toast toast =Toast.makeText(context, "Item clicked: " + MainApplication.getInstance().getTitle(89 + which), 1000);
			toast.show();
			index=which;
			dialog.dismiss();
	    }
	}; 
	String[] data={
				MainApplication.getInstance().getTitle(89),
				MainApplication.getInstance().getTitle(90),
				MainApplication.getInstance().getTitle(91),};
	BackupAdapter adapter = new BackupAdapter(context, data,dialog,act);
	builder.setAdapter(adapter, onItemClickListener);
	dialog = builder.create();
	return dialog;
	}

}
