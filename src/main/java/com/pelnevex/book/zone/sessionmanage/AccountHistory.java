package com.pelnevex.book.zone.sessionmanage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Names of the accounts signed in on this device, most recent first, offered when switching
 * accounts.
 */
public class AccountHistory {
	private static final String PREFS = "account_history";
	private static final String KEY = "accounts";
	private static final int MAX = 10;

	public static List<String> loadAccounts(Context context) {
		List<String> accounts = new ArrayList<String>();
		String stored = prefs(context).getString(KEY, null);
		if (stored != null) {
			try {
				JSONArray array = new JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {
					accounts.add(array.getString(i));
				}
			} catch (JSONException e) {
				accounts.clear();
			}
		}
		return accounts;
	}

	public static void saveAccount(LoginListener account, Context context) {
		if (account != null) {
			saveAccountName(account.getAccount(), context);
		}
	}

	public static void saveAccountName(String name, Context context) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		List<String> accounts = loadAccounts(context);
		accounts.remove(name);
		accounts.add(0, name);
		JSONArray array = new JSONArray();
		for (int i = 0; i < accounts.size() && i < MAX; i++) {
			array.put(accounts.get(i));
		}
		prefs(context).edit().putString(KEY, array.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
