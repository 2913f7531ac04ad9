/*
 * Reports whether a package name appears exactly in the stored blacklist_apps.xml list, reading
 * that file again on every call.
 */
package com.obvivik.total.guardian.blacklist;

import android.content.Context;

import java.util.List;

public class BlacklistChecker {
	public static boolean isBlacklisted(Context context, String app) {
		List<String> list =
				BlacklistStorage.readStrings(context, "blacklist_apps.xml");
		
		return list.contains(app);
	}
}
