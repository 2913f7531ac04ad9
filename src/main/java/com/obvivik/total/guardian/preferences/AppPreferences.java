/*
 * Keeps scan and rating state in a private preferences file. Instance methods cover scan status,
 * last scan time and first-visit flags, and static methods cover the rating and the definitions
 * state. Every setter writes with commit, so the value is on disk when the call returns.
 * getInstance builds a new wrapper on each call, and all wrappers read the same file.
 */
package com.obvivik.total.guardian.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obvivik.total.guardian.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Scan status, rating and virus database state, kept in the app's SharedPreferences.
 */
public class AppPreferences {
	private static final String PREFS_NAME = "app_preferences";
	// The scan reminder's default interval: three days.
	private static final long LONG_TIME_MILLIS = 3L * 24 * 60 * 60 * 1000;

	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = prefs(context);
	}

	public static AppPreferences getInstance(Context context) {
		return new AppPreferences(context);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isNeverScanned() {
		// Defaults to true, so a fresh install counts as never scanned until ScanActivity records
		// a scan.
		return prefs.getBoolean("never_scanned", true);
	}

	public void setNeverScanned(boolean neverScanned) {
		prefs.edit().putBoolean("never_scanned", neverScanned).commit();
	}

	public String getStatus() {
		// With no stored value the status reads as a warning; ScanActivity later stores STATUS_OK
		// or STATUS_ERROR.
		return prefs.getString("status", "STATUS_WARNING");
	}

	public void setStatus(String status) {
		prefs.edit().putString("status", status).commit();
	}

	public long getLastScanTime() {
		return prefs.getLong("last_scan_time", 0);
	}

	public void setLastScanTime(long time) {
		prefs.edit().putLong("last_scan_time", time).commit();
	}

	public boolean isLongTimeSinceLastScan() {
		// A last scan time of 0 makes the difference the whole current time, so a device with no
		// recorded scan always counts as overdue.
		return System.currentTimeMillis() - getLastScanTime() > LONG_TIME_MILLIS;
	}

	/** True the first time it is asked for a screen, false afterwards. */
	public boolean isFirstTime(String screen) {
		String key = "first_time_" + screen;
		boolean first = prefs.getBoolean(key, true);
		// The false is written on every call, even when already false, and each screen name has
		// its own key, so screens do not affect one another.
		prefs.edit().putBoolean(key, false).commit();
		return first;
	}

	public static boolean isRated(Context context) {
		return prefs(context).getBoolean("rated", false);
	}

	public static void setRated(Context context, boolean rated) {
		prefs(context).edit().putBoolean("rated", rated).commit();
	}

	/** The version of the definitions; "1" is the one bundled in the assets. */
	public static String getDbVersion(Context context) {
		return prefs(context).getString("db_version", "1");
	}

	public static void setDbVersion(Context context, String version) {
		// The download time is stored together with the version; getDatabaseDate reads it.
		prefs(context).edit().putString("db_version", version).putLong("db_time", System.currentTimeMillis()).commit();
	}

	/** The day of the last definitions download, or before any, the day the app was installed. */
	public static String getDatabaseDate(Context context) {
		long time = prefs(context).getLong("db_time", 0);
		// 0 means no download time was stored, so the install time is used. If the package lookup
		// fails, time stays 0 and the text shows the epoch's day.
		if (time == 0) {
			try {
				time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date(time));
	}

	public static String getVirusDbText(Context context) {
		return context.getResources().getString(R.string.virus_database) + " " + getDatabaseDate(context);
	}

	public static boolean isIntervalElapsed(int seconds, Context context) {
		// seconds is widened to long before it is multiplied, so large intervals do not overflow
		// int; 86400 seconds compares against 86,400,000 ms.
		return System.currentTimeMillis() - getInstance(context).getLastScanTime() >= seconds * 1000L;
	}
}
