/*
 * Posts a reminder to run a scan when the user's chosen interval has passed. If the
 * "pref_notification" preference is off, it stops without doing anything. Otherwise it looks up
 * the chosen interval label in a string array, takes the number of days at the same index, and
 * converts that to seconds. AppPreferences.isIntervalElapsed then decides whether to post
 * notification id 0. Tapping that notification opens ScanActivity with the reminder scan source.
 * Every path returns START_NOT_STICKY, so the system does not restart the service after killing
 * it.
 */
package com.obvivik.total.guardian.av.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.obvivik.total.guardian.R;
import com.obvivik.total.guardian.ScanActivity;
import com.obvivik.total.guardian.preferences.AppPreferences;

import java.util.Arrays;
import java.util.List;

public class UpdateNotificationService extends Service {

	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
	}	

	@Override
	@SuppressLint("all")
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Context context = getApplicationContext();	

		Notification myNotification;
		Resources res = this.getResources();
		/* Get choosed time interval */
		String str_time;		
		// The labels array and the values array are parallel: the label at index i goes with the
		// number of days at index i.
		String[] str_all_times = res.getStringArray(R.array.pref_notif_intervals);
		int[] int_all_times = res.getIntArray(R.array.pref_notif_time_interval_values);
		int int_time_interval;

		String scanSource = ScanActivity.SCAN_SOURCE_REMINDER;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);		

		boolean notificationsActive = sp.getBoolean("pref_notification", true);

		if(!notificationsActive) {
			return START_NOT_STICKY;
		} else {	
			str_time = sp.getString("pref_notificationInterval", "");
			List<String> list_all_times = Arrays.asList(str_all_times);			
			// indexOf returns -1 when the stored string is not one of the labels, including the
			// default "".
			int i = list_all_times.indexOf(str_time);			

			if(i == -1) {
				// 259200 seconds is 3 days, used when no known label is stored.
				int_time_interval = 259200;
			} else {
				// For example, a value of 7 gives 7*24*60*60 = 604800 seconds.
				int_time_interval = int_all_times[i]*24*60*60;
			}
		}		
		
		if(AppPreferences.isIntervalElapsed(int_time_interval, context)) {

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent contentIntent = new Intent(context, ScanActivity.class);
			contentIntent.putExtra(ScanActivity.EXTRA_SCAN_SOURCE, scanSource);

			if (Build.VERSION.SDK_INT < 16) {
				myNotification = new Notification(R.drawable.ic_launcher, getResources().getString(R.string.notifscan_first_text), System.currentTimeMillis());	
			}
			else {				
				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Notification.Builder builder = 
						new Notification.Builder(context)								
						.setContentText(getResources().getString(R.string.notifscan_first_text))
						.setSmallIcon(R.drawable.ic_launcher)
						.setSound(sound)
						.setWhen(System.currentTimeMillis());
				myNotification = builder.build();				
			}


			// SINGLE_TOP with CLEAR_TOP reuses a ScanActivity that is already on the back stack
			// and clears the activities above it, instead of stacking a new one.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has the
			// same request code 0.
			PendingIntent contentBuild = PendingIntent.getActivity(context,
					0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);			

			myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

			Notification.Builder builder= new Notification.Builder(context);

			builder.setAutoCancel(true);
			builder.setTicker(getResources().getString(R.string.notifscan_first_text));
			builder.setContentTitle(res.getString(R.string.notifscan_title));
			// The message format takes the install-notification title as its single argument.
			builder.setContentText(String.format(getResources().getString(R.string.notifscan_message), getResources().getString(R.string.notifinstall_title)));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			builder.setContentIntent(contentBuild);
			builder.setOngoing(true);
			builder.build();

			myNotification = builder.getNotification();

			// Id 0 differs from the install receiver's id 1, so a reminder and an install result
			// never replace each other.
			notificationManager.notify(0, myNotification);

		}
		return START_NOT_STICKY;
	}
}
