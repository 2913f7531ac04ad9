/*
 * Tests whether a file's bare name, not its path, appears in the stored blacklist_files.xml list,
 * reading that list on every call.
 */
package com.obvivik.total.guardian.blacklist;

import android.content.Context;

import java.io.File;
import java.util.List;

public class FileBlacklistChecker {
	public static boolean isFileBlacklisted(Context context, File file) {
		List<String> list = BlacklistStorage.readStrings(context, "blacklist_files.xml");
		return list.contains(file.getName());
	}
}
