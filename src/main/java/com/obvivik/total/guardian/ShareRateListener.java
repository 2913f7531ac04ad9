/*
 * Shares a link to this package's Play Store page through the Facebook ShareDialog, then closes
 * the rate prompt. The package name comes from the application context, so the link follows the
 * installed package id.
 */
package com.obvivik.total.guardian;

import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.total.guardian.preferences.AppPreferences;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

// Listener for the button that allows a user to share information about the app on Facebook.
class ShareRateListener implements SweetAlertDialog.OnSweetClickListener {
  final RateDialogListener rateListener;

  ShareRateListener(RateDialogListener rateListener) {
    this.rateListener = rateListener;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    ShareLinkContent content =
        new ShareLinkContent.Builder()
            .setContentUrl(
                Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                        + rateListener.activity.getApplicationContext().getPackageName()))
            .build();
    ShareDialog.show(rateListener.activity, content);
    // The app is marked rated and the layout hidden straight after the share dialog is shown,
    // without checking whether the share completed.
    sweetAlertDialog.cancel();
    AppPreferences.setRated(rateListener.context, true);
    rateListener.layout.setVisibility(View.GONE);
  }
}
