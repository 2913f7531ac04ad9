/*
 * Closes the success dialog, then shows MainActivity's interstitial ad, reached through three
 * parent links. The ad is shown only if it has already loaded; otherwise the click just dismisses
 * the dialog.
 */
package com.obvivik.total.guardian;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

// Shows an ad after a successful virus database update.
class ShowAdAfterUpdateListener implements SweetAlertDialog.OnSweetClickListener {
  final DbUpdateDelayedTask parent;

  ShowAdAfterUpdateListener(DbUpdateDelayedTask parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    dialog.dismiss();
    if (parent.parent.parent.activity.interstitialAd.isLoaded()) {
      parent.parent.parent.activity.interstitialAd.show();
    }
  }
}
