/*
 * On every broadcast it starts two services, the reminder first and then the definitions download.
 * startService does not wait for a service to run, so neither start waits for the other.
 */
package com.obvivik.total.guardian.av.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivik.total.guardian.av.services.GetServerVirusDefsService;
import com.obvivik.total.guardian.av.services.UpdateNotificationService;

/**
 * Reached by the daily alarm that MainActivity schedules: starts the scan reminder and the
 * background definitions update.
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, UpdateNotificationService.class));
		context.startService(new Intent(context, GetServerVirusDefsService.class));
	}
}
