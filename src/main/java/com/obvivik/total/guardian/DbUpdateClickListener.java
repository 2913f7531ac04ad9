package com.obvivik.total.guardian;

import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.total.guardian.blacklist.VirusDatabase;

// Checks the virus database for updates and asks the user to confirm the update check.
class DbUpdateClickListener implements View.OnClickListener {
  final MainActivity activity;

  DbUpdateClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // dbState is set to 1 on every tap, before the check runs.
    activity.dbState = 1;
    activity.virusDatabase = new VirusDatabase(activity.getApplicationContext());
    // canUpdate holds the update check result. DbUpdateDelayedTask reads it later to pick
    // success or failure.
    activity.canUpdate = activity.virusDatabase.checkForUpdates();

    // The check runs before this dialog appears, so confirming only reveals its stored outcome.
    new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
        .setTitleText(activity.getString(R.string.dbupdate_title))
        .setContentText(activity.getString(R.string.dbupdate_click_to_check))
        .setCustomImage(R.drawable.db_update)
        .setConfirmText(activity.getString(R.string.dbupdate_check))
        .setConfirmClickListener(new DbUpdateConfirmListener(this))
        .show();
  }
}
