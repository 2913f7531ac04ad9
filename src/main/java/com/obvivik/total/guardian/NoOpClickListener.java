package com.obvivik.total.guardian;

import android.view.View;

// Does nothing.
class NoOpClickListener implements View.OnClickListener {
  final ScanFilesActivity activity;

  NoOpClickListener(ScanFilesActivity activity) {
    this.activity = activity; // Save off reference to scan activity.
  }

  /**
   * The body is empty, so assigning this listener consumes clicks with no action.
   */
  @Override
  public void onClick(View v) {}
}
