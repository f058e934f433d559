/*
 * Declares what a widget model must provide: initialization, a preference name, accepting
 * key/value preferences, and the preferences to save.
 */
package kz.lorrobex.grimble.widgets;

import java.util.Map;

public interface IWidgetModelSaveContract {

	public void init();

	public String getPrefname();

	public void setValueForPref(String key, String value);

	public Map<String, String> getPrefsToSave();

}
