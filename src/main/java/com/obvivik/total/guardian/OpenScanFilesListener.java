/*
 * Opens ScanFilesActivity from the main screen after logging the navigation. It checks and sets
 * the same adShown flag as the other open listeners, so while the flag is true this click does
 * nothing.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the file scan screen.
class OpenScanFilesListener implements View.OnClickListener {
  final MainActivity activity;

  OpenScanFilesListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.adShown) {
      activity.adShown = true;
      AnalyticsLogger.logNavigation(true, activity);
      Intent filesIntent = new Intent(activity, ScanFilesActivity.class);
      activity.startActivity(filesIntent);
    }
  }
}
