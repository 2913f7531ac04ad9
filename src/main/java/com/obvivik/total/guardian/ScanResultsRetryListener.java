package com.obvivik.total.guardian;

import android.view.View;

// Cleans the cache unless cleaning is already in progress.
class ScanResultsRetryListener implements View.OnClickListener {
  final ScanResultsActivity activity;

  ScanResultsRetryListener(ScanResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Taps are ignored while cleaning is true. Otherwise cacheBytes is cleaned through the
    // activity's scanner.
    if (!activity.cleaning) {
      activity.scanner.startClean(activity.cacheBytes);
    }
  }
}
