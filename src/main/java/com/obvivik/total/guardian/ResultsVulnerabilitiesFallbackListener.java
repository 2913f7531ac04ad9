/*
 * Opens VulnerabilitiesActivity from the results screen after logging the navigation. It has no
 * adShown guard and does not finish ScanResultsActivity, so every click starts the activity and
 * back returns to the results.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the vulnerabilities screen.
class ResultsVulnerabilitiesFallbackListener implements View.OnClickListener {
  final ScanResultsActivity activity;

  ResultsVulnerabilitiesFallbackListener(ScanResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.logNavigation(true, activity);
    Intent vulnerabilitiesIntent = new Intent(activity, VulnerabilitiesActivity.class);
    activity.startActivity(vulnerabilitiesIntent);
  }
}
