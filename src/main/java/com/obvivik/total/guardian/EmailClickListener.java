package com.obvivik.total.guardian;

import android.view.View;

import com.obvivik.total.guardian.preferences.AppPreferences;
import com.prompt.ui.widget.PromptDialog;
import com.jalnevex.RatingDialogBuilder;

// Shows the rating dialog, marks the app as rated and hides the prompt.
class EmailClickListener implements View.OnClickListener {
  final MainActivity activity;
  final PromptDialog dialog;

  EmailClickListener(MainActivity activity, PromptDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // A rating dialog is configured with the email string, made cancelable, and given a four-star
    // threshold and zero delay days.
    new RatingDialogBuilder(
            activity, activity.getResources().getString(R.string.email))
        .setCancelable(true)
        .setStarThreshold(4)
        .setDelayDays(0);

    // The app is marked rated and the prompt hidden whatever the user does next.
    AppPreferences.setRated(activity, true);
    dialog.setVisible(false);
  }
}
