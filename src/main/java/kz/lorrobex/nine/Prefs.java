/*
 * Reads and writes the app's settings as static calls on one private preferences file. Each setter
 * writes with commit, which saves before it returns. Each getter gives a fixed default when the
 * key is missing: 0 for numbers, "" for strings, and for booleans the rule in getPrefsBool or the
 * default passed in.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Статическая обёртка над настройками приложения (тот же файл "SharedPreferences",
 * что читают ReminderActivity, AlarmReceiver и DetermineState).
 */
public class Prefs {

	/**
	 * The file name that the other readers of these settings must use too.
	 */
	private static final String NAME = "SharedPreferences";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getPrefsInt(String key, Context context) {
		return getPrefsInt(key, context, 0);
	}

	public static int getPrefsInt(String key, Context context, int def) {
		return get(context).getInt(key, def);
	}

	/**
	 * commit writes synchronously, so a read right after sees the new value.
	 */
	public static void setPrefsInt(String key, int value, Context context) {
		get(context).edit().putInt(key, value).commit();
	}

	// "pin" = true: PIN не установлен; "usersave" = true: пользовательская копия ещё не сделана
	public static boolean getPrefsBool(String key, Context context) {
		return getPrefsBool(key, context, key.equals("pin") || key.equals("usersave"));
	}

	/**
	 * def is returned only when the key has never been stored.
	 */
	public static boolean getPrefsBool(String key, Context context, boolean def) {
		return get(context).getBoolean(key, def);
	}

	public static void setPrefsBool(String key, boolean value, Context context) {
		get(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * A missing key gives "", which callers such as Helpdesk test for.
	 */
	public static String getPrefsStr(String key, Context context) {
		return get(context).getString(key, "");
	}

	public static void setPrefsStr(String key, String value, Context context) {
		get(context).edit().putString(key, value).commit();
	}

	public static long getPrefsLong(String key, Context context) {
		return get(context).getLong(key, 0);
	}

	public static void setPrefsLong(String key, long value, Context context) {
		get(context).edit().putLong(key, value).commit();
	}

	public static int getLanguage(Context context) {
		return getPrefsInt("language", context);
	}

	public static void setLanguage(int lang, Context context) {
		setPrefsInt("language", lang, context);
	}

	/**
	 * Stays true until setFirstStarted stores false.
	 */
	public static boolean getFirstStarted(Context context) {
		return getPrefsBool("firstStarted", context, true);
	}

	public static void setFirstStarted(Context context) {
		setPrefsBool("firstStarted", false, context);
	}

	public static boolean getFirstStartedHelper(Context context) {
		return getPrefsBool("firstStartedHelper", context, true);
	}

	public static void setFirstStartedHelper(Context context) {
		setPrefsBool("firstStartedHelper", false, context);
	}

	// 0 - тема по умолчанию, 1 - старая коричневая
	public static int getThemeOfApp(Context context) {
		return getPrefsInt("theme", context, 0);
	}

	public static void setThemeOfApp(Context context, int theme) {
		setPrefsInt("theme", theme, context);
	}
}
