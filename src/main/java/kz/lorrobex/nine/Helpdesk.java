/*
 * Takes a support message from the user, refuses it when blank, and queues it for sending.
 * sendMessage packs the user's name, e-mail and the text as JSON, stores it in the outbox and
 * starts a sync. The confirmation toast is shown and the screen closes whether or not the item was
 * queued.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;

/**
 * A message to the support service: the text is queued in the outbox
 * (type V_HELPDESK, with the user's name and e-mail) and a sync is started.
 */
public class Helpdesk extends Activity {

	private TextView title;
	private EditText message;
	private Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdesk);

		title = (TextView) findViewById(R.id.hd_title);
		message = (EditText) findViewById(R.id.hd_message);
		send = (Button) findViewById(R.id.hd_send);

		title.setText(MainApplication.getInstance().getTitle(119));
		message.setHint(MainApplication.getInstance().getTitle(120));
		send.setText(MainApplication.getInstance().getTitle(121));

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a message of only spaces counts as empty and the screen stays open.
				String text = message.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(Helpdesk.this, MainApplication.getInstance().getTitle(123),
							Toast.LENGTH_SHORT).show();
					return;
				}
				sendMessage(text);
				Toast.makeText(Helpdesk.this, MainApplication.getInstance().getTitle(122),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private void sendMessage(String text) {
		String email = Prefs.getPrefsStr("mail", this);
		// With no address saved, the name of the device's first account is used, or "" if there is
		// none.
		if (email.equals(""))
			email = UserEmailFetcher.getEmail(this);

		JSONObject json = new JSONObject();
		try {
			json.put("V_USER_NAME", Prefs.getPrefsStr("name", this));
			json.put("V_USER_EMAIL", email);
			json.put("V_MESSAGE", text);
		} catch (JSONException e) {
		}

		String vQType = "V_HELPDESK";
		Long vId = C_JavascriptInterface.InsOutDataNew(this, vQType, json.toString());
		// A sync is started only when the outbox returned an id other than -1.
		if (vId != -1) {
			C_NetHelper.SyncData(this, false, false);
		}
	}
}
