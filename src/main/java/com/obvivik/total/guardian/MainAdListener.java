/*
 * Forwards the home screen interstitial's callbacks to AnalyticsLogger. A close logs a closed
 * event, leaving the app logs a click, and a finished load does nothing.
 */
package com.obvivik.total.guardian;

import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

// Analytics tracking for the home screen's interstitial ad events.
class MainAdListener extends AdListener {
  final MainActivity activity;

  MainAdListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    // Nothing opens after the home screen's ad.
    AnalyticsLogger.logAdClosed(activity);
  }

  @Override
  public void onAdLeftApplication() {
    AnalyticsLogger.logAdClicked(activity);
  }

  @Override
  public void onAdLoaded() {}
}
