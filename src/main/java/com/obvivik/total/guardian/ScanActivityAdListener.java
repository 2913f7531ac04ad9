/*
 * Logs interstitial ad events for ScanActivity. Closing the ad both logs the event and opens the
 * results with the activity's scanTime, so the results screen follows the ad. A load event does
 * nothing.
 */
package com.obvivik.total.guardian;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

// Analytics tracking for interstitial ad events.
class ScanActivityAdListener extends AdListener {
  final ScanActivity activity;

  ScanActivityAdListener(ScanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    AnalyticsLogger.logAdClosed(activity);
    activity.openResults(activity.scanTime);
  }

  @Override
  public void onAdLeftApplication() {
    AnalyticsLogger.logAdClicked(activity);
  }

  @Override
  public void onAdLoaded() {}
}
