/*
 * Handles the warning's ignore button by finishing ThreatDialogActivity and doing nothing to the
 * flagged package.
 */
package com.obvivik.total.guardian;

import android.view.View;

// Leaves the malicious package installed and closes the warning.
class IgnoreThreatListener implements View.OnClickListener {
  final ThreatDialogActivity activity;

  IgnoreThreatListener(ThreatDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
