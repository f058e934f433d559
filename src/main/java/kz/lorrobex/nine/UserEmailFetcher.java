package kz.lorrobex.nine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The e-mail the user most likely has: the name of the device's first account.
 */
public class UserEmailFetcher {

	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		if (accounts.length == 0)
			return "";
		return accounts[0].name;
	}
}
