package com.obvivik.total.guardian;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

// Analytics tracking for interstitial ad events.
class ScanFilesAdListener extends AdListener {
  final ScanFilesActivity activity;

  ScanFilesAdListener(ScanFilesActivity activity) {
    this.activity = activity; // Save off reference to scan activity.
  }

  @Override
  public void onAdClosed() {
    AnalyticsLogger.logAdClosed(activity);
    // Results appear only once the interstitial closes, so the ad sits between the scan and its
    // results.
    activity.showResults();
  }

  @Override
  public void onAdLeftApplication() {
    // Leaving the app is logged as an ad click.
    AnalyticsLogger.logAdClicked(activity);
  }

  @Override
  public void onAdLoaded() {}
}
