/*
 * Watches for newly installed packages and checks each one against the stored app blacklist, but
 * only when the "pref_installCheck" preference is on (it defaults to true). It first posts an
 * ongoing "scanning" notification, then waits two seconds, then turns the intent data into a
 * package name and asks BlacklistChecker about it. A match sets the status to "STATUS_ERROR",
 * opens ThreatDialogActivity and posts a malicious-app notice. Otherwise it posts a scan-completed
 * notice. Every notification uses id 1, so each one replaces the one before. Removal broadcasts
 * reach this receiver but do nothing.
 */
package com.obvivik.total.guardian.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.obvivik.total.guardian.MainActivity;
import com.obvivik.total.guardian.R;
import com.obvivik.total.guardian.ScanActivity;
import com.obvivik.total.guardian.ThreatDialogActivity;
import com.obvivik.total.guardian.blacklist.BlacklistChecker;
import com.obvivik.total.guardian.preferences.AppPreferences;

/**
 * This is used to receive Package installed or added broadcast from the OS 
 *
 */
public class InstallServiceReceiver extends BroadcastReceiver {
	/**
	 * These instance fields are overwritten on every broadcast and only carry values from one step
	 * to the next inside a single onReceive call.
	 */
	String apkPath;
	Intent intent;
	PendingIntent pendingIntent;
	private AppPreferences stateManager;
	String notificationText;
	@Override
	public void onReceive(Context context, Intent intent) {        
		stateManager = AppPreferences.getInstance(context);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean installCheckPref = sp.getBoolean("pref_installCheck", true);
		final Uri data = intent.getData();
		// This is the whole data string, for example "package:com.example.app", and it appears
		// unchanged in the notification texts.
		String pckName = data.toString();
		final String action = intent.getAction();

		// The removal branch is empty, so it only keeps removals from falling through to the scan
		// branch.
		if(action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
		} else if ((action.equals(Intent.ACTION_PACKAGE_INSTALL) || action.equals(Intent.ACTION_PACKAGE_ADDED)) && installCheckPref) {        

			this.intent = new Intent(context, ScanActivity.class);
			this.intent.putExtra(ScanActivity.EXTRA_SCAN_SOURCE, ScanActivity.SCAN_SOURCE_INSTALL);
			Resources resources = context.getResources();
			NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(context);

			// Request code 0 and flags 0 are used here and again for the result notification.
			pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);

			builder.setAutoCancel(false);
			builder.setTicker(resources.getString(R.string.notifinstall_scanning) + " " + pckName);
			builder.setContentTitle(resources.getString(R.string.notifinstall_title));
			builder.setContentText(resources.getString(R.string.notifinstall_scanning) + " " + pckName);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pendingIntent);
			builder.setOngoing(true);
			builder.build();
			// The notification that gets posted is the one getNotification returns from the
			// builder.
			Notification myNotification = builder.getNotification();
			// Id 1 is shared by the scanning, malicious and safe notifications, so the final
			// result takes the scanning notice's place in the shade.
			notifManager.notify(1, myNotification);

			// This blocks the thread running onReceive for two seconds before the package lookup
			// starts.
			SystemClock.sleep(2000);

			try {
				PackageManager pkgManager = context.getPackageManager();

				// The data string has the form "package:<name>"
				String packageName = pckName.substring(pckName.lastIndexOf(":")+1);

				// getApplicationInfo throws NameNotFoundException when no package by that name is
				// installed, which lands in the catch below.
				ApplicationInfo appInfo = pkgManager.getApplicationInfo(packageName,0);
				apkPath = appInfo.sourceDir;                               

				// The lookup rereads blacklist_apps.xml on every call and needs an exact match on
				// the package name.
				if(BlacklistChecker.isBlacklisted(context, packageName)) {
					
					// The error status is set before the dialog opens, so it is already recorded
					// by the time ThreatDialogActivity starts.
					stateManager.setStatus("STATUS_ERROR");
					
					// Start ThreatDialogActivity
					this.intent = new Intent(context,ThreatDialogActivity.class);
					// NEW_TASK is needed because the activity is started from a receiver's
					// Context, not from an Activity.
					this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.intent.putExtra("EXTRA_PCK_NAME", packageName);
					context.startActivity(this.intent);

					///Display Notification bar
					this.intent = new Intent(context, MainActivity.class);

					pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);

					builder = new Notification.Builder(context);

					builder.setAutoCancel(true);
					notificationText = pckName + " " + resources.getString(R.string.notifinstall_is_malicious);
					builder.setTicker(notificationText);
					builder.setContentTitle(resources.getString(R.string.notifinstall_title));
					builder.setContentText(notificationText);
					builder.setSmallIcon(R.drawable.ic_launcher);
					builder.setContentIntent(pendingIntent);
					builder.setOngoing(true);
					builder.build();

					myNotification = builder.getNotification();
					notifManager.notify(1, myNotification);

				} else {

					this.intent = new Intent(context, MainActivity.class);

					pendingIntent = PendingIntent.getActivity(context, 0, this.intent, 0);

					// With a package "com.x" the text becomes the completed string, a line break,
					// then "package:com.x" and the safe string.
					notificationText = resources.getString(R.string.notifinstall_scan_completed) + " \n" + pckName + " " + resources.getString(R.string.notifinstall_is_safe);

					builder = new Notification.Builder(context);

					builder.setAutoCancel(true);
					builder.setTicker(notificationText);
					builder.setContentTitle(resources.getString(R.string.notifinstall_title));
					builder.setContentText(notificationText);
					builder.setSmallIcon(R.drawable.ic_launcher);
					builder.setContentIntent(pendingIntent);
					builder.setOngoing(true);
					builder.build();

					myNotification = builder.getNotification();
					notifManager.notify(1, myNotification);
				}

			} catch (Exception e1) {
				// Every failure lands here, whether it is an unknown package or an error from the
				// blacklist call.
				e1.printStackTrace();
				// The scan did not end: its ongoing notification goes.
				notifManager.cancel(1);
			}
		}
	}
}
