/*
 * Opens ScanActivity from the main screen and logs the navigation. The adShown flag on
 * MainActivity is shared with the other main-screen open listeners, so while it is true these
 * clicks do nothing.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the scan screen.
class OpenScanActivityListener implements View.OnClickListener {
  final MainActivity activity;

  OpenScanActivityListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (!activity.adShown) {
      activity.adShown = true;
      AnalyticsLogger.logNavigation(true, activity);
      Intent scanIntent = new Intent(activity, ScanActivity.class);
      activity.startActivity(scanIntent);
    }
  }
}
