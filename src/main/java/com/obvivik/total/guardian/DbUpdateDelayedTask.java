/*
 * Runs on the Handler after the confirm listener's delay and turns the loading dialog into a
 * result. It reaches MainActivity through parent.parent.activity and branches on canUpdate, which
 * the click listener stored before the dialog opened. Either branch sends the OK button to a
 * listener that may show the interstitial ad.
 */
package com.obvivik.total.guardian;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

// Notifies the user whether the update was successful or not.
class DbUpdateDelayedTask implements Runnable {
  final DbUpdateConfirmListener parent;
  final SweetAlertDialog dialog;

  DbUpdateDelayedTask(DbUpdateConfirmListener parent, SweetAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (parent.parent.activity.canUpdate) {
      // The success text appears as soon as the update task is started, before that task finishes.
      new DbUpdateTask(parent.parent.activity).execute();
      dialog
          .setTitleText(parent.parent.activity.getString(R.string.dbupdated))
          .setContentText(parent.parent.activity.getString(R.string.dbupdate_positive))
          .setConfirmText(parent.parent.activity.getString(R.string.ok))
          .setConfirmClickListener(new ShowAdAfterUpdateListener(this))
          .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    } else {
      dialog
          .setTitleText(parent.parent.activity.getString(R.string.dbupdate_negative))
          .setContentText(parent.parent.activity.getString(R.string.no_connection))
          .setConfirmText(parent.parent.activity.getString(R.string.ok))
          .setConfirmClickListener(new ShowAdDismissListener(this))
          .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
  }
}
