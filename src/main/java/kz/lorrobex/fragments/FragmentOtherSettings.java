/*
 * Builds a settings page with four buttons: send a message (opens Helpdesk), help (opens
 * SptActivity_v2), share (a plain-text share chooser) and other apps (opens a web link). Button
 * captions come from MainApplication.getTitle by numeric key, and each click first reports an
 * action to Google Analytics. Links are read from a JSON file named "urls" in the app's files
 * directory, looked up by numeric id. When theme 1 is selected, the background and button styles
 * are switched to the old-book look.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.nine.Helpdesk;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.SptActivity_v2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOtherSettings extends ParentFragment {

	/**
	 * Index passed through the arguments bundle and exposed by getShowIndex.
	 */
	private int mIndex = 0;

	private Resources resources;
	private Button help, share, oapps, send;
	private Context myContext;
	private String pageName;
	private ScrollView scrollView;

	public FragmentOtherSettings() {
	}

	/**
	 * The index is stored in the arguments rather than a field, so onCreate can read it back when
	 * the system recreates the fragment.
	 */
	public static FragmentOtherSettings newInstance(int index) {
		FragmentOtherSettings df = new FragmentOtherSettings();

		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);

		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// Reads the index stored by newInstance, falling back to 0 if the key is absent.
		mIndex = getArguments().getInt("index", 0);
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		myContext = activity;
	}

	public static FragmentOtherSettings newInstance(Bundle bundle) {
		// Bundle.getInt returns 0 when "index" is missing, so the new fragment then gets index 0.
		int index = bundle.getInt("index");
		return newInstance(index);
	}

	/**
	 * The button fields are assigned in onCreateView, so this must run only after the view is
	 * inflated.
	 */
	public void setTitles() {
		help.setText(MainApplication.getInstance().getTitle(43));
		share.setText(MainApplication.getInstance().getTitle(69));
		oapps.setText(MainApplication.getInstance().getTitle(83));
		send.setText(MainApplication.getInstance().getTitle(119));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resources = getActivity().getResources();
		View v = inflater.inflate(R.layout.f_other, container, false);
		// Отправка в Google Analytics

		GoogleAnalyticsMethods.sendScreenName(getActivity(),
				"FragmentOtherSettings");

		scrollView = (ScrollView) v.findViewById(R.id.scrollView);

		// Объединение с объектами с xml файла
		send = (Button) v.findViewById(R.id.fo_message);
		help = (Button) v.findViewById(R.id.fo_help);
		share = (Button) v.findViewById(R.id.fo_share);
		oapps = (Button) v.findViewById(R.id.fo_other_apps);

		// One listener serves all four buttons and dispatches on the view id; the default branch
		// handles fo_other_apps and any other id.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button b = (Button) v;
				switch (b.getId()) {

				case R.id.fo_message:

					// Отправка в Google Analytics

					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(119));
					pageName = "SendMessage";

					// Интент объект для отображения нужной окна с какой
					// mainContext
					Intent in2 = new Intent(MainApplication.getInstance().getContext(),
							Helpdesk.class);
					startActivity(in2);
					break;
				case R.id.fo_help:
					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(43));
					pageName = "HelpPage";

					// Интент объект для отображения нужной окна с какой
					// mainContext
					Intent in = new Intent(MainApplication.getInstance().getContext(),
							SptActivity_v2.class); // Intent for show the
													// activity you want
					startActivity(in);
					break;

				case R.id.fo_share:
					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(69));
					pageName = "SharePage";
					// Интент для шаринга
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					// The shared text is the link stored under id 3 in the urls file.
					sendIntent.putExtra(Intent.EXTRA_TEXT, getURL(3));
					startActivity(Intent.createChooser(sendIntent,
							"Share with"));
					break;

				default:
					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(83));
					pageName = "OtherApps";

					// Интент объект для отображения нужной окна с какой
					// mainContext
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Засовываем наш url в Uri
					String url = getURL(1);
					// If the file is unreadable or has no entry with id 1, no browser is opened,
					// but the analytics event has already been sent.
					if (url == null) {
						break;
					}
					intent.setData(Uri.parse(url));
					// Открываем сайт с приложениями
					startActivity(intent);
					break;
				}

			}

		};

		send.setOnClickListener(ocl);
		help.setOnClickListener(ocl);
		share.setOnClickListener(ocl);
		oapps.setOnClickListener(ocl);

		setTitles();

		// Only theme value 1 restyles the screen; any other value keeps the layout's own colours.
		if (Prefs.getThemeOfApp(getActivity()) == 1) {
			int brown_light = resources.getColor(R.color.brown_light);

			scrollView.setBackgroundResource(R.color.great_book_background_old);

			// The button background drawable comes from the caldroid library's resources, not from
			// this app's R.
			help.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			share.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			oapps.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			send.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			help.setTextColor(brown_light);
			share.setTextColor(brown_light);
			oapps.setTextColor(brown_light);
			send.setTextColor(brown_light);
		}

		return v;

	}

	@Override
	public String getTitle() {
		// The page title is the localized text under key 168.
		return MainApplication.getInstance().getTitle(168);
	}

	// блок получения url ссылки из файла
	private String getURL(int y) {

		// Stays null unless a matching entry is found; any read or JSON parse failure also yields
		// null.
		String s = null;

		try {

			String fileName = "urls";

			// The whole file is read into memory and decoded as UTF-8 before being parsed as a
			// JSON array of objects.
			byte[] vIconBytes = C_FileHelper.ReadFile(new File(MainApplication
					.getInstance().getContext().getFilesDir()
					+ "/" + fileName));
			// convert bytes to string
			String text = new String(vIconBytes, "UTF-8");

			try {
				// get a list of objects from this string
				JSONArray entries = new JSONArray(text);

				int vLen = entries.length();
				// The loop does not stop at the first match, so with
				// [{"id":1,"url":"a"},{"id":1,"url":"b"}] and y = 1 the result is "b", the last
				// match.
				for (int i = 0; i < vLen; i += 1) {
					try {
						JSONObject post = entries.getJSONObject(i);

						// выбираем нужное значение
						if (post.getInt("id") == y) {
							s = post.getString("url");
						}

					} catch (Exception e) {
						// An element that is not an object, or lacks an integer "id" or a "url",
						// is skipped and the scan continues.
						continue;
					}

				}
			} catch (Exception e) {
			}

		} catch (IOException e) {
		}
		return s;
	}

	public String getJsonString(JSONObject obj, String key) {
		// Returned unchanged as an empty string when the key is missing or its value cannot be
		// read as a string.
		String finStr = "";

		try {
			finStr = obj.getString(key);
		} catch (JSONException ex) {
			// The failure is only logged, so callers cannot tell a missing key from a stored empty
			// string.
			Log.i("GetJson", "EmptyString: " + key + "; Error: "
					+ ex.toString());
		}
		return finStr;
	}

}
