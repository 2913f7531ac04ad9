package com.obvivik.total.guardian;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.total.guardian.preferences.AppPreferences;

// Button listener for the 'rate us' button in the 'rate us' dialog for the vulnerabilities activity.
class MarketRateListener implements SweetAlertDialog.OnSweetClickListener {
  final RateDialogListener rateListener;

  MarketRateListener(RateDialogListener rateListener) {
    this.rateListener = rateListener;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    // The store is opened through a market: URI for this package. If no app handles that scheme,
    // the dialog closes and the app stays unrated.
    try {
      rateListener.activity.startActivity(
          new Intent(
              Intent.ACTION_VIEW,
              Uri.parse(
                  "market://details?id="
                      + rateListener.activity.getApplicationContext().getPackageName())));
    } catch (ActivityNotFoundException e) {
      sweetAlertDialog.cancel();
      return;
    }
    sweetAlertDialog.cancel();
    // The app is marked rated only after the launch call returns.
    AppPreferences.setRated(rateListener.context, true);
    rateListener.layout.setVisibility(View.GONE);
  }
}
