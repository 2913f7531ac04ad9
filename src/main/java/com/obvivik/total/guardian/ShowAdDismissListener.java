/*
 * Closes the failure dialog, then shows MainActivity's interstitial ad, reached through three
 * parent links, only if it has loaded. Its body matches the listener on the success path.
 */
package com.obvivik.total.guardian;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

// Shows an ad after a failed virus database update.
class ShowAdDismissListener implements SweetAlertDialog.OnSweetClickListener {
  final DbUpdateDelayedTask parent;

  ShowAdDismissListener(DbUpdateDelayedTask parent) {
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
