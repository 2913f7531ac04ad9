/*
 * Logs the navigation and opens VulnerabilitiesActivity from the results screen. Unlike the
 * main-screen open listeners it checks no adShown flag, so each click calls startActivity, and the
 * results screen stays on the back stack.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.view.View;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;

// Listener for the button that redirects to the vulnerabilities screen.
class ResultsVulnerabilitiesAltListener implements View.OnClickListener {
  final ScanResultsActivity activity;

  ResultsVulnerabilitiesAltListener(ScanResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.logNavigation(true, activity);
    Intent vulnerabilitiesIntent = new Intent(activity, VulnerabilitiesActivity.class);
    activity.startActivity(vulnerabilitiesIntent);
  }
}
