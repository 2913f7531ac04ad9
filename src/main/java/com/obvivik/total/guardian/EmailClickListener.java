package com.obvivik.total.guardian;

import android.view.View;

import com.obvivik.total.guardian.preferences.AppPreferences;
import com.prompt.ui.widget.PromptDialog;
import com.jalnevex.RatingDialog;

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
    // The rating dialog is shown at once with the email string and a four-star threshold.
    new RatingDialog(
            activity, activity.getResources().getString(R.string.email))
        .setEnabled(true)
        .setMinRating(4)
        .showAfter(0);

    // The app is marked rated and the prompt hidden whatever the user does next.
    AppPreferences.setRated(activity, true);
    dialog.setVisible(false);
  }
}
