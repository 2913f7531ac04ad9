/*
 * Every public method goes through send, which builds one event with a category, an action and a
 * value. send labels the event with the simple class name of the context it is given. It asks
 * GoogleAnalytics for a tracker on each call, using the tracking id from the string resources.
 */
package com.obvivik.total.guardian.metrics;

import android.content.Context;

import com.obvivik.total.guardian.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Sends the app's analytics events, one event per call, labelled with the calling screen.
 */
public class AnalyticsLogger {

	/**
	 * value carries a number only for the pause event; every other event sends 0.
	 */
	private static void send(Context context, String category, String action, long value) {
		GoogleAnalytics.getInstance(context)
				.newTracker(context.getResources().getString(R.string.analytics_tracking_id))
				.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction(action)
						.setLabel(context.getClass().getSimpleName())
						.setValue(value)
						.build());
	}

	public static void trackLaunch(Context context) {
		send(context, "App", "Launch", 0);
	}

	public static void trackResume(Context context) {
		send(context, "App", "Resume", 0);
	}

	public static void trackPause(Context context, long lastInteractionTime) {
		send(context, "App", "Pause", lastInteractionTime);
	}

	public static void trackInterstitialRequest(Context context) {
		send(context, "Ads", "Interstitial request", 0);
	}

	/**
	 * Same as logNavigation; byUser picks the action User or Automatic.
	 */
	public static void trackNavigation(boolean byUser, Context context) {
		logNavigation(byUser, context);
	}

	public static void logNavigation(boolean byUser, Context context) {
		send(context, "Navigation", byUser ? "User" : "Automatic", 0);
	}

	public static void logAdClosed(Context context) {
		send(context, "Ads", "Closed", 0);
	}

	/**
	 * Sent by MainAdListener when its ad leaves the app.
	 */
	public static void logAdClicked(Context context) {
		send(context, "Ads", "Clicked", 0);
	}

	public static void logAdLeftApplication(Context context) {
		send(context, "Ads", "Left application", 0);
	}
}
