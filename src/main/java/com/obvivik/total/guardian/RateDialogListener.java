/*
 * Turns an existing dialog into the 'rate us' prompt, or closes it when the app is already rated.
 * It passes itself to the rate, share and dismiss listeners, which read its activity, context and
 * layout fields to close the prompt.
 */
package com.obvivik.total.guardian;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.total.guardian.preferences.AppPreferences;

// Builds and displays the 'rate us' dialog for the vulnerabilities activity.
class RateDialogListener implements SweetAlertDialog.OnSweetClickListener {
  final VulnerabilitiesActivity activity;
  final Context context;
  final LinearLayout layout;

  RateDialogListener(VulnerabilitiesActivity activity, Context context, LinearLayout layout) {
    this.activity = activity;
    this.context = context;
    this.layout = layout;
  }

  @Override
  public void onClick(SweetAlertDialog sweetAlertDialog) {
    // The rated flag is read at click time, so a rate or share done earlier skips the prompt.
    if (!AppPreferences.isRated(context)) {
      sweetAlertDialog.setTitleText(context.getString(R.string.rate_us))
          .setContentText(context.getString(R.string.rate_us_message))
          .setConfirmText(context.getString(R.string.rate))
          .setConfirmClickListener(new MarketRateListener(this))
          .setNeutralText(context.getString(R.string.share))
          .showNeutralButton(true)
          .setNeutralClickListener(new ShareRateListener(this))
          .setCancelText(context.getString(R.string.no_thanks))
          .showCancelButton(true)
          .setCancelClickListener(new DismissListener(this))
          .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
    } else {
      // When the app is already rated, the dialog closes at once and the same layout the prompt's
      // buttons would hide is hidden.
      sweetAlertDialog.cancel();
      layout.setVisibility(View.GONE);
    }
  }
}
