/*
 * Opens VulnerabilitiesActivity from the main screen and logs the navigation. It is guarded by the
 * adShown flag that MainActivity shares with the other open listeners, so while that flag is true
 * the click has no effect.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the vulnerabilities screen.
class OpenVulnerabilitiesListener implements View.OnClickListener {
  final MainActivity activity;

  OpenVulnerabilitiesListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.adShown) {
      activity.adShown = true;
      AnalyticsLogger.logNavigation(true, activity);
      Intent filesIntent = new Intent(activity, VulnerabilitiesActivity.class);
      activity.startActivity(filesIntent);
    }
  }
}
