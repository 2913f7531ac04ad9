/*
 * Handles the 'no thanks' button. It cancels the dialog and hides the layout held by the
 * RateDialogListener, but unlike the rate and share buttons it leaves the rated flag unset.
 */
package com.obvivik.total.guardian;

import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

// Button listener for the dialog exit button.
class DismissListener implements SweetAlertDialog.OnSweetClickListener {
  final RateDialogListener rateDialog;

  DismissListener(RateDialogListener rateDialog) {
    this.rateDialog = rateDialog;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    sweetAlertDialog.cancel();
    rateDialog.layout.setVisibility(View.GONE);
  }
}
