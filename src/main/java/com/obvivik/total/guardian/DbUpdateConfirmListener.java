package com.obvivik.total.guardian;

import android.os.Handler;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

// Shows a loading state, then informs the user about the results after a delay.
class DbUpdateConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  final DbUpdateClickListener parent;

  DbUpdateConfirmListener(DbUpdateClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    // The same dialog switches to a loading state with its content text cleared.
    dialog
        .setCustomImage(R.drawable.loading_animation)
        .setContentText("")
        .setConfirmText("Loading...")
        .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    // The result is posted to this thread's looper and shown after MainActivity.delayMillis.
    new Handler().postDelayed(new DbUpdateDelayedTask(this, dialog), MainActivity.delayMillis);
  }
}
