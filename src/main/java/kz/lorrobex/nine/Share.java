/*
 * Offers three actions whose links come from a JSON file named "urls" in the app's files
 * directory: open link 1 in a viewer, open link 2 from a hidden button, and send link 3 as plain
 * text through a chooser. getURL reads and parses that file again on each tap instead of keeping
 * the result.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

import kz.lorrobex.android_client.C_FileHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share extends Activity {

	private Button otherApps, likeIt, shareIt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		otherApps = (Button) this.findViewById(R.id.othrapps);
		likeIt = (Button) this.findViewById(R.id.likeit);
		shareIt = (Button) this.findViewById(R.id.shareit);

		otherApps
				.setText(MainApplication.getInstance().getTitle(83));
		otherApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(getURL(1)));
				startActivity(i);
			}
		});

		shareIt.setText(MainApplication.getInstance().getTitle(69));

		// The button is hidden, so its listener below only fires if the button is made visible
		// again.
		likeIt.setVisibility(View.GONE);

		likeIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = getURL(2);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		shareIt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, getURL(3));

				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});
	}

	/**
	 * Expects a JSON array of objects with an int "id" and a "url"; entries with missing or wrong
	 * fields are skipped. If several entries share the id, the last one wins, because the loop
	 * keeps going after a match. Returns null when the file can't be read or parsed, or when no id
	 * matches.
	 */
	private String getURL(int urlId) {
		String s = null;

		try {

			String fileName = "urls";
			byte[] vIconBytes;

			File f = new File(MainApplication.getInstance().getContext()
					.getFilesDir()
					+ "/" + fileName);

			vIconBytes = C_FileHelper.ReadFile(f);

			JSONObject post;
			JSONArray entries;

			String text = new String(vIconBytes, "UTF-8");
			try {
				entries = new JSONArray(text);

				int vLen = entries.length();
				for (int i = 0; i < vLen; i++) {
					try {
						post = entries.getJSONObject(i);

						if (post.getInt("id") == urlId)
							s = post.getString("url");

					} catch (Exception ex) {
					}
				}
			} catch (Exception ex) {
			}
		} catch (IOException e) {
		}

		return s;
	}

	public String getJsonString(JSONObject obj, String key) {

		// Returns an empty string instead of throwing when the key is missing or can't be read as
		// a string, and logs the key and the error.
		String finStr = "";
		try {
			finStr = obj.getString(key);

		} catch (JSONException ex) {
			Log.i("GetJson", "EmptyString: " +  key + "; Error: " + ex.toString());
		}
		return finStr;

	}
}
