/*
 * Sends ACTION_DELETE with a package: URI built from the activity's packageName, which asks the
 * system to uninstall it. It then finishes the warning so the warning does not stay behind.
 */
package com.obvivik.total.guardian;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Opens the system uninstall screen for the malicious package.
class UninstallThreatListener implements View.OnClickListener {
  final ThreatDialogActivity activity;

  UninstallThreatListener(ThreatDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(
        new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName)));
    activity.finish();
  }
}
