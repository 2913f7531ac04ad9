/*
 * Logs only the event of a ScanFilesActivity interstitial ad sending the user out of the app.
 * Close and load events are not overridden here.
 */
package com.obvivik.total.guardian;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

// Analytics tracking for interstitial ad events.
class ScanFilesAdTrackingListener extends AdListener {
  final ScanFilesActivity activity;

  ScanFilesAdTrackingListener(ScanFilesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLeftApplication() {
    AnalyticsLogger.logAdLeftApplication(activity);
  }
}
