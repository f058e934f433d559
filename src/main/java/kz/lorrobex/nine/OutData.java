/*
 * Sends field/value pairs as JSON-style text queued with type V_PRIV_INFO, then starts a sync when
 * the insert returns an id other than -1. All state is static, so a constructor call must set the
 * context before sending.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.widget.Toast;

import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;

public class OutData {
private static Context context;
private static String[] fields;
private static String[] values;
public OutData(Context c)
{   
  context=c;
}

private static void setData(String[] _f,String[] _v)
{
  fields=_f;
  values=_v;
}

public static void setOutSendData(String[] _f,String[] _v)
{
  setData(_f,_v);
  sendData(true);
}

public static void sendData(boolean toShow)
{
String vJsonTxt="{";
for(int i=0;i<fields.length;i++)
	{
	if (i!=0) {vJsonTxt+=",";}
	// Double quotes in values become single quotes, and names are not escaped. values needs at
	// least as many entries as fields.
	vJsonTxt+="\""+fields[i]+"\":\""+values[i].replace("\"", "'")+"\"";
	}
vJsonTxt+='}';
String vQuery=vJsonTxt;
String vQType="V_PRIV_INFO";
Long vId=Long.valueOf(C_JavascriptInterface.InsOutDataNew(context,vQType,vQuery));
if(vId!=-1) {C_NetHelper.SyncData(context,false,false);}
Toast.makeText(context, "sended", Toast.LENGTH_LONG).show();
}


}
