/*
 * Logs a navigation event, starts MainActivity and then finishes the hosting ScanFilesActivity, so
 * the scan screen is removed from the back stack rather than left beneath the main screen.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Performs an explicit return to the main activity.
class BackToMainListener implements View.OnClickListener {
  final ScanFilesActivity activity;

  BackToMainListener(ScanFilesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.logNavigation(true, activity);
    Intent mainActivityIntent = new Intent(activity, MainActivity.class);
    activity.startActivity(mainActivityIntent);
    activity.finish();
  }
}
