package com.obvivik.total.guardian;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

// Analytics tracking for interstitial ad events.
class ScanAdListener extends AdListener {
  final ScanActivity activity;

  ScanAdListener(ScanActivity activity) {
    this.activity = activity; // Save off reference to scan activity.
  }

  @Override
  public void onAdLeftApplication() {
    // Only leaving the application is tracked, and other callbacks keep the AdListener defaults.
    AnalyticsLogger.logAdLeftApplication(activity);
  }
}
