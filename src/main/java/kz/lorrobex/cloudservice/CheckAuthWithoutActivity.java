/*
 * Builds a Dropbox session from the token pair saved in Prefs and, when that session is already
 * linked, at once starts the task chosen by MainApplication.restore. Otherwise it sets
 * MainApplication.setBTC(true), registers itself on a MainSettingsActivity context and opens the
 * Dropbox login. Its onResume then stores the new tokens, clears the flag and starts the same
 * task. Restore case 2 casts the context to MainSettingsActivity, so that task needs one.
 */
package kz.lorrobex.cloudservice;

import android.content.Context;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;

/**
 * Вход в облако (Dropbox) и запуск задачи по MainApplication.restore:
 * 1 - резервная копия, 2 - восстановление, 4 - поиск новой копии для синхронизации,
 * 5 - выгрузка для синхронизации, 6 - загрузка копии MainApplication.filename.
 * Пока вход не завершён, MainSettingsActivity.onResume вызывает onResume() этого объекта.
 */
public class CheckAuthWithoutActivity {

	private static final String TAG = "CheckAuth";
	private static final String APP_KEY = "budgetbook";
	private static final String APP_SECRET = "budgetbook";
	private static final AccessType ACCESS_TYPE = AccessType.APP_FOLDER;

	private Context mContext;
	private DropboxAPI<AndroidAuthSession> mApi;

	public CheckAuthWithoutActivity(Context context) {
		mContext = context;
		AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
		String key = Prefs.getPrefsStr("dropbox_key", context);
		String secret = Prefs.getPrefsStr("dropbox_secret", context);
		// An empty stored key means no tokens were saved, so the session is created unlinked; the
		// stored secret is used only together with a non-empty key.
		AndroidAuthSession session = key.length() > 0
				? new AndroidAuthSession(appKeys, ACCESS_TYPE, new AccessTokenPair(key, secret))
				: new AndroidAuthSession(appKeys, ACCESS_TYPE);
		mApi = new DropboxAPI<AndroidAuthSession>(session);
		if (session.isLinked()) {
			runTask();
		} else {
			MainApplication.setBTC(true);
			// Only a MainSettingsActivity gets this back-reference; with any other context the
			// object is not registered to have onResume called.
			if (context instanceof MainSettingsActivity) {
				((MainSettingsActivity) context).check = this;
			}
			session.startAuthentication(context);
		}
	}

	public void onResume() {
		AndroidAuthSession session = mApi.getSession();
		// This stays false until the user has completed the login, so a resume without a login
		// does nothing and leaves the flag from the constructor set.
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();
				AccessTokenPair tokens = session.getAccessTokenPair();
				Prefs.setPrefsStr("dropbox_key", tokens.key, mContext);
				Prefs.setPrefsStr("dropbox_secret", tokens.secret, mContext);
				MainApplication.setBTC(false);
				runTask();
			} catch (IllegalStateException e) {
				Log.i(TAG, "Error authenticating", e);
			}
		}
	}

	private void runTask() {
		// Value 3, and any value not listed, starts nothing.
		switch (MainApplication.getInstance().restore) {
		case 1:
			new UploadFile(mContext, mApi).execute();
			break;
		case 2:
			// This cast throws ClassCastException when the context is not a MainSettingsActivity.
			new DownloadFileNew(mContext, mApi, (MainSettingsActivity) mContext).execute();
			break;
		case 4:
			new CheckBaseForSyncNew(mContext, mApi).execute();
			break;
		case 5:
			new SyncUpload(mContext, mApi).execute();
			break;
		case 6:
			new SyncDownload(mContext, mApi, MainApplication.filename).execute();
			break;
		default:
			break;
		}
	}
}
