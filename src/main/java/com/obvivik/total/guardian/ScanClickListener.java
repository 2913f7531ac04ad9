package com.obvivik.total.guardian;

import android.view.View;

// Starts a scan unless one is already running.
class ScanClickListener implements View.OnClickListener {
  final ScanActivity activity;

  ScanClickListener(ScanActivity activity) {
    this.activity = activity; // Save off reference to scan activity.
  }

  @Override
  public void onClick(View v) {
    // Taps while scanRunning is true are ignored, so scans never overlap from here.
    if (!activity.scanRunning) {
      activity.startScan();
    }
  }
}
