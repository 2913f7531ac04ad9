/*
 * Opens SettingsActivity from the main screen and logs the navigation. The first click sets the
 * shared adShown flag, and any click made while it is still true starts nothing.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the settings screen.
class OpenSettingsListener implements View.OnClickListener {
  final MainActivity activity;

  OpenSettingsListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (!activity.adShown) {
      activity.adShown = true;
      AnalyticsLogger.logNavigation(true, activity);
      Intent prefActivity = new Intent(activity, SettingsActivity.class);
      activity.startActivity(prefActivity);
    }
  }
}
