/*
 * Logs a navigation event and starts VulnerabilitiesActivity from ScanResultsActivity. No flag
 * guards the click and the results activity is not finished, so it remains underneath the new
 * screen.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the vulnerabilities screen.
class ResultsVulnerabilitiesListener implements View.OnClickListener {
  final ScanResultsActivity activity;

  ResultsVulnerabilitiesListener(ScanResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.logNavigation(true, activity);
    Intent vulnerabilitiesIntent = new Intent(activity, VulnerabilitiesActivity.class);
    activity.startActivity(vulnerabilitiesIntent);
  }
}
